/*
 * Binding of res/layout/fragment_liked_me.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class FragmentLikedMeBinding extends ViewDataBinding {
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout likedmeSwipeContainer;
    public final androidx.recyclerview.widget.RecyclerView likedmeList;
    public final android.widget.ProgressBar showProgress;
    public final android.widget.LinearLayout noRecords;
    public final android.widget.ImageView oppsImg;
    public final android.widget.TextView oppsTxt;
    public final android.widget.TextView errorNote1;
    public final android.widget.LinearLayout superchatPPlay;
    public final android.widget.Button btnPremiumAccount;
    private com.melbera.viewmodel.profilelist.ProfileListViewModel mViewModel;

    /**
     * Each lookup runs once and searches only this root. A missing id leaves its field null, and
     * setViewModel then throws on btnPremiumAccount.
     */
    public FragmentLikedMeBinding(View root) {
        super(root);
        this.likedmeSwipeContainer = root.findViewById(R.id.likedme_swipe_container);
        this.likedmeList = root.findViewById(R.id.likedme_list);
        this.showProgress = root.findViewById(R.id.show_progress);
        this.noRecords = root.findViewById(R.id.no_records);
        this.oppsImg = root.findViewById(R.id.opps_img);
        this.oppsTxt = root.findViewById(R.id.opps_txt);
        this.errorNote1 = root.findViewById(R.id.errorNote1);
        this.superchatPPlay = root.findViewById(R.id.superchat_p_play);
        this.btnPremiumAccount = root.findViewById(R.id.btn_premiumAccount);
    }

    public com.melbera.viewmodel.profilelist.ProfileListViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Only btnPremiumAccount gets a listener. superchatPPlay gets none from here, unlike the
     * pay-promo containers in the liked and viewed bindings. Null removes the listener.
     */
    public void setViewModel(com.melbera.viewmodel.profilelist.ProfileListViewModel value) {
        this.mViewModel = value;
        btnPremiumAccount.setOnClickListener(value == null ? null : v -> value.onProfileListClick(v));
    }
}
