/*
 * Abstract holder of a Context and a nullable supplier of optional override maps.
 */
package app.internal;

import android.content.Context;

import javax.annotation.Nullable;

public abstract class ContextProvider {
    public abstract Context getContext();

    @Nullable
    public abstract ValueSupplier<OptionalValue<OverrideMap>> getSupplier();
}
