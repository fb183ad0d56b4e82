/*
 * Shows the member's premium pack details and fetches them when the screen opens. onCreate binds
 * the layout to a SettingsViewModelNew, registers this activity as its java.util.Observer and then
 * starts the fetch. The view model reports back through update() with either a clicked View or a
 * CommonResult. A click on the renew button opens PackagedetailsActivity when the network is up. A
 * successful response is parsed into MembershipDetListParser and, for member type "P", shown as
 * one text row per benefit.
 */
package com.melbera.view.upgrade

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleObserver

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.melbera.R
import com.melbera.databinding.ActivityMembershipDetailsBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.MembershipDetListParser
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.BaseActivity
import com.melbera.viewmodel.settings.SettingsViewModelNew

import java.util.Observable
import java.util.Observer

class MembershipDetails : BaseActivity(), LifecycleObserver, Observer {
    lateinit var binding: ActivityMembershipDetailsBinding
    private lateinit var viewModel: SettingsViewModelNew

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide-out animation is set after super.onBackPressed so it applies to the transition
        // that back starts.
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out

        )
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_membership_details)

        val toolbar = binding.toolbar.toolbar
        toolbar.title = ""
        binding.toolbar.toolbarTitle.text = this.resources.getString(R.string.premium_pack_details)
        // Sets the entering animation for this screen.
        overridePendingTransition(
            R.anim.left_right, R.anim.right_left)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left)

        viewModel = SettingsViewModelNew(this)
        binding.viewModel = viewModel
        // The observer is added before getmembershipDetailsList runs, so the result notification
        // reaches update().
        viewModel.addObserver(this)
        // The view model is also registered with this activity's lifecycle so it receives
        // lifecycle events.
        lifecycle.addObserver(viewModel)
        viewModel.getmembershipDetailsList()


    }


    /**
     * Any menu item, including the home-up arrow enabled in onCreate, acts as back with the
     * slide-out animation, and returning true marks it handled.
     */
    override fun onOptionsItemSelected(menuItem:MenuItem):Boolean{
        super.onBackPressed()
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        return true
    }
    /**
     * Every view-model notification comes here and is dispatched on the runtime type of arg. Any
     * exception while handling it is caught and printed.
     */
    override fun update(o: Observable?, arg: Any?) {
        try {
            when (arg) {
                is View -> {
                    val id = arg.id
                    when (id) {
                        R.id.btn_renewAccount -> {
                            // Leaving for the package screen needs a network connection; otherwise
                            // a network-error toast is shown.
                            if (ConstantsNew.isNetworkAvailable()) {
                                startActivity(Intent(this, PackagedetailsActivity::class.java))

                            } else {
                                val error = getString(R.string.network_error)
                                ConstantsNew.showToastMessage(error, this)
                            }

                        }
                    }
                }
                is CommonResult -> {
                    when (arg.responseType) {
                        // Only responseType 1 is handled; other response types change nothing on
                        // screen.
                        1 -> {
                            val successResponce = arg.response
                            // A null response leaves the parsed data null, so the success check
                            // below fails and nothing is shown.
                            val membershipDetailsdata= if (successResponce == null) null else RetroConnectNew.getInstance().dataConvertor(successResponce,
                                MembershipDetListParser::class.java)

                            // Reads the member type stored under "MMMEMTYPE", which defaults to
                            // "". Only "P" gets the benefit rows and the expiry note.
                            val membertype  = SharedDataFile.sharedDataContext().getPref("MMMEMTYPE","") as String

                            // Success means RESPONSECODE "1" and ERRORCODE "0". Pack details and
                            // the renew button then appear for any member type, but the progress
                            // view is hidden only for "P".
                            if (membershipDetailsdata?.RESPONSECODE.equals("1") && membershipDetailsdata?.ERRORCODE.equals("0") && membershipDetailsdata != null) {
                                binding.premiumPackdet.visibility = View.VISIBLE
                                binding.btnRenewAccount.visibility = View.VISIBLE
                                if(membertype=="P") {
                                    binding.showProgress.visibility = View.GONE
                                    binding.llPaidmemdet.visibility = View.VISIBLE
                                    binding.tvPackExpireDate.visibility = View.VISIBLE

                                    // Builds one TextView per benefit. With 3 benefits the range
                                    // 0..2 adds three rows, and an empty list gives the empty
                                    // range 0..-1, which adds none.
                                    for(i in 0..membershipDetailsdata.BENEFITS.size-1) {
                                        var textview = TextView(this)
                                        val layoutParmas = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                                        // Margins are in pixels: 5 on the left and 10 below each
                                        // row.
                                        layoutParmas.setMargins(5, 0, 0, 10)
                                        textview.typeface = ResourcesCompat.getFont(textview.context, R.font.lato_bold)
                                        textview.setTextColor(ContextCompat.getColor(textview.context, R.color.menu_settings_textcolor))
                                        textview.textSize = 13F
                                        textview.layoutParams = layoutParmas
                                        // Each row's text comes from the account_benefitstxt
                                        // format string, with the benefit as its argument.
                                        textview.text = getString(R.string.account_benefitstxt, membershipDetailsdata.BENEFITS[i])
                                        binding.tvPackExpireDate.text =membershipDetailsdata.EXPIRYNOTE
                                        // Rows are appended to whatever llPaidmemdet already
                                        // holds; nothing here removes earlier children.
                                        binding.llPaidmemdet.addView(textview)

                                    }

                                }
                            }



                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
