package com.melbera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;

/**
 * Binding of res/layout/toolbar_layout.xml: the views the code uses.
 */
public class ToolbarLayoutBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final TextView toolbarTitle1;
    public final LinearLayout chatLay;

    public ToolbarLayoutBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
        toolbarTitle1 = root.findViewById(R.id.toolbar_title1);
        chatLay = root.findViewById(R.id.chat_lay);
    }
}
