/*
 * Runs a single screen that steps through email check, account creation, password login, password
 * reset and the first registration details, for both email and Facebook sign-ups, by swapping the
 * texts and visibility of one layout. The current step is the string in the companion's
 * basicRegPage. onCreate picks the first step from intent extras, and inflateRegPage redraws the
 * views for whatever step is current. The view model reports clicked views and API replies to the
 * Observer method update. update branches on the kind of argument and on the current step: it
 * validates input, encrypts and URL-encodes credentials, calls the view model, and on the reply
 * either moves basicRegPage on and redraws or opens another activity. Because replies are read
 * according to the current step, basicRegPage must not change between sending a request and
 * receiving its reply.
 */
package com.melbera.view.registration

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.appsflyer.AppsFlyerLib
import com.google.android.material.snackbar.Snackbar
import com.melbera.R
import com.melbera.databinding.ActivityRegistrationBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.entity.RegisterParser
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.util.Config
import com.melbera.util.RequestTypeNew
import com.melbera.view.editprofile.ActivityDialogClickListener
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.login.LoginActivity
import com.melbera.view.photo.PhotoActivity
import com.melbera.view.usableprofilereg.UsableProfileRegActivity
import com.melbera.viewmodel.registration.RegisterViewModel
import java.net.URLEncoder
import java.util.Observable
import java.util.Observer

/**
 * Registers itself as an Observer of its own RegisterViewModel, so update is the single entry
 * point for both UI clicks forwarded by the view model and the CommonResult replies of its API
 * calls.
 */
class RegistrationActivity : BaseActivity(), Observer {
    /**
     * Assigned in onCreate by DataBindingUtil; every method here reads views through it, so
     * nothing may touch it before setContentView has run.
     */
    lateinit var mBinding: ActivityRegistrationBinding
    private lateinit var mProgress: ProgressDialog
    /**
     * Built at field initialisation with this activity, but it only starts notifying after
     * addObserver in onCreate.
     */
    private val mViewModel = RegisterViewModel(this)
    /**
     * Empty until a gender button sets "M" or "F". While it is empty, the submit button stays in
     * its unfilled style, and the empty value is what regOnePageValidation checks as
     * "genderValue".
     */
    private var genderValue = ""
    private var basicRegPageForTracking = ""

    /**
     * Companion state is static, so it outlives any one activity instance and is shared by all of
     * them.
     */
    companion object {
        /**
         * The current step. Its first value is emailCheck, but after that onCreate only overwrites
         * it for the four recognised extras, so a new instance otherwise starts on the step a
         * previous instance left behind.
         */
        var basicRegPage: String = ConstantsNew.emailCheck
        /**
         * Set to "1" while a resend-code request is pending, so that the next reply on the
         * resetPasswordEnterCode step is read as a resend result rather than as a passcode check;
         * both paths put it back to "0".
         */
        var basicPassCodeResend = "0"

        /* Exit popup "Yes": logs the page left and closes the screen */
        @JvmStatic
        fun onDialogButtonClick(activity: RegistrationActivity, dialog: DialogInterface, which: Int) {
            // The which argument is ignored. Only three steps send an "exitapp" event, and any
            // other step just finishes.
            if (basicRegPage == ConstantsNew.regOnePage) {
                AnalyticsManager.sendEvent(activity, "Registration", "registration/letusknow", "exitapp")
            } else if (basicRegPage == ConstantsNew.emailCheck) {
                AnalyticsManager.sendEvent(activity, "Registration", "enteremail", "exitapp")
            } else if (basicRegPage == ConstantsNew.createPassword) {
                AnalyticsManager.sendEvent(activity, "Registration", "registration/createpassword", "exitapp")
            }
            // The activity finishes on every step, whether or not an event was logged.
            activity.finish()
        }
    }

    /**
     * Mirrors "REGISTRATIONFLOWFLAG" from SharedDataFile, defaulting to 1. A value of 1 routes
     * finished basic steps to UsableProfileRegActivity, and any other value routes them to the
     * photo page or home. It is re-read after each login reply because those replies save new
     * common values first.
     */
    var registrationFlowFlag = 1

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist and carry the view model before the observer is added, because
        // update dereferences mBinding on every notification.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_registration)
        mBinding.viewmodel = mViewModel
        mViewModel.addObserver(this)

        // Not cancelable, so a waiting user cannot close it. Only dismissProgress hides it, and
        // that must be called on every reply path that ends the wait.
        mProgress = ProgressDialog(this, R.style.AppProgressDialogTheme)
        mProgress.setCancelable(false)
        // Checked in order, and "LoginVia" wins. "IncompleteState" gives regOnePage, "Email" gives
        // emailCheck and "Facebook" gives fbRegOnePage. "regLand" is only consulted when LoginVia
        // matches none of these. For example, LoginVia "Email" with regLand resetPassword still
        // opens emailCheck.
        if (intent != null) {
            if (intent.getStringExtra("LoginVia") == "IncompleteState") {
                basicRegPage = ConstantsNew.regOnePage
            } else if (intent.getStringExtra("LoginVia") == "Email") {
                basicRegPage = ConstantsNew.emailCheck
            } else if (intent.getStringExtra("LoginVia") == "Facebook") {
                basicRegPage = ConstantsNew.fbRegOnePage
            } else if (intent.getStringExtra("regLand") == ConstantsNew.resetPassword) {
                basicRegPage = ConstantsNew.resetPassword
            }
        }
        // Must run after basicRegPage is settled. On regAddPhoto it finishes this activity
        // immediately and opens PhotoActivity.
        inflateRegPage()
        // Each watcher's afterTextChanged first branches on basicRegPage, and only the remaining
        // steps look at which view it was built with.
        mBinding.regField1Et.addTextChangedListener(MyTextWatcher(mBinding.regField1Et))
        mBinding.regField1PwdEt.addTextChangedListener(MyTextWatcher(mBinding.regField1PwdEt))
        mBinding.regField2PwdEt.addTextChangedListener(MyTextWatcher(mBinding.regField2PwdEt))
        mBinding.dobRegFieldTv.addTextChangedListener(MyTextWatcher(mBinding.regField2PwdEt))
        mBinding.regEmailSubmit.addTextChangedListener(MyTextWatcher(mBinding.regField2PwdEt))
        mBinding.regField3Et.addTextChangedListener(MyTextWatcher(mBinding.regField2PwdEt))
        basicRegPageForTracking = basicRegPage
        // Forward a touch release as a click so the observer receives the field view
        mBinding.regField1Et.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                view.performClick()
            }
            // Returning false leaves the touch unconsumed, so the EditText still takes focus and
            // places the cursor normally.
            false
        }
        mBinding.regField1PwdEt.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                view.performClick()
            }
            false
        }
        mBinding.regField2PwdEt.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                view.performClick()
            }
            false
        }
        mBinding.regField3Et.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                view.performClick()
            }
            false
        }
        // Search/done on the keyboard submits the current page
        mBinding.regField1Et.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning true consumes the keyboard action. Only the first text field and the
                // first password field submit this way; the other fields have no editor listener.
                ConstantsNew.hideSoftKeyboard(this)
                mBinding.regEmailSubmit.performClick()
                true
            } else {
                false
            }
        }
        mBinding.regField1PwdEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                ConstantsNew.hideSoftKeyboard(this)
                mBinding.regEmailSubmit.performClick()
                true
            } else {
                false
            }
        }
        // A stored value that is not an Int would fail this cast; when nothing is stored, the
        // default 1 is used.
        registrationFlowFlag = SharedDataFile.sharedDataContext().getPref("REGISTRATIONFLOWFLAG", 1) as Int
    }

    override fun onResume() {
        super.onResume()
        // Only the email step logs a screen view on every resume; the other steps log theirs once,
        // from inflateRegPage.
        if (basicRegPage == "emailCheck") {
            AnalyticsManager.sendScreenView(this, "enteremail")
        }
    }

    /**
     * First blanks every label, hint and input, resets the submit button to its unfilled style,
     * hides the error and link-sent views, and restores the default margins of pwdResetLay. The
     * branch for the current step then fills in its own content. Visibility is not reset globally,
     * so each branch must set the visibility of every view it relies on; any view it leaves alone
     * keeps the state set by the previous step.
     */
    private fun inflateRegPage() {
        ConstantsNew.hideSoftKeyboard(this)
        mBinding.regTitle.text = ""
        mBinding.regTitleNote.text = ""
        mBinding.regField1Hint.text = ""
        mBinding.regField1Et.hint = ""
        // Clearing inputs wipes what the user typed. Any reply handler that needs a field's text,
        // such as saving loginEmail from regField1Et, must read it before calling this method.
        mBinding.regField1Et.setText("")
        mBinding.regField1PwdEt.setText("")
        mBinding.regField2PwdEt.setText("")
        mBinding.regField3Et.setText("")
        mBinding.regField1PwdEt.hint = ""
        mBinding.regField2Hint.text = ""
        mBinding.regField2PwdEt.hint = ""
        mBinding.dobRegFieldHint.text = ""
        mBinding.dobRegFieldTv.text = ""
        mBinding.genderRegFieldHint.text = ""
        mBinding.regFieldGenderMale.text = ""
        mBinding.regFieldGenderFemale.text = ""
        mBinding.regField3Hint.text = ""
        mBinding.regField3Et.hint = ""
        mBinding.forgotPwdNote.text = ""
        mBinding.resetPwd.text = ""
        mBinding.errorNote.text = ""
        mBinding.regEmailSubmit.text = ""
        // Starts unfilled on every step. The text watchers and regFieldStateCheck switch it to the
        // green style once the step's required fields are filled.
        mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
        mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.optionBlue))
        mBinding.regFieldGenderMale.setTextColor(resources.getColor(R.color.tab_unsel))
        mBinding.regFieldGenderFemale.setTextColor(resources.getColor(R.color.tab_unsel))
        mBinding.maiilLinkSent.visibility = View.GONE
        mBinding.errorNote.visibility = View.GONE

        // Default pwdResetLay margins: 35sdp left, 14sdp right, no top or bottom. Steps that show
        // the layout replace them with their own bottom margin.
        var layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(resources.getDimension(R.dimen._35sdp).toInt(),
                0,
                resources.getDimension(R.dimen._14sdp).toInt(),
                0)
        mBinding.pwdResetLay.layoutParams = layoutParams

        // Email entry: only the first bordered box with the plain text field, with the password
        // input and reset link hidden.
        if (basicRegPage == ConstantsNew.emailCheck) {
            mBinding.regLayout.visibility = View.GONE
            mBinding.basicRegBorderLay1.visibility = View.VISIBLE
            mBinding.basicRegBorderLay2.visibility = View.GONE
            mBinding.basicRegBorderLay3.visibility = View.GONE
            mBinding.layoutPass1TextInput.visibility = View.GONE
            mBinding.pwdResetLay.visibility = View.GONE
            mBinding.regTitle.text = getString(R.string.emailCheckTitle)
            mBinding.regTitleNote.text = getString(R.string.regTitleNote)
            mBinding.regField1Hint.text = getString(R.string.emailBorderLayoutHint)
            mBinding.regField1Et.hint = getString(R.string.emailHint)
            mBinding.regEmailSubmit.text = getString(R.string.emailCheckSubmitBtn)
            ConstantsNew.hideSoftKeyboard(this)
        } else if (basicRegPage == ConstantsNew.createPassword) {
            mBinding.regLayout.visibility = View.GONE
            mBinding.basicRegBorderLay1.visibility = View.VISIBLE
            mBinding.basicRegBorderLay2.visibility = View.GONE
            mBinding.basicRegBorderLay3.visibility = View.GONE
            mBinding.pwdResetLay.visibility = View.GONE
            mBinding.regField1Et.visibility = View.GONE
            mBinding.regField1Hint.visibility = View.VISIBLE
            mBinding.layoutPass1TextInput.visibility = View.VISIBLE
            mBinding.regField1PwdEt.visibility = View.VISIBLE
            mBinding.regTitle.text = getString(R.string.createPasswordTitle)
            mBinding.regTitleNote.text = getString(R.string.createPasswordTitleNote)
            mBinding.regField1Hint.text = getString(R.string.createPwdBorderLayoutHint)
            mBinding.regField1PwdEt.hint = getString(R.string.createPwdHint)
            mBinding.regEmailSubmit.text = getString(R.string.createPwdSubmitBtn)
            AnalyticsManager.sendEvent(this, "Registration", "registration/createpassword", "open")
            AnalyticsManager.sendScreenView(this, "registration/createpassword")
        } else if (basicRegPage == ConstantsNew.enterPassword) {
            mBinding.regLayout.visibility = View.GONE
            mBinding.basicRegBorderLay3.visibility = View.GONE
            mBinding.pwdResetLay.visibility = View.VISIBLE
            mBinding.basicRegBorderLay2.visibility = View.GONE
            mBinding.regField1Et.visibility = View.GONE
            mBinding.regTitleNote.visibility = View.GONE
            mBinding.layoutPass1TextInput.visibility = View.VISIBLE
            mBinding.forgotPwdNote.text = getString(R.string.forgotPwdNote)
            mBinding.resetPwd.text = getString(R.string.forgotPwdReset)
            mBinding.regTitle.text = getString(R.string.enterPwdTitle)
            mBinding.regField1Hint.text = getString(R.string.enterPwdBorderLayHint)
            mBinding.regField1PwdEt.hint = getString(R.string.createPwdHint)
            mBinding.regEmailSubmit.text = getString(R.string.enterPwdSubmitBtn)
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimension(R.dimen._80sdp).toInt())
            layoutParams.setMargins(resources.getDimension(R.dimen._14sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    0)
            mBinding.basicRegBorderLay1.layoutParams = layoutParams
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(resources.getDimension(R.dimen._35sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    resources.getDimension(R.dimen._100sdp).toInt())
            mBinding.pwdResetLay.layoutParams = layoutParams
            AnalyticsManager.sendScreenView(this, "enterpassword")
        } else if (basicRegPage == ConstantsNew.resetPasswordEnterEmail) {
            val regEmail = StoreSharedPrefData.INSTANCE.getPref("loginEmail", "", this) as String
            mBinding.regLayout.visibility = View.GONE
            mBinding.basicRegBorderLay1.visibility = View.VISIBLE
            mBinding.basicRegBorderLay2.visibility = View.GONE
            mBinding.basicRegBorderLay3.visibility = View.GONE
            mBinding.layoutPass1TextInput.visibility = View.GONE
            mBinding.pwdResetLay.visibility = View.GONE
            mBinding.regTitleNote.visibility = View.VISIBLE
            mBinding.regField1Et.visibility = View.VISIBLE
            mBinding.regTitle.text = getString(R.string.ResetPwdEnterEmailTitle)
            val paramsHeader = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            paramsHeader.setMargins(resources.getDimension(R.dimen._10sdp).toInt(),
                    resources.getDimension(R.dimen._5sdp).toInt(),
                    0,
                    0)
            // The extra top and left margin on the field label is applied only when the language
            // check returns "rus".
            if (ConstantsNew.checkLanguage() == "rus") {
                mBinding.regField1Hint.layoutParams = paramsHeader
            }
            mBinding.regField1Hint.text = getString(R.string.reg_email_id)
            mBinding.regTitleNote.text = getString(R.string.ResetPwdEnterEmailTitleNote)
            mBinding.regField1Et.hint = getString(R.string.ResetPwdEmailLayHint)
            // setText fires the regField1Et watcher, which, on this step, turns the submit button
            // green at once if a saved email was filled in.
            mBinding.regField1Et.setText(regEmail)
            mBinding.regEmailSubmit.text = getString(R.string.ResetPwdEmailSubmitBtn)
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimension(R.dimen._80sdp).toInt())
            layoutParams.setMargins(resources.getDimension(R.dimen._14sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    resources.getDimension(R.dimen._70sdp).toInt())
            mBinding.basicRegBorderLay1.layoutParams = layoutParams
            AnalyticsManager.sendScreenView(this, "resetpassword/email")
        } else if (basicRegPage == ConstantsNew.resetPasswordEnterCode) {
            mBinding.regLayout.visibility = View.GONE
            mBinding.basicRegBorderLay1.visibility = View.VISIBLE
            mBinding.basicRegBorderLay2.visibility = View.GONE
            mBinding.basicRegBorderLay3.visibility = View.GONE
            mBinding.layoutPass1TextInput.visibility = View.GONE
            mBinding.pwdResetLay.visibility = View.VISIBLE
            mBinding.regTitleNote.visibility = View.VISIBLE
            mBinding.regField1Et.visibility = View.VISIBLE
            mBinding.regTitle.text = getString(R.string.resetPwdEnterCodeTitle)
            mBinding.regTitleNote.text = getString(R.string.resetPwdEnterCodeTitleNote)
            mBinding.forgotPwdNote.text = getString(R.string.resetPwdCodeNotReceive)
            mBinding.resetPwd.text = getString(R.string.resetPwdResendCode)
            mBinding.regField1Hint.text = getString(R.string.enterVerifCodeBorderLayoutTitle)
            mBinding.regField1Et.hint = getString(R.string.enterVerifCodeHint)
            mBinding.regEmailSubmit.text = getString(R.string.resetPwdSubmitBtn)
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimension(R.dimen._80sdp).toInt())
            layoutParams.setMargins(resources.getDimension(R.dimen._14sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    0)
            mBinding.basicRegBorderLay1.layoutParams = layoutParams
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(resources.getDimension(R.dimen._35sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    resources.getDimension(R.dimen._80sdp).toInt())
            mBinding.pwdResetLay.layoutParams = layoutParams
            AnalyticsManager.sendScreenView(this, "resetpassword/code")
        } else if (basicRegPage == ConstantsNew.resetPassword) {
            mBinding.regLayout.visibility = View.GONE
            mBinding.basicRegBorderLay3.visibility = View.GONE
            mBinding.regField1Et.visibility = View.GONE
            mBinding.layoutPass1TextInput.visibility = View.VISIBLE
            mBinding.layoutPass2TextInput.visibility = View.VISIBLE
            mBinding.regField1PwdEt.visibility = View.VISIBLE
            mBinding.pwdResetLay.visibility = View.GONE
            mBinding.basicRegBorderLay2.visibility = View.VISIBLE
            mBinding.regTitle.text = getString(R.string.resetPwdTitle)
            mBinding.regTitleNote.text = getString(R.string.resetPwdEnterTitleNote)
            mBinding.regField1Hint.text = getString(R.string.newPwdBorderHint)
            mBinding.regField1PwdEt.hint = getString(R.string.newPwdHint)
            mBinding.regField2Hint.text = getString(R.string.confirmPwdBorderHint)
            mBinding.regField2PwdEt.hint = getString(R.string.confirmPwdHint)
            mBinding.regEmailSubmit.text = getString(R.string.resetNewPwdSubmitBtn)
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimension(R.dimen._80sdp).toInt())
            layoutParams.setMargins(resources.getDimension(R.dimen._14sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    0)
            mBinding.basicRegBorderLay1.layoutParams = layoutParams
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimension(R.dimen._80sdp).toInt())
            layoutParams.setMargins(resources.getDimension(R.dimen._14sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    resources.getDimension(R.dimen._100sdp).toInt())
            mBinding.basicRegBorderLay2.layoutParams = layoutParams
            AnalyticsManager.sendScreenView(this, "registration/newpassword")
        } else if (basicRegPage == ConstantsNew.resetPasswordSuccess) {
            mBinding.regLayout.visibility = View.GONE
            mBinding.basicRegBorderLay3.visibility = View.GONE
            mBinding.pwdResetLay.visibility = View.VISIBLE
            mBinding.basicRegBorderLay2.visibility = View.GONE
            mBinding.regField1Et.visibility = View.GONE
            mBinding.regTitleNote.visibility = View.VISIBLE
            mBinding.layoutPass1TextInput.visibility = View.VISIBLE
            mBinding.forgotPwdNote.text = getString(R.string.resetPwdSuccessForgorPwd)
            mBinding.resetPwd.text = getString(R.string.resetPwdSuccessForgortSubmitBtn)
            mBinding.regTitle.text = getString(R.string.resetPwdSuccessTitle)
            mBinding.regTitleNote.text = getString(R.string.resetPwdSuccessTitleNote)
            mBinding.regField1Hint.text = getString(R.string.resetPwdSuccessPwdLayHint)
            mBinding.regField1PwdEt.hint = getString(R.string.resetPwdSuccessPwdHint)
            mBinding.regEmailSubmit.text = getString(R.string.resetPwdSuccessPwdSubmitBtn)
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimension(R.dimen._80sdp).toInt())
            layoutParams.setMargins(resources.getDimension(R.dimen._14sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    0)
            mBinding.basicRegBorderLay1.layoutParams = layoutParams
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(resources.getDimension(R.dimen._35sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    resources.getDimension(R.dimen._100sdp).toInt())
            mBinding.pwdResetLay.layoutParams = layoutParams
        } else if (basicRegPage == ConstantsNew.resetPasswordLinkSent) {
            mBinding.regLayout.visibility = View.GONE
            mBinding.basicRegBorderLay1.visibility = View.GONE
            mBinding.basicRegBorderLay2.visibility = View.GONE
            mBinding.basicRegBorderLay3.visibility = View.GONE
            mBinding.layoutPass1TextInput.visibility = View.GONE
            mBinding.pwdResetLay.visibility = View.GONE
            mBinding.regTitleNote.visibility = View.VISIBLE
            mBinding.regField1Et.visibility = View.VISIBLE
            mBinding.regTitle.text = getString(R.string.ResetPwdLinkTitle)
            mBinding.regTitleNote.text = getString(R.string.ResetPwdLinkTitleNote)
            mBinding.maiilLinkSent.visibility = View.VISIBLE
            mBinding.regEmailSubmit.visibility = View.GONE
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimension(R.dimen._80sdp).toInt())
            layoutParams.setMargins(resources.getDimension(R.dimen._14sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    0)
            mBinding.basicRegBorderLay1.layoutParams = layoutParams
        } else if (basicRegPage == ConstantsNew.regOnePage) {
            mBinding.regLayout.visibility = View.VISIBLE
            mBinding.layoutPass1TextInput.visibility = View.GONE
            mBinding.regField1Et.visibility = View.VISIBLE
            mBinding.basicRegBorderLay2.visibility = View.GONE
            mBinding.basicRegBorderLay3.visibility = View.GONE
            mBinding.pwdResetLay.visibility = View.GONE
            mBinding.regTitle.text = getString(R.string.regOneTitle)
            mBinding.regTitleNote.text = getString(R.string.regOneTitleNote)
            mBinding.regField1Hint.text = getString(R.string.regOneNameLayHint)
            mBinding.regField1Et.hint = getString(R.string.regOneNameHint)
            mBinding.dobRegFieldHint.text = getString(R.string.regOneDOBLayHint)
            // The DOB view shows the hint string as its text. Later checks compare against that
            // string, or against "DD/MM/YYYY", to tell that no date has been picked yet.
            mBinding.dobRegFieldTv.text = getString(R.string.regOneDOBHint)
            mBinding.genderRegFieldHint.text = getString(R.string.regOneGenderLayHint)
            mBinding.regFieldGenderMale.text = getString(R.string.regOneGenderMaleHint)
            mBinding.regFieldGenderFemale.text = getString(R.string.regOneGenderFeMaleHint)
            mBinding.regEmailSubmit.text = getString(R.string.regOneSubmitBtn)
            mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
            mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.optionBlue))
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimension(R.dimen._80sdp).toInt())
            layoutParams.setMargins(resources.getDimension(R.dimen._14sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    0)
            mBinding.basicRegBorderLay1.layoutParams = layoutParams
            AnalyticsManager.sendScreenView(this, "registration/letusknow")
        } else if (basicRegPage == ConstantsNew.fbRegOnePage) {
            mBinding.regField1Et.visibility = View.VISIBLE
            mBinding.regLayout.visibility = View.VISIBLE
            mBinding.layoutPass1TextInput.visibility = View.GONE
            mBinding.basicRegBorderLay2.visibility = View.GONE
            mBinding.pwdResetLay.visibility = View.GONE
            mBinding.basicRegBorderLay3.visibility = View.VISIBLE
            mBinding.layoutPass2TextInput.visibility = View.GONE
            mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
            mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.white))
            mBinding.dobRegFieldHint.text = getString(R.string.regOneDOBLayHint)
            mBinding.dobRegFieldTv.text = getString(R.string.regOneDOBHint)
            mBinding.genderRegFieldHint.text = getString(R.string.regOneGenderLayHint)
            mBinding.regFieldGenderMale.text = getString(R.string.regOneGenderMaleHint)
            mBinding.regFieldGenderFemale.text = getString(R.string.regOneGenderFeMaleHint)
            mBinding.regField3Hint.text = getString(R.string.emailBorderLayoutHint)
            mBinding.regField3Et.hint = getString(R.string.FbRegOneEmailHint)
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimension(R.dimen._80sdp).toInt())
            layoutParams.setMargins(resources.getDimension(R.dimen._14sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    0)
            val genderLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            genderLayoutParams.setMargins(resources.getDimension(R.dimen._14sdp).toInt(),
                    0,
                    resources.getDimension(R.dimen._14sdp).toInt(),
                    resources.getDimension(R.dimen._10sdp).toInt())
            mBinding.genderRegBorderLayout.layoutParams = genderLayoutParams
            mBinding.basicRegBorderLay1.layoutParams = layoutParams
            mBinding.regTitle.text = getString(R.string.regOneTitle)
            mBinding.regTitleNote.text = getString(R.string.regOneTitleNote)
            mBinding.regField1Hint.text = getString(R.string.regOneNameLayHint)
            mBinding.regField1Et.hint = getString(R.string.regOneNameHint)
            mBinding.regEmailSubmit.text = getString(R.string.resetPwdSuccessPwdSubmitBtn)
            // These setText calls fire the watchers, and regFieldStateCheck afterwards sets the
            // button style from the prefilled values. The button stays unfilled until a gender is
            // chosen.
            mBinding.regField1Et.setText(StoreSharedPrefData.INSTANCE.getPref("fbName", "", this).toString())
            mBinding.regField3Et.setText(StoreSharedPrefData.INSTANCE.getPref("fbEmail", "", this).toString())
            regFieldStateCheck()
        } else if (basicRegPage == ConstantsNew.regAddPhoto) {
            goToAddPhotoPage()
        }

    }

    /**
     * Resets DOBDataPicker.SEL_YEAR to 0 before leaving. basicRegPage is left as it is, since it
     * is static and survives this finish.
     */
    private fun redirectLoginPage() {
        DOBDataPicker.SEL_YEAR = 0
        finish()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * A View argument is a click forwarded by the view model; a CommonResult is the reply to a
     * request made from this screen. Any other argument is ignored.
     */
    override fun update(observable: Observable?, arg: Any?) {
        if (arg is View) {
            when (arg.id) {
                // Hides the text cursors so no field looks focused while the date dialog is open.
                R.id.dobRegFieldTv -> {
                    mBinding.regField1Et.isCursorVisible = false
                    mBinding.regField3Et.isCursorVisible = false
                    DOBDataPicker(this, mViewModel).show()
                }
                // What submit does depends entirely on the current step. Each branch validates,
                // encrypts, and calls one view-model request, after which update waits for the
                // matching CommonResult.
                R.id.regEmailSubmit -> {
                    ConstantsNew.hideSoftKeyboard(this)
                    if (basicRegPage == ConstantsNew.fbRegOnePage) {
                        mBinding.regField1Et.isCursorVisible = false
                        mBinding.regField3Et.isCursorVisible = false
                        val name = mBinding.regField1Et.text.toString()
                        val dob = mBinding.dobRegFieldTv.text.toString().trim()
                        // The DOB text is split on "/" and indexed before validation runs. For
                        // example, "05/11/1990" gives day "05", month "11" and year "1990".
                        val dobParts = dob.split("/").toTypedArray()
                        val day = dobParts[0]
                        val month = dobParts[1]
                        val year = dobParts[2]
                        val matriId = StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this) as String
                        // Each Pair's first value is pass or fail and its second is the message.
                        // All three checks run even when an earlier one fails.
                        val (nameValidation, dobValidation, genderValidation) = regOnePageValidation(name, dob, genderValue)
                        val emailValidation = ConstantsNew.commonValidation(
                                this,
                                "email",
                                mBinding.regField3Et.text.toString().trim()
                        )
                        // The trimmed email is encrypted with Config and then URL-encoded as
                        // UTF-8, and only this encoded form is sent. The validation above checks
                        // the plain text instead.
                        val encryptEmail = URLEncoder.encode(
                                Config.getInstance().encryptCredentials(mBinding.regField3Et.text.toString().trim()),
                                "UTF-8"
                        )
                        // All four checks must pass. Any failure shows the same generic errorNote,
                        // not the message of the failing check.
                        if (nameValidation.first && dobValidation.first && genderValidation.first && emailValidation.first) {
                            showProgress()
                            mBinding.errorNote.visibility = View.GONE
                            mViewModel.regOnePageFacebookApiCall(matriId, name, genderValue, day, month, year, encryptEmail)
                        } else {
                            mBinding.errorNote.visibility = View.VISIBLE
                            mBinding.errorNote.text = getString(R.string.errorNote)
                        }
                    } else if (basicRegPage == ConstantsNew.emailCheck) {
                        mBinding.regField1Et.isCursorVisible = false
                        val encryptEmail = URLEncoder.encode(
                                Config.getInstance().encryptCredentials(mBinding.regField1Et.text.toString().trim()),
                                "UTF-8"
                        )
                        // With "email", validateandApiCall validates the plain text of regField1Et
                        // and sends the encoded value to the email-check request.
                        validateandApiCall("email", encryptEmail, "")
                    } else if (basicRegPage == ConstantsNew.enterPassword || basicRegPage == ConstantsNew.resetPasswordSuccess) {
                        mBinding.regField1PwdEt.isCursorVisible = false
                        // after a reset the new password is the reset email's
                        val loginEmail = StoreSharedPrefData.INSTANCE.getPref(if (basicRegPage == ConstantsNew.resetPasswordSuccess) "resetEmail" else "loginEmail", "", this) as String
                        // The email comes from preferences, because on the password steps the text
                        // field is hidden and was cleared when the step was drawn.
                        val encryptEmail = URLEncoder.encode(Config.getInstance().encryptCredentials(loginEmail), "UTF-8")
                        val encryptPassword = URLEncoder.encode(
                                Config.getInstance().encryptCredentials(mBinding.regField1PwdEt.text.toString().trim { it <= ' ' }),
                                UrlParserNew.CHAR_ENCODING
                        )
                        validateandApiCall("password1", encryptEmail, encryptPassword)
                    } else if (basicRegPage == ConstantsNew.resetPasswordEnterEmail) {
                        mBinding.regField1Et.isCursorVisible = false
                        val encryptEmail = URLEncoder.encode(
                                Config.getInstance().encryptCredentials(mBinding.regField1Et.text.toString().trim()),
                                "UTF-8"
                        )
                        // "resetEmail" is saved in plain text before validation. The code,
                        // new-password and post-reset login steps all read it back from here.
                        StoreSharedPrefData.INSTANCE.savePrefValue(
                                "resetEmail",
                                mBinding.regField1Et.text.toString().trim(),
                                this
                        )
                        validateandApiCall("email", encryptEmail, "")
                    } else if (basicRegPage == ConstantsNew.createPassword) {
                        mBinding.regField1PwdEt.isCursorVisible = false
                        // "regEmail" was saved by the email-check reply that chose this step.
                        val regEmail = StoreSharedPrefData.INSTANCE.getPref("regEmail", "", this) as String
                        val encryptEmail = URLEncoder.encode(
                                Config.getInstance().encryptCredentials(regEmail.trim { it <= ' ' }),
                                UrlParserNew.CHAR_ENCODING
                        )
                        val encryptPassword = URLEncoder.encode(
                                Config.getInstance().encryptCredentials(mBinding.regField1PwdEt.text.toString().trim { it <= ' ' }),
                                UrlParserNew.CHAR_ENCODING
                        )
                        validateandApiCall("password1", encryptEmail, encryptPassword)
                    } else if (basicRegPage == ConstantsNew.regOnePage) {
                        mBinding.regField1Et.isCursorVisible = false
                        val name = mBinding.regField1Et.text.toString()
                        val dob = mBinding.dobRegFieldTv.text.toString().trim()
                        val dobParts = dob.split("/").toTypedArray()
                        val day = dobParts[0]
                        val month = dobParts[1]
                        val year = dobParts[2]
                        val matriId = StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this) as String
                        val (nameValidation, dobValidation, genderValidation) = regOnePageValidation(name, dob, genderValue)
                        if (nameValidation.first && dobValidation.first && genderValidation.first) {
                            showProgress()
                            mBinding.errorNote.visibility = View.GONE
                            mViewModel.regOnePageApiCall(matriId, name, genderValue, day, month, year)
                            AnalyticsManager.sendEvent(this, "Registration", "registration/letusknow", "Next")
                        } else {
                            mBinding.errorNote.visibility = View.VISIBLE
                            // A name failure shows that check's own message; DOB or gender
                            // failures show the generic errorNote.
                            if (!nameValidation.first) {
                                mBinding.errorNote.text = nameValidation.second
                            } else {
                                mBinding.errorNote.text = getString(R.string.errorNote)
                            }
                        }
                    } else if (basicRegPage == ConstantsNew.resetPasswordEnterCode) {
                        mBinding.regField1Et.isCursorVisible = false
                        // Only checks that the field is not empty. The code is sent as typed,
                        // without encryption, and the resend flag is cleared so the reply is read
                        // as a code check.
                        if (mBinding.regField1Et.text.toString() != "") {
                            basicPassCodeResend = "0"
                            val resetEmail = StoreSharedPrefData.INSTANCE.getPref("resetEmail", "", this) as String
                            val encryptEmail = URLEncoder.encode(
                                    Config.getInstance().encryptCredentials(resetEmail.trim { it <= ' ' }),
                                    UrlParserNew.CHAR_ENCODING
                            )
                            mBinding.errorNote.visibility = View.GONE
                            showProgress()
                            mViewModel.resetPasscodeCheckApiCall(encryptEmail, mBinding.regField1Et.text.toString())
                        } else {
                            mBinding.errorNote.visibility = View.VISIBLE
                            mBinding.errorNote.text = getString(R.string.resetPwdEnterCodeEmptyErr)
                        }
                    } else if (basicRegPage == ConstantsNew.resetPassword) {
                        mBinding.regField1PwdEt.isCursorVisible = false
                        mBinding.regField2PwdEt.isCursorVisible = false
                        // Both boxes must be non-empty, and then their raw, untrimmed texts must
                        // be equal, although the values sent are trimmed. For example, "abc" and
                        // "abc " count as a mismatch.
                        if (mBinding.regField1PwdEt.text.toString() != "" && mBinding.regField2PwdEt.text.toString() != "") {
                            if (mBinding.regField1PwdEt.text.toString() == mBinding.regField2PwdEt.text.toString()) {
                                mBinding.errorNote.visibility = View.GONE
                                val resetEmail = StoreSharedPrefData.INSTANCE.getPref("resetEmail", "", this) as String
                                val encryptEmail = URLEncoder.encode(Config.getInstance().encryptCredentials(resetEmail), "UTF-8")
                                val encryptNewPassword = URLEncoder.encode(
                                        Config.getInstance().encryptCredentials(mBinding.regField1PwdEt.text.toString().trim { it <= ' ' }),
                                        UrlParserNew.CHAR_ENCODING
                                )
                                val encryptConfirmPassword = URLEncoder.encode(
                                        Config.getInstance().encryptCredentials(mBinding.regField2PwdEt.text.toString().trim { it <= ' ' }),
                                        UrlParserNew.CHAR_ENCODING
                                )
                                showProgress()
                                mViewModel.resetNewPasswordApiCall(encryptEmail, encryptNewPassword, encryptConfirmPassword)
                            } else {
                                mBinding.errorNote.visibility = View.VISIBLE
                                mBinding.errorNote.text = getString(R.string.passwordMismatchErr)
                            }
                        } else {
                            mBinding.errorNote.visibility = View.VISIBLE
                            mBinding.errorNote.text = getString(R.string.pwdFieldEmptyErr)
                        }
                    }
                }
                R.id.regField1Et -> {
                    mBinding.regField1Et.isCursorVisible = true
                    if (basicRegPage == ConstantsNew.regOnePage) {
                        // The scroll is posted with a 500 ms delay. On the basic profile step it
                        // scrolls to the name field's bottom edge; on other steps it scrolls to
                        // the scroll view's own bottom coordinate.
                        mBinding.scrollMainLay.postDelayed({
                            mBinding.scrollMainLay.smoothScrollTo(0, mBinding.regField1Et.bottom)
                        }, 500L)
                    } else {
                        mBinding.scrollMainLay.postDelayed({
                            mBinding.scrollMainLay.smoothScrollTo(0, mBinding.scrollMainLay.bottom)
                        }, 500L)
                    }
                }
                R.id.regField1PwdEt -> {
                    mBinding.regField1PwdEt.isCursorVisible = true
                    mBinding.scrollMainLay.postDelayed({
                        mBinding.scrollMainLay.smoothScrollTo(0, mBinding.scrollMainLay.bottom)
                    }, 500L)
                }
                R.id.regField2PwdEt -> {
                    mBinding.regField2PwdEt.isCursorVisible = true
                    mBinding.scrollMainLay.postDelayed({
                        mBinding.scrollMainLay.smoothScrollTo(0, mBinding.scrollMainLay.bottom)
                    }, 500L)
                }
                R.id.regField3Et -> {
                    mBinding.regField3Et.isCursorVisible = true
                    mBinding.scrollMainLay.postDelayed({
                        mBinding.scrollMainLay.smoothScrollTo(0, mBinding.scrollMainLay.bottom)
                    }, 500L)
                }
                // Records the gender and highlights the chosen button, then recomputes the submit
                // style, since choosing a gender can complete the form. The male branch below
                // mirrors this with "M".
                R.id.regFieldGenderFemale -> {
                    mBinding.regField1Et.isCursorVisible = false
                    mBinding.regField3Et.isCursorVisible = false
                    mBinding.regFieldGenderFemale.setTextColor(resources.getColor(R.color.optionBlue))
                    mBinding.regFieldGenderMale.setTextColor(resources.getColor(R.color.tab_unsel))
                    genderValue = "F"
                    regFieldStateCheck()
                }
                R.id.regFieldGenderMale -> {
                    mBinding.regField1Et.isCursorVisible = false
                    mBinding.regField3Et.isCursorVisible = false
                    mBinding.regFieldGenderMale.setTextColor(resources.getColor(R.color.optionBlue))
                    mBinding.regFieldGenderFemale.setTextColor(resources.getColor(R.color.tab_unsel))
                    genderValue = "M"
                    regFieldStateCheck()
                }
                // On the code step this resends the code: it sets the resend flag, clears the
                // field and requests with type "2", where the first request used "1". On any other
                // step it returns to email entry without a request.
                R.id.resetPwd -> {
                    mBinding.regField1Et.isCursorVisible = false
                    if (basicRegPage == "resetPasswordEnterCode") {
                        basicPassCodeResend = "1"
                        mBinding.regField1Et.setText("")
                        val resetEmail = StoreSharedPrefData.INSTANCE.getPref("resetEmail", "", this) as String
                        val encryptEmail = URLEncoder.encode(Config.getInstance().encryptCredentials(resetEmail), "UTF-8")
                        mBinding.errorNote.visibility = View.GONE
                        showProgress()
                        mViewModel.resetPasswordRequestApiCall(encryptEmail, "2")
                    } else {
                        basicRegPage = "resetPasswordEnterEmail"
                        inflateRegPage()
                    }
                }
            }
        } else if (arg is CommonResult) {
            // Every reply except a COMMON_LOGIN one closes the progress dialog here. COMMON_LOGIN
            // replies are closed by the step branches below, and dismissProgress does nothing when
            // the dialog is already hidden.
            if (arg.reqType != RequestTypeNew.COMMON_LOGIN)
                dismissProgress()
            // Email-check reply codes: RESPONSECODE 1 with ERRCODE 0 goes to the password login; 2
            // with 4 goes to account creation; 2 with 5 shows an error and returns to
            // LoginActivity. Any other pair, or an unparsed reply, toasts the server MSG.
            if (basicRegPage == ConstantsNew.emailCheck) {
                if (arg.responseType != 1) {
                    Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                    return
                }
                val response = arg.response
                val basicParser = if (response == null) null
                else RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                if (basicParser != null && basicParser.RESPONSECODE == 1 && basicParser.ERRCODE == 0) {
                    // Saved before inflateRegPage runs, because that call clears regField1Et.
                    StoreSharedPrefData.INSTANCE.savePrefValue(
                            "loginEmail",
                            mBinding.regField1Et.text.toString().trim(),
                            this
                    )
                    basicRegPage = ConstantsNew.enterPassword
                    inflateRegPage()
                } else if (basicParser != null && basicParser.RESPONSECODE == 2 && basicParser.ERRCODE == 4) {
                    AppsFlyerLib.getInstance().logEvent(this, "Enter Email", null)
                    StoreSharedPrefData.INSTANCE.savePrefValue(
                            "regEmail",
                            mBinding.regField1Et.text.toString().trim(),
                            this
                    )
                    ConstantsNew.getInstallReferrer()
                    basicRegPage = ConstantsNew.createPassword
                    inflateRegPage()
                } else if (basicParser != null && basicParser.RESPONSECODE == 2 && basicParser.ERRCODE == 5) {
                    Toast.makeText(applicationContext, getString(R.string.FbUserUsingEmailLoginError), Toast.LENGTH_SHORT).show()
                    finish()
                    startActivity(Intent(this, LoginActivity::class.java))
                } else {
                    Toast.makeText(applicationContext, basicParser?.MSG, Toast.LENGTH_LONG).show()
                }
            } else if (basicRegPage == ConstantsNew.createPassword) {
                // This step gets two replies in turn. The create-account reply, which is not
                // COMMON_LOGIN, triggers a login request and returns. Then the COMMON_LOGIN reply
                // of that login is handled from the dismissProgress call below.
                if (arg.reqType != RequestTypeNew.COMMON_LOGIN) {
                    if (arg.responseType == 1) {
                        val response = arg.response
                        val registerParser = if (response == null) null
                        else RetroConnectNew.getInstance().dataConvertor(response, RegisterParser::class.java)
                        // On success, the new MATRIID and the encrypted password are stored before
                        // logging in. The login uses the password still in the field, because the
                        // step has not been redrawn yet.
                        if (registerParser != null && registerParser.RESPONSECODE == 1 && registerParser.ERRCODE == 0) {
                            val regEmail = StoreSharedPrefData.INSTANCE.getPref("regEmail", "", this) as String
                            val encryptEmail = URLEncoder.encode(Config.getInstance().encryptCredentials(regEmail), "UTF-8")
                            val encryptPassword = URLEncoder.encode(
                                    Config.getInstance().encryptCredentials(mBinding.regField1PwdEt.text.toString().trim { it <= ' ' }),
                                    UrlParserNew.CHAR_ENCODING
                            )
                            val eventValues = HashMap<String, Any>()
                            eventValues["MATRIID"] = registerParser.MATRIID.toString()
                            AppsFlyerLib.getInstance().logEvent(this, "Create Password Screen", eventValues)
                            StoreSharedPrefData.INSTANCE.savePrefValue("MMMATRI", registerParser.MATRIID.toString(), this)
                            StoreSharedPrefData.INSTANCE.savePrefValue("MMPASSWORD", encryptPassword, this)
                            StoreSharedPrefData.INSTANCE.savePrefValue(
                                    "regPassword",
                                    encryptPassword,
                                    this
                            )
                            mViewModel.loginApiCall(encryptEmail, encryptPassword)
                            return
                        }
                        // Reached when the reply could not be parsed or its codes were not 1 and
                        // 0; the user stays on this step.
                        dismissProgress()
                        Toast.makeText(applicationContext, registerParser?.MSG, Toast.LENGTH_SHORT).show()
                    } else {
                        dismissProgress()
                        Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                    }
                    return
                }
                dismissProgress()
                // Unlike the login step, a failed login after account creation drops the user back
                // to LoginActivity.
                if (arg.responseType != 1) {
                    Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                    redirectLoginPage()
                    return
                }
                val response = arg.response
                val singleLoginParserNew = if (response == null) null
                else RetroConnectNew.getInstance().dataConvertor(response, SingleLoginParserNew::class.java)
                if (singleLoginParserNew == null || singleLoginParserNew.RESPONSECODE != 1 || singleLoginParserNew.ERRCODE != 0) {
                    Toast.makeText(applicationContext, singleLoginParserNew?.MSG, Toast.LENGTH_SHORT).show()
                    redirectLoginPage()
                    return
                }
                val encryptPassword = URLEncoder.encode(
                        Config.getInstance().encryptCredentials(mBinding.regField1PwdEt.text.toString().trim { it <= ' ' }),
                        UrlParserNew.CHAR_ENCODING
                )
                // Fallback used when REDIRECT is null or empty. It must be stored in
                // proCompletenssString before profileCompletenessState is called.
                var redirect = "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0"
                if (!singleLoginParserNew.REDIRECT.isNullOrEmpty()) {
                    redirect = singleLoginParserNew.REDIRECT!!
                }
                ConstantsNew.proCompletenssString = redirect
                ConstantsNew.profileCompletenessState()
                ConstantsNew.saveCommonValues(singleLoginParserNew, this)
                StoreSharedPrefData.INSTANCE.savePrefValue("MMPASSWORD", encryptPassword, this)
                // Re-read after saveCommonValues, because the stored flag can change with the
                // login reply.
                registrationFlowFlag = SharedDataFile.sharedDataContext().getPref("REGISTRATIONFLOWFLAG", 1) as Int
                if (StoreSharedPrefData.INSTANCE.getPref("SKIP_TAKESELFIE", false, this) as Boolean) {
                    ConstantsNew.updateProCompleteState(2)
                }
                // After creating an account and logging in, this step always leads to the basic
                // profile step on this same screen.
                basicRegPage = ConstantsNew.regOnePage
                inflateRegPage()
            } else if (basicRegPage == ConstantsNew.enterPassword || basicRegPage == ConstantsNew.resetPasswordSuccess) {
                // Login reply, for either a normal login or the first login after a password
                // reset. Failures show the server MSG in errorNote and stay on the step.
                dismissProgress()
                if (arg.responseType != 1) {
                    Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                    return
                }
                val response = arg.response
                val singleLoginParserNew = if (response == null) null
                else RetroConnectNew.getInstance().dataConvertor(response, SingleLoginParserNew::class.java)
                if (singleLoginParserNew == null || singleLoginParserNew.RESPONSECODE != 1 || singleLoginParserNew.ERRCODE != 0) {
                    mBinding.errorNote.visibility = View.VISIBLE
                    mBinding.errorNote.text = singleLoginParserNew?.MSG
                    return
                }
                val encryptPassword = URLEncoder.encode(
                        Config.getInstance().encryptCredentials(mBinding.regField1PwdEt.text.toString().trim { it <= ' ' }),
                        UrlParserNew.CHAR_ENCODING
                )
                ConstantsNew.saveObjectPref("PACKAGES", singleLoginParserNew.PACKAGES)
                ConstantsNew.saveObjectPref("PACKAGEFEATURES", singleLoginParserNew.PACKAGEFEATURES)
                ConstantsNew.saveObjectPref("SELFIEPROMOCONTENT", singleLoginParserNew.SELFIEPROMOCONTENT)
                AnalyticsManager.setCustomDimensions(this)
                var redirect = "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0"
                if (!singleLoginParserNew.REDIRECT.isNullOrEmpty()) {
                    redirect = singleLoginParserNew.REDIRECT!!
                }
                ConstantsNew.proCompletenssString = redirect
                ConstantsNew.profileCompletenessState()
                ConstantsNew.saveCommonValues(singleLoginParserNew, this)
                ConstantsNew.setForcedRatingPopUpStartDate()
                StoreSharedPrefData.INSTANCE.savePrefValue("MMPASSWORD", encryptPassword, this)
                // A "TAKESELFIESTATUS" equal to photoUnderValidation together with
                // "SELFIEMANDATORYFRAUDUSERFLAG" 1 overrides all other routing and opens
                // EditProfileActivity with FROM_SELFIEREJECTDIALOG.
                val selfieMandatoryFlag = StoreSharedPrefData.INSTANCE.getPref("SELFIEMANDATORYFRAUDUSERFLAG", 0, this) as Int
                if ((StoreSharedPrefData.INSTANCE.getPref("TAKESELFIESTATUS", "0", this) as String) == ConstantsNew.photoUnderValidation
                        && selfieMandatoryFlag == 1) {
                    val intent = Intent(this, EditProfileActivity::class.java)
                    intent.putExtra("FROM_SELFIEREJECTDIALOG", true)
                    startActivity(intent)
                    finish()
                    return
                }
                registrationFlowFlag = SharedDataFile.sharedDataContext().getPref("REGISTRATIONFLOWFLAG", 1) as Int
                // The flag chooses which ConstantsNew routine reports the next incomplete profile
                // step; an empty result means nothing is pending.
                val proCompleteState = if (registrationFlowFlag == 1) {
                    ConstantsNew.getProCompleteState(this)
                } else {
                    ConstantsNew.getProCompleteStateForEditProfile(this)
                }
                val availablePhotoCount = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount", 0, this) as Int
                // When nothing is pending, the user goes home, except that exactly one available
                // photo opens PhotoActivity for adding more. For example, counts of 0 or 3 go home
                // and a count of 1 goes to photos.
                if (proCompleteState == "") {
                    val intent: Intent
                    if (availablePhotoCount != 1) {
                        intent = Intent(this, HomeScreenNew::class.java)
                    } else {
                        intent = Intent(this, PhotoActivity::class.java)
                        intent.putExtra("PhotoLandFrom", "Login")
                        intent.putExtra("PhotoLand", ConstantsNew.addMorePhotoField)
                    }
                    startActivity(intent)
                    finish()
                    return
                }
                // Any pending state other than the three handled on this screen or in
                // PhotoActivity goes home when the flag is not 1. With flag 1 it goes to
                // UsableProfileRegActivity, with MatchesLand set only when checkFreshRegIncomplete
                // is false.
                if (proCompleteState != ConstantsNew.regOnePage
                        && proCompleteState != ConstantsNew.addPhotoField
                        && proCompleteState != ConstantsNew.takeSelfieField) {
                    val intent: Intent
                    if (registrationFlowFlag != 1) {
                        intent = Intent(this, HomeScreenNew::class.java)
                    } else {
                        intent = Intent(this, UsableProfileRegActivity::class.java)
                        if (!ConstantsNew.checkFreshRegIncomplete()) {
                            intent.putExtra("MatchesLand", proCompleteState)
                        }
                    }
                    startActivity(intent)
                    finish()
                    return
                }
                if (proCompleteState != ConstantsNew.regOnePage) {
                    if (proCompleteState != ConstantsNew.addPhotoField && proCompleteState != ConstantsNew.takeSelfieField) {
                        return
                    }
                    // PhotoLand repeats the pending state, either addPhotoField or
                    // takeSelfieField, so PhotoActivity opens the matching page.
                    val intent = Intent(this, PhotoActivity::class.java)
                    intent.putExtra(
                            "PhotoLand",
                            if (proCompleteState == ConstantsNew.addPhotoField) ConstantsNew.addPhotoField else ConstantsNew.takeSelfieField
                    )
                    // "PhotoRejection" is set when entry 1 or 2 of proCompleteList equals "2".
                    if (ConstantsNew.proCompleteList[1] == "2" || ConstantsNew.proCompleteList[2] == "2") {
                        intent.putExtra("PhotoRejection", true)
                    }
                    intent.putExtra("PhotoLandFrom", "Login")
                    startActivity(intent)
                    finish()
                    return
                }
                // The only remaining case is regOnePage, which is shown on this same activity
                // instead of opening another one.
                basicRegPage = proCompleteState
                inflateRegPage()
            } else if (basicRegPage == ConstantsNew.resetPasswordEnterEmail) {
                dismissProgress()
                if (arg.responseType != 1) {
                    Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                    return
                }
                val response = arg.response
                val basicParser = if (response == null) null
                else RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                if (basicParser == null || basicParser.RESPONSECODE != 1 || basicParser.ERRCODE != 0) {
                    mBinding.errorNote.visibility = View.VISIBLE
                    mBinding.errorNote.text = basicParser?.MSG
                    return
                }
                basicRegPage = ConstantsNew.resetPasswordEnterCode
                inflateRegPage()
            } else if (basicRegPage == ConstantsNew.resetPasswordEnterCode) {
                dismissProgress()
                // The flag was set by the resend link. Its reply only reports a result, stays on
                // the code step and clears the flag, whether or not the request succeeded.
                if (basicPassCodeResend == "1") {
                    if (arg.responseType == 1) {
                        val response = arg.response
                        val basicParser = if (response == null) null
                        else RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                        if (basicParser == null || basicParser.RESPONSECODE != 1 || basicParser.ERRCODE != 0) {
                            mBinding.errorNote.visibility = View.VISIBLE
                            mBinding.errorNote.text = basicParser?.MSG
                        } else {
                            Toast.makeText(applicationContext, basicParser.MSG, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                    }
                    basicPassCodeResend = "0"
                    return
                }
                if (arg.responseType != 1) {
                    Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                    return
                }
                val response = arg.response
                // A passcode-check reply is parsed as a login reply, and only codes 1 and 0 lead
                // on to choosing a new password.
                val singleLoginParserNew = if (response == null) null
                else RetroConnectNew.getInstance().dataConvertor(response, SingleLoginParserNew::class.java)
                if (singleLoginParserNew == null || singleLoginParserNew.RESPONSECODE != 1 || singleLoginParserNew.ERRCODE != 0) {
                    mBinding.errorNote.visibility = View.VISIBLE
                    mBinding.errorNote.text = singleLoginParserNew?.MSG
                    return
                }
                basicRegPage = ConstantsNew.resetPassword
                Toast.makeText(applicationContext, singleLoginParserNew.MSG, Toast.LENGTH_SHORT).show()
                inflateRegPage()
            } else if (basicRegPage == ConstantsNew.resetPassword) {
                dismissProgress()
                if (arg.responseType != 1) {
                    Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                    return
                }
                val response = arg.response
                val basicParser = if (response == null) null
                else RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                if (basicParser == null || basicParser.RESPONSECODE != 1 || basicParser.ERRCODE != 0) {
                    mBinding.errorNote.visibility = View.VISIBLE
                    mBinding.errorNote.text = basicParser?.MSG
                    return
                }
                basicRegPage = ConstantsNew.resetPasswordSuccess
                Toast.makeText(applicationContext, basicParser.MSG, Toast.LENGTH_SHORT).show()
                inflateRegPage()
            } else if (basicRegPage == ConstantsNew.regOnePage) {
                if (arg.responseType == 1) {
                    val response = arg.response
                    val registerParser = if (response == null) null
                    else RetroConnectNew.getInstance().dataConvertor(response, RegisterParser::class.java)
                    if (registerParser != null && registerParser.RESPONSECODE == 1 && registerParser.ERRCODE == 0) {
                        val eventValues = HashMap<String, Any>()
                        eventValues["MATRIID"] = StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this) as String
                        AppsFlyerLib.getInstance().logEvent(this, "Basic Registration screen", eventValues)
                        StoreSharedPrefData.INSTANCE.savePrefValue("MMGENDER", genderValue, this)
                        if (registrationFlowFlag == 1) {
                            ConstantsNew.updateProCompleteState(0)
                            goToUsableRegPage()
                            return
                        }
                        goToAddPhotoPage()
                        return
                    }
                    mBinding.errorNote.visibility = View.VISIBLE
                    mBinding.errorNote.text = registerParser?.MSG
                    return
                }
                Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
            } else if (basicRegPage == ConstantsNew.fbRegOnePage) {
                // The Facebook step also gets two replies: the profile save, then the Facebook
                // login it triggers. Any login failure, whether a parse error, bad codes or a
                // failed response, ends in LoginActivity.
                if (arg.reqType == RequestTypeNew.FB_LOGIN) {
                    dismissProgress()
                    if (arg.responseType == 1) {
                        val response = arg.response
                        val singleLoginParserNew = if (response == null) null
                        else RetroConnectNew.getInstance().dataConvertor(response, SingleLoginParserNew::class.java)
                        if (singleLoginParserNew != null && singleLoginParserNew.RESPONSECODE == 1 && singleLoginParserNew.ERRCODE == 0) {
                            ConstantsNew.saveObjectPref("PACKAGES", singleLoginParserNew.PACKAGES)
                            ConstantsNew.saveObjectPref("PACKAGEFEATURES", singleLoginParserNew.PACKAGEFEATURES)
                            ConstantsNew.saveObjectPref("SELFIEPROMOCONTENT", singleLoginParserNew.SELFIEPROMOCONTENT)
                            AnalyticsManager.setCustomDimensions(this)
                            var redirect = "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0"
                            if (!singleLoginParserNew.REDIRECT.isNullOrEmpty()) {
                                redirect = singleLoginParserNew.REDIRECT!!
                            }
                            ConstantsNew.proCompletenssString = redirect
                            ConstantsNew.profileCompletenessState()
                            ConstantsNew.saveCommonValues(singleLoginParserNew, this)
                            // Re-read after saveCommonValues, as in the email path, before
                            // choosing between the usable-profile and photo pages.
                            registrationFlowFlag = SharedDataFile.sharedDataContext().getPref("REGISTRATIONFLOWFLAG", 1) as Int
                            if (registrationFlowFlag == 1) {
                                goToUsableRegPage()
                                return
                            }
                            goToAddPhotoPage()
                            return
                        }
                        Toast.makeText(applicationContext, singleLoginParserNew?.MSG, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                    }
                    redirectLoginPage()
                    return
                }
                // Profile-save reply. On success it logs in with the stored "fbUserId" and
                // "fbToken" and shows the progress dialog again until that reply arrives.
                if (arg.responseType == 1) {
                    val response = arg.response
                    val registerParser = if (response == null) null
                    else RetroConnectNew.getInstance().dataConvertor(response, RegisterParser::class.java)
                    if (registerParser != null && registerParser.RESPONSECODE == 1 && registerParser.ERRCODE == 0) {
                        val fbUserId = StoreSharedPrefData.INSTANCE.getPref("fbUserId", "", this) as String
                        val fbToken = StoreSharedPrefData.INSTANCE.getPref("fbToken", "", this) as String
                        showProgress()
                        mViewModel.fbLoginApiCall(fbUserId, fbToken)
                        return
                    }
                    dismissProgress()
                    mBinding.errorNote.visibility = View.VISIBLE
                    mBinding.errorNote.text = registerParser?.MSG
                    return
                }
                dismissProgress()
                Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Does nothing when the dialog is hidden, so reply branches can call it even after the check
     * at the top of the result handling has already closed it.
     */
    private fun dismissProgress() {
        if (mProgress.isShowing) {
            mProgress.dismiss()
        }
    }

    /**
     * The guard keeps an open dialog from being shown again or having its title reset when several
     * requests start in a row.
     */
    fun showProgress() {
        if (!mProgress.isShowing) {
            mProgress.setTitle(getString(R.string.please_wait))
            mProgress.setMessage(getString(R.string.loading_dots))
            mProgress.show()
        }
    }

    /**
     * Like the other exits, it resets DOBDataPicker.SEL_YEAR to 0 and finishes this activity
     * before starting the next one.
     */
    private fun goToAddPhotoPage() {
        DOBDataPicker.SEL_YEAR = 0
        finish()
        startActivity(Intent(this, PhotoActivity::class.java))
    }

    private fun goToUsableRegPage() {
        DOBDataPicker.SEL_YEAR = 0
        finish()
        startActivity( Intent(this,  UsableProfileRegActivity::class.java))
    }

    /**
     * Validates the plain text of one input but sends the already-encoded fieldVal and fieldVal2.
     * "password1" checks regField1PwdEt, "password2" checks regField2PwdEt, and any other type
     * checks regField1Et, always with the same type name passed to commonValidation. For example,
     * emailCheck passes "email", validates regField1Et's trimmed text, and then calls
     * regCheckEmailApiCall with the encoded email.
     */
    private fun validateandApiCall(
        validationType: String,
        fieldVal: String,
        fieldVal2: String
    ) {
        val validate: Pair<Boolean, String>
        var password: EditText?
        when (validationType) {
            "password1" -> {
                password = mBinding.regField1PwdEt
            }
            "password2" -> {
                password = mBinding.regField2PwdEt
            }
            else -> {
                password = mBinding.regField1Et
            }
        }
        validate = ConstantsNew.commonValidation(
                this,
                validationType,
                password.text.toString().trim()
        )
        val isValidation: Boolean = validate.first
        val validationMessage: String = validate.second
        if (isValidation) {
            ConstantsNew.hideSoftKeyboard(this)
            // Without a network the user gets a snackbar only: no progress dialog, no request, and
            // errorNote is left as it was.
            if (ConstantsNew.isNetworkAvailable()) {
                mBinding.errorNote.visibility = View.GONE
                showProgress()
                // The request is chosen by the current step, not by validationType. A step with no
                // branch here validates and shows progress but sends nothing.
                if (basicRegPage == ConstantsNew.emailCheck) {
                    mViewModel.regCheckEmailApiCall(fieldVal)
                    AnalyticsManager.sendEvent(this, "Registration", "enteremail", "Next")
                } else if (basicRegPage == ConstantsNew.createPassword) {
                    mViewModel.regCreateAccountApiCall(fieldVal, fieldVal2)
                    AnalyticsManager.sendEvent(this, "Registration", "registration/createpassword", "Next")
                } else if (basicRegPage == ConstantsNew.enterPassword || basicRegPage == ConstantsNew.resetPasswordSuccess) {
                    mViewModel.loginApiCall(fieldVal, fieldVal2)
                } else if (basicRegPage == ConstantsNew.resetPasswordEnterEmail) {
                    mViewModel.resetPasswordRequestApiCall(fieldVal, "1")
                } else if (basicRegPage == ConstantsNew.resetPassword) {
                    mViewModel.resetPasswordApiCall(fieldVal, "otp code")
                }
            } else {
                val root = mBinding.root
                val string = resources.getString(R.string.network_error)
                ConstantsNew.showSnackBar(root, string, Snackbar.LENGTH_SHORT)
            }
        } else {
            mBinding.errorNote.visibility = View.VISIBLE
            mBinding.errorNote.text = validationMessage
        }
    }

    /**
     * Runs all three commonValidation checks and returns them in the order name, date of birth,
     * gender, which the callers destructure by position.
     */
    private fun regOnePageValidation(
        regOnePageName: String,
        regOnePageDob: String,
        regOnePageGender: String
    ): Triple<Pair<Boolean, String>, Pair<Boolean, String>, Pair<Boolean, String>> {
        return Triple(ConstantsNew.commonValidation(
                this,
                "name",
                regOnePageName
        ), ConstantsNew.commonValidation(
                this,
                "DateOfBirth",
                regOnePageDob
        ), ConstantsNew.commonValidation(
                this,
                "genderValue",
                regOnePageGender
        ))
    }

    /**
     * Recomputes the submit style on the two profile steps and does nothing on the others. The
     * button turns green only when the name is non-blank, the DOB is neither the hint string nor
     * "DD/MM/YYYY", and a gender is chosen; the Facebook step also needs a non-blank email. The
     * DOB is coloured blue only when the form is complete.
     */
    private fun regFieldStateCheck() {
        mBinding.errorNote.visibility = View.GONE
        if (basicRegPage == ConstantsNew.regOnePage) {
            if (mBinding.regField1Et.text.toString()
                    .trim() == "" || mBinding.dobRegFieldTv.text.toString()
                    .trim() == getString(R.string.regOneDOBHint) || mBinding.dobRegFieldTv.text.toString()
                    .trim() == "DD/MM/YYYY" || genderValue == ""
            ) {
                mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.optionBlue))
            } else {
                mBinding.dobRegFieldTv.setTextColor(resources.getColor(R.color.optionBlue))
                mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.white))
            }
        } else if (basicRegPage == ConstantsNew.fbRegOnePage) {
            if (mBinding.regField1Et.text.toString()
                    .trim() == "" || mBinding.dobRegFieldTv.text.toString()
                    .trim() == getString(R.string.regOneDOBHint) || mBinding.dobRegFieldTv.text.toString()
                    .trim() == "DD/MM/YYYY" || genderValue == "" || mBinding.regField3Et.text.toString().trim() == ""
            ) {
                mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.optionBlue))
            } else {
                mBinding.dobRegFieldTv.setTextColor(resources.getColor(R.color.optionBlue))
                mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    /**
     * Sets the DOB text and colours it blue for a real date, or grey for the hint, "DD/MM/YYYY" or
     * empty text. Setting the text also fires the DOB watcher, which refreshes the submit style on
     * the profile steps.
     */
    fun setDobValue(dob: String) {
        mBinding.dobRegFieldTv.text = dob
        if (mBinding.dobRegFieldTv.text != getString(R.string.regOneDOBHint) && mBinding.dobRegFieldTv.text != "DD/MM/YYYY" && mBinding.dobRegFieldTv.text != "") {
            mBinding.dobRegFieldTv.setTextColor(resources.getColor(R.color.optionBlue))
        } else {
            mBinding.dobRegFieldTv.setTextColor(resources.getColor(R.color.tab_unsel))
        }
    }

    override fun onBackPressed() {
        // On the two password steps, back returns to LoginActivity; on every other step it asks
        // before exiting.
        if (basicRegPage == ConstantsNew.createPassword || basicRegPage == ConstantsNew.enterPassword) {
            redirectLoginPage()
        } else {
            showExitPopup()
        }
    }

    /* Exit Alert Popup */
    private fun showExitPopup(): Boolean {
        // Yes is handled by an ActivityDialogClickListener built with this activity; No only
        // closes the dialog. The Boolean result is always false and onBackPressed ignores it.
        val alertDialog = AlertDialog.Builder(this, R.style.exitDialogStyle)
        alertDialog.setMessage(getString(R.string.Do_you_want_exit_from_app))
        alertDialog.setCancelable(true)
        alertDialog.setPositiveButton(getString(R.string.Yes), ActivityDialogClickListener(this))
        alertDialog.setNegativeButton(getString(R.string.No), null)
        alertDialog.show()
        return false
    }

    /**
     * The wrapped view only matters in the final when. The resetPassword and both profile steps
     * recompute from all their fields, whichever field changed.
     */
    inner class MyTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            // Only checks that both passwords are non-empty; whether they match is checked on
            // submit.
            if (basicRegPage == ConstantsNew.resetPassword) {
                mBinding.errorNote.visibility = View.GONE
                if (mBinding.regField1PwdEt.text.toString() == "" || mBinding.regField2PwdEt.text.toString() == "") {
                    mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                    mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.optionBlue))
                } else {
                    mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                    mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.white))
                }
            } else if (basicRegPage == ConstantsNew.regOnePage) {
                mBinding.errorNote.visibility = View.GONE
                if (mBinding.regField1Et.text.toString() == "" || mBinding.dobRegFieldTv.text.toString()
                        .trim() == getString(R.string.regOneDOBHint) || mBinding.dobRegFieldTv.text.toString()
                        .trim() == "DD/MM/YYYY" || genderValue == ""
                ) {
                    mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                    mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.optionBlue))
                } else {
                    mBinding.dobRegFieldTv.setTextColor(resources.getColor(R.color.optionBlue))
                    mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                    mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.white))
                }
            } else if (basicRegPage == ConstantsNew.fbRegOnePage) {
                mBinding.errorNote.visibility = View.GONE
                // The Facebook step needs a name, a DOB that is not the hint string, a gender and
                // a non-blank email before the button turns green.
                if (mBinding.regField1Et.text.toString() == "" || mBinding.dobRegFieldTv.text.toString()
                        .trim() == getString(R.string.regOneDOBHint) || genderValue == ""
                        || mBinding.regField3Et.text.toString().trim() == "") {
                    mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                    mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.optionBlue))
                } else {
                    mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                    mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.white))
                }
            } else
                when (view.id) {
                    // On the single-field steps, any text in regField1Et turns the button green
                    // and clears errorNote; emptying the field turns it back to the unfilled
                    // style.
                    R.id.regField1Et -> if (basicRegPage == ConstantsNew.emailCheck || basicRegPage == ConstantsNew.resetPasswordEnterEmail || basicRegPage == ConstantsNew.resetPasswordEnterCode) {
                        if (mBinding.regField1Et.text.toString() == "") {
                            mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                            mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.optionBlue))
                        } else {
                            mBinding.errorNote.visibility = View.GONE
                            mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                            mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.white))
                        }
                    }
                    // On the single-password steps, the button follows whether regField1PwdEt is
                    // empty, in the same way as the text field above.
                    R.id.regField1PwdEt -> if (basicRegPage == ConstantsNew.createPassword || basicRegPage == ConstantsNew.enterPassword || basicRegPage == ConstantsNew.resetPasswordSuccess) {
                        if (mBinding.regField1PwdEt.text.toString() == "") {
                            mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                            mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.optionBlue))
                        } else {
                            mBinding.errorNote.visibility = View.GONE
                            mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                            mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.white))
                        }
                    } else if (basicRegPage == ConstantsNew.resetPassword) {
                        mBinding.regEmailSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                        mBinding.regEmailSubmit.setTextColor(resources.getColor(R.color.white))
                    }
                }
        }
    }

}
