package app.internal;

/**
 * The provider's flags as built into this version.
 */
public final class ProviderFlagsImpl implements ProviderFlags {
}
