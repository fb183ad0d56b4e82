package com.melbera.viewmodel.upgrade

import android.view.View

import androidx.lifecycle.LifecycleObserver

import java.util.Observable

/**
 * View model of the package promotion sheet (promotion_choosepackage_btmsheet); the layout binds
 * pkg_one, pkg_two and pkg_three to choosepackageClickAction, as in ChoosepackageViewmodel, and the
 * observing screen picks the package by the clicked view's id.
 */
class PromotionChoosepackageBtmsheetViewmodel : Observable(), LifecycleObserver {

    fun choosepackageClickAction(view: View) {
        // Each pick needs its own setChanged, since notifyObservers clears the flag after calling
        // the observers.
        setChanged()
        notifyObservers(view)
    }
}
