/*
 * Data binding of res/layout/superchat_promo.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.view.home.HomeViewModel;

public class SuperchatPromoBinding extends ViewDataBinding {
    public final ImageView ppimg;
    public final ImageView superchatPromoImg;
    public final TextView btnPremiumAccount;

    public SuperchatPromoBinding(View root) {
        super(root);
        this.ppimg = root.findViewById(R.id.ppimg);
        this.superchatPromoImg = root.findViewById(R.id.superchatPromoImg);
        this.btnPremiumAccount = root.findViewById(R.id.btnPremiumAccount);
    }

    private HomeViewModel mViewmodel;

    public HomeViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Sets the variable; the views the layout bound to HomeViewModel.dailySwipeActions(View) send their clicks to it.
     */
    public void setViewmodel(HomeViewModel viewmodel) {
        this.mViewmodel = viewmodel;
        // ll_close has no field and is found only here. Both views go to dailySwipeActions, which
        // gets the clicked View to tell them apart.
        bindClick(R.id.ll_close, viewmodel == null ? null : v -> viewmodel.dailySwipeActions(v));
        // Looked up again although btnPremiumAccount is cached. A null view model clears both
        // listeners.
        bindClick(R.id.btnPremiumAccount, viewmodel == null ? null : v -> viewmodel.dailySwipeActions(v));
    }

    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
