package com.melbera.viewmodel.profilelist

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melbera.model.api.CommonResult
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.RequestTypeNew
import retrofit2.Response
import java.util.Observable

/**
 * View model of the interest and mutual-like lists. apiType picks the list (1 viewed you, 2 I
 * liked, 3 liked you, 5 mutual likes) and startLimit is the number of rows already held, so each
 * request asks for the next page. Observers get either the clicked View or a CommonResult.
 */
class ProfileListViewModel : Observable(), DefaultLifecycleObserver, NetRequestListenerNew {

    private val retroApiCall: ApiInterface? =
        RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    /**
     * Set before the view model joins a lifecycle, as onCreate asks for the list at once. 0 and
     * any value besides 1-3 give the mutual-like list.
     */
    var apiType: Int = 0
    /**
     * Advance by the rows received before the next call; left unchanged it asks for the same page
     * again.
     */
    var startLimit: Int = 0

    companion object {
        // rows asked for per page
        private const val PAGE_SIZE = "20"
    }

    /**
     * The list screens register this view model on their lifecycle once their view exists; the
     * first page is asked for then, later pages on scroll and refresh.
     */
    override fun onCreate(owner: LifecycleOwner) {
        getProfilesList()
    }

    /**
     *  Notify the observer of a click on a pay promotion
     */
    fun onProfileListClick(view: View) {
        setChanged()
        notifyObservers(view)
    }

    /**
     * The request type of the list chosen by apiType
     */
    private fun listRequestType(): Int = when (apiType) {
        1 -> RequestTypeNew.VIEWED_YOU_LIST
        2 -> RequestTypeNew.LIKED_LIST
        3 -> RequestTypeNew.LIKED_ME_LIST
        else -> RequestTypeNew.MUTUAL_LIKE_LIST
    }

    /**
     * Api call for one page of the list chosen by apiType, starting at startLimit
     */
    fun getProfilesList() {
        // "" when no member id is stored; the URL is still built and sent with it.
        val matriID = SharedDataFile.sharedDataContext().getPref("MMMATRI", "") as String
        val reqType = listRequestType()
        val listParam = UrlParserNew.getAPIParam(reqType, arrayOf<String?>(startLimit.toString(), PAGE_SIZE))
        // One call method serves all four lists; the URL and the request type handed back to
        // observers come from reqType.
        val listCall = retroApiCall?.getViewedYouList(
            UrlParserNew.urlGenerator(reqType, matriID, ""),
            listParam as MutableMap<String, String?>
        )
        listCall?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, reqType) }
    }

    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    override fun onReceiveError(code: Int, Error: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, null, apiurl, 2, Error))
    }
}
