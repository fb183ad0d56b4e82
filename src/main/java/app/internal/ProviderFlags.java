package app.internal;

/**
 * The provider's feature flags.
 */
public interface ProviderFlags {
}
