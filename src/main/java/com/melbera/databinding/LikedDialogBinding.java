/*
 * Data binding of res/layout/liked_dialog.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.view.home.HomeViewModel;

public class LikedDialogBinding extends ViewDataBinding {
    public final ImageView close;
    public final ImageView imgvwLiked;
    public final TextView textViewActionMessage;

    /**
     * Only three views are cached. The layout's ids must match these R names exactly.
     */
    public LikedDialogBinding(View root) {
        super(root);
        this.close = root.findViewById(R.id.close);
        this.imgvwLiked = root.findViewById(R.id.imgvwLiked);
        this.textViewActionMessage = root.findViewById(R.id.textViewActionMessage);
    }

    private HomeViewModel mViewmodel;

    public HomeViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Only stores the view model. No view is filled or wired here, so any listener on close is set
     * elsewhere.
     */
    public void setViewmodel(HomeViewModel viewmodel) {
        this.mViewmodel = viewmodel;
    }
}
