package com.melbera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.melbera.R;
import com.melbera.view.photo.SquareImageViewNew;
import com.melbera.viewmodel.photo.AddPhotoViewModel;

/**
 * Binding of res/layout/activity_main_photo.xml: the views the code uses, and the variables it sets.
 */
public class ActivityMainPhotoBinding extends ViewDataBinding {
    public final ConstraintLayout container;
    public final ImageView toolbarBackButton;
    public final ScrollView scrollMainLay;
    public final TextView addPhotoTitle;
    public final TextView addPhotoTitleNote;
    public final TextView selfieTitle;
    public final TextView tvSelfieWomen;
    public final LinearLayout takeSelfieRewardLayout;
    public final ImageView takeSelfieIcon;
    public final TextView takeSelfieFemaleNote;
    public final TextView rewardTitle;
    public final TextView reward1Title;
    public final TextView reward1Note;
    public final TextView reward2Title;
    public final TextView reward2Note;
    public final FrameLayout mainPhotoSingleBorder;
    public final SquareImageViewNew mainPhotoSingle;
    public final ImageView deletePhoto;
    public final LinearLayout photoUnderValidLayout;
    public final RecyclerView photoDragDropRecyclerView;
    public final TextView regTitlePhotoNoteTitle;
    public final TextView regTitlePhotoNote;
    public final TextView takeselfieBottomNote;
    public final LinearLayout bottomlay;
    public final TextView errorNote;
    public final LinearLayout submitBtnLayout;
    public final TextView regPhotoSubmit;
    public final TextView photoSkip;

    /**
     * Field types must match the layout's view classes, or findViewById's cast throws
     * ClassCastException. mainPhotoSingle must be a SquareImageViewNew in the layout.
     */
    public ActivityMainPhotoBinding(View root) {
        super(root);
        container = root.findViewById(R.id.container);
        toolbarBackButton = root.findViewById(R.id.toolbarBackButton);
        scrollMainLay = root.findViewById(R.id.scrollMainLay);
        addPhotoTitle = root.findViewById(R.id.addPhotoTitle);
        addPhotoTitleNote = root.findViewById(R.id.addPhotoTitleNote);
        selfieTitle = root.findViewById(R.id.selfieTitle);
        tvSelfieWomen = root.findViewById(R.id.tvSelfieWomen);
        takeSelfieRewardLayout = root.findViewById(R.id.takeSelfieRewardLayout);
        takeSelfieIcon = root.findViewById(R.id.takeSelfieIcon);
        takeSelfieFemaleNote = root.findViewById(R.id.takeSelfieFemaleNote);
        rewardTitle = root.findViewById(R.id.rewardTitle);
        reward1Title = root.findViewById(R.id.reward1Title);
        reward1Note = root.findViewById(R.id.reward1Note);
        reward2Title = root.findViewById(R.id.reward2Title);
        reward2Note = root.findViewById(R.id.reward2Note);
        mainPhotoSingleBorder = root.findViewById(R.id.mainPhotoSingleBorder);
        mainPhotoSingle = root.findViewById(R.id.mainPhotoSingle);
        deletePhoto = root.findViewById(R.id.deletePhoto);
        photoUnderValidLayout = root.findViewById(R.id.photoUnderValidLayout);
        photoDragDropRecyclerView = root.findViewById(R.id.photoDragDropRecyclerView);
        regTitlePhotoNoteTitle = root.findViewById(R.id.regTitlePhotoNoteTitle);
        regTitlePhotoNote = root.findViewById(R.id.regTitlePhotoNote);
        takeselfieBottomNote = root.findViewById(R.id.takeselfieBottomNote);
        bottomlay = root.findViewById(R.id.bottomlay);
        errorNote = root.findViewById(R.id.errorNote);
        submitBtnLayout = root.findViewById(R.id.submitBtnLayout);
        regPhotoSubmit = root.findViewById(R.id.regPhotoSubmit);
        photoSkip = root.findViewById(R.id.photoSkip);
    }

    private AddPhotoViewModel viewmodel;

    /**
     * Each call replaces the five click listeners, and passing null removes them. The setter calls
     * these fields directly, so all five views must exist in the layout or it throws
     * NullPointerException.
     */
    public void setViewmodel(AddPhotoViewModel viewmodel) {
        // Stored before the listeners are set, so getViewmodel already returns the new value when
        // they change.
        this.viewmodel = viewmodel;
        // the layout bound these views' clicks to the view model's action
        toolbarBackButton.setOnClickListener(viewmodel == null ? null : viewmodel::photoClickAction);
        deletePhoto.setOnClickListener(viewmodel == null ? null : viewmodel::photoClickAction);
        // The photo itself is clickable as well as the buttons, so photoClickAction receives image
        // clicks too and must branch on the view.
        mainPhotoSingle.setOnClickListener(viewmodel == null ? null : viewmodel::photoClickAction);
        photoSkip.setOnClickListener(viewmodel == null ? null : viewmodel::photoClickAction);
        regPhotoSubmit.setOnClickListener(viewmodel == null ? null : viewmodel::photoClickAction);
    }

    /**
     * Null until setViewmodel is called.
     */
    public AddPhotoViewModel getViewmodel() {
        return viewmodel;
    }
}
