/*
 * Binding of res/layout/toolbar_layout.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class ToolbarLayoutBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.ImageView logoToolbar;
    public final android.widget.TextView toolbarTitle;

    public ToolbarLayoutBinding(View root) {
        super(root);
        this.toolbar = (androidx.appcompat.widget.Toolbar) root;
        this.logoToolbar = root.findViewById(R.id.logo_toolbar);
        this.toolbarTitle = root.findViewById(R.id.toolbar_title);
    }
}
