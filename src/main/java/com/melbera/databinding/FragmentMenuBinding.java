/*
 * Binding of res/layout/fragment_menu.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class FragmentMenuBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    public final ToolbarLayoutBinding toolbar;
    public final android.widget.LinearLayout menuMainLl;
    public final android.widget.ImageView epCircleMenuIcon;
    public final android.widget.ImageView crownEnable;
    public final android.widget.TextView llEditProf;
    public final android.widget.TextView llFilter;
    public final android.widget.TextView llSettings;
    public final android.widget.LinearLayout vwFeedbackSupport;
    public final android.widget.TextView llFeedback;
    public final android.widget.TextView llTerms;
    public final android.widget.TextView llPrivacypolicy;
    public final android.view.View vwPremiumPackDet;
    public final android.widget.LinearLayout llPremiumPackDetails;
    public final android.widget.LinearLayout packageCont;
    public final androidx.viewpager.widget.ViewPager menuSwipeViewpager;
    public final android.widget.LinearLayout dotscontainer;
    public final android.widget.Button btnPremiumAccount;
    private com.melbera.viewmodel.home.MenuViewmodel mViewModel;

    public FragmentMenuBinding(View root) {
        super(root);
        // Casts the root itself rather than looking up an id. The layout's top element must be a
        // ConstraintLayout, or building the binding throws ClassCastException.
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) root;
        // Wraps the view with id toolbar. The remaining lookups run once, and a missing id leaves
        // its field null.
        this.toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        this.menuMainLl = root.findViewById(R.id.menu_main_ll);
        this.epCircleMenuIcon = root.findViewById(R.id.ep_circle_menu_icon);
        this.crownEnable = root.findViewById(R.id.crown_enable);
        this.llEditProf = root.findViewById(R.id.ll_editProf);
        this.llFilter = root.findViewById(R.id.ll_filter);
        this.llSettings = root.findViewById(R.id.ll_settings);
        this.vwFeedbackSupport = root.findViewById(R.id.vw_feedback_support);
        this.llFeedback = root.findViewById(R.id.ll_feedback);
        this.llTerms = root.findViewById(R.id.ll_terms);
        this.llPrivacypolicy = root.findViewById(R.id.ll_privacypolicy);
        // vwPremiumPackDet is declared as a plain View, so any element in the layout fits this
        // field.
        this.vwPremiumPackDet = root.findViewById(R.id.vw_premium_pack_det);
        this.llPremiumPackDetails = root.findViewById(R.id.ll_premium_pack_details);
        this.packageCont = root.findViewById(R.id.package_cont);
        this.menuSwipeViewpager = root.findViewById(R.id.menu_swipe_viewpager);
        this.dotscontainer = root.findViewById(R.id.dotscontainer);
        this.btnPremiumAccount = root.findViewById(R.id.btn_premiumAccount);
    }

    public com.melbera.viewmodel.home.MenuViewmodel getViewModel() {
        return mViewModel;
    }

    /**
     * Eight views share onMenuClick, which gets the clicked view as its only way to tell them
     * apart. The lambdas capture value, so a later call replaces every listener, and null removes
     * them. packageCont, menuSwipeViewpager and epCircleMenuIcon get no listener here.
     */
    public void setViewModel(com.melbera.viewmodel.home.MenuViewmodel value) {
        this.mViewModel = value;
        llEditProf.setOnClickListener(value == null ? null : v -> value.onMenuClick(v));
        llFilter.setOnClickListener(value == null ? null : v -> value.onMenuClick(v));
        llSettings.setOnClickListener(value == null ? null : v -> value.onMenuClick(v));
        llFeedback.setOnClickListener(value == null ? null : v -> value.onMenuClick(v));
        llTerms.setOnClickListener(value == null ? null : v -> value.onMenuClick(v));
        llPrivacypolicy.setOnClickListener(value == null ? null : v -> value.onMenuClick(v));
        btnPremiumAccount.setOnClickListener(value == null ? null : v -> value.onMenuClick(v));
        llPremiumPackDetails.setOnClickListener(value == null ? null : v -> value.onMenuClick(v));
    }
}
