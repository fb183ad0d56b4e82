/*
 * Drives the login screen: a first-run language picker, then login by Facebook or a hand-off to
 * email registration. The activity observes LoginViewModel and gets two kinds of update: clicked
 * Views, handled by id, and CommonResult objects carrying the server reply to the Facebook login
 * call. The Facebook path runs from a click that triggers btnFBLogin, through the SDK callback
 * (fed by onActivityResult), then a Graph request whose id, name and email are saved to
 * preferences, and finally fbLoginApiCall, whose result picks the next screen. The progress dialog
 * is shown on Facebook success and dismissed when a result arrives or the call cannot start.
 */
package com.melbera.view.login

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.material.snackbar.Snackbar
import com.melbera.R
import com.melbera.databinding.ActivityLoginBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.IntPrefLoader
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.AnalyticsManager
import com.melbera.util.ArrayClass
import com.melbera.util.BaseActivity
import com.melbera.util.Config
import com.melbera.util.Constants
import com.melbera.util.ExceptionTrack
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.view.registration.RegistrationActivity
import com.melbera.view.settings.WebViewActivity
import com.melbera.view.usableprofilereg.RegAdapter
import com.melbera.viewmodel.login.LoginViewModel

import java.util.Arrays
import java.util.Observable
import java.util.Observer

import org.json.JSONException

class LoginActivity : BaseActivity(), Observer {
    lateinit var mBinding: ActivityLoginBinding
    lateinit var mViewModel: LoginViewModel
    lateinit var fbCallbackManager: CallbackManager
    /**
     * Only the JSONException thrown inside the Graph callback is logged through this tracker.
     */
    val exceptiontrack: ExceptionTrack = ExceptionTrack.getInstance()
    private lateinit var mProgress: ProgressDialog
    /**
     * Stays empty until ChangeLanguage runs; the Continue handler treats empty as no choice and
     * falls back to English.
     */
    private var selectedLanguage: String = ""
    /**
     * Starts at 1 and is replaced after a successful login from the REGISTRATIONFLOWFLAG
     * preference (default 1); 1 selects goToIncompletePage, any other value selects
     * redirectIncompletePage.
     */
    var registrationFlowFlag: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        mViewModel = LoginViewModel(this)
        mBinding.viewmodel = mViewModel
        // The activity registers as observer right after the view model is built, so the clicks
        // and results the view model posts reach update.
        mViewModel.addObserver(this)
        overridePendingTransition(R.anim.left_right, R.anim.right_left)
        mProgress = ProgressDialog(this, R.style.AppProgressDialogTheme)
        // Not cancellable, so the dialog stays up until dismissProgress runs.
        mProgress.setCancelable(false)
        mBinding.termsCondition.setText(Html.fromHtml(getString(R.string.terms_condition)))

        fbInit()

        // Reads 0 by default; the Continue handler stores 1.
        val languageFlag = StoreSharedPrefData.INSTANCE.getPref("Language_Banner_Show", 0, this)
        val langNameList: ArrayList<ArrayClass> = ArrayList<ArrayClass>()
        val dynamicLeavings = LocalData.getDynamicArray(applicationContext, 1, "LANGUAGELIST", true)

        for (entry in dynamicLeavings) {
            // Each element is cast to Map.Entry and its key to String, so a non-String key throws
            // ClassCastException; the value goes through toString, so a null value becomes the
            // text "null".
            val myEntry = entry as Map.Entry<*, *>
            val key = myEntry.key as String
            val value = myEntry.value.toString()
            langNameList.add(ArrayClass(key, value))
        }
        // The language picker is shown until a language has been confirmed once
        if (languageFlag == 1) {
            mBinding.languageView.visibility = View.GONE
            mBinding.loginView.visibility = View.VISIBLE
        } else {
            mBinding.languageView.visibility = View.VISIBLE
            mBinding.loginView.visibility = View.GONE
        }
        regAdapter = RegAdapter(this, langNameList, "Language")
        mBinding.languageListView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter shows langNameList as a vertical list inside the language view.
        mBinding.languageListView.adapter = regAdapter
    }

    lateinit var regAdapter: RegAdapter

    lateinit var runnable: Runnable

    /**
     * Keeps the chosen language in memory and in the Language_selected_Position preference; the
     * locale is applied later, when Continue is pressed.
     */
    fun ChangeLanguage(language: String) {
        selectedLanguage = language
        SharedDataFile.sharedDataContext().savePref("Language_selected_Position", selectedLanguage)
    }

    private fun fbInit() {
        // Asking for email as well as public_profile allows the Graph reply below to include the
        // email field.
        mBinding.btnFBLogin.setReadPermissions(Arrays.asList("public_profile", "email"))
        // The callback manager must exist before the LoginManager callback is registered, and
        // before onActivityResult forwards results to it.
        fbCallbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(fbCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                showProgress()
                // The "me" request runs asynchronously; the lambda gets the user JSON, or null
                // when the request fails.
                val request = GraphRequest.newMeRequest(
                        loginResult.accessToken
                ) { jsonObject, response ->
                    try {
                        if (jsonObject != null) {
                            // A missing email or name is saved as an empty string rather than
                            // skipped.
                            StoreSharedPrefData.INSTANCE.savePrefValue("fbEmail", if (jsonObject.has("email")) jsonObject.getString("email") else "", applicationContext)
                            StoreSharedPrefData.INSTANCE.savePrefValue("fbName", if (jsonObject.has("name")) jsonObject.getString("name") else "", applicationContext)
                            // If the reply has no id, id stays empty and is still passed to
                            // fbLoginApiCall.
                            var id = ""
                            if (jsonObject.has("id")) {
                                id = jsonObject.getString("id")
                                StoreSharedPrefData.INSTANCE.savePrefValue("fbUserId", id, applicationContext)
                            }
                            val token = loginResult.accessToken.token
                            StoreSharedPrefData.INSTANCE.savePrefValue("fbToken", token, applicationContext)
                            // When the network is missing here, the progress dialog shown above is
                            // dismissed, and the stored token and id are cleared.
                            if (ConstantsNew.isNetworkAvailable()) {
                                mViewModel.fbLoginApiCall(id, token)
                            } else {
                                removeFbTokenUserId()
                                dismissProgress()
                                ConstantsNew.showSnackBar(mBinding.root, resources.getString(R.string.network_error), Snackbar.LENGTH_SHORT)
                            }

                        } else {
                            // A null JSON reply clears the token and id and closes the dialog
                            // without showing any message.
                            removeFbTokenUserId()
                            dismissProgress()
                        }
                    } catch (e: JSONException) {
                        exceptiontrack.TrackLog(e)
                    }
                }

                val parameters = Bundle()
                // Limits the Graph reply to the three fields read above.
                parameters.putString("fields", "id,name,email")
                request.parameters = parameters
                request.executeAsync()

            }

            // Cancel and error both log out and clear the stored token and id; they differ only in
            // the message shown.
            override fun onCancel() {
                removeFbTokenUserId()
                Config.showSnackBar(mBinding.root, this@LoginActivity.resources.getString(R.string.fb_login_error_txt), Snackbar.LENGTH_SHORT)
            }

            override fun onError(exception: FacebookException) {
                removeFbTokenUserId()
                Config.showSnackBar(mBinding.root, this@LoginActivity.resources.getString(R.string.fb_login_failed_txt), Snackbar.LENGTH_SHORT)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(this, "Login")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the FacebookCallback registered in fbInit never receives the
        // login outcome.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    fun showProgress() {
        // The guard keeps a second call from resetting the title and showing the dialog again.
        if (!mProgress.isShowing) {
            mProgress.setTitle(getString(R.string.login_txt))
            mProgress.setMessage(getString(R.string.loading_dots))
            mProgress.show()
        }
    }

    internal fun dismissProgress() {
        if (mProgress.isShowing)
            mProgress.dismiss()
    }


    override fun update(observable: Observable?, data: Any?) {
        if (data is View) {
            when (data.id) {

                R.id.terms_condition -> {
                    if (Config.getInstance().isNetworkAvailable) {
                        val intent = Intent(this, WebViewActivity::class.java)
                        // Opens WebViewActivity with extra from = 1, but only when the network
                        // check passes.
                        intent.putExtra("from", 1)
                        startActivity(intent)
                    } else {
                        ConstantsNew.showToastMessage(resources.getString(R.string.network_error), this)
                    }
                }
                R.id.tv_Language_Continue -> {
                    if (Config.getInstance().isNetworkAvailable) {

                        // An empty choice means Continue was pressed without picking; English is
                        // then stored directly ("1" as position, "en" as locale and
                        // Language_selected). Both branches set Language_Banner_Show to 1, so the
                        // picker is skipped next time.
                        if (selectedLanguage != "") {
                            StoreSharedPrefData.INSTANCE.savePrefValue("Language_Banner_Show", 1, this)
                            ConstantsNew.languageSelection(this, selectedLanguage)
                        } else {
                            SharedDataFile.sharedDataContext().savePref("Language_selected_Position", "1")
                            StoreSharedPrefData.INSTANCE.savePrefValue("Language_Banner_Show", 1, this)
                            Constants.changeLocale("en", 1)
                            SharedDataFile.sharedDataContext().savePref("Language_selected", "en")

                        }
                    } else {
                        ConstantsNew.showToastMessage(resources.getString(R.string.network_error), this)
                    }
                }
                R.id.textView_FaceBook -> {
                    AnalyticsManager.sendEvent(this, "Login", "Facebook", "Loggedin")
                    if (ConstantsNew.isNetworkAvailable())
                        // Clicks the SDK login button in code, which starts the LoginManager flow
                        // whose callback is registered in fbInit.
                        mBinding.btnFBLogin.performClick()
                    else
                        ConstantsNew.showSnackBar(mBinding.root, resources.getString(R.string.network_error), Snackbar.LENGTH_SHORT)
                }
                R.id.textView_Email -> {
                    AnalyticsManager.sendEvent(this, "Login", "Email", "Loggedin")
                    // The activity finishes before starting registration, so it does not stay in
                    // the back stack.
                    finish()
                    val intent = Intent(this, RegistrationActivity::class.java)
                    intent.putExtra("LoginVia", "Email")
                    startActivity(intent)
                }

            }

        } else if (data is CommonResult) {
            // Every CommonResult ends the wait, whatever the outcome.
            dismissProgress()
            if (data.responseType == 1) {
                // With responseType 1 the body is parsed into SingleLoginParserNew; a null body
                // leaves response null, which falls to the last else branch.
                val response = if (data.response == null) null else RetroConnectNew.getInstance().dataConvertor(data.response!!, SingleLoginParserNew::class.java)
                // RESPONSECODE 2 with ERRCODE 2 sends the user to registration marked as Facebook;
                // 1 with 0 is the logged-in path; any other pair clears the Facebook session and
                // toasts MSG.
                if (response != null && response.getRESPONSECODE() == 2 && response.getERRCODE() == 2) {
                    finish()
                    val intent = Intent(this, RegistrationActivity::class.java)
                    intent.putExtra("LoginVia", "Facebook")
                    startActivity(intent)
                } else if (response != null && response.getRESPONSECODE() == 1 && response.getERRCODE() == 0) {
                    // Packages, package features and selfie promo content are saved first, before
                    // the profile-completeness and common values are set.
                    ConstantsNew.saveObjectPref("PACKAGES", response.getPACKAGES())
                    ConstantsNew.saveObjectPref("PACKAGEFEATURES", response.getPACKAGEFEATURES())
                    ConstantsNew.saveObjectPref("SELFIEPROMOCONTENT", response.getSELFIEPROMOCONTENT())

                    AnalyticsManager.setCustomDimensions(this)
                    // When REDIRECT is null or empty, a fixed default string in the same ~ and ^
                    // layout is passed instead.
                    ConstantsNew.setProCompletenssString(
                            if (response.getREDIRECT() == null || response.getREDIRECT()!!.isEmpty()) "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0" else response.getREDIRECT()!!)
                    ConstantsNew.profileCompletenessState()
                    ConstantsNew.saveCommonValues(response, this)
                    ConstantsNew.setForcedRatingPopUpStartDate()
                    // These flags are read after saveCommonValues has run, with defaults 0 and
                    // "0".
                    val SELFIEMANDATORYFRAUDUSERFLAG:Int = IntPrefLoader.getIntPrefOrThrow(StoreSharedPrefData.INSTANCE, "SELFIEMANDATORYFRAUDUSERFLAG", 0, "null cannot be cast to non-null type kotlin.Int") as Int
                    val TAKESELFIESTATUS:String = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "TAKESELFIESTATUS", "0", "null cannot be cast to non-null type kotlin.String") as String

                    // A photo under validation together with the fraud flag 1 routes to
                    // EditProfileActivity with FROM_SELFIEREJECTDIALOG; any other pair goes
                    // through the registration-flow redirect.
                    if(TAKESELFIESTATUS == ConstantsNew.photoUnderValidation&&SELFIEMANDATORYFRAUDUSERFLAG==1)
                    {
                        val intent = Intent(this@LoginActivity, EditProfileActivity::class.java)
                        intent.putExtra("FROM_SELFIEREJECTDIALOG",true)
                        startActivity(intent)
                        finish()
                    }
                    else {
                        registrationFlowFlag = SharedDataFile.sharedDataContext().getPref("REGISTRATIONFLOWFLAG", 1) as Int
                        if (registrationFlowFlag == 1) {
                            ConstantsNew.goToIncompletePage(this,"")
                        } else {
                            ConstantsNew.redirectIncompletePage(this,"")
                        }
                    }
                } else {
                    // The session is cleared before the toast; when response is null, the toast
                    // text is null as well.
                    removeFbTokenUserId()
                    Toast.makeText(applicationContext, response?.getMSG(), Toast.LENGTH_LONG).show()
                }
            } else {
                // Any responseType other than 1 clears the Facebook session and shows a generic
                // retry message.
                removeFbTokenUserId()
                ConstantsNew.showSnackBar(mBinding.root, "Please try again", Snackbar.LENGTH_SHORT)
            }
        }
    }

    /**
     * Logs out of the Facebook SDK and blanks the stored token and user id; fbEmail and fbName are
     * left as they were.
     */
    fun removeFbTokenUserId() {
        LoginManager.getInstance().logOut()
        StoreSharedPrefData.INSTANCE.savePrefValue("fbToken", "", applicationContext)
        StoreSharedPrefData.INSTANCE.savePrefValue("fbUserId", "", applicationContext)
    }
}
