package com.melbera.viewmodel.usableprofilereg

import android.view.View

import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew

import java.util.Observable

import retrofit2.Response

/**
 * View model of the profile-completion pages: saves one field per page (the request type and form
 * number come from ConstantsNew for the page), sends and checks the phone verification code.
 * Clicks and answers reach the screen through java.util.Observable.
 */
class UsableProfileRegViewModel : Observable(), NetRequestListenerNew {

    /**
     * Null without a Retrofit instance; every call below is then skipped and the screen gets no
     * answer.
     */
    private val retroApiCall: ApiInterface? = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)

    /**
     * Notify the observer of a clicked view of activity_usable_profile_reg
     */
    fun usableRegAction(view: View) {
        setChanged()
        notifyObservers(view)
    }

    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        setChanged()
        // Status 1 with the response; errors below are status 2 with a null response and the
        // message.
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    override fun onReceiveError(code: Int, Error: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, null, apiurl, 2, Error))
    }

    /**
     * Saves the value of one registration page; the answer comes back under the page's request type
     */
    fun saveFieldApiCall(regPageName: String, vararg values: String) {
        // The answer comes back under this request type, which is how the screen tells the pages'
        // answers apart.
        val reqType = ConstantsNew.getRequestType(regPageName)
        // Form number first, then the values in call order: two values make three parameters.
        val params = arrayOf(ConstantsNew.getRegFormNumber(regPageName), *values)
        val call = retroApiCall?.editProfileUpdate(MmatchApplication.getMatriID(), UrlParserNew.getAPIParam(reqType, params))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, reqType) }
    }

    /**
     * Sends the verification code by SMS to the number (SEND_OTP)
     */
    fun sendOtpApiCall(countryCode: String, phoneNumber: String) {
        val call = retroApiCall?.regPhoneVerifyCall(MmatchApplication.getMatriID(),
                UrlParserNew.getAPIParam(RequestTypeNew.SEND_OTP, arrayOf(countryCode, phoneNumber)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.SEND_OTP) }
    }

    /**
     * Sends the code again (RESEND_OTP)
     */
    fun resendOtpApiCall(countryCode: String, phoneNumber: String) {
        val call = retroApiCall?.regResendOTPCall(MmatchApplication.getMatriID(),
                UrlParserNew.getAPIParam(RequestTypeNew.RESEND_OTP, arrayOf(countryCode, phoneNumber)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.RESEND_OTP) }
    }

    /**
     * Checks the code the member received; a right code verifies and saves the number
     * (VERIFY_PHONE_NUMBER)
     */
    fun verifyOtpApiCall(countryCode: String, phoneNumber: String, otp: String) {
        val call = retroApiCall?.missedCallVerifyCall(MmatchApplication.getMatriID(),
                UrlParserNew.getAPIParam(RequestTypeNew.VERIFY_PHONE_NUMBER, arrayOf(countryCode, phoneNumber, otp)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.VERIFY_PHONE_NUMBER) }
    }
}
