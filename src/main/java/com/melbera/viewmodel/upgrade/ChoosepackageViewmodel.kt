/*
 * Fetches the list of upgrade packages when the screen is created and records a payment-page visit
 * for a chosen product, forwarding all outcomes to observers. Both requests build parameters with
 * UrlParserNew, enqueue the Retrofit call through RetroConnectNew with this object as listener,
 * and receive replies in onReceiveResult or onReceiveError. Those replies are wrapped in
 * CommonResult with the request type, so observers tell package-list replies from visit replies.
 * Clicks are passed on unchanged through choosepackageClickAction.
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
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew

import java.util.Observable

import retrofit2.Response

class ChoosepackageViewmodel(var mActivity: Activity) : Observable(), LifecycleObserver,
    NetRequestListenerNew {

    private var retroApiCall: ApiInterface? =
        RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    /**
     * Empty until getPackageList reads the stored member id.
     */
    private var matriID: String = ""
    /**
     * Collects exceptions thrown while the visit request is built or enqueued.
     */
    private val exceptiontrack = ExceptionTrack.getInstance()

    fun choosepackageClickAction(view: View) {
        // Without setChanged, Observable would skip the notification.
        setChanged()
        notifyObservers(view)
    }

    /**
     * Triggered on ON_CREATE once this object observes a lifecycle; offline it shows a toast and
     * fetches nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun getPackageList() {
        if (ConstantsNew.isNetworkAvailable()) {
            matriID = StringPrefLoader.readPref(
                StoreSharedPrefData.INSTANCE, "MMMATRI", "",
                "null cannot be cast to non-null type kotlin.String"
            ) as String;

            // The package request always sends the single parameter "1".
            var apiParam = UrlParserNew.getAPIParam(RequestTypeNew.GET_PACKAGE_DET, arrayOf("1"))
            // The current time in milliseconds is sent with the member id.
            var call = retroApiCall?.getPackageDetails(matriID, System.currentTimeMillis(), apiParam)
            if (call != null) {
                RetroConnectNew.getInstance().addToEnqueue(call, this, RequestTypeNew.GET_PACKAGE_DET)
            }
        } else
            ConstantsNew.showToastMessage(
                mActivity.getString(R.string.network_error),
                mActivity
            )
    }

    /**
     * Error replies get statuCode 2 and no response object.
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
     * Successful replies get statuCode 1 and the Retrofit response.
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

    /**
     * Reads the member id from MmatchApplication rather than from matriID, so it does not depend
     * on getPackageList having run.
     */
    fun paymentPageVisitApiCall(productId: String) {
        if (ConstantsNew.isNetworkAvailable()) {
            try {
                // The parameters are the product id followed by the device details held by
                // MmatchApplication.
                var apiParam = UrlParserNew.getAPIParam(
                    RequestTypeNew.PAYMENT_PAGE_VISIT,
                    arrayOf(productId, MmatchApplication.DeviceDetail)
                )
                var call = retroApiCall?.paymentPageVisitApi(MmatchApplication.getMatriID(), apiParam)
                if (call != null) {
                    RetroConnectNew.getInstance().addToEnqueue(call, this, RequestTypeNew.PAYMENT_PAGE_VISIT)
                }
            } catch (e: Exception) {
                // The exception is logged and nothing is sent to observers, so the screen sees no
                // reply for this visit.
                exceptiontrack.TrackLog(e)
            }
        } else
            ConstantsNew.showToastMessage(
                mActivity.resources.getString(R.string.network_error),
                MmatchApplication.getContext()
            )
    }

}
