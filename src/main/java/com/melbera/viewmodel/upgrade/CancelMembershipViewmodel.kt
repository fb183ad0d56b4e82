/*
 * Loads membership-cancellation details, submits a cancellation request and toggles auto-renewal
 * for the signed-in member, and reports every server reply to observers. Each request method
 * checks connectivity, builds its parameter map through UrlParserNew with its RequestTypeNew code,
 * and enqueues the Retrofit call with this object as listener. Replies come back through
 * onReceiveResult or onReceiveError and are forwarded as CommonResult objects tagged with that
 * request type, so one observer can route all three kinds of reply. View clicks reach the same
 * observers through observeView.
 */
package com.melbera.viewmodel.upgrade

import android.app.Activity
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.melbera.R
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew

import java.util.Observable

import retrofit2.Response

/**
 * The activity is used only to resolve the network-error string shown when offline.
 */
class CancelMembershipViewmodel(var mActivity: Activity) : Observable(), LifecycleObserver,
    NetRequestListenerNew {
    /**
     * Stays null if RetroConnectNew yields no Retrofit instance; every request method then builds
     * no call and sends nothing.
     */
    private var retroApiCall: ApiInterface? =
        RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    /**
     * Read at construction so that cancelMembershipDet, which runs on ON_CREATE before any other
     * method, already has a member id.
     */
    private var matriID: String = StringPrefLoader.readPref(
        StoreSharedPrefData.INSTANCE, "MMMATRI", "",
        "null cannot be cast to non-null type kotlin.String"
    ) as String
    private var autoRenewalReqType: Int = 0


    fun autoRenewalApi(rnstatus: String, reason: String) {
        if (ConstantsNew.isNetworkAvailable()) {
            // Re-read just before the request, so auto-renewal uses the current stored id even if
            // it changed after construction.
            matriID = StringPrefLoader.readPref(
                StoreSharedPrefData.INSTANCE, "MMMATRI", "",
                "null cannot be cast to non-null type kotlin.String"
            ) as String
            autoRenewalReqType = RequestTypeNew.AUTO_RENEWAL

            // The parameter order is fixed: renewal status first, then reason.
            var apiParam = UrlParserNew.getAPIParam(RequestTypeNew.AUTO_RENEWAL, arrayOf(rnstatus, reason))
            var call = retroApiCall?.autoRenewalApi(matriID, apiParam)
            // A null call means the API interface is missing, so the request is dropped without a
            // toast or callback.
            if (call != null) {
                RetroConnectNew.getInstance().addToEnqueue(call, this, RequestTypeNew.AUTO_RENEWAL)
            }
        } else
            ConstantsNew.showToastMessage(
                mActivity.resources.getString(R.string.network_error),
                MmatchApplication.getContext()
            )
    }

    /**
     * Runs when the observed lifecycle reaches ON_CREATE, once this object is registered as that
     * lifecycle's observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun cancelMembershipDet() {
        if (ConstantsNew.isNetworkAvailable()) {
            // This request takes a single empty-string parameter.
            var apiParam = UrlParserNew.getAPIParam(RequestTypeNew.CANCEL_MEMBERSHIP_DET, arrayOf(""))
            var call = retroApiCall?.cancelMembershipCall(matriID, apiParam)
            if (call != null) {
                RetroConnectNew.getInstance().addToEnqueue(call, this, RequestTypeNew.CANCEL_MEMBERSHIP_DET)
            }
        } else
            ConstantsNew.showToastMessage(
                mActivity.resources.getString(R.string.network_error),
                MmatchApplication.getContext()
            )
    }

    /**
     * Uses matriID as last read, either at construction or by autoRenewalApi, and passes params
     * through unchanged.
     */
    fun cancelMembershipRequestApi(params: Array<String>) {
        if (ConstantsNew.isNetworkAvailable()) {
            var apiParam = UrlParserNew.getAPIParam(RequestTypeNew.CANCEL_MEMBERSHIP_REQ, params)
            var call = retroApiCall?.cancelMembershipRequestCall(matriID, apiParam)
            if (call != null) {
                RetroConnectNew.getInstance().addToEnqueue(call, this, RequestTypeNew.CANCEL_MEMBERSHIP_REQ)
            }
        } else
            ConstantsNew.showToastMessage(
                mActivity.resources.getString(R.string.network_error),
                MmatchApplication.getContext()
            )
    }

    fun observeView(view: View) {
        // java.util.Observable ignores notifyObservers unless setChanged was called first.
        setChanged()
        notifyObservers(view)
    }

    /**
     * Failures are marked with statuCode 2, a null response and the error text, so observers must
     * check the code before reading responseObject.
     */
    override fun onReceiveError(requestType: Int, Error: String, apiurl: String) {
        setChanged()
        notifyObservers(
            CommonResult(
                requestType = requestType,
                responseObject = null,
                message = Error,
                statuCode = 2,
                apiParam = apiurl
            )
        )
    }

    /**
     * Successes carry statuCode 1, the raw Retrofit response and an empty message.
     */
    override fun onReceiveResult(requestType: Int, response: Response<*>, apiurl: String) {
        setChanged()
        notifyObservers(
            CommonResult(
                requestType = requestType,
                responseObject = response,
                statuCode = 1,
                apiParam = apiurl,
                message = ""
            )
        )

    }
}
