/*
 * Binding of res/layout/fragment_home.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/**
 * Holds views only. This binding sets no variables and wires no clicks, so the holder of the
 * binding must attach every listener and visibility change for the promos, the pager and the retry
 * button.
 */
public class FragmentHomeBinding extends ViewDataBinding {
    public final androidx.core.widget.NestedScrollView matchesScrollBar;
    public final android.widget.LinearLayout clSelfieNotVerifiedPromo;
    public final android.widget.TextView SelfieTimer;
    public final android.widget.Button btnSelfiePromo;
    public final android.widget.ImageView ivSelfiePromoClose;
    public final android.widget.LinearLayout clSelfieUnderValidationPromo;
    public final android.widget.ImageView ivValidationPromoClose;
    public final android.widget.LinearLayout layoutFreeMemberPayPromo;
    public final android.widget.TextView timer;
    public final android.widget.Button btnPayPromo;
    public final android.widget.ImageView ivPayPromoClose;
    public final android.widget.ImageView ivMatchOptions;
    public final androidx.viewpager2.widget.ViewPager2 matchesViewPager;
    public final android.widget.ProgressBar pbMatches;
    public final android.widget.LinearLayout llNoMatches;
    public final android.widget.TextView tvNoMatches;
    public final android.widget.Button btnMatchesRetry;
    public final android.widget.TextView tvSkippedAgain;

    /**
     * Each lookup runs once, and a missing id leaves its field null until it is used.
     * R.id.SelfieTimer keeps the id's capital letter, and the reference must match that exact
     * case.
     */
    public FragmentHomeBinding(View root) {
        super(root);
        this.matchesScrollBar = root.findViewById(R.id.matches_scroll_bar);
        this.clSelfieNotVerifiedPromo = root.findViewById(R.id.cl_selfie_not_verified_promo);
        this.SelfieTimer = root.findViewById(R.id.SelfieTimer);
        this.btnSelfiePromo = root.findViewById(R.id.btn_selfie_promo);
        this.ivSelfiePromoClose = root.findViewById(R.id.iv_selfie_promo_close);
        this.clSelfieUnderValidationPromo = root.findViewById(R.id.cl_selfie_under_validation_promo);
        this.ivValidationPromoClose = root.findViewById(R.id.iv_validation_promo_close);
        this.layoutFreeMemberPayPromo = root.findViewById(R.id.layout_free_member_pay_promo);
        this.timer = root.findViewById(R.id.timer);
        this.btnPayPromo = root.findViewById(R.id.btn_pay_promo);
        this.ivPayPromoClose = root.findViewById(R.id.iv_pay_promo_close);
        this.ivMatchOptions = root.findViewById(R.id.iv_match_options);
        // The declared type must match the layout's element. A plain ViewPager here would make
        // this assignment throw ClassCastException.
        this.matchesViewPager = root.findViewById(R.id.matches_view_pager);
        this.pbMatches = root.findViewById(R.id.pb_matches);
        this.llNoMatches = root.findViewById(R.id.ll_no_matches);
        this.tvNoMatches = root.findViewById(R.id.tv_no_matches);
        this.btnMatchesRetry = root.findViewById(R.id.btn_matches_retry);
        this.tvSkippedAgain = root.findViewById(R.id.tv_skipped_again);
    }
}
