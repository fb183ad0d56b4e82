package com.melbera.view.usableprofilereg

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.melbera.R
import com.melbera.databinding.ActivityUsableProfileRegBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.entity.RegPhoneVerifyParser
import com.melbera.model.api.entity.RegisterParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.util.ArrayClass
import com.melbera.util.BaseActivity
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.util.SmsReceiver
import com.melbera.view.editprofile.ActivityDialogClickListener
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.view.photo.PhotoActivity
import com.melbera.viewmodel.usableprofilereg.UsableProfileRegViewModel
import java.util.Observable
import java.util.Observer

/**
 * Profile-completion pages ("usable profile"): one page per missing profile field, in the order
 * ConstantsNew.getProCompleteState gives. Option pages list the field's values (RegAdapter); the
 * phone page sends and checks an SMS code; the about-me page takes free text. Each saved page is
 * marked done and the next missing one follows, until photos (PhotoActivity) or the end (home).
 * Extras: EditLand (one field from the edit profile screen, which it returns to), MatchesLand
 * (next page, opened from matches or a notification), RegLand (fresh registration),
 * FROM_NOTIFYREGINCOMPLETE, aboutMeValue, PhoneNumber, PhoneCode.
 */
class UsableProfileRegActivity : BaseActivity(), Observer {

    lateinit var mBinding: ActivityUsableProfileRegBinding
    private val mViewModel = UsableProfileRegViewModel()
    private lateinit var mProgress: ProgressDialog
    private var regAdapter: RegAdapter? = null
    private val exceptiontrack = ExceptionTrack.getInstance()

    /** page shown now (a ConstantsNew page name) */
    var currentPage = ""

    /** key chosen on an option page, "" until a row is tapped */
    private var selectedKey = ""

    /** entry the member came from: "FROM_MATCHES", "FROM_NOTIFYINCOMPLETE" or "" */
    private var fromPage = ""

    /**
     * Decides what regGetOTP does: false sends a code, true checks the typed one. Set only when
     * sending a code succeeded.
     */
    private var otpSent = false
    private var smsReceiver: SmsReceiver? = null

    companion object {
        /**
         * Set while the pages run from matches: with nothing left, the completion page is shown
         * (ConstantsNew.getProCompleteState reads it)
         */
        @JvmField
        var matchesState = false

        /**
         * Set while one field is edited from the edit profile screen: the selfie page is skipped
         * and the optional pages 17-20 are offered (ConstantsNew reads it)
         */
        @JvmField
        var editState = false

        /**
         * Exit dialog of a fresh registration: "Yes" leaves the app
         */
        @JvmStatic
        fun onDialogButtonClick(activity: UsableProfileRegActivity, dialog: DialogInterface, which: Int) {
            // finishAffinity closes every activity of this task, not only this one.
            dialog.dismiss()
            activity.finishAffinity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_usable_profile_reg)
        mBinding.viewmodel = mViewModel
        mViewModel.addObserver(this)
        mProgress = ProgressDialog(this, R.style.AppProgressDialogTheme)
        // Back cannot close the dialog; only a request result or a caught exception dismisses it.
        mProgress.setCancelable(false)
        mBinding.regOptionList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val editLand = intent.getStringExtra("EditLand")
        val matchesLand = intent.getStringExtra("MatchesLand")
        val regLand = intent.getStringExtra("RegLand")
        // Both flags are static and outlive this screen, so they are set again on every launch; a
        // RegLand extra cancels the matches state.
        editState = editLand != null
        matchesState = matchesLand != null && regLand == null
        // The notification extra wins over the matches entry.
        fromPage = if (intent.getStringExtra("FROM_NOTIFYREGINCOMPLETE") != null) "FROM_NOTIFYINCOMPLETE"
        else if (matchesState) "FROM_MATCHES" else ""

        mBinding.aboutMeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                mBinding.aboutMeCount.text = getString(R.string.about_me_count, s?.length ?: 0)
            }
        })

        // Extras pick the first page in this order: EditLand, RegLand, MatchesLand; with none, the
        // first missing page is shown.
        val page = editLand ?: regLand ?: matchesLand ?: ConstantsNew.getProCompleteState(this)
        showPage(page)
    }

    /**
     * Lays out the page of this name; photo pages go to PhotoActivity and "" ends the pages
     */
    fun showPage(page: String) {
        // The completion page is shown only to members who came from matches; everyone else goes
        // straight home.
        if (page == "" || page == ConstantsNew.profileComplete) {
            if (matchesState && page == ConstantsNew.profileComplete) {
                currentPage = page
                showCompletePage()
            } else {
                finishPages()
            }
            return
        }
        // Photo pages belong to PhotoActivity, and this screen closes so back does not return to
        // it.
        if (page == ConstantsNew.addPhotoField || page == ConstantsNew.takeSelfieField || page == ConstantsNew.regOnePage) {
            val intent = Intent(this, PhotoActivity::class.java)
            intent.putExtra("PhotoLandFrom", "Login")
            intent.putExtra("PhotoLand", page)
            startActivity(intent)
            finish()
            return
        }
        currentPage = page
        // Cleared so a key chosen on the page before cannot be sent for this one.
        selectedKey = ""
        mBinding.errorNote.visibility = View.GONE
        mBinding.regOptionList.visibility = View.GONE
        mBinding.phoneLayout.visibility = View.GONE
        mBinding.aboutMeLayout.visibility = View.GONE
        mBinding.completeLayout.visibility = View.GONE
        mBinding.cityEt.visibility = View.GONE
        mBinding.regSubmitBtn.visibility = View.VISIBLE
        // the phone number, about me and the last two questions may be left for later
        mBinding.regSkipBtn.visibility = if (!editState && isOptionalPage(page)) View.VISIBLE else View.GONE
        mBinding.regFieldTitle.text = pageTitle(page)
        // Counts the "1" entries against all entries, e.g. ["1","1","0","0"] reads 2 of 4.
        mBinding.regStepNote.text = getString(R.string.usable_step_note, completedCount(), ConstantsNew.proCompleteList.size)

        when (page) {
            ConstantsNew.enterPhoneNumber -> {
                mBinding.phoneLayout.visibility = View.VISIBLE
                mBinding.regSubmitBtn.visibility = View.GONE
                // Each visit to the phone page starts at sending a code, even if one was sent
                // before.
                otpSent = false
                mBinding.otpLayout.visibility = View.GONE
                mBinding.regGetOTP.text = getString(R.string.get_otp)
                intent.getStringExtra("PhoneNumber")?.let { mBinding.phNumberEt.setText(it) }
                intent.getStringExtra("PhoneCode")?.let { mBinding.phCountryCodeEt.setText(it) }
                // Does nothing when a receiver is already registered.
                startSmsListener()
            }
            ConstantsNew.aboutMe -> {
                mBinding.aboutMeLayout.visibility = View.VISIBLE
                intent.getStringExtra("aboutMeValue")?.let { mBinding.aboutMeEt.setText(it) }
            }
            else -> {
                if (page == ConstantsNew.currentLocation) {
                    mBinding.cityEt.visibility = View.VISIBLE
                }
                val options = ArrayList<ArrayClass>()
                for ((key, value) in LocalData.getDynamicArray(applicationContext, 1, optionArrayName(page), page == ConstantsNew.heightField)) {
                    options.add(ArrayClass(key, "$value"))
                }
                // A new adapter per page. It has no listener and from is the page name, so taps
                // reach onOptionSelected and nothing is preselected.
                regAdapter = RegAdapter(this, options, page)
                mBinding.regOptionList.adapter = regAdapter
                mBinding.regOptionList.visibility = View.VISIBLE
            }
        }
        AnalyticsManager.sendScreenView(this, "registration/usableprofile/$page")
    }

    /**
     * A row of an option page was tapped
     */
    fun onOptionSelected(key: String) {
        selectedKey = key
        mBinding.errorNote.visibility = View.GONE
    }

    override fun update(o: Observable?, arg: Any?) {
        try {
            if (arg is View) {
                when (arg.id) {
                    R.id.regSubmitBtn -> submitPage()
                    // Skipping saves nothing; the page stays open, and nextPageAfter steps past
                    // it.
                    R.id.regSkipBtn -> showPage(nextPageAfter(currentPage))
                    R.id.regGetOTP -> phoneAction()
                    R.id.regResendOTP -> {
                        showProgress()
                        mViewModel.resendOtpApiCall(phoneCode(), phoneNumber())
                    }
                    R.id.regBackBtn -> onBackPressed()
                    R.id.completeBtn -> finishPages()
                }
            } else if (arg is CommonResult) {
                dismissProgress()
                // Anything but a delivered response (responseType 1 with a body) only shows a
                // toast; the page and otpSent stay as they were.
                if (arg.responseType != 1 || arg.response == null) {
                    Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                    return
                }
                when (arg.reqType) {
                    RequestTypeNew.SEND_OTP, RequestTypeNew.RESEND_OTP -> {
                        // A code sent or resent reveals the code field and turns regGetOTP into
                        // the verify button.
                        val parser = RetroConnectNew.getInstance().dataConvertor(arg.response!!, RegPhoneVerifyParser::class.java)
                        if (parser != null && parser.RESPONSECODE == 1 && parser.ERRCODE == 0) {
                            otpSent = true
                            mBinding.otpLayout.visibility = View.VISIBLE
                            mBinding.regGetOTP.text = getString(R.string.verify_otp)
                        } else {
                            showError(parser?.MSG)
                        }
                    }
                    RequestTypeNew.VERIFY_PHONE_NUMBER -> {
                        val parser = RetroConnectNew.getInstance().dataConvertor(arg.response!!, BasicCommonParserNew::class.java)
                        if (parser != null && parser.RESPONSECODE == 1 && parser.ERRCODE == 0) {
                            pageSaved()
                        } else {
                            showError(parser?.MSG)
                        }
                    }
                    else -> {
                        // Any other request is a field save from submitPage, answered as a
                        // RegisterParser.
                        val parser = RetroConnectNew.getInstance().dataConvertor(arg.response!!, RegisterParser::class.java)
                        if (parser != null && parser.RESPONSECODE == 1 && parser.ERRCODE == 0) {
                            pageSaved()
                        } else {
                            showError(parser?.MSG)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failed parse or page change must not leave the non-cancelable dialog up.
            dismissProgress()
            exceptiontrack.TrackLog(e)
        }
    }

    /**
     * Validates the page and saves it
     */
    private fun submitPage() {
        if (!ConstantsNew.isNetworkAvailable()) {
            showError(getString(R.string.network_error))
            return
        }
        when (currentPage) {
            ConstantsNew.aboutMe -> {
                val text = mBinding.aboutMeEt.text.toString().trim()
                // At least 50 characters after trimming; surrounding spaces do not count.
                if (text.length < 50) {
                    showError(getString(R.string.about_me_short))
                    return
                }
                showProgress()
                mViewModel.saveFieldApiCall(currentPage, text)
            }
            ConstantsNew.currentLocation -> {
                val city = mBinding.cityEt.text.toString().trim()
                // The location page needs both a tapped row and a typed city; the city is sent
                // first, then the key.
                if (selectedKey == "" || city == "") {
                    showError(getString(R.string.select_option_error))
                    return
                }
                showProgress()
                mViewModel.saveFieldApiCall(currentPage, city, selectedKey)
            }
            else -> {
                if (selectedKey == "") {
                    showError(getString(R.string.select_option_error))
                    return
                }
                showProgress()
                mViewModel.saveFieldApiCall(currentPage, selectedKey)
            }
        }
    }

    /**
     * regGetOTP: sends the code first, then checks the typed (or SMS-filled) code
     */
    private fun phoneAction() {
        // The number needs 6 or more characters, and the code must be non-empty once its "+" is
        // removed.
        if (phoneNumber().length < 6 || phoneCode() == "") {
            showError(getString(R.string.phone_number_error))
            return
        }
        if (!ConstantsNew.isNetworkAvailable()) {
            showError(getString(R.string.network_error))
            return
        }
        // One button does both steps: send a code first, then check it.
        if (!otpSent) {
            showProgress()
            mViewModel.sendOtpApiCall(phoneCode(), phoneNumber())
        } else {
            val otp = mBinding.phOtpEt.text.toString().trim()
            // Codes are exactly 4 characters; anything else is refused before a request.
            if (otp.length != 4) {
                showError(getString(R.string.otp_error))
                return
            }
            showProgress()
            mViewModel.verifyOtpApiCall(phoneCode(), phoneNumber(), otp)
        }
    }

    /**
     * The server took the page: mark it done and go on
     */
    private fun pageSaved() {
        // Any save ends the SMS wait; on pages without a receiver this does nothing.
        stopSmsListener()
        // -1 for a name outside the 21 page slots; then nothing is marked done.
        val index = pageIndex(currentPage)
        if (index >= 0) {
            ConstantsNew.updateProCompleteState(index)
        }
        // An edit saves one field only, so no next page follows.
        if (editState) {
            // back to the edit profile screen, which reloads the profile
            startActivity(Intent(this, EditProfileActivity::class.java))
            finish()
            return
        }
        showPage(nextPageAfter(currentPage))
    }

    /**
     * The next missing page. A skipped optional page stays open on the server, so when the first
     * open page is an optional one at or before this page, the pages after this one are searched.
     */
    private fun nextPageAfter(page: String): String {
        // Example: pages 3 and 5 are optional and still "0", and 5 is skipped. The first open page
        // is 3, which is not after 5, so the search starts at 6. With no "0" left it returns "",
        // and showPage ends the pages.
        val next = ConstantsNew.getProCompleteState(this)
        val from = pageIndex(page)
        // An open required page is returned even when it lies before this one.
        if (pageIndex(next) > from || !isOptionalPage(next)) {
            return next
        }
        // Assumes index i of proCompleteList is the page getRegPageName(i) names.
        for (i in from + 1 until ConstantsNew.proCompleteList.size) {
            if (ConstantsNew.proCompleteList[i] == "0") {
                return ConstantsNew.getRegPageName(i)
            }
        }
        return ""
    }

    /**
     * Leaves only completeLayout, whose completeBtn ends the pages.
     */
    private fun showCompletePage() {
        mBinding.regOptionList.visibility = View.GONE
        mBinding.phoneLayout.visibility = View.GONE
        mBinding.aboutMeLayout.visibility = View.GONE
        mBinding.cityEt.visibility = View.GONE
        mBinding.regSubmitBtn.visibility = View.GONE
        mBinding.regSkipBtn.visibility = View.GONE
        mBinding.regFieldTitle.text = getString(R.string.profile_complete_title)
        mBinding.completeLayout.visibility = View.VISIBLE
    }

    /**
     * Nothing left: home (or the package page for mailer entries)
     */
    private fun finishPages() {
        StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, this)
        // The static flags are reset here so they do not carry into the next launch.
        matchesState = false
        editState = false
        ConstantsNew.goToHomeOrPackagePage(this, fromPage)
    }

    private fun isOptionalPage(page: String): Boolean {
        return page == ConstantsNew.enterPhoneNumber || page == ConstantsNew.aboutMe ||
                page == ConstantsNew.moveAbroad || page == ConstantsNew.getMarriage
    }

    private fun pageIndex(page: String): Int {
        // Page names live in slots 0 to 20; a name not found gives -1.
        for (i in 0..20) {
            if (ConstantsNew.getRegPageName(i) == page) return i
        }
        return -1
    }

    private fun completedCount(): Int = ConstantsNew.proCompleteList.count { it == "1" }

    /**
     * Name of the dynamic array (from the initial fetch) that holds a page's values
     */
    private fun optionArrayName(page: String): String {
        // Pages with no entry of their own, such as currentLocation and countryFrom, use
        // CountryArray.
        return when (page) {
            ConstantsNew.heightField -> "HEIGHT_array"
            ConstantsNew.maritalStatus -> "MARITALSTATUS_array"
            ConstantsNew.halalField -> "EatingHabitsArray"
            ConstantsNew.alcoholField -> "DrinkHabitsArray"
            ConstantsNew.smokeField -> "SmokeHabitsArray"
            ConstantsNew.sectField -> "SectArray"
            ConstantsNew.educationField -> "EDUCATION_array"
            ConstantsNew.professionField -> "OCCUPATION_array"
            ConstantsNew.residentStatus -> "ResidencyStatusArray"
            ConstantsNew.ethnicity -> "ETHNICITY_array"
            ConstantsNew.practiceReligion -> "PRACTICEOFRELIGION_array"
            ConstantsNew.prayerFrequency -> "PRAYERFREQUENCY_array"
            ConstantsNew.moveAbroad -> "WILLINGTOMOVEABROAD_array"
            ConstantsNew.getMarriage -> "WANTTOGETMARRIED_array"
            else -> "CountryArray"
        }
    }

    private fun pageTitle(page: String): String {
        val res = when (page) {
            ConstantsNew.heightField -> R.string.height
            ConstantsNew.maritalStatus -> R.string.marital_status
            ConstantsNew.halalField -> R.string.eats_halal
            ConstantsNew.alcoholField -> R.string.drinks_alcohol
            ConstantsNew.smokeField -> R.string.smokes
            ConstantsNew.sectField -> R.string.sect
            ConstantsNew.educationField -> R.string.education
            ConstantsNew.professionField -> R.string.profession
            ConstantsNew.currentLocation -> R.string.current_location
            ConstantsNew.residentStatus -> R.string.resident_status
            ConstantsNew.ethnicity -> R.string.ethnicity
            ConstantsNew.countryFrom -> R.string.country_from
            ConstantsNew.practiceReligion -> R.string.religious_practice
            ConstantsNew.prayerFrequency -> R.string.prayer_frequency
            ConstantsNew.moveAbroad -> R.string.willing_to_move_aboard
            ConstantsNew.getMarriage -> R.string.preferred_time_to_get_married
            ConstantsNew.enterPhoneNumber -> R.string.phone_number
            ConstantsNew.aboutMe -> R.string.about_me
            else -> R.string.profile_complete_title
        }
        return getString(res)
    }

    private fun phoneNumber() = mBinding.phNumberEt.text.toString().trim()

    /**
     * The "+" is dropped so "+44" and "44" send the same code.
     */
    private fun phoneCode() = mBinding.phCountryCodeEt.text.toString().trim().removePrefix("+")

    /**
     * Listens for the verification SMS, which SmsReceiver types into phOtpEt
     */
    private fun startSmsListener() {
        // Guards against registering a second receiver while one is live.
        if (smsReceiver != null) return
        try {
            SmsRetriever.getClient(this).startSmsRetriever()
            smsReceiver = SmsReceiver(this)
            // the broadcast comes from Play services, another app, so the receiver is exported
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))
            }
        } catch (e: Exception) {
            // With no receiver kept, stop does nothing and the next start tries again.
            smsReceiver = null
            exceptiontrack.TrackLog(e)
        }
    }

    private fun stopSmsListener() {
        smsReceiver?.let {
            try {
                // unregisterReceiver throws for a receiver that is not registered; the error is
                // logged, and the field is still cleared below.
                unregisterReceiver(it)
            } catch (e: Exception) {
                exceptiontrack.TrackLog(e)
            }
        }
        smsReceiver = null
    }

    private fun showError(message: String?) {
        mBinding.errorNote.text = message ?: getString(R.string.try_again)
        mBinding.errorNote.visibility = View.VISIBLE
    }

    private fun showProgress() {
        // Only one dialog; a second request while one runs does not reshow it.
        if (!mProgress.isShowing) {
            mProgress.setTitle(getString(R.string.please_wait))
            mProgress.setMessage(getString(R.string.loading_dots))
            mProgress.show()
        }
    }

    private fun dismissProgress() {
        if (mProgress.isShowing) mProgress.dismiss()
    }

    override fun onBackPressed() {
        // Each exit path resets its own static flag so the next launch starts clean.
        if (editState) {
            // back to the edit profile screen without saving
            editState = false
            startActivity(Intent(this, EditProfileActivity::class.java))
            finish()
        } else if (matchesState) {
            matchesState = false
            super.onBackPressed()
        } else {
            // a fresh registration asks before leaving
            val dialogBuilder = AlertDialog.Builder(this, R.style.exitDialogStyle)
            dialogBuilder.setMessage(getString(R.string.Do_you_want_exit_from_app))
            dialogBuilder.setCancelable(true)
            dialogBuilder.setPositiveButton(getString(R.string.Yes), ActivityDialogClickListener(this))
            dialogBuilder.setNegativeButton(getString(R.string.No), null)
            dialogBuilder.show()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(this, "registration/usableprofile")
    }

    override fun onDestroy() {
        // Unregisters the SMS receiver and drops this observer, so late results do not reach a
        // destroyed screen.
        stopSmsListener()
        mViewModel.deleteObservers()
        super.onDestroy()
    }
}
