package com.melbera.viewmodel.registration

import android.view.View

import com.melbera.model.api.CommonResult
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.Config
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.registration.RegistrationActivity

import java.net.URLEncoder
import java.util.Observable

import retrofit2.Response

/**
 * View model of the registration screen (email check, create account, login, basic details,
 * password reset). Clicks come back to the screen as the clicked View, server answers as a
 * CommonResult; the screen reads each answer for the page it shows.
 */
class RegisterViewModel(var mActivity: RegistrationActivity) : Observable(), NetRequestListenerNew {

    /**
     * Null without a Retrofit instance; every call below is then dropped with no answer to the
     * screen.
     */
    private val retroApiCall: ApiInterface? = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)

    /**
     * The verification code checked last; the new-password call sends it again as the PIN
     */
    private var resetPinCode = ""

    /**
     * Notify the observer of a clicked view of activity_registration
     */
    fun registerAction(view: View) {
        setChanged()
        notifyObservers(view)
    }

    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        setChanged()
        // The request type in each result is how the screen tells answers apart; status 1 success,
        // 2 error with a null response.
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    override fun onReceiveError(code: Int, Error: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, null, apiurl, 2, Error))
    }

    /**
     * Is the (encrypted) email registered? 1/0 yes, 2/4 new, 2/5 a Facebook account
     */
    fun regCheckEmailApiCall(encEmail: String) {
        // The current time in milliseconds goes with each email check and login request.
        val call = retroApiCall?.emailCheck("", System.currentTimeMillis(),
                UrlParserNew.getAPIParam(RequestTypeNew.EMAIL_CHECK, arrayOf(encEmail)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.EMAIL_CHECK) }
    }

    /**
     * Creates the account from the (encrypted) email and password; the answer holds the MATRIID
     */
    fun regCreateAccountApiCall(encEmail: String, encPassword: String) {
        // Empty first argument; regOnePageApiCall passes matriId in the same place.
        val call = retroApiCall?.basicRegister("",
                UrlParserNew.getAPIParam(RequestTypeNew.REGISTER, arrayOf(encEmail, encPassword)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.REGISTER) }
    }

    /**
     * Logs in with the (encrypted) email and password (COMMON_LOGIN)
     */
    fun loginApiCall(encEmail: String, encPassword: String) {
        val call = retroApiCall?.loginWithDet("", System.currentTimeMillis(),
                UrlParserNew.getAPIParam(RequestTypeNew.COMMON_LOGIN,
                        arrayOf(encEmail, encPassword, MmatchApplication.DeviceDetail, registerId())))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.COMMON_LOGIN) }
    }

    /**
     * Saves name, gender and date of birth of a new member
     */
    fun regOnePageApiCall(matriId: String, name: String, gender: String, day: String, month: String, year: String) {
        val call = retroApiCall?.basicRegister(matriId,
                UrlParserNew.getAPIParam(RequestTypeNew.REG_ONE_PAGE, arrayOf(matriId, name, gender, day, month, year)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.REG_ONE_PAGE) }
    }

    /**
     * Same as regOnePageApiCall for a Facebook member, who also gives the (encrypted) email
     */
    fun regOnePageFacebookApiCall(matriId: String, name: String, gender: String, day: String, month: String,
                                  year: String, encEmail: String) {
        val call = retroApiCall?.basicRegister(matriId,
                UrlParserNew.getAPIParam(RequestTypeNew.REG_ONE_PAGE_FACEBOOK,
                        arrayOf(matriId, name, gender, day, month, year, encEmail)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.REG_ONE_PAGE_FACEBOOK) }
    }

    /**
     * Logs in with the Facebook user id and token (FB_LOGIN)
     */
    fun fbLoginApiCall(fbUserId: String, fbToken: String) {
        val call = retroApiCall?.loginWithFB("",
                UrlParserNew.getAPIParam(RequestTypeNew.FB_LOGIN,
                        arrayOf(fbUserId, "1", fbToken, MmatchApplication.DeviceDetail, registerId())))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.FB_LOGIN) }
    }

    /**
     * Asks for a reset code by mail; resetType "1" first request, "2" resend
     */
    fun resetPasswordRequestApiCall(encEmail: String, resetType: String) {
        val call = retroApiCall?.forgotPasswordLinkRequest("",
                UrlParserNew.getAPIParam(RequestTypeNew.RESET_PASSWORD_LINK, arrayOf(encEmail, resetType)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.RESET_PASSWORD_LINK) }
    }

    /**
     * Checks the reset code the member typed, and keeps it for the new-password call
     */
    fun resetPasscodeCheckApiCall(encEmail: String, code: String) {
        // Kept before the request goes out, so a code the server rejects is still held until the
        // next check overwrites it.
        resetPinCode = code
        val call = retroApiCall?.forgotPasswordPin("",
                UrlParserNew.getAPIParam(RequestTypeNew.RESET_PASSWORD_PIN, arrayOf(encEmail, code, "1")))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.RESET_PASSWORD_PIN) }
    }

    /**
     * Sets the new password with the checked code
     */
    fun resetNewPasswordApiCall(encEmail: String, encNewPassword: String, encConfirmPassword: String) {
        val call = retroApiCall?.forgotPassword("",
                UrlParserNew.getAPIParam(RequestTypeNew.RESET_NEW_PASSWORD,
                        arrayOf(encEmail, resetPinCode, encNewPassword, encConfirmPassword, "1")))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.RESET_NEW_PASSWORD) }
    }

    /**
     * Sets a new password from the value typed on the reset page and the given code
     */
    fun resetPasswordApiCall(encPassword: String, code: String) {
        // "" when no reset email was stored; it is still encrypted and sent.
        val resetEmail = StoreSharedPrefData.INSTANCE.getPref("resetEmail", "", mActivity) as String
        val encEmail = URLEncoder.encode(Config.getInstance().encryptCredentials(resetEmail), UrlParserNew.CHAR_ENCODING)
        // A code already checked wins; the given code is used only when none is held yet.
        if (resetPinCode == "") {
            resetPinCode = code
        }
        // The one typed password goes as both new and confirm password.
        resetNewPasswordApiCall(encEmail, encPassword, encPassword)
    }

    /**
     * Push registration id of this device, "" until the messaging service has given one
     */
    private fun registerId(): String {
        return StoreSharedPrefData.INSTANCE.getPref("fcmregistration_id", "", mActivity).toString()
    }
}
