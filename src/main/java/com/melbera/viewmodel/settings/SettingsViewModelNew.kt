/*
 * Connects the settings screens to the network layer and reports back through
 * java.util.Observable. Each API method checks connectivity, builds its parameters with
 * UrlParserNew.getAPIParam and a RequestTypeNew code, then enqueues the call on RetroConnectNew
 * with this object as the listener. Replies come back through onReceiveResult or onReceiveError,
 * which wrap them in a CommonResult and notify observers. settingsAction notifies the same
 * observers with a View. An observer therefore gets either a View or a CommonResult and has to
 * check which type it received.
 */
package com.melbera.viewmodel.settings

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleObserver

import com.facebook.login.LoginManager
import com.melbera.R
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.settings.DeleteFragment

import java.util.Observable

import retrofit2.Response

/**
 * mActivity is used only to read the network error string for the offline toast.
 */
class SettingsViewModelNew (var mActivity: Activity) : Observable(), LifecycleObserver, NetRequestListenerNew {

    /**
     * Every request goes through this with a safe call, so if retrofit() returns null, each API
     * method quietly sends nothing.
     */
    private val retroApiCall: ApiInterface? = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    private var autoRenewalReqType = 0
    /**
     * Only the membership and auto renewal methods overwrite this, reading it fresh from the
     * "MMMATRI" preference just before each request.
     */
    private var matriID = ""

    /**
     *  Notify the observer
     */
    fun settingsAction(view: View) {
        // Observable ignores notifyObservers unless setChanged was called first, so each notify in
        // this class comes after one.
        setChanged()
        notifyObservers(view)
    }


    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        setChanged()
        // Status 1 marks success; the response is passed along and the error text is empty.
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    override fun onReceiveError(code: Int, Error: String, apiurl: String) {
        setChanged()
        // Status 2 marks failure; there is no response, only the error text.
        notifyObservers(CommonResult(code, null, apiurl, 2, Error))

    }

    /**
     * Api call for Delete profile
     */
    fun deleteProfileAPI(reason: String, description: String) {
        if (ConstantsNew.isNetworkAvailable()) {
            // The parameter array keeps the order reason, then description.
            val commonCall = retroApiCall?.deleteProfile(MmatchApplication.getMatriID(),
                    UrlParserNew.getAPIParam(RequestTypeNew.DELETE_PROFILE, arrayOf(reason, description)))
            commonCall?.let { RetroConnectNew.getInstance().addToEnqueue(it, this@SettingsViewModelNew, RequestTypeNew.DELETE_PROFILE) }
        } else {
            ConstantsNew.showToastMessage(mActivity.resources.getString(R.string.network_error), MmatchApplication.getContext())
        }
    }

    fun appRatingAPI(rating: String ,source: String) {
        if (ConstantsNew.isNetworkAvailable()) {
            var matriId= DeleteFragment.deletedUserMatriId
            var reqType=RequestTypeNew.APP_RATING

            // With source "1", the rating goes under DeleteFragment.deletedUserMatriId as
            // APP_RATING. With any other source, such as "2", it goes under the signed-in user's
            // ID as APP_RATING_DIALOG.
            if(source != "1"){
                matriId=MmatchApplication.getMatriID()
                reqType=RequestTypeNew.APP_RATING_DIALOG
            }
            val commonCall = retroApiCall?.appRating(matriId,
                    UrlParserNew.getAPIParam(reqType, arrayOf(rating,source)))
            commonCall?.let { RetroConnectNew.getInstance().addToEnqueue(it, this@SettingsViewModelNew, reqType) }
        } else {
            ConstantsNew.showToastMessage(mActivity.resources.getString(R.string.network_error), MmatchApplication.getContext())
        }
    }

    fun callFeedBackApi(MMNAME: String,etfeedback: String,from: String){
        var reqType=RequestTypeNew.DELETE_FEEDBACK
        var src=from
        // A from value of "4" is sent with request type 161 and source "3". Any other value is
        // sent unchanged with DELETE_FEEDBACK. This method checks connectivity before nothing
        // else.
        if(from=="4"){
            reqType=161
            src="3"
        }
        val commonCall = retroApiCall?.feedback(
                UrlParserNew.getAPIParam(reqType,
                        arrayOf(MMNAME, etfeedback, MmatchApplication.DeviceDetail,src)))
        commonCall?.let { RetroConnectNew.getInstance().addToEnqueue(it, this@SettingsViewModelNew, reqType) }
    }

    /**
     * Api call for language settings
     */
    fun languageSettings(language: String) {
        if (ConstantsNew.isNetworkAvailable()) {
            val commonCall = retroApiCall?.languageSetting(MmatchApplication.getMatriID(), UrlParserNew.getAPIParam(RequestTypeNew.LANGUAGE_SETTINGS, arrayOf(language, MmatchApplication.DeviceDetail)))
            if (commonCall != null) {
                RetroConnectNew.getInstance().addToEnqueue(commonCall, this@SettingsViewModelNew, RequestTypeNew.LANGUAGE_SETTINGS)
            }
        } else {
            ConstantsNew.showToastMessage(mActivity.resources.getString(R.string.network_error), MmatchApplication.getContext())

        }
    }

    /**
     * Api call for Matri Membership details
     */
    fun getmembershipDetailsList() {
        if (ConstantsNew.isNetworkAvailable()) {
            // The result is the stored ID, with "" as the default, cast to String.
            matriID = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMMATRI", "", "null cannot be cast to non-null type kotlin.String") as String
            // This request takes one empty parameter.
            val membershipDetCall = retroApiCall?.getMembershipDetails(matriID, UrlParserNew.getAPIParam(RequestTypeNew.MEMBERSHIP_DETAILS, arrayOf("")))
            if (membershipDetCall != null) {
                RetroConnectNew.getInstance().addToEnqueue(membershipDetCall, this@SettingsViewModelNew, RequestTypeNew.MEMBERSHIP_DETAILS)
            }

        }
    }

    // Api call for the automatic renewal page details
    fun autoRenewalApi() {
        if (ConstantsNew.isNetworkAvailable()) {
            matriID = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMMATRI", "", "null cannot be cast to non-null type kotlin.String") as String
            // The landing request sends one empty parameter. turnOnAutoRenewal uses the same
            // endpoint but a different request type.
            val autoRenewalCall = retroApiCall?.autoRenewalApi(matriID, UrlParserNew.getAPIParam(RequestTypeNew.AUTO_RENEWAL_LAND, arrayOf("")))
            if (autoRenewalCall != null) {
                RetroConnectNew.getInstance().addToEnqueue(autoRenewalCall, this@SettingsViewModelNew, RequestTypeNew.AUTO_RENEWAL_LAND)
            }
        } else {
            ConstantsNew.showToastMessage(mActivity.resources.getString(R.string.network_error), MmatchApplication.getContext())
        }
    }

    // turn on or off renewal status sent on to the api call
    fun turnOnAutoRenewal(rnstatus:String) {
        if (ConstantsNew.isNetworkAvailable()) {
            matriID = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMMATRI", "", "null cannot be cast to non-null type kotlin.String") as String
            // The status goes first, followed by an empty second parameter, and the call is tagged
            // AUTO_RENEWAL so its reply can be told apart from the landing call.
            val autoRenewalCall = retroApiCall?.autoRenewalApi(matriID, UrlParserNew.getAPIParam(RequestTypeNew.AUTO_RENEWAL, arrayOf(rnstatus,"")))
            if (autoRenewalCall != null) {
                RetroConnectNew.getInstance().addToEnqueue(autoRenewalCall, this@SettingsViewModelNew, RequestTypeNew.AUTO_RENEWAL)
            }
        } else {
            ConstantsNew.showToastMessage(mActivity.resources.getString(R.string.network_error), MmatchApplication.getContext())
        }
    }

    // logout from the mmatch
    fun logoutUser(context: Context) {
        //Logout API Call
        if (ConstantsNew.isNetworkAvailable()) {
            try {
                // If the context is not an Activity, the cast throws. The catch below then skips
                // every later step, including the logout itself.
                AnalyticsManager.sendScreenView(context as Activity, "logout")
                val regID = StoreSharedPrefData.INSTANCE.getPref("fcmregistration_id", "", context) as String
                // The request is built from the matri ID and FCM registration ID read now, before
                // MmatchApplication.logoutUser runs below.
                val commonCall = retroApiCall?.logOut(MmatchApplication.getMatriID(), UrlParserNew.getAPIParam(RequestTypeNew.COMMON_LOGOUT, arrayOf(MmatchApplication.DeviceDetail, regID)))
                if (commonCall != null) {
                    RetroConnectNew.getInstance().addToEnqueue(commonCall, this@SettingsViewModelNew, RequestTypeNew.COMMON_LOGOUT)
                }
                // When selectedOption is "1", logoutUser gets 1; any other value gets 0.
                if (DeleteFragment.selectedOption == "1") {
                    MmatchApplication.logoutUser(context, 1)
                } else {
                    MmatchApplication.logoutUser(context, 0)
                }
                // This also ends the Facebook login session, so the next login starts without it.
                LoginManager.getInstance().logOut()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            ConstantsNew.showToastMessage(mActivity.resources.getString(R.string.network_error), MmatchApplication.getContext())
        }
    }

}
