/*
 * Declares an empty final class with no members; ConverterI casts handled values to it.
 */
package app.collect2;

public final class PlaceholderB {
}
