package com.melbera.viewmodel.upgrade

import android.view.View

import androidx.lifecycle.LifecycleObserver

import java.util.Observable

/**
 * View model of the payment failure page (fragment_paymentfailure); the layout binds btnTryAgain to
 * paymentFailureClickAction, and the fragment's update() acts on the clicked View.
 */
class PaymentFailureViewmodel : Observable(), LifecycleObserver {

    fun paymentFailureClickAction(view: View) {
        // Sets the changed flag that notifyObservers needs before it calls the fragment's
        // update().
        setChanged()
        notifyObservers(view)
    }
}
