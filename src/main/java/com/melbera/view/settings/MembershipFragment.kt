/*
 * Shows the user's membership, its benefits and its auto-renewal state, and lets the user turn
 * auto-renewal on or start a cancellation flow. onCreateView creates a SettingsViewModelNew for
 * the hosting SettingsActivity. It registers the fragment as that view model's observer and the
 * view model as a lifecycle observer, and requests the renewal status at once. Results come back
 * through update: an AUTO_RENEWAL_LAND result fills the switch, the on/off label, the renewal
 * texts and the package summary, and an AUTO_RENEWAL result shows a toggle's outcome with the
 * server message. The companion functions are click handlers that take the fragment instance and
 * share autoRenewVal, ischeck, expDate and contactUsEmail with update.
 */
package com.melbera.view.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listeners.MembershipClickListener
import com.melbera.R
import com.melbera.databinding.FragmentMembershipBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.MembershipSettingsParser
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.view.upgrade.RecurringActivity
import com.melbera.viewmodel.settings.SettingsViewModelNew
import java.util.Observable
import java.util.Observer

class MembershipFragment : Fragment(), Observer {
    lateinit var binding: FragmentMembershipBinding
    /**
     * Last RENEWALVAL from any parsed response; onResume uses it to reset the switch, with 1
     * meaning checked.
     */
    private var autoRenewVal = 0
    /**
     * Loaded from preferences in onCreateView; it is the mailto recipient and is inserted into the
     * renewal error text.
     */
    private var contactUsEmail = ""
    /**
     * Becomes true once renewal is seen as off or the user starts cancelling; after that, turning
     * renewal on also hides errLayout.
     */
    private var ischeck = false
    /**
     * Expiry date from the status response, passed to RecurringActivity and used in the "will auto
     * renew" text after a toggle.
     */
    private var expDate = ""
    private lateinit var accountViewModel: SettingsViewModelNew
    private var pkgName = ""
    private var pkgAmount = ""
    /**
     * Read from stored preferences and handed to UserBenefitAdapter; it can be null.
     */
    private var PACKAGEFEATURES: SingleLoginParserNew.PackageFeatures? = null
    private lateinit var userBenefitAdapter: UserBenefitAdapter

    private val exceptionTrack: ExceptionTrack

    init {
        this.exceptionTrack = ExceptionTrack.getInstance()
    }

    /**
     * RENEWALVAL as text, set only when RENEWALFLAG is not 0.
     */
    var renewalValue :String =""

    companion object {

        /**
         * The switch's checked state at call time picks the branch. Checked sends the turn-on
         * request with "1", and the label keeps the off text until the AUTO_RENEWAL result in
         * update sets it. Unchecked sends no request here: it marks ischeck and opens
         * RecurringActivity with renewal value "0" and the stored expiry date.
         */
        @JvmStatic
        fun onAutoRenewalClick(thiz: MembershipFragment, view: View) {
            if(thiz.binding.autoRenewalSwitch.isChecked) {
                thiz.accountViewModel.turnOnAutoRenewal("1")
                thiz.binding.renewalOffTxt.text = thiz.getString(R.string.off)
                thiz.binding.renewalOffTxt.setTextColor(ContextCompat.getColor(thiz.requireContext(),R.color.grey))
                if(thiz.ischeck)
                    thiz.binding.errLayout.visibility = View.GONE

            }else{
                thiz.ischeck = true
                val intent = Intent(thiz.context, RecurringActivity::class.java)
                intent.putExtra("from", "cancelmemship")
                intent.putExtra("RENEWAL_VALUE", "0")
                intent.putExtra("EXPIRY_DATE", thiz.expDate)
                thiz.startActivity(intent)

            }
        }

        /**
         * ACTION_SENDTO with a "mailto:" URI limits handlers to email apps; if no app can handle
         * it, startActivity throws.
         */
        @JvmStatic
        fun onContactEmailClick(thiz: MembershipFragment, view: View) {
            val to = arrayOf(thiz.contactUsEmail)
            val email = Intent(Intent.ACTION_SENDTO)
            email.data = Uri.parse("mailto:")
            email.putExtra(Intent.EXTRA_EMAIL, to)
            thiz.startActivity(email)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_membership,
            container, false
        )
        // The cast fails if the fragment is not attached to a SettingsActivity.
        accountViewModel = SettingsViewModelNew(activity as SettingsActivity)
        binding.viewModel = accountViewModel
        accountViewModel.addObserver(this)
        // Lets the view model receive this fragment's lifecycle events.
        lifecycle.addObserver(accountViewModel)
        // The status request is sent on every view creation; its result reaches update.
        accountViewModel.autoRenewalApi()
        contactUsEmail = StoreSharedPrefData.INSTANCE.getPref("CONTACTEMAIL", "", context) as String
        PACKAGEFEATURES = ConstantsNew.getObjectPref(
            SingleLoginParserNew.PackageFeatures::class.java,
            "PACKAGEFEATURES"
        )
        // The !! throws if the fragment has no context at this point.
        userBenefitAdapter = UserBenefitAdapter(context!!, PACKAGEFEATURES)
        binding.rvYourBenefits.layoutManager = LinearLayoutManager(context)
        val linearLayoutManager = binding.rvYourBenefits.layoutManager as LinearLayoutManager
        binding.rvYourBenefits.adapter = userBenefitAdapter
        // The same listener type is built with 0 for the error text in update.
        binding.autoRenewalSwitch.setOnClickListener(MembershipClickListener(this, 1))

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Resets the switch to the last server value when the fragment comes back, for example
        // from RecurringActivity, so an unconfirmed toggle does not stay shown.
        binding.autoRenewalSwitch.isChecked = autoRenewVal == 1
    }

    override fun update(observable: Observable?, data: Any?) {
        try {
            // Results that arrive after the fragment is detached are dropped, since its views and
            // resources can no longer be used.
            if (activity != null && isAdded) {
                when (data) {
                    is View -> {

                        when (data.id) {
                        }
                    }
                    is CommonResult -> {
                        // Only responseType 1 is handled; any other result changes nothing on
                        // screen, including showProgress.
                        when (data.responseType) {
                            1 -> {
                                val parser = data.response?.let {
                                    RetroConnectNew.getInstance().dataConvertor(
                                        data.response,
                                        MembershipSettingsParser::class.java
                                    )
                                }

                                // A null response makes parser null, the !! throws and the catch
                                // logs it. autoRenewVal is set before the request type and
                                // response codes are checked, so even a failed response of either
                                // type updates it.
                                autoRenewVal=parser!!.RENEWALVAL

                                when (data.reqType) {

                                    RequestTypeNew.AUTO_RENEWAL_LAND -> {
                                        // Progress is hidden for any parsed status result, before
                                        // the success check.
                                        binding.showProgress.visibility = View.GONE
                                        if (parser.RESPONSECODE == 1 && parser.ERRCODE == 0) {
                                            binding.autoRenewalSwitch.isChecked= parser.RENEWALVAL == 1
                                            if (parser.RENEWALVAL == 1) {
                                                binding.renewalOffTxt.text = getString(R.string.on)
                                                binding.renewalOffTxt.setTextColor(ContextCompat.getColor(requireContext(),R.color.optionBlue))
                                            } else {
                                                binding.renewalOffTxt.text = getString(R.string.off)
                                                binding.renewalOffTxt.setTextColor(ContextCompat.getColor(requireContext(),R.color.grey))
                                            }
                                            // RENEWALFLAG 0 shows the error layout with the
                                            // contact email inside the renewal error text. It
                                            // skips the date and package fields, so expDate keeps
                                            // its earlier value.
                                            if (parser.RENEWALFLAG == 0) {
                                                binding.errLayout.visibility = View.VISIBLE
                                                binding.errLayout.findViewById<TextView>(R.id.opps_txt).visibility = View.GONE
                                                val textView = binding.errLayout.findViewById<TextView>(R.id.errorNote1)
                                                val htmlAsSpannedContactMail =
                                                    textView.resources.getString(
                                                        R.string.renewal_error_txt,
                                                        contactUsEmail
                                                    )
                                                textView.text =
                                                    ConstantsNew.fromAppHtml(htmlAsSpannedContactMail)

                                                textView.setOnClickListener(MembershipClickListener(this, 0))

                                            } else {
                                                renewalValue=parser.RENEWALVAL.toString()
                                                // "0" means renewal is off: the text states it was
                                                // turned off, giving the expiry date. ischeck is set
                                                // so that a later turn-on hides errLayout.
                                                if(renewalValue=="0")
                                                {
                                                    ischeck=true
                                                    binding.tvNextRenewal.text=resources.getString(
                                                        R.string.you_have_turned_off,
                                                        parser.EXPIREDATE
                                                    )
                                                    binding.tvRenewalData.text = resources.getString(R.string.to_enjoy_seamless)

                                                }else
                                                {
                                                    binding.tvNextRenewal.text=resources.getString(R.string.autorenewal_txt)
                                                    binding.tvRenewalData.text = resources.getString(
                                                        R.string.your_membership_will_auto_renewal,
                                                        parser.EXPIREDATE
                                                    )

                                                }
                                                // expDate is kept for the cancellation intent and
                                                // for the AUTO_RENEWAL branch, which uses it in
                                                // place of the response's date when renewal is on.
                                                expDate = parser.EXPIREDATE
                                                pkgAmount = parser.PACKAGEAMOUNT
                                                pkgName = parser.PACKAGENAME
                                                // Example: PACKAGENAME "Gold" and PACKAGEAMOUNT
                                                // "999" display as "Gold 999".
                                                binding.tvAmount.text =
                                                    "$pkgName $pkgAmount"
                                            }
                                        }
                                    }
                                    // Result of a toggle request: the switch and texts follow the
                                    // server's RENEWALVAL rather than the user's tap.
                                    RequestTypeNew.AUTO_RENEWAL -> {
                                        if (parser.RESPONSECODE == 1 && parser.ERRCODE == 0) {
                                            binding.autoRenewalSwitch.isChecked= parser.RENEWALVAL == 1
                                            if (parser.RENEWALVAL == 0) {
                                                ischeck=true
                                                binding.renewalOffTxt.text = getString(R.string.off)
                                                binding.renewalOffTxt.setTextColor(ContextCompat.getColor(requireContext(),R.color.grey))
                                                binding.tvNextRenewal.text=resources.getString(R.string.you_have_turned_off,parser.EXPIREDATE)
                                                binding.tvRenewalData.text = resources.getString(R.string.to_enjoy_seamless)

                                            } else {
                                                binding.renewalOffTxt.text = getString(R.string.on)
                                                binding.renewalOffTxt.setTextColor(ContextCompat.getColor(requireContext(),R.color.optionBlue))
                                                binding.tvNextRenewal.text=resources.getString(R.string.autorenewal_txt)
                                                binding.tvRenewalData.text = resources.getString(R.string.your_membership_will_auto_renewal,expDate)
                                            }
                                            // The server message appears only on success; a failed
                                            // toggle shows nothing and leaves the views unchanged.
                                            ConstantsNew.showToastMessage(parser.MSG, context)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            exceptionTrack.TrackLog(e)
        }
    }

    /**
     * Shows the auto-renew section and clears isAutoRenewal on the host; the cast fails if the
     * host is not a SettingsActivity.
     */
    fun setLayout() {
        binding.clAutoRenew.visibility = View.VISIBLE
        (activity as SettingsActivity).isAutoRenewal = false
    }

}
