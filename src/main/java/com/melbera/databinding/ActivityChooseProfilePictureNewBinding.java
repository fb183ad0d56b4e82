package com.melbera.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.photo.ChooseProfilePictureViewModelNew;

/**
 * Binding of res/layout/activity_choose_profile_picture_new.xml: the views the code uses, and the variables it sets.
 */
public class ActivityChooseProfilePictureNewBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final ViewFlipper mviewfliper;
    public final GridView gridGallery;
    public final ImageView imgNoMedia;

    /**
     * The field types must match the layout's view classes, or the cast inside findViewById throws
     * ClassCastException.
     */
    public ActivityChooseProfilePictureNewBinding(View root) {
        super(root);
        toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        mviewfliper = root.findViewById(R.id.mviewfliper);
        gridGallery = root.findViewById(R.id.gridGallery);
        imgNoMedia = root.findViewById(R.id.imgNoMedia);
    }

    private ChooseProfilePictureViewModelNew viewModel;

    /**
     * Only stores the view model and attaches no listeners, so passing null changes no view.
     */
    public void setViewModel(ChooseProfilePictureViewModelNew viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Null until setViewModel is called.
     */
    public ChooseProfilePictureViewModelNew getViewModel() {
        return viewModel;
    }
}
