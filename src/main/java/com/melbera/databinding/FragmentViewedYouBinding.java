/*
 * Binding of res/layout/fragment_viewed_you.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class FragmentViewedYouBinding extends ViewDataBinding {
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout viewedSwipeContainer;
    public final androidx.recyclerview.widget.RecyclerView viewedList;
    public final android.widget.ProgressBar showProgress;
    public final android.widget.LinearLayout noRecords;
    public final android.widget.ImageView oppsImg;
    public final android.widget.TextView oppsTxt;
    public final android.widget.TextView errorNote1;
    public final android.widget.LinearLayout viewPayPromoCont;
    public final android.widget.Button goPayPage;
    private com.melbera.viewmodel.profilelist.ProfileListViewModel mViewModel;

    /**
     * Each lookup runs once and searches only this root. Ids such as show_progress also appear in
     * other bindings without clashing. A missing id leaves its field null.
     */
    public FragmentViewedYouBinding(View root) {
        super(root);
        this.viewedSwipeContainer = root.findViewById(R.id.viewed_swipe_container);
        this.viewedList = root.findViewById(R.id.viewed_list);
        this.showProgress = root.findViewById(R.id.show_progress);
        this.noRecords = root.findViewById(R.id.no_records);
        this.oppsImg = root.findViewById(R.id.opps_img);
        this.oppsTxt = root.findViewById(R.id.opps_txt);
        this.errorNote1 = root.findViewById(R.id.errorNote1);
        this.viewPayPromoCont = root.findViewById(R.id.view_pay_promo_cont);
        this.goPayPage = root.findViewById(R.id.go_pay_page);
    }

    public com.melbera.viewmodel.profilelist.ProfileListViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The button and its container both reach onProfileListClick, which gets the clicked view to
     * tell them apart. A later call replaces both listeners, and null removes them. Without the
     * check, a lambda on null would throw only on click.
     */
    public void setViewModel(com.melbera.viewmodel.profilelist.ProfileListViewModel value) {
        this.mViewModel = value;
        goPayPage.setOnClickListener(value == null ? null : v -> value.onProfileListClick(v));
        viewPayPromoCont.setOnClickListener(value == null ? null : v -> value.onProfileListClick(v));
    }
}
