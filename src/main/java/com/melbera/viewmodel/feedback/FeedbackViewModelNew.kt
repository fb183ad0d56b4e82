package com.melbera.viewmodel.feedback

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
 * View model of the feedback screens: forwards the clicked views (tv_App_Review, tv_Language,
 * contactTxt, btnSubmit) and the answer of the feedback call (SEND_FEEDBACK) to its observers.
 */
class FeedbackViewModelNew : Observable(), NetRequestListenerNew {

    /**
     * Null when retrofit() returns null; callFeedBackApi then sends nothing and no result follows.
     */
    private val retroApiCall: ApiInterface? = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)

    /**
     *  Notify the observer
     */
    fun feedbackAction(view: View) {
        setChanged()
        notifyObservers(view)
    }

    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        setChanged()
        // responseType 1 marks a delivered response; an error carries 2, a null response and the
        // error text.
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    override fun onReceiveError(code: Int, Error: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, null, apiurl, 2, Error))
    }

    /**
     * Sends the feedback text; from is "1" for app feedback and "2" for language feedback
     */
    fun callFeedBackApi(MMNAME: String, etfeedback: String, from: String) {
        // Parameters go in this order: name, text, device details, then from. There is no network
        // check before sending.
        val commonCall = retroApiCall?.feedback(
                UrlParserNew.getAPIParam(RequestTypeNew.SEND_FEEDBACK,
                        arrayOf(MMNAME, etfeedback, MmatchApplication.DeviceDetail, from)))
        commonCall?.let { RetroConnectNew.getInstance().addToEnqueue(it, this@FeedbackViewModelNew, RequestTypeNew.SEND_FEEDBACK) }
    }
}
