package com.melbera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.view.photo.SquareImageViewNew;
import com.melbera.viewmodel.photo.GalleryAlbumViewModelNew;

/**
 * Binding of res/layout/gallery_album_item_new.xml: the views the code uses, and the variables it sets.
 */
public class GalleryAlbumItemNewBinding extends ViewDataBinding {
    public final LinearLayout galleryAlbumContainer;
    public final SquareImageViewNew galleryAlbumCover;
    public final TextView galleryAlbumName;
    public final TextView galleryAlbumCount;

    public GalleryAlbumItemNewBinding(View root) {
        super(root);
        // A field is null when the layout has no view with that id. findViewById does not fail on
        // a missing id.
        galleryAlbumContainer = root.findViewById(R.id.galleryAlbumContainer);
        galleryAlbumCover = root.findViewById(R.id.galleryAlbumCover);
        galleryAlbumName = root.findViewById(R.id.galleryAlbumName);
        galleryAlbumCount = root.findViewById(R.id.galleryAlbumCount);
    }

    private GalleryAlbumViewModelNew viewmodel;

    public void setViewmodel(GalleryAlbumViewModelNew viewmodel) {
        this.viewmodel = viewmodel;
        // A null view model leaves the views as the last album left them: its cover, name, count
        // and click listener stay in place.
        if (viewmodel == null) return;
        // the layout showed the album's cover, name and count and bound the row's click
        com.bumptech.glide.Glide.with(galleryAlbumCover).load(viewmodel.getCoverUri()).centerCrop().into(galleryAlbumCover);
        galleryAlbumName.setText(viewmodel.getAlbumName());
        galleryAlbumCount.setText(viewmodel.getPhotoCount());
        galleryAlbumContainer.setOnClickListener(viewmodel::onAlbumClick);
    }

    public GalleryAlbumViewModelNew getViewmodel() {
        return viewmodel;
    }
}
