package com.melbera.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melbera.R;
import com.melbera.viewmodel.photo.ManagePhotosViewModelNew;

/**
 * Binding of res/layout/activity_manage_photos_new.xml: the views the code uses, and the variables it sets.
 */
public class ActivityManagePhotosNewBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final ImageView profilePicCurrent;
    public final TextView textViewName;
    public final TextView textViewAge;
    public final TextView totalPhotoCount;
    public final ViewFlipper managePhotoViewflipper;
    public final GridView managePhotoGrid;
    public final LinearLayout errorLyt;
    public final TextView noPhotoError;
    public final FloatingActionButton fabButton;
    public final ImageView enlargepic;

    /**
     * Field types must match the layout's view classes, or the cast throws ClassCastException. The
     * toolbar include gets its own binding.
     */
    public ActivityManagePhotosNewBinding(View root) {
        super(root);
        toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        profilePicCurrent = root.findViewById(R.id.profilePic_current);
        textViewName = root.findViewById(R.id.textViewName);
        textViewAge = root.findViewById(R.id.textViewAge);
        totalPhotoCount = root.findViewById(R.id.totalPhotoCount);
        managePhotoViewflipper = root.findViewById(R.id.managePhotoViewflipper);
        managePhotoGrid = root.findViewById(R.id.managePhotoGrid);
        errorLyt = root.findViewById(R.id.errorLyt);
        noPhotoError = root.findViewById(R.id.no_photo_error);
        fabButton = root.findViewById(R.id.fab_button);
        enlargepic = root.findViewById(R.id.enlargepic);
    }

    private ManagePhotosViewModelNew viewModel;

    public void setViewModel(ManagePhotosViewModelNew viewModel) {
        // Each call replaces the three listeners, and null removes them. noPhotoError, fabButton
        // and profilePicCurrent must exist in the layout, since they are dereferenced without a
        // check.
        this.viewModel = viewModel;
        // the layout bound these views' clicks to the view model's action
        noPhotoError.setOnClickListener(viewModel == null ? null : viewModel::managePhotoClickAction);
        fabButton.setOnClickListener(viewModel == null ? null : viewModel::managePhotoClickAction);
        // The current profile picture also routes to managePhotoClickAction, which must
        // distinguish it from the error text and the button by the view passed in.
        profilePicCurrent.setOnClickListener(viewModel == null ? null : viewModel::managePhotoClickAction);
    }

    /**
     * Null until setViewModel is called.
     */
    public ManagePhotosViewModelNew getViewModel() {
        return viewModel;
    }
}
