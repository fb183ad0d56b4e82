/*
 * Feeds a RecyclerView with gallery albums. Each row is the gallery_album_item_new layout,
 * inflated through data binding and wrapped in a BindingHolder. On bind, the row gets a new
 * GalleryAlbumViewModelNew built from that position's album and the adapter's context. The album
 * list and context come from the three-argument constructor and are kept by reference. The
 * no-argument constructor leaves them null, and then getItemCount, onBindViewHolder and
 * getMContext throw UninitializedPropertyAccessException.
 */
package com.melbera.view.photo.load;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.R;
import com.melbera.databinding.GalleryAlbumItemNewBinding;
import com.melbera.model.photo.GalleryPhotoAlbumNew;
import com.melbera.viewmodel.photo.GalleryAlbumViewModelNew;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class GalleryAlbumAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    private boolean fromAddPhotoRegistration;
    /**
     * Same list object the caller passed, so changes to it show up only after the RecyclerView is
     * notified.
     */
    private ArrayList<GalleryPhotoAlbumNew> arrayListAlbums;

    public GalleryAlbumAdapterNew() {

    }

    public GalleryAlbumAdapterNew(@NotNull Context mContext, @NotNull ArrayList<GalleryPhotoAlbumNew> arrayListAlbums, boolean fromAddPhotoRegistration) {
        super();
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(arrayListAlbums, "arrayListAlbums");
        setMContext(mContext);
        this.arrayListAlbums = arrayListAlbums;
        this.fromAddPhotoRegistration = fromAddPhotoRegistration;
    }

    @Override
    public int getItemCount() {
        ArrayList<GalleryPhotoAlbumNew> albums = this.arrayListAlbums;
        if (albums == null) {
            Intrinsics.throwUninitializedPropertyAccessException("arrayListAlbums");
            throw null;
        } else {
            return albums.size();
        }
    }

    @NotNull
    public final Context getMContext() {
        Context context = this.mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        } else {
            return context;
        }
    }

    @NotNull
    @Override
    public BindingHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the item view itself. viewType is not
        // read, so every row uses this one layout.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.gallery_album_item_new, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026um_item_new,parent,false)");
        // The cast holds because the binding inflated from this layout is of the
        // GalleryAlbumItemNewBinding class.
        GalleryAlbumItemNewBinding mBinding = (GalleryAlbumItemNewBinding)binding;
        return new BindingHolder(mBinding);
    }


    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast holds because onCreateViewHolder only returns BindingHolder instances.
        BindingHolder bindingHolder = (BindingHolder)holder;
        GalleryAlbumItemNewBinding mBinding = bindingHolder.getMBinding();
        ArrayList<GalleryPhotoAlbumNew> albums = this.arrayListAlbums;
        if (albums == null) {
            Intrinsics.throwUninitializedPropertyAccessException("arrayListAlbums");
            throw null;
        } else {
            // position must be below getItemCount or ArrayList.get throws. A null entry fails the
            // check on the next line.
            Object item = albums.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "arrayListAlbums[position]");
            GalleryPhotoAlbumNew album = (GalleryPhotoAlbumNew)item;
            Context context = this.getMContext();
            // A new view model is made on each bind, so a recycled row never keeps the previous
            // album's view model.
            mBinding.setViewmodel( new GalleryAlbumViewModelNew(album, context));
        }
    }

    public final void setMContext(@NotNull Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "<set-?>");
        this.mContext = mContext;
    }

    public final class BindingHolder extends RecyclerView.ViewHolder {
        @NotNull
        private GalleryAlbumItemNewBinding mBinding;

        public BindingHolder(@NotNull GalleryAlbumItemNewBinding mBinding) {
            // galleryAlbumContainer becomes the holder's itemView, the view that RecyclerView
            // measures and recycles.
            super(mBinding.galleryAlbumContainer);
            Intrinsics.checkNotNullParameter(mBinding, "mBinding");
            this.mBinding = mBinding;
        }

        @NotNull
        public final GalleryAlbumItemNewBinding getMBinding() {
            return this.mBinding;
        }

        public final void setMBinding(@NotNull GalleryAlbumItemNewBinding mBinding) {
            Intrinsics.checkNotNullParameter(mBinding, "<set-?>");
            this.mBinding = mBinding;
        }
    }
}
