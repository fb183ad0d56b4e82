/*
 * Empty final type with no fields, constructors of its own or methods.
 */
package app.collect;

public final class ByteBuffer {
}
