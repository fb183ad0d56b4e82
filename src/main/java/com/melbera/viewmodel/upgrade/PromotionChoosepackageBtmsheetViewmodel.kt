package com.melbera.viewmodel.upgrade

import android.view.View

import java.util.Observable

/**
 * View model of the package promotion sheet: forwards the tapped package (pkg_one, pkg_two,
 * pkg_three) to the observers, which start the payment for it.
 */
class PromotionChoosepackageBtmsheetViewmodel : Observable() {

    fun promotionClickAction(view: View) {
        setChanged()
        notifyObservers(view)
    }
}
