package com.melbera.viewmodel.settings

import android.view.View

import java.util.Observable

/**
 * View model of activity_web_view; clicks bound to it reach WebViewActivity.update() as the
 * clicked View.
 */
class WebviewViewmodel : Observable() {

    fun webviewClickAction(view: View) {
        // Without setChanged the notify below does nothing.
        setChanged()
        notifyObservers(view)
    }
}
