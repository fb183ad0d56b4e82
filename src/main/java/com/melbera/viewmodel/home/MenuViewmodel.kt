package com.melbera.viewmodel.home

import android.view.View
import androidx.lifecycle.LifecycleObserver
import java.util.Observable

/**
 * View model of the menu tab: the layout hands every menu entry's click here and the menu
 * fragment, as observer, opens the screen for the clicked view's id.
 */
class MenuViewmodel : Observable(), LifecycleObserver {

    /**
     *  Notify the observer
     */
    fun onMenuClick(view: View) {
        // Without setChanged the notify below reaches no observer.
        setChanged()
        notifyObservers(view)
    }
}
