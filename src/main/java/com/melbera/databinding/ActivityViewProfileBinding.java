/*
 * Data binding of res/layout/activity_view_profile.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.melbera.R;
import com.melbera.view.home.HomeViewModel;

/**
 * The view model is only stored. No view or listener here depends on it.
 */
public class ActivityViewProfileBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final ViewPager viewprofileViewPager;
    public final ProgressBar showProgressViewProfile;
    public final LinearLayout layoutErrorLayout;

    public ActivityViewProfileBinding(View root) {
        super(root);
        // The toolbar is an included layout with its own binding around the view under
        // R.id.toolbar.
        this.toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        this.viewprofileViewPager = root.findViewById(R.id.viewprofileViewPager);
        this.showProgressViewProfile = root.findViewById(R.id.showProgressViewProfile);
        this.layoutErrorLayout = root.findViewById(R.id.layoutErrorLayout);
    }

    private HomeViewModel mViewModel;

    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Nothing on screen changes when the model is replaced or set to null, since no listener is
     * wired.
     */
    public void setViewModel(HomeViewModel viewModel) {
        this.mViewModel = viewModel;
    }
}
