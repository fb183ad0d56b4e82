package com.melbera.viewmodel.login

import android.app.Activity
import android.view.View

import com.melbera.R
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew

import java.util.Observable

import retrofit2.Response

/**
 * The login screen's view model. Observers get the clicked View for the screen's buttons
 * (language continue, Facebook, e-mail, terms) and a CommonResult for the Facebook login call.
 */
class LoginViewModel(var mActivity: Activity) : Observable(), NetRequestListenerNew {

    /**
     * Null without a Retrofit instance; fbLoginApiCall then sends nothing and no result follows.
     */
    private var retroApiCall: ApiInterface? =
        RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)

    fun loginClickAction(view: View) {
        setChanged()
        notifyObservers(view)
    }

    /**
     * Logs in with the Facebook account's id and token, with the device details and the
     * notification registration id. RESPONSECODE 2 / ERRCODE 2 in the reply means the account is
     * not registered yet.
     */
    fun fbLoginApiCall(fbUserId: String, fbToken: String) {
        // Offline, only a toast is shown; observers get no CommonResult.
        if (ConstantsNew.isNetworkAvailable()) {
            // "" when no notification id has been stored yet; the login goes out with it anyway.
            val regId = StoreSharedPrefData.INSTANCE.getPref("fcmregistration_id", "", mActivity).toString()
            val apiParam = UrlParserNew.getAPIParam(
                RequestTypeNew.FB_LOGIN,
                arrayOf(fbUserId, "1", fbToken, MmatchApplication.DeviceDetail, regId)
            )
            val call = retroApiCall?.loginWithFB(fbUserId, apiParam)
            if (call != null) {
                RetroConnectNew.getInstance().addToEnqueue(call, this, RequestTypeNew.FB_LOGIN)
            }
        } else {
            ConstantsNew.showToastMessage(mActivity.getString(R.string.network_error), mActivity)
        }
    }

    override fun onReceiveResult(requestType: Int, response: Response<*>, apiurl: String) {
        setChanged()
        // Status 1 with the response for success; errors below come as status 2 with a null
        // response and the message.
        notifyObservers(CommonResult(requestType, response, apiurl, 1, ""))
    }

    override fun onReceiveError(requestType: Int, Error: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(requestType, null, apiurl, 2, Error))
    }
}
