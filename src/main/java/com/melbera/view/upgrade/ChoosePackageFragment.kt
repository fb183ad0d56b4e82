/*
 * Shows up to three upgrade packages and a swipeable features pager, then opens UpgradePayment
 * with the package the user picks. The fragment registers as a java.util.Observer of its view
 * model, and update receives everything that comes back: either a clicked View or a CommonResult.
 * A successful package-details result is parsed into packageRes and fills the three package
 * buttons, the payment-terms fields and the pager. Clicks later read from packageRes by index, so
 * the details must have arrived before a click yields real package extras. preparingDots redraws
 * the page indicator on load and on each page change.
 */
package com.melbera.view.upgrade

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.melbera.R
import com.melbera.databinding.FragmentChoosepackagefragmentBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.PackagesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.AnalyticsManager
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.home.MenupagerAdapter
import com.melbera.viewmodel.upgrade.ChoosepackageViewmodel
import java.util.Observable
import java.util.Observer
import retrofit2.Response

class ChoosePackageFragment : Fragment(), Observer {
    private val exceptionTrack = ExceptionTrack.getInstance()
    private lateinit var mbinding: FragmentChoosepackagefragmentBinding
    /**
     * Last parsed package response; null until a GET_PACKAGE_DET result arrives, and all three
     * click branches and onPageSelected read from it.
     */
    private var packageRes: PackagesListParser? = null
    private var pkgId: String? = null
    private var pkgName: String? = null
    private var pkgAmt: String? = null
    private lateinit var mViewModel: ChoosepackageViewmodel
    private var pager: ViewPager? = null
    /**
     * Set only when the response carries a value and never cleared, so a later response without
     * terms keeps the earlier text.
     */
    private var paymentTerms: String? = null
    private var payTermsUrl: String? = null
    /**
     * Read by onViewClicked to choose between the incomplete-registration page (1) and the home
     * screen (anything else); overwritten from preferences in onCreateView.
     */
    var registrationFlowFlag = 1
    private var pkgDuration: String? = null
    private var pkgcurrency: String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mbinding = DataBindingUtil.inflate(inflater, R.layout.fragment_choosepackagefragment, container, false)
        // The non-safe cast throws if the host is not PackagedetailsActivity, so this fragment
        // only works inside that activity.
        mViewModel = ChoosepackageViewmodel(activity as PackagedetailsActivity)
        mbinding.viewmodel = mViewModel
        // Both links are needed: the view model pushes clicks and API results to update, and it
        // also follows this fragment's lifecycle.
        mViewModel.addObserver(this)
        lifecycle.addObserver(mViewModel)
        // The stored preference must be an Int, or this cast throws.
        registrationFlowFlag = SharedDataFile.sharedDataContext().getPref("REGISTRATIONFLOWFLAG", 1) as Int
        // Initial symbol from preferences; a package click replaces it with that package's
        // CURRENCY.
        pkgcurrency = StoreSharedPrefData.INSTANCE.getPref("CURRENCYSYMBOL", "", context).toString()
        /*
        * closes the activity, or leaves the package flow when it was opened from a message or mailer
        * */
        mbinding.llClose.setOnClickListener { onViewClicked(this, it) }
        return mbinding.root
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning from the payment screen logs the screen again.
        AnalyticsManager.sendScreenView(activity, "membershipscreen")
    }

    /*
    this method uses for setting the dots for every view pager page
    */
    fun preparingDots(currentPosition: Int, totalCount: Int) {
        try {
            // Clearing first makes each call rebuild the whole row; e.g. currentPosition 1,
            // totalCount 3 gives inactive, active, inactive.
            if (mbinding.dotscontainer.childCount > 0) mbinding.dotscontainer.removeAllViews()
            for (loop in 0 until totalCount) {
                // Uses continue, so a detached fragment adds no dots but still finishes the loop
                // quietly.
                if (context == null || activity == null) continue
                val imageView = ImageView(context)
                imageView.setImageDrawable(
                    if (loop == currentPosition) context?.let {
                        ContextCompat.getDrawable(it, R.drawable.active_dot)
                    } else context?.let { ContextCompat.getDrawable(it, R.drawable.inactive_dot) }
                )
                val indicatorsLayoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                // setMargins takes pixels, so the 5-unit gap is not scaled for screen density.
                indicatorsLayoutParams.setMargins(5, 0, 5, 0)

                mbinding.dotscontainer.addView(imageView, indicatorsLayoutParams)
            }
        } catch (e: Exception) {
            exceptionTrack.TrackLog(e)
        }
    }


    override fun update(observable: Observable?, arg: Any?) {
        try {
            // Results that arrive after the fragment is detached are dropped, since the code below
            // needs a context and starts activities.
            if (activity == null || !isAdded) return

            if (arg is View) {
                var intent: Intent
                when (arg.id) {
                    // pkg_one, pkg_two and pkg_three map to PKG indexes 0, 1 and 2; if the list is
                    // shorter, the get throws, the catch at the end logs it, and no payment screen
                    // opens.
                    R.id.pkg_one -> {
                        pkgName =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(0)?.PACKAGENAME
                        pkgAmt =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(0)?.PACKAGEAMOUNT
                        pkgDuration =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(0)?.PACKAGEDURATION
                        pkgId = packageRes?.PACKAGEDETAILS?.PKG?.get(0)?.PACKAGEID
                        pkgcurrency =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(0)?.CURRENCY
                        // Runs before the payment activity starts, using the id just read for this
                        // package.
                        mViewModel.paymentPageVisitApiCall(pkgId.toString())
                        intent = Intent(context, UpgradePayment::class.java)
                        intent.putExtra("pkgName", pkgName)
                        intent.putExtra("pkgAmt", pkgAmt)
                        intent.putExtra("pkgId", pkgId)
                        intent.putExtra("pkgDuration", pkgDuration)
                        intent.putExtra("pkgcurrency", pkgcurrency)
                        // PAYPALFLAG sits at the top of the response, not on the package, so it is
                        // the same for all three buttons.
                        intent.putExtra("paypalflag", packageRes?.PAYPALFLAG)
                        // Terms extras are added only when a value is held, so UpgradePayment must
                        // handle their absence.
                        paymentTerms?.let {
                            intent.putExtra("PAYMENTTERMS",it
                            )
                        }
                        payTermsUrl?.let {
                            intent.putExtra("PAYTERMSURL",it
                            )
                        }
                    }
                    R.id.pkg_two -> {
                        pkgName =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(1)?.PACKAGENAME
                        pkgAmt =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(1)?.PACKAGEAMOUNT
                        pkgDuration =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(1)?.PACKAGEDURATION
                        pkgId = packageRes?.PACKAGEDETAILS?.PKG?.get(1)?.PACKAGEID
                        pkgcurrency =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(1)?.CURRENCY
                        mViewModel.paymentPageVisitApiCall(pkgId.toString())
                        intent = Intent(context, UpgradePayment::class.java)
                        intent.putExtra("pkgName", pkgName)
                        intent.putExtra("pkgAmt", pkgAmt)
                        intent.putExtra("pkgId", pkgId)
                        intent.putExtra("pkgDuration", pkgDuration)
                        intent.putExtra("pkgcurrency", pkgcurrency)
                        intent.putExtra("paypalflag", packageRes?.PAYPALFLAG)
                        paymentTerms?.let {
                            intent.putExtra("PAYMENTTERMS",
                                it
                            )
                        }
                        payTermsUrl?.let {
                            intent.putExtra("PAYTERMSURL",
                                it
                            )
                        }
                    }
                    R.id.pkg_three -> {
                        pkgName =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(2)?.PACKAGENAME
                        pkgAmt =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(2)?.PACKAGEAMOUNT
                        pkgDuration =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(2)?.PACKAGEDURATION
                        pkgId = packageRes?.PACKAGEDETAILS?.PKG?.get(2)?.PACKAGEID
                        pkgcurrency =
                            packageRes?.PACKAGEDETAILS?.PKG?.get(2)?.CURRENCY
                        mViewModel.paymentPageVisitApiCall(pkgId.toString())
                        intent = Intent(context, UpgradePayment::class.java)
                        intent.putExtra("pkgName", pkgName)
                        intent.putExtra("pkgAmt", pkgAmt)
                        intent.putExtra("pkgId", pkgId)
                        intent.putExtra("pkgDuration", pkgDuration)
                        intent.putExtra("pkgcurrency", pkgcurrency)
                        intent.putExtra("paypalflag", packageRes?.PAYPALFLAG)
                        paymentTerms?.let {
                            intent.putExtra("PAYMENTTERMS",
                                it
                            )
                        }
                        payTermsUrl?.let {
                            intent.putExtra("PAYTERMSURL",
                                it
                            )
                        }
                    }
                    else -> return
                }
                // Reached only for the three package ids, because the else branch returns without
                // an intent.
                startActivity(intent)
            } else if (arg is CommonResult) {
                // Only successful package-details results are handled; any other CommonResult
                // falls through and is ignored.
                if (arg.responseType == 1 && arg.reqType == RequestTypeNew.GET_PACKAGE_DET) {
                    val serRes: Response<*>? = arg.response
                    packageRes = serRes?.let {
                        RetroConnectNew.getInstance().dataConvertor(
                            it, PackagesListParser::class.java)
                    }
                    // The content is revealed before the response codes are checked; the failure
                    // branch below hides it again and brings back the progress view.
                    mbinding.showProgress.visibility = View.GONE
                    mbinding.packageCont.visibility = View.VISIBLE
                    mbinding.llClose.visibility = View.VISIBLE
                    // Success needs both RESPONSECODE 1 and ERRCODE 0; any other pair keeps the
                    // list hidden.
                    if (packageRes?.RESPONSECODE == 1 && packageRes?.ERRCODE == 0) {
                        packageRes?.let {
                            // Label is amount, currency, the for_txt string and duration; e.g.
                            // amount 499, currency USD and duration 3 Months give "499 USD
                            // <for_txt> 3 Months".
                            mbinding.pkgOne.text =
                                it.PACKAGEDETAILS?.PKG?.get(0)?.let {
                                    "${it.PACKAGEAMOUNT} ${it.CURRENCY} ${context?.getString(R.string.for_txt)} ${it.PACKAGEDURATION}"
                                }?.toString()
                            // A null package at this index leaves the button text null.
                            mbinding.pkgTwo.text =
                                packageRes?.PACKAGEDETAILS?.PKG?.get(1)?.let {
                                    "${it.PACKAGEAMOUNT} ${it.CURRENCY} ${context?.getString(R.string.for_txt)} ${it.PACKAGEDURATION}"
                                }
                            mbinding.pkgThree.text =
                                packageRes?.PACKAGEDETAILS?.PKG?.get(2)?.let {
                                    "${it.PACKAGEAMOUNT} ${it.CURRENCY} ${context?.getString(R.string.for_txt)} ${it.PACKAGEDURATION}"
                                }
                            // Stored for the click branches, which pass it on as PAYMENTTERMS.
                            packageRes?.PAYMENTTERMS?.let { data ->
                                this.paymentTerms = data
                            }

                            packageRes?.PAYTERMSURL?.let { data ->
                                this.payTermsUrl = data
                            }

                            pager = mbinding.menuSwipeViewpager
                            // With no PACKAGEFEATURES the adapter stays null, the pager is left
                            // empty and no dots are drawn.
                            val adapter = packageRes?.PACKAGEFEATURES?.let {
                                MenupagerAdapter(
                                    context, 2, it
                                )
                            }

                            pager?.adapter = adapter
                            // The first page is shown active when the data loads.
                            adapter?.let { preparingDots(0, it.count) }
                            // A listener is added each time a successful result is handled.
                            pager?.let { pager ->
                                pager.addOnPageChangeListener(object :
                                    ViewPager.OnPageChangeListener {
                                    override fun onPageScrolled(
                                        position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {
                                    }

                                    override fun onPageSelected(position: Int) {
                                        // A fresh adapter is built here only to read its count,
                                        // which matches the adapter set on the pager when it uses
                                        // the same features and argument 2.
                                        packageRes?.PACKAGEFEATURES?.let {
                                            preparingDots(position,
                                                MenupagerAdapter(context, 2, it).count
                                            )
                                        }
                                    }

                                    override fun onPageScrollStateChanged(state: Int) {
                                    }
                                })
                            }
                        }
                    } else {
                        // On a failed response the progress view stays up and the close button is
                        // hidden, so the list cannot be used.
                        mbinding.showProgress.visibility = View.VISIBLE
                        mbinding.packageCont.visibility = View.GONE
                        mbinding.llClose.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception in dispatch, including an out-of-range package index, is logged and
            // swallowed; the user gets no navigation.
            exceptionTrack.TrackLog(e)
        }
    }


    /**
     * Static so it takes the fragment as an explicit argument, as the close listener in
     * onCreateView does.
     */
    companion object {
        /**
         * The close button (NavigationClickListener kind 6): closes the activity, or leaves the
         * package flow when it was opened from a message or mailer.
         */
        @JvmStatic
        fun onViewClicked(fragment: ChoosePackageFragment, view: View) {
            fragment.activity?.let {
                // messageType 13 or 3, or mailerType 1, marks the message or mailer entry; the
                // safe casts make this false for any other host.
                if ((fragment.activity as? PackagedetailsActivity)?.messageType == 13 || (fragment.activity as? PackagedetailsActivity)?.messageType == 3
                    || (fragment.activity as? PackagedetailsActivity)?.mailerType == 1
                ) {
                    (fragment.activity as? PackagedetailsActivity)?.messageType = 0
                    (fragment.activity as? PackagedetailsActivity)?.mailerType = 0
                    // Both type fields are reset to 0 first; with flag 1 goToIncompletePage is
                    // called with an empty string and this method does not finish the activity
                    // itself.
                    if(fragment.registrationFlowFlag==1){
                        ConstantsNew.goToIncompletePage(it,"")
                    }else{
                        // Any other flag value opens the home screen and closes this activity.
                        it.startActivity(Intent(it, HomeScreenNew::class.java))
                        it.finish()
                    }
                } else {
                    // The ordinary close finishes the activity and plays the left-slide animation
                    // pair.
                    it.finish()
                    it.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
                }
            }
        }
    }
}
