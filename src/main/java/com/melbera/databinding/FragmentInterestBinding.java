/*
 * Binding of res/layout/fragment_interest.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class FragmentInterestBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final com.google.android.material.tabs.TabLayout interestTabs;
    public final androidx.viewpager.widget.ViewPager interestViewpager;

    /**
     * toolbar wraps the view with id toolbar. interestTabs and interestViewpager are separate
     * lookups, and this binding does not link the tabs to the pager.
     */
    public FragmentInterestBinding(View root) {
        super(root);
        this.toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        this.interestTabs = root.findViewById(R.id.interest_tabs);
        this.interestViewpager = root.findViewById(R.id.interest_viewpager);
    }
}
