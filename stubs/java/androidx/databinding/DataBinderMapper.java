/*
 * Stand-in for the data-binding runtime: maps a layout id and its inflated root to a binding.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * No DataBindingComponent argument, unlike androidx.
 */
public abstract class DataBinderMapper {
    /** Returns the binding of the layout, or null when this mapper does not know the layout. */
    public abstract ViewDataBinding getDataBinder(View root, int layoutId);

    /** The mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
