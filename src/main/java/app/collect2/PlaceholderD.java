/*
 * Declares an empty final class with no fields or methods, so its instances differ only by
 * identity.
 */
package app.collect2;

public final class PlaceholderD {
}
