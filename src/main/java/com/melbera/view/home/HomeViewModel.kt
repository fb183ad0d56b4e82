/*
 * Sends the home screen's network requests and passes their outcomes on to java.util.Observable
 * observers. Each call method builds a parameter map with UrlParserNew, creates a Retrofit Call
 * from one of two ApiInterface clients, and hands it to RetroConnectNew with this object as
 * listener and a RequestTypeNew tag. Replies come back through onReceiveResult or onReceiveError,
 * which wrap them in a CommonResult for observers. dailySwipeActions pushes a View through the
 * same channel, so observers must tell payload types apart. Set viewId before callMatches, since
 * it picks the request.
 */
package com.melbera.view.home

import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.melbera.model.api.CommonResult
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.RequestTypeNew
import retrofit2.Call
import retrofit2.Response
import java.util.Observable

class HomeViewModel : Observable(), LifecycleObserver, NetRequestListenerNew {

    /**
     * Read once, when the view model is built, with "" as the given default, so a member id saved
     * afterwards is not seen.
     */
    private var matriID: String =
        SharedDataFile.sharedDataContext().getPref("MMMATRI", "") as String
    /**
     * Null when RetroConnectNew yields no client; each method then builds no Call and enqueues
     * nothing, with no error sent to observers.
     */
    private val retroApiCall =
        RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    /**
     * This second client serves the URL-based requests (view profile, skip, like), while the first
     * takes matriID as an argument.
     */
    private val retroApiCallNode =
        RetroConnectNew.getInstance().retrofitNode()?.create(ApiInterface::class.java)
    /**
     * When empty, callMatches fetches the match list; any other value makes it fetch that profile
     * instead.
     */
    var viewId = ""
    var fromPage = ""

    fun callMatches() {
        // The selfie status, with "0" as the given default, is the first API parameter in both
        // branches below.
        val takeselfiestatus = StringPrefLoader.getStringPrefOrThrow(
            StoreSharedPrefData.INSTANCE,
            "TAKESELFIESTATUS",
            "0",
            "null cannot be cast to non-null type kotlin.String"
        ) as String
        if (viewId == "") {
            val matchesApi = UrlParserNew.getAPIParam(
                RequestTypeNew.MATCHES_RESULT,
                arrayOf(takeselfiestatus)
            )
            var getMatchesCall = retroApiCall?.getMatches(
                matriID,
                System.currentTimeMillis(),
                matchesApi as MutableMap<String, String?>
            )
            if (getMatchesCall != null)
                RetroConnectNew.getInstance().addToEnqueue(
                    getMatchesCall,
                    this, // Pass HomeViewModel instance
                    RequestTypeNew.MATCHES_RESULT
                )
        } else {
            // For example, a viewId of "123" gives the parameters (status, "1", "123") and a URL
            // generated from VIEWPROFILE and "123".
            val viewProfileApi = UrlParserNew.getAPIParam(
                RequestTypeNew.VIEWPROFILE,
                arrayOf(
                    takeselfiestatus,
                    "1",
                    viewId
                )
            )
            val viewProfileUrl =
                UrlParserNew.urlGenerator(RequestTypeNew.VIEWPROFILE, viewId, "")
            var viewProfileCall =
                retroApiCallNode?.getProfileInfo(viewProfileUrl, viewProfileApi as MutableMap<String, String?>)
            if (viewProfileCall != null)
                RetroConnectNew.getInstance().addToEnqueue(
                    viewProfileCall,
                    this, // Pass HomeViewModel instance
                    RequestTypeNew.VIEWPROFILE
                )
        }
    }

    fun dailySwipeActions(view: View) {
        // java.util.Observable ignores notifyObservers unless setChanged ran first, so every
        // publish in this class pairs the two.
        setChanged()
        notifyObservers(view)
    }

    fun callSuperChat(partnerID: String) {
        val superChatAPIParam = UrlParserNew.getAPIParam(
            RequestTypeNew.SUPER_CHAT,
            arrayOf(partnerID)
        )
        val superChatAPI: Call<BasicCommonParserNew>? = retroApiCall?.superChatCall(
            matriID, superChatAPIParam as MutableMap<String, String?>?
        )
        if (superChatAPI != null) {
            RetroConnectNew.getInstance().addToEnqueue(
                superChatAPI, this, RequestTypeNew.SUPER_CHAT
            ) // Use HomeViewModel instance
        }
    }

    /**
     * Call skipped api.
     *
     * @param partnerID  the partner id
     * @param skip the skip status
     * @param fromMatches the screen the action comes from
     */
    fun callSkipedApi(partnerID: String, skip: String, fromMatches: String) {

        // The parameters are, in order, partnerID, skip and fromMatches; partnerID also goes into
        // the URL.
        val skippedAPIParam = UrlParserNew.getAPIParam(
            RequestTypeNew.SKIPPED_CALL,
            arrayOf<String?>(
                partnerID,
                skip,
                fromMatches
            )
        )
        val skipUrl: String =
            UrlParserNew.urlGenerator(RequestTypeNew.SKIPPED_CALL, partnerID, "")
        val skipMemberAPI: Call<BasicCommonParserNew>? = retroApiCallNode?.skippedCall(
            skipUrl, skippedAPIParam as MutableMap<String, String?>?
        )
        if (skipMemberAPI != null) {
            RetroConnectNew.getInstance().addToEnqueue(
                skipMemberAPI, this, RequestTypeNew.SKIPPED_CALL
            ) // Use HomeViewModel instance
        }
    }

    /**
     * Call liked api.
     *
     * @param partnerID memberId
     * @param shortlist the liked status
     * @param fromMatches the screen the action comes from
     */
    fun callLikedApi(partnerID: String, shortlist: String, fromMatches: String) {
        val likeAPIParam = UrlParserNew.getAPIParam(
            RequestTypeNew.LIKED_CALL,
            arrayOf<String?>(partnerID, shortlist, fromMatches)
        )
        val likeUrl: String =
            UrlParserNew.urlGenerator(RequestTypeNew.LIKED_CALL, partnerID, "")
        val likedAPI: Call<BasicCommonParserNew>? = retroApiCallNode?.likedCall(
            likeUrl, likeAPIParam as MutableMap<String, String?>?
        )
        if (likedAPI != null) {
            RetroConnectNew.getInstance().addToEnqueue(
                likedAPI, this, RequestTypeNew.LIKED_CALL
            ) // Use HomeViewModel instance
        }
    }

    override fun onReceiveError(code: Int, Error: String, apiurl: String) {
        setChanged()
        // Errors carry a null response, 2 and the message, while results carry the response, 1 and
        // an empty string, so observers can tell them apart.
        notifyObservers(CommonResult(code, null, apiurl, 2, Error))
    }

    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    /**
     * View matches API call.
     *
     * @param partnerID  memberId
     * @param from the match criteria
     */
    fun viewMatchesApiCall(partnerID: String, from: String) {
        val viewMatchAPIParam = UrlParserNew.getAPIParam(
            RequestTypeNew.VIEW_MATCHES,
            arrayOf<String?>(
                partnerID,
                from
            )
        )

        // Sends matriID and the current time in milliseconds along with the partner and criteria
        // parameters.
        val api_CallViewMatches: Call<BasicCommonParserNew>? = retroApiCall?.viewMatchesApiCall(
            matriID, System.currentTimeMillis(), viewMatchAPIParam as MutableMap<String, String?>?
        )
        if (api_CallViewMatches != null) {
            RetroConnectNew.getInstance().addToEnqueue(
                api_CallViewMatches, this, RequestTypeNew.VIEW_MATCHES
            ) // Use HomeViewModel instance
        }
    }
}
