/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime is not served):
 * the base of the app's hand-written binding classes, holding the root view of the bound layout.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
