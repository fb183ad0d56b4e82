package com.melbera.viewmodel.photo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.melbera.model.photo.GalleryPhotoAlbumNew
import com.melbera.view.photo.AddPhotoActivity
import com.melbera.view.photo.load.ChooseProfilePictureNew

/**
 * One album row of the gallery folder list: its cover, name and photo count, and the click that
 * opens the album's photos in ChooseProfilePictureNew. The picker is started from the hosting
 * activity for UPLOAD_IMAGE_REQUEST_CODE, so AddPhotoActivity passes its result back.
 */
class GalleryAlbumViewModelNew(private val album: GalleryPhotoAlbumNew, private val mContext: Context) {

    val albumName: String
        get() = album.bucketName ?: ""

    val photoCount: String
        get() = album.totalCount.toString()

    val coverUri: Uri?
        get() = album.dataUri

    fun onAlbumClick(view: View) {
        val intent = Intent(mContext, ChooseProfilePictureNew::class.java)
        intent.putExtra("AlbumName", albumName)
        // Only an Activity can start for a result; from another context the picker needs a new
        // task and its result reaches no one.
        if (mContext is Activity) {
            mContext.startActivityForResult(intent, AddPhotoActivity.UPLOAD_IMAGE_REQUEST_CODE)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }
}
