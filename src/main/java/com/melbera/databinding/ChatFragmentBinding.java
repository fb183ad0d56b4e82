/*
 * Binding of res/layout/chat_fragment.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class ChatFragmentBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final com.google.android.material.tabs.TabLayout tabs;
    public final androidx.viewpager.widget.ViewPager viewpager;

    public ChatFragmentBinding(View root) {
        super(root);
        // The toolbar is an included layout, so it has its own binding around the view found under
        // R.id.toolbar.
        this.toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        this.tabs = root.findViewById(R.id.tabs);
        this.viewpager = root.findViewById(R.id.viewpager);
    }
}
