package app.internal;

/**
 * Flag values set over their defaults.
 */
public final class OverrideMap {
}
