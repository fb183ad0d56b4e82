/*
 * Fragment for a failed payment. It binds its layout to a PaymentFailureViewmodel and observes it
 * for button clicks. The try-again button and the hardware back key both go through
 * gotoPaymentPage, which opens UpgradePayment and finishes the host activity. To catch the back
 * key, onActivityCreated hides the soft keyboard, makes the root view focusable and focused, and
 * attaches a key listener that calls onBackKeyPressed.
 */
package com.melbera.view.upgrade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.databinding.DataBindingUtil

import com.melbera.R
import com.melbera.databinding.FragmentPaymentfailureBinding
import com.melbera.viewmodel.upgrade.PaymentFailureViewmodel

import java.util.Observable
import java.util.Observer

class Paymentfailure : androidx.fragment.app.Fragment(),Observer {

    private var paymentFailureViewmodel: PaymentFailureViewmodel = PaymentFailureViewmodel()
    private lateinit var paymentfailureBinding: FragmentPaymentfailureBinding

    /**
     * Starts UpgradePayment and then finishes the host activity, so back from the payment page
     * does not return to this failure screen.
     */
    fun  gotoPaymentPage(){
        val paymentActivity = Intent(activity, UpgradePayment::class.java)
        startActivity(paymentActivity)
        activity?.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        activity?.finish()

    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses the root view's window token to hide any open soft keyboard.
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            view?.windowToken,
            0
        )
        // The root view must hold focus, or the key listener never receives the back key.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { v, keyCode, event -> onBackKeyPressed(this, v, keyCode, event) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        paymentfailureBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_paymentfailure, container, false)
        paymentfailureBinding.viewmodel = paymentFailureViewmodel
        // Registers for view-model notifications and lifecycle events, which update() consumes.
        paymentFailureViewmodel.addObserver(this)
        lifecycle.addObserver(paymentFailureViewmodel)
        return paymentfailureBinding.root
    }

    /**
     * Only a click on btnTryAgain acts; any other notification is ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        when (arg) {
            is View -> {
                val id = arg.id
                when (id) {
                    R.id.btnTryAgain -> {

                        gotoPaymentPage()
                    }
                }
            }
        }
    }

    companion object {

        /** The back key on the failure page (BackKeyListener variant 1): back to the payment page. */
        @JvmStatic
        fun onBackKeyPressed(paymentfailure: Paymentfailure, view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Reacting only on ACTION_UP runs one press once. Returning true consumes back; other
            // keys return false and keep their default handling.
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    paymentfailure.gotoPaymentPage()
                    return true
                }
            }
            return false
        }
    }
}
