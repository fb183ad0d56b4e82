package com.melbera.viewmodel.feedback

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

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
 * View model of the report and block sheets of a profile. Clicks of the sheets and the answers of
 * the report (REPORT_CALL) and block (BLOCK_CALL) calls go to the observers.
 */
class ReportBlockViewmodel : Observable(), LifecycleObserver, NetRequestListenerNew {

    /**
     * Null when RetroConnectNew has no Retrofit instance; block and report calls are then skipped
     * and observers hear nothing.
     */
    private val retroApiCall: ApiInterface? = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)

    /**
     *  Notify the observer
     */
    fun reportBlockAction(view: View) {
        // Needed before every notify: Observable.notifyObservers does nothing unless the changed
        // flag is set, and clears it afterwards.
        setChanged()
        notifyObservers(view)
    }

    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        setChanged()
        // Status 1 carries the response; errors below come as status 2 with a null response and
        // the message.
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    override fun onReceiveError(code: Int, Error: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, null, apiurl, 2, Error))
    }

    /**
     * Blocks the partner
     */
    fun callBlockApi(partnerId: String, block: String, fromMatches: String) {
        // The block URL is built from the partner's id, while the report call sends the member's
        // own id.
        val call = retroApiCall?.blockCall(UrlParserNew.urlGenerator(RequestTypeNew.BLOCK_CALL, partnerId, ""),
                UrlParserNew.getAPIParam(RequestTypeNew.BLOCK_CALL, arrayOf(partnerId, block, fromMatches)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.BLOCK_CALL) }
    }

    /**
     * Reports the partner with a reason "1".."4" and an optional description
     */
    fun callReportApi(partnerId: String, partnerName: String, reason: String, description: String) {
        // Parameters go as id, reason, description, name, not in argument order.
        val call = retroApiCall?.reportCall(MmatchApplication.getMatriID(),
                UrlParserNew.getAPIParam(RequestTypeNew.REPORT_CALL, arrayOf(partnerId, reason, description, partnerName)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.REPORT_CALL) }
    }

    /**
     * The sheets go with their screen: no observer is kept past it
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onScreenDestroyed() {
        // Answers of requests still running after this reach no observer.
        deleteObservers()
    }
}
