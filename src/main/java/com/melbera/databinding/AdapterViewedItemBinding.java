/*
 * Binding of res/layout/adapter_viewed_item.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/**
 * Row binding. Only the photo is set from the value; the text views and crownEnable are not
 * touched here.
 */
public class AdapterViewedItemBinding extends ViewDataBinding {
    public final android.widget.LinearLayout profileInfoCont;
    public final android.widget.ImageView profileImage;
    public final android.widget.TextView blockTxt;
    public final android.widget.TextView nameContainer;
    public final android.widget.TextView nameblockcon;
    public final android.widget.TextView otherInfoContainer;
    public final android.widget.TextView residenceCont;
    public final android.widget.ImageView crownEnable;
    private com.melbera.model.api.entity.ViewedYouListParser.SearchProfile mViewdYouResult;

    public AdapterViewedItemBinding(View root) {
        super(root);
        // The root itself is the row's LinearLayout. This cast throws ClassCastException if the
        // layout's root becomes another type.
        this.profileInfoCont = (android.widget.LinearLayout) root;
        this.profileImage = root.findViewById(R.id.profile_image);
        this.blockTxt = root.findViewById(R.id.block_txt);
        this.nameContainer = root.findViewById(R.id.name_container);
        this.nameblockcon = root.findViewById(R.id.nameblockcon);
        this.otherInfoContainer = root.findViewById(R.id.other_info_container);
        this.residenceCont = root.findViewById(R.id.residence_cont);
        this.crownEnable = root.findViewById(R.id.crown_enable);
    }

    public com.melbera.model.api.entity.ViewedYouListParser.SearchProfile getViewdYouResult() {
        return mViewdYouResult;
    }

    public void setViewdYouResult(com.melbera.model.api.entity.ViewedYouListParser.SearchProfile value) {
        this.mViewdYouResult = value;
        // the layout's image expression: the row's photo
        if (value != null && value.PHOTOPATH != null && !value.PHOTOPATH.isEmpty()) {
            // Glide.with(view) ties the request to the lifecycle of the screen holding the view.
            com.bumptech.glide.Glide.with(profileImage).load(value.PHOTOPATH).into(profileImage);
        } else {
            com.bumptech.glide.Glide.with(profileImage).clear(profileImage);
            profileImage.setImageDrawable(null);
        }
    }
}
