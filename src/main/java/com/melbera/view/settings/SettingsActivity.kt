/*
 * Shows a settings list and, when a row is clicked, swaps it for a detail screen (notifications,
 * language, account or membership) loaded into a fragment container. The activity observes
 * SettingsViewModelNew: update receives either the clicked View or a CommonResult response. Both
 * the hardware back key and the toolbar home button run the same flag-driven logic.
 * isAutoRenewalBack marks the membership screen, which is not on the fragment back stack.
 * isDeleteFragClicked and isDeleteAccount decide how returning from the account and delete screens
 * restores the view.
 */
package com.melbera.view.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.databinding.DataBindingUtil

import com.melbera.R
import com.melbera.databinding.ActivitySettingsBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.BaseActivity
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.viewmodel.settings.SettingsViewModelNew

import java.util.Observable
import java.util.Observer

class SettingsActivity : BaseActivity(), Observer {
    lateinit var settingBinding: ActivitySettingsBinding
    /**
     * Built at property initialisation, before onCreate; it only reaches update after addObserver
     * runs in onCreate.
     */
    private var settingsViewModel = SettingsViewModelNew(this)
    /**
     * Membership type read from preferences in onCreate; only "P" reveals the membership row.
     */
    private var entryType = ""
    var exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()
    var isDeleteFragClicked = false
    var isDeleteAccount = false
    /**
     * When true while the membership screen is open, back asks MembershipFragment to change its
     * own layout instead of leaving.
     */
    var isAutoRenewal = false
    /**
     * True only after the membership row opens; every other row sets it back to false.
     */
    var isAutoRenewalBack = false
    /**
     * Gives the membership screen two back steps: the first returns to the list and sets this
     * flag, the second finishes the activity.
     */
    var isAutoRenewalClose = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        settingBinding.viewmodel = settingsViewModel
        settingsViewModel.addObserver(this)
        // Slide-in animation for entering the settings screen.
        this.overridePendingTransition(R.anim.left_right, R.anim.right_left)

        val toolbar = settingBinding.toolbar.toolbar
        // Blanked so only the custom toolbarTitle text is shown.
        toolbar.title = ""
        settingBinding.toolbar.toolbarTitle.text = resources.getString(R.string.settings)
        setSupportActionBar(toolbar)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left)

        // Membership settings are only shown for membership type "P"
        entryType = StringPrefLoader.getStringPrefOrThrow(
            StoreSharedPrefData.INSTANCE,
            "MMMEMTYPE",
            "",
            "null cannot be cast to non-null type kotlin.String"
        ) as String
        // For any other type the row keeps the visibility set in the layout.
        if (entryType == "P") {
            settingBinding.tvMembershipSettings.visibility = View.VISIBLE
        }
    }

    override fun update(observable: Observable?, arg: Any?) {
        try {
            // A View argument is a click forwarded by the view model; its id selects the screen to
            // open.
            if (arg is View) {
                when (arg.id) {

                    // Each row hides the list, shows the container and retitles the toolbar. It
                    // replaces the fragment and pushes the transaction so super.onBackPressed can
                    // pop it.
                    R.id.tv_Notifications -> {
                        settingBinding.fragmentContainer.visibility = View.VISIBLE
                        settingBinding.layoutSetting.visibility = View.GONE
                        settingBinding.toolbar.toolbarTitle.text = resources.getString(R.string.notification)

                        val fragment = NotificationFragment()
                        val fragmentManager = supportFragmentManager
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        fragmentTransaction.replace(R.id.fragment_container, fragment)
                        fragmentTransaction.addToBackStack(null)
                        fragmentTransaction.commit()
                        isAutoRenewalBack = false

                    }
                    R.id.tv_Language -> {
                        settingBinding.fragmentContainer.visibility = View.VISIBLE
                        settingBinding.layoutSetting.visibility = View.GONE
                        settingBinding.toolbar.toolbarTitle.text = resources.getString(R.string.language)

                        val fragment = LanguageFragment()
                        val fragmentManager = supportFragmentManager
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        fragmentTransaction.replace(R.id.fragment_container, fragment)
                        fragmentTransaction.addToBackStack(null)
                        fragmentTransaction.commit()
                        isAutoRenewalBack = false
                    }
                    R.id.tv_Account -> {
                        settingBinding.fragmentContainer.visibility = View.VISIBLE
                        settingBinding.layoutSetting.visibility = View.GONE
                        settingBinding.toolbar.toolbarTitle.text = resources.getString(R.string.account)

                        val fragment = AccountFragment()
                        val fragmentManager = supportFragmentManager
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        fragmentTransaction.replace(R.id.fragment_container, fragment)
                        // Pushed under the name "delete", so named popBackStack calls can target
                        // this entry.
                        fragmentTransaction.addToBackStack("delete")
                        fragmentTransaction.commit()
                        isAutoRenewalBack = false
                    }
                    R.id.tv_membership_settings-> {
                        // Without a network only a toast is shown and the list stays visible.
                        if(ConstantsNew.isNetworkAvailable()) {
                            settingBinding.fragmentContainer.visibility = View.VISIBLE
                            settingBinding.layoutSetting.visibility = View.GONE
                            settingBinding.toolbar.toolbarTitle.text =
                                resources.getString(R.string.membership_settings)

                            val fragment = MembershipFragment()
                            val fragmentManager = supportFragmentManager
                            val fragmentTransaction = fragmentManager.beginTransaction()
                            fragmentTransaction.replace(R.id.fragment_container, fragment)
                            // Not added to the back stack, so back is handled by the isAutoRenewal
                            // flags rather than the fragment manager.
                            fragmentTransaction.commit()
                            isAutoRenewalBack=true
                            // Reset so the first back from this screen returns to the list rather
                            // than finishing.
                            isAutoRenewalClose=false
                        }
                        else{
                            ConstantsNew.showToastMessage(resources.getString(R.string.network_error), this)
                        }

                    }
                }
            } else {
                // Any non-View argument is cast to CommonResult; a null or another type throws,
                // and the catch below logs it.
                val responseData = arg as CommonResult
                when (responseData.responseType) {
                    1 -> {
                        // Response type 1 clears stored preferences; other types are ignored.
                        ConstantsNew.clearPrefValues(MmatchApplication.getContext())
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            exceptionTrack.TrackLog(e)
        }
    }

    override fun onBackPressed() {
        // Trace: after opening membership (Back=true, Close=false), the first back shows the list
        // and sets Close=true. A second back finishes the activity, because isAutoRenewalBack
        // stays true until another row is opened.
        if(isAutoRenewalBack) {
            if (isAutoRenewal) {
                val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (fragment is MembershipFragment) {
                    fragment.setLayout()
                }
            }
            else if(!isAutoRenewalClose){
                // INVISIBLE keeps the fragment attached, since it was never pushed onto the back
                // stack.
                settingBinding.fragmentContainer.visibility = View.INVISIBLE
                settingBinding.layoutSetting.visibility = View.VISIBLE
                settingBinding.toolbar.toolbarTitle.text = resources.getString(R.string.settings)
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
                isAutoRenewalClose=true

            }
            else{
                finish()
            }
            } else {
            // Pops the fragment transaction first; the branches below then fix the visible layout
            // to match.
            super.onBackPressed()
            if (isDeleteFragClicked || isDeleteAccount) {

                // Delete screen closed without deleting: reset the chosen option to "0" and keep
                // the container showing with the Account title.
                if (!isDeleteAccount) {
                    DeleteFragment.selectedOption = "0"
                    isDeleteFragClicked = false
                    settingBinding.fragmentContainer.visibility = View.VISIBLE
                    settingBinding.layoutSetting.visibility = View.GONE
                    settingBinding.toolbar.toolbarTitle.text =
                        resources.getString(R.string.account)

                } else {
                    isDeleteAccount = false
                    // Pops back to the entry named "deleteBack"; flag 0 keeps that entry. The
                    // early return skips the exit animation.
                    supportFragmentManager.popBackStack("deleteBack", 0)
                    return

                }
            } else {
                // Default case: the detail screen was closed, so the list and the "Settings" title
                // return.
                settingBinding.fragmentContainer.visibility = View.GONE
                settingBinding.layoutSetting.visibility = View.VISIBLE
                settingBinding.toolbar.toolbarTitle.text = resources.getString(R.string.settings)

            }
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        }
    }
    /**
     * Repeats the onBackPressed logic for any options item, including the home arrow, and always
     * reports the item as handled. One difference is that the default branch hides the container
     * with INVISIBLE instead of GONE.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(isAutoRenewalBack){
            if (isAutoRenewal) {
                val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (fragment is MembershipFragment) {
                    fragment.setLayout()
                }
            }
            else if(!isAutoRenewalClose){
                settingBinding.fragmentContainer.visibility = View.INVISIBLE
                settingBinding.layoutSetting.visibility = View.VISIBLE
                settingBinding.toolbar.toolbarTitle.text = resources.getString(R.string.settings)
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
               isAutoRenewalClose=true

            }
            else{
                finish()
            }
        } else {
            // Calls the activity's back handling directly, so super.onBackPressed pops the
            // fragment stack as the hardware back key does.
            super.onBackPressed()
            if (isDeleteFragClicked || isDeleteAccount) {

                if (!isDeleteAccount) {
                    DeleteFragment.selectedOption = "0"
                    isDeleteFragClicked = false
                    settingBinding.fragmentContainer.visibility = View.VISIBLE
                    settingBinding.layoutSetting.visibility = View.GONE
                    settingBinding.toolbar.toolbarTitle.text =
                        resources.getString(R.string.account)

                } else {
                    isDeleteAccount = false
                    supportFragmentManager.popBackStack("deleteBack", 0)
                    // Returns early so no exit animation runs after popping to "deleteBack".
                    return true
                }
            } else {
                settingBinding.fragmentContainer.visibility = View.INVISIBLE
                settingBinding.layoutSetting.visibility = View.VISIBLE
                settingBinding.toolbar.toolbarTitle.text = resources.getString(R.string.settings)

            }
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        }
        return true
    }
}
