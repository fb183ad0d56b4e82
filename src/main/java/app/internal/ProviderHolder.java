/*
 * Singleton supplier of ProviderFlags. A fixed ProviderFlagsImpl is wrapped in a memoizing
 * supplier, and get delegates to it.
 */
package app.internal;

import caching.Memoizer;

public final class ProviderHolder implements ValueSupplier<ProviderFlags> {
    public static final ProviderHolder INSTANCE = new ProviderHolder();
    public final ValueSupplier<ProviderFlags> provider = Memoizer.memoize(new FixedSupplier(new ProviderFlagsImpl()));

    @Override
    public final ProviderFlags get() {
        return this.provider.get();
    }
}
