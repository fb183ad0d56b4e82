/*
 * Singleton supplier of SupplierFlags. A fixed SupplierFlagsImpl is wrapped in a memoizing
 * supplier, and get delegates to it.
 */
package app.internal;

import caching.Memoizer;

public final class SupplierHolder implements ValueSupplier<SupplierFlags> {
    public static final SupplierHolder INSTANCE = new SupplierHolder();
    public final ValueSupplier<SupplierFlags> supplier = Memoizer.memoize(new FixedSupplier(new SupplierFlagsImpl()));

    /**
     * Forces the first value through the memoizer and reads it; always returns true.
     */
    public static boolean warmUp() {
        INSTANCE.get().value();
        return true;
    }

    @Override
    public final SupplierFlags get() {
        return this.supplier.get();
    }
}
