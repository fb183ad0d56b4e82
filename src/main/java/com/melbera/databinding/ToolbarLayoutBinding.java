/*
 * Data binding of res/layout/toolbar_layout.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here). Included as "toolbar" by the screens with a tool bar; the root
 * view is the Toolbar.
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;

public class ToolbarLayoutBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final ImageView logoToolbar;
    public final TextView toolbarTitle;
    public final TextView toolbarTitle1;
    public final LinearLayout chatLay;

    public ToolbarLayoutBinding(View root) {
        super(root);
        // The root must be an androidx Toolbar. Any other root, the framework Toolbar included,
        // throws ClassCastException.
        this.toolbar = (Toolbar) root;
        this.logoToolbar = root.findViewById(R.id.logo_toolbar);
        this.toolbarTitle = root.findViewById(R.id.toolbar_title);
        this.toolbarTitle1 = root.findViewById(R.id.toolbar_title1);
        this.chatLay = root.findViewById(R.id.chat_lay);
    }
}
