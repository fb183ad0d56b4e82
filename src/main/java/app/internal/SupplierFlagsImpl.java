package app.internal;

/**
 * The supplier's flag as built into this version: the feature is on.
 */
public final class SupplierFlagsImpl implements SupplierFlags {

    @Override
    public boolean value() {
        return true;
    }
}
