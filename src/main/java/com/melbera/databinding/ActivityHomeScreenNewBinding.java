/*
 * Binding of res/layout/activity_home_screen_new.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/**
 * Views only: the container for the home content and the bottom navigation. Either field is null
 * if the layout lacks its id.
 */
public class ActivityHomeScreenNewBinding extends ViewDataBinding {
    public final android.widget.FrameLayout homeContainer;
    public final com.google.android.material.bottomnavigation.BottomNavigationView navView;

    public ActivityHomeScreenNewBinding(View root) {
        super(root);
        this.homeContainer = root.findViewById(R.id.home_container);
        this.navView = root.findViewById(R.id.nav_view);
    }
}
