package app.internal;

/**
 * The supplier's feature flag.
 */
public interface SupplierFlags {

    boolean value();
}
