/*
 * Submits card payments and PayPal requests for an upgrade package and forwards the server replies
 * to observers. Both methods build a parameter map with UrlParserNew and enqueue the Retrofit call
 * through RetroConnectNew, naming this object as listener. onReceiveResult and onReceiveError then
 * wrap each reply in a CommonResult tagged with its request type. The constructor takes no
 * activity, so nothing here shows a toast.
 */
package com.melbera.viewmodel.upgrade

import android.view.View

import androidx.lifecycle.LifecycleObserver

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

import androidx.collection.ArrayMap

import retrofit2.Response

class UpgradepaymentViewmodel() : Observable(), LifecycleObserver,
    NetRequestListenerNew {
    private var retroApiCall: ApiInterface? =
        RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    /**
     * Filled by makePayment from stored preferences; payPalApiCall does not use it.
     */
    private var matriID: String = ""
    private val exceptiontrack = ExceptionTrack.getInstance()

    fun makePayment(
        cardNumber: Long,
        creditCardName: String,
        creditCardMonth: String,
        creditCardYear: String,
        creditCardCVV: String,
        pkgId: String,
        countryCode: String
    ) {
        // When offline the method returns without sending anything or notifying observers.
        if (ConstantsNew.isNetworkAvailable()) {
            matriID = StringPrefLoader.readPref(
                StoreSharedPrefData.INSTANCE, "MMMATRI", "",
                "null cannot be cast to non-null type kotlin.String"
            ) as String;
            // The parameter order is card number as decimal text, cardholder name, month, year,
            // CVV and package id, followed by the fixed value "US".
            var apiParam: ArrayMap<String, String> = UrlParserNew.getAPIParam(
                RequestTypeNew.UPGRADE_PAYMENT,
                arrayOf(
                    cardNumber.toString(),
                    creditCardName,
                    creditCardMonth,
                    creditCardYear,
                    creditCardCVV,
                    pkgId,
                    "US"
                )
            )
            // The current time in milliseconds is passed along with the member id.
            var call = retroApiCall?.upgradePayment(matriID, System.currentTimeMillis(), apiParam)
            if (call != null) {
                RetroConnectNew.getInstance().addToEnqueue(call, this, RequestTypeNew.UPGRADE_PAYMENT)
            }
        }
    }

    fun upgradepaymentClickAction(view: View) {
        // setChanged must come first or Observable drops the notification.
        setChanged()
        notifyObservers(view)
    }

    /**
     * Failures reach observers with statuCode 2 and a null response.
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
     * Successes reach observers with statuCode 1 and the raw response.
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
     * No connectivity check is made here, so an offline request is still enqueued.
     */
    fun payPalApiCall(pkgId: String) {
        try {
            // Sends the package id and the fixed value "US", keyed by the member id from
            // MmatchApplication.
            var apiParam = UrlParserNew.getAPIParam(RequestTypeNew.PAYPAL_REQUEST, arrayOf(pkgId, "US"))
            var call = retroApiCall?.payPalApi(MmatchApplication.getMatriID(), apiParam)
            if (call != null) {
                RetroConnectNew.getInstance().addToEnqueue(call, this, RequestTypeNew.PAYPAL_REQUEST)
            }
        } catch (e: Exception) {
            // Exceptions are only logged, and observers get no result for this request.
            exceptiontrack.TrackLog(e)
        }
    }
}
