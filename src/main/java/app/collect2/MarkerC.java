/*
 * Final class declaring no members beyond what Object provides.
 */
package app.collect2;

public final class MarkerC {}
