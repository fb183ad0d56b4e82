package com.melbera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.photo.AddPhotoViewModelNew;

/**
 * Binding of res/layout/activity_add_photos_new.xml: the views the code uses, and the variables it sets.
 */
public class ActivityAddPhotosNewBinding extends ViewDataBinding {
    public final LinearLayout galleryPage;
    public final ToolbarLayoutBinding toolbar;
    public final FrameLayout pageContainer;

    public ActivityAddPhotosNewBinding(View root) {
        super(root);
        galleryPage = root.findViewById(R.id.galleryPage);
        // The toolbar is an included layout, with its own binding built on its root.
        toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        pageContainer = root.findViewById(R.id.pageContainer);
    }

    private AddPhotoViewModelNew viewModel;

    /**
     * The click below works only once a view model is set. Passing null removes the listener.
     */
    public void setViewModel(AddPhotoViewModelNew viewModel) {
        this.viewModel = viewModel;
        // the layout bound these views' clicks to the view model's action
        galleryPage.setOnClickListener(viewModel == null ? null : viewModel::galleryClickAction);
    }

    public AddPhotoViewModelNew getViewModel() {
        return viewModel;
    }
}
