package com.melbera.viewmodel.safematrimony

import android.view.View

import com.melbera.model.api.CommonResult
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew

import java.util.Observable

import retrofit2.Response

/**
 * View model of the safe matrimony screens: the clicked rows and the answer of the abuse report
 * (SAFE_PARTNER_SEARCH) go to the observers.
 */
class SafeMatrimonyModelNew : Observable(), NetRequestListenerNew {

    /**
     * Null without a Retrofit instance; the report is then not sent and observers hear nothing.
     */
    private val retroApiCall: ApiInterface? = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)

    /**
     *  Notify the observer
     */
    fun safeMatrimonyAction(view: View) {
        setChanged()
        notifyObservers(view)
    }

    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    override fun onReceiveError(code: Int, Error: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, null, apiurl, 2, Error))
    }

    /**
     * Reports a member for abuse
     */
    fun callSafeMatriReportApi(userName: String, userId: String, abuseVal: String, description: String) {
        // The member's own id goes in the URL; the reported member's values go as id, abuse value,
        // description, name, unlike the argument order.
        val call = retroApiCall?.safePartnerSearch(MmatchApplication.getMatriID(),
                UrlParserNew.getAPIParam(RequestTypeNew.SAFE_PARTNER_SEARCH, arrayOf(userId, abuseVal, description, userName)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.SAFE_PARTNER_SEARCH) }
    }
}
