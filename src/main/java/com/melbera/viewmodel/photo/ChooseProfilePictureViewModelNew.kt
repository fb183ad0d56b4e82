package com.melbera.viewmodel.photo

import android.view.View

import java.util.Observable

/**
 * View model of the photo grid (activity_choose_profile_picture_new); clicks bound to it are passed
 * to its observers as the clicked View.
 */
class ChooseProfilePictureViewModelNew : Observable() {

    fun chooseProfilePictureClickAction(view: View) {
        // Marks a change; without it the notify below reaches no observer.
        setChanged()
        notifyObservers(view)
    }
}
