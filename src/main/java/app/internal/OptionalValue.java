package app.internal;

/**
 * A value that may be absent.
 */
public final class OptionalValue<T> {
}
