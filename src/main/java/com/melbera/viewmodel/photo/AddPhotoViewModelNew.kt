package com.melbera.viewmodel.photo

import android.view.View

import com.melbera.view.photo.AddPhotoActivity

import java.util.Observable

/**
 * View model of the album chooser host (activity_add_photos_new); clicks on its page reach
 * AddPhotoActivity.update() as the clicked View.
 */
class AddPhotoViewModelNew(val mActivity: AddPhotoActivity) : Observable() {

    fun galleryClickAction(view: View) {
        // notifyObservers only fires once setChanged has marked the Observable as changed.
        setChanged()
        notifyObservers(view)
    }
}
