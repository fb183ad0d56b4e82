package com.melbera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.photo.AddPhotoViewModel;

/**
 * Binding of res/layout/reward_dialog.xml: the views the code uses, and the variables it sets.
 */
public class RewardDialogBinding extends ViewDataBinding {
    public final ImageView rewardGiftBox;
    public final TextView rewardNote2;
    public final TextView rewardSubmit;

    public RewardDialogBinding(View root) {
        super(root);
        rewardGiftBox = root.findViewById(R.id.rewardGiftBox);
        rewardNote2 = root.findViewById(R.id.rewardNote2);
        rewardSubmit = root.findViewById(R.id.rewardSubmit);
    }

    private AddPhotoViewModel viewmodel;

    /**
     * Uses the cached rewardSubmit field, so a layout without rewardSubmit throws
     * NullPointerException here. A null view model clears the listener.
     */
    public void setViewmodel(AddPhotoViewModel viewmodel) {
        this.viewmodel = viewmodel;
        // the layout bound these views' clicks to the view model's action
        rewardSubmit.setOnClickListener(viewmodel == null ? null : viewmodel::photoClickAction);
    }

    public AddPhotoViewModel getViewmodel() {
        return viewmodel;
    }
}
