/*
 * Final class with no fields or methods, so instances carry no state.
 */
package app.collect;

public final class EmptyHolder {}
