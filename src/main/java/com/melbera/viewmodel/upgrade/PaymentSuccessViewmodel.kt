package com.melbera.viewmodel.upgrade

import android.view.View

import androidx.lifecycle.LifecycleObserver

import java.util.Observable

/**
 * View model of the payment success page (fragment_paymentsuccess); the layout binds btnReturnHome to
 * paymentSuccessClickAction, and the fragment's update() acts on the clicked View.
 */
class PaymentSuccessViewmodel : Observable(), LifecycleObserver {

    fun paymentSuccessClickAction(view: View) {
        // notifyObservers skips every observer unless setChanged has run first; it clears the flag
        // again.
        setChanged()
        notifyObservers(view)
    }
}
