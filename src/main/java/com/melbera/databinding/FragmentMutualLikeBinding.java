/*
 * Binding of res/layout/fragment_mutual_like.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class FragmentMutualLikeBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final android.widget.TextView mutualLikeTxt1;
    public final android.widget.TextView mutualLikeTxt2;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout viewedSwipeContainer;
    public final androidx.recyclerview.widget.RecyclerView mutualList;
    public final android.widget.ProgressBar showProgress;
    public final android.widget.LinearLayout noRecords;
    public final android.widget.ImageView oppsImg;
    public final android.widget.TextView oppsTxt;
    public final android.widget.TextView errorNote1;
    private com.melbera.viewmodel.profilelist.ProfileListViewModel mViewModel;

    /**
     * Each lookup runs once and searches only this root. viewed_swipe_container is also used by
     * FragmentViewedYouBinding, which does no harm across roots. A missing id leaves its field
     * null.
     */
    public FragmentMutualLikeBinding(View root) {
        super(root);
        this.toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        this.mutualLikeTxt1 = root.findViewById(R.id.mutual_like_txt1);
        this.mutualLikeTxt2 = root.findViewById(R.id.mutual_like_txt2);
        this.viewedSwipeContainer = root.findViewById(R.id.viewed_swipe_container);
        this.mutualList = root.findViewById(R.id.mutual_list);
        this.showProgress = root.findViewById(R.id.show_progress);
        this.noRecords = root.findViewById(R.id.no_records);
        this.oppsImg = root.findViewById(R.id.opps_img);
        this.oppsTxt = root.findViewById(R.id.opps_txt);
        this.errorNote1 = root.findViewById(R.id.errorNote1);
    }

    public com.melbera.viewmodel.profilelist.ProfileListViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Only stores the view model. No view in this layout is wired to it, unlike the liked and
     * viewed bindings. Null just clears the stored value.
     */
    public void setViewModel(com.melbera.viewmodel.profilelist.ProfileListViewModel value) {
        this.mViewModel = value;
    }
}
