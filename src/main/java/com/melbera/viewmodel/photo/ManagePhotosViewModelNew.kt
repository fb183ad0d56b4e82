package com.melbera.viewmodel.photo

import android.view.View

import com.melbera.view.photo.load.ManagePhotosNew

import java.util.Observable

/**
 * View model of the manage-photos screen; the layout binds no_photo_error, fab_button and
 * profilePic_current to managePhotoClickAction, and ManagePhotosNew.update() tells them apart by id.
 */
class ManagePhotosViewModelNew(val mActivity: ManagePhotosNew) : Observable() {

    fun managePhotoClickAction(view: View) {
        // Required before notifyObservers, which otherwise skips every observer; the flag clears
        // after each notify.
        setChanged()
        notifyObservers(view)
    }
}
