/*
 * Fragment for a successful payment. It binds its layout to a PaymentSuccessViewmodel and observes
 * it for clicks. While the view is created, it loads the stored profile thumbnail into memimg with
 * Glide, using a male or female avatar as placeholder and on error depending on the stored gender.
 * The return-home button starts SplashScreen with FROMPAGE set to "PAYSUCCESS", plays the slide
 * animation and finishes the host activity.
 */
package com.melbera.view.upgrade

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.melbera.R
import com.melbera.SplashScreen
import com.melbera.databinding.FragmentPaymentsuccessBinding
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.viewmodel.upgrade.PaymentSuccessViewmodel

import java.util.Observable
import java.util.Observer

import com.bumptech.glide.Glide

class Paymentsuccess : androidx.fragment.app.Fragment(),Observer
{
    private var paymentSuccessViewModel: PaymentSuccessViewmodel = PaymentSuccessViewmodel()
    private lateinit var paymentsuccessBinding: FragmentPaymentsuccessBinding
    // Lazy, so the preference is read on first access in onCreateView, when a context is attached,
    // and then cached for the fragment's life.
    val gender: String by lazy {

    StoreSharedPrefData.INSTANCE.getPref("MMGENDER", "", context) as String
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        paymentsuccessBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_paymentsuccess, container, false)
        paymentsuccessBinding.viewmodel = paymentSuccessViewModel
        paymentSuccessViewModel.addObserver(this)

        lifecycle.addObserver(paymentSuccessViewModel)
        // Only "M" picks the male avatar; any other value, including the default "", picks the
        // female one.
        if (gender == "M") {
            val profileImage = StoreSharedPrefData.INSTANCE.getPref("PHOTOTHUMB", "", context) as String
            // The placeholder shows while loading, and the same drawable replaces the image if the
            // load fails.
            Glide.with(this).load(profileImage)
                .placeholder(R.drawable.avatar_male_small)
                .error(R.drawable.avatar_male_small).into(paymentsuccessBinding.memimg)
        }else{
            val profileImage = StoreSharedPrefData.INSTANCE.getPref("PHOTOTHUMB", "", context) as String
            Glide.with(this).load(profileImage)
                .placeholder(R.drawable.avatar_female_small)
                .error(R.drawable.avatar_female_small).into(paymentsuccessBinding.memimg)

        }

        return paymentsuccessBinding.root
    }

    override fun update(o: Observable?, arg: Any?) {
        when (arg) {
            is View -> {
                val id = arg.id
                when (id) {
                    R.id.btnReturnHome -> {
                        // The FROMPAGE extra tells SplashScreen which page launched it; the host
                        // activity is then finished after the transition animation is set.
                        val oIntent = Intent(context, SplashScreen::class.java)
                        oIntent.putExtra("FROMPAGE", "PAYSUCCESS")
                        startActivity(oIntent)
                        activity?.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
                        activity?.finish()

                    }
                }
            }
        }
    }

}
