package com.melbera

import android.content.Intent
import android.os.Bundle
import com.google.android.gms.tasks.TaskCompletionSource
import com.melbera.fcm.Push_notification
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.entity.DynamicValuesParser
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.util.Config
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.login.LoginActivity
import com.melbera.view.viewprofile.ViewProfileActivity
import retrofit2.Response
import java.io.IOException

/**
 * The launcher. It first makes sure the option lists (/mminitialfetch.php) are cached, a task that
 * SplashCallback reports back on; then, without a saved session it opens LoginActivity, and with
 * one it refreshes the login (the daily login call), stores the reply with
 * ConstantsNew.saveCommonValues and lets ConstantsNew route: home, the next incomplete profile
 * step, or the package page. When the reply asks for an update, the force-upgrade pop-up shows
 * first; a closable one lets the member go on once it is closed.
 *
 * Callers hand it where the member came from: MATRIID/MAILERTYPE (a mailer link through
 * DeepLinkActivity), FROMPAGE (PAYSUCCESS after a payment), the notification extras (messagetype,
 * senderid, sendername, NOTIFICATION_ID, ...), or nothing (a restart after a language change).
 */
class SplashScreen : BaseActivity(), NetRequestListenerNew {

    companion object {
        /**
         * Used in place of an empty REDIRECT, so setProCompletenssString never gets an empty
         * string.
         */
        const val DEFAULT_COMPLETENESS = "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0"

        @JvmStatic
        fun onTaskSuccess(splashScreen: SplashScreen, result: Void?) {
            splashScreen.route()
        }

        /** The option lists could not be fetched; the screens fall back to what they hold. */
        @JvmStatic
        fun onTaskFailure(splashScreen: SplashScreen, exception: Exception) {
            ExceptionTrack.getInstance().TrackLog(exception)
            // A failed fetch still routes, so missing option lists never hold the member on this
            // screen.
            splashScreen.route()
        }
    }

    private val retroApiCall: ApiInterface? =
        RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    private val optionLists = TaskCompletionSource<Void>()

    private var mailerMatriId = ""
    private var mailerType = 0
    private var fromPage = ""
    private var messageType = 0
    private var senderId = ""
    private var senderName = ""
    private var senderPhoto = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        readExtras(intent)
        // Task listeners added without an executor run on the main thread, so route() starts its
        // activities from there.
        val task = optionLists.task
        task.addOnSuccessListener(SplashCallback(this, 0))
        task.addOnFailureListener(SplashCallback(this, 1))
        fetchOptionLists()
    }

    private fun readExtras(intent: Intent) {
        mailerMatriId = intent.getStringExtra("MATRIID") ?: ""
        mailerType = intent.getIntExtra("MAILERTYPE", 0)
        fromPage = intent.getStringExtra("FROMPAGE") ?: ""
        // A missing or non-numeric messagetype gives 0, which means the launch did not come from a
        // notification.
        messageType = intent.getStringExtra("messagetype")?.toIntOrNull() ?: 0
        senderId = intent.getStringExtra("senderid") ?: ""
        // Notification extras and chat extras name the sender under different keys, and either is
        // accepted.
        senderName = intent.getStringExtra("sendername")
            ?: intent.getStringExtra(ConstantsNew.KEY_PARTNER_NAME) ?: ""
        senderPhoto = intent.getStringExtra("oppmemphoto")
            ?: intent.getStringExtra(ConstantsNew.KEY_PARTNER_IMAGE) ?: ""
        val notificationId = intent.getIntExtra("NOTIFICATION_ID", 0)
        // 0 means no notification id was passed.
        if (notificationId != 0) {
            Push_notification.removeNotification(this, notificationId)
        }
        if (messageType != 0) {
            // Opened from a notification: the rating pop-up counts the profiles seen from here.
            ConstantsNew.fromNotification = 1
            AnalyticsManager.sendEvent(this, "PushNotification", messageType.toString(), "Opened")
            if (isChatNotification() && senderId.isNotEmpty()) {
                Push_notification.removeChatNotification(this, senderId)
            }
        }
    }

    private fun isChatNotification() =
        messageType == Push_notification.MESSAGE_TYPE_CHAT_NOTIFICATION || messageType == Push_notification.MESSAGE_TYPE_CHAT

    private fun isProfileNotification() = messageType == Push_notification.MESSAGE_TYPE_LIKE
            || messageType == Push_notification.MESSAGE_TYPE_MUTUAL_LIKE || messageType == Push_notification.MESSAGE_TYPE_VIEWEDYOU

    /** Completes the option-list task: at once when cached, else after the fetch. */
    private fun fetchOptionLists() {
        // With the default 0, a device that never cached the lists always fetches them.
        val saved = StoreSharedPrefData.INSTANCE.getPref("DYNAMICSAVED", 0, this).toString()
        if (saved == "1") {
            // The task can be completed only once. The try variants return false on a second
            // outcome instead of throwing.
            optionLists.trySetResult(null)
            return
        }
        if (!Config.getInstance().isNetworkAvailable) {
            optionLists.trySetException(IOException("No network to fetch the option lists"))
            return
        }
        val call = retroApiCall?.getDynamicValues(
            MmatchApplication.getMatriID(),
            UrlParserNew.getAPIParam(RequestTypeNew.DYNAMIC_VALUES, arrayOf(ConstantsNew.checkLanguage()))
        )
        if (call == null) {
            optionLists.trySetException(IOException("No api client"))
        } else {
            RetroConnectNew.getInstance().addToEnqueue(call, this, RequestTypeNew.DYNAMIC_VALUES)
        }
    }

    /** Login screen without a session; the login refresh with one. */
    fun route() {
        val token = StoreSharedPrefData.INSTANCE.getPref("MMTOKEN", "", this).toString()
        // An empty token means no saved session.
        if (token.isEmpty()) {
            openLogin()
            return
        }
        if (!Config.getInstance().isNetworkAvailable) {
            // Offline the saved session stands; the home screen shows what it holds.
            ConstantsNew.goToHomeOrPackagePage(this, routeFrom())
            return
        }
        val regId = StoreSharedPrefData.INSTANCE.getPref("fcmregistration_id", "", this).toString()
        val call = retroApiCall?.loginWithDet(
            MmatchApplication.getMatriID(), System.currentTimeMillis(),
            UrlParserNew.getAPIParam(RequestTypeNew.DAILY_LOGIN, arrayOf(regId, MmatchApplication.DeviceDetail))
        )
        if (call != null) {
            RetroConnectNew.getInstance().addToEnqueue(call, this, RequestTypeNew.DAILY_LOGIN)
        }
    }

    private fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Where ConstantsNew's routing should lead, from the caller's extras: a mailer of this member,
     * a notification, or "" (home or the next incomplete step).
     */
    private fun routeFrom(): String {
        // After a payment, mailer and notification extras are ignored, and routing goes home or to
        // the next step.
        if (fromPage == "PAYSUCCESS") {
            return ""
        }
        // A mailer counts only when it names this member or nobody. Otherwise routing falls
        // through to the notification type.
        if (mailerType != 0 && (mailerMatriId.isEmpty() || mailerMatriId == MmatchApplication.getMatriID())) {
            return when (mailerType) {
                ConstantsNew.MAILER_LIKED_YOU -> "MAILER_LIKED_YOU"
                ConstantsNew.MAILER_MUTUAL_MATCH -> "MAILER_MUTUAL_MATCH"
                ConstantsNew.MAILER_INCOMPLETE_PROFILE, ConstantsNew.MAILER_INCOMPLETE_SELFIE_REJECTION -> "FROM_NOTIFYINCOMPLETE"
                else -> ""
            }
        }
        return when (messageType) {
            Push_notification.MESSAGE_TYPE_LIKE -> "MAILER_LIKED_YOU"
            Push_notification.MESSAGE_TYPE_MUTUAL_LIKE -> "MAILER_MUTUAL_MATCH"
            Push_notification.MESSAGE_TYPE_PREMIUM, Push_notification.MESSAGE_TYPE_GOLD_MEMBERSHIP -> "PAYMENT_PUSHNOTIFICTION"
            Push_notification.MESSAGE_TYPE_FEW_PHOTO_REJECTION -> "FEWPHOTOREJECTED"
            Push_notification.MESSAGE_TYPE_INCOMPLETEPROFILE, Push_notification.MESSAGE_TYPE_ALL_PHOTO_REJECTION,
            Push_notification.MESSAGE_TYPE_SELFIE_REJECTION, Push_notification.MESSAGE_TYPE_SELFIE_REJECTION_DAY,
            Push_notification.MESSAGE_TYPE_SELFIE_REJECTION_WEEK -> "FROM_NOTIFYINCOMPLETE"
            else -> ""
        }
    }

    private fun onLoginRefreshed(reply: SingleLoginParserNew?) {
        // All three must hold: a reply that could be read, RESPONSECODE 1 and ERRCODE 0.
        if (reply == null || reply.RESPONSECODE != 1 || reply.ERRCODE != 0) {
            // The saved session is no longer accepted: it is cleared and the member logs in again.
            ConstantsNew.clearPrefValues(this)
            reply?.MSG?.let { if (it.isNotEmpty()) ConstantsNew.showToastMessage(it, this) }
            openLogin()
            return
        }
        ConstantsNew.saveObjectPref("PACKAGES", reply.PACKAGES)
        ConstantsNew.saveObjectPref("PACKAGEFEATURES", reply.PACKAGEFEATURES)
        ConstantsNew.saveObjectPref("SELFIEPROMOCONTENT", reply.SELFIEPROMOCONTENT)
        AnalyticsManager.setCustomDimensions(this)
        // This runs before profileCompletenessState and saveCommonValues, and always with a
        // non-empty string.
        ConstantsNew.setProCompletenssString(
            if (reply.REDIRECT.isNullOrEmpty()) DEFAULT_COMPLETENESS else reply.REDIRECT
        )
        ConstantsNew.profileCompletenessState()
        ConstantsNew.saveCommonValues(reply, this)
        ConstantsNew.setForcedRatingPopUpStartDate()

        // A null FORCEUPDATE counts as no pop-up.
        if (reply.FORCEUPDATE?.POPUPFLAG == 1) {
            // A required update holds the member here; a closable pop-up lets them go on.
            ConstantsNew.forceUpgrade(this).setOnDismissListener { routeMember() }
            return
        }
        routeMember()
    }

    /** ConstantsNew's routing for the refreshed member, from the caller's extras. */
    private fun routeMember() {
        if (isChatNotification() && senderId.isNotEmpty()) {
            // A chat notification opens that chat over the home screen.
            ConstantsNew.goToHomeOrPackagePage(this, "")
            val chat = Intent(this, ChatWindowActivity::class.java)
            chat.putExtra(ConstantsNew.KEY_PARTNER_ID, senderId)
            chat.putExtra(ConstantsNew.KEY_PARTNER_NAME, senderName)
            chat.putExtra(ConstantsNew.KEY_PARTNER_IMAGE, senderPhoto)
            startActivity(chat)
            return
        }
        if (isProfileNotification() && senderId.isNotEmpty()) {
            // A like, mutual like or viewed-you notification opens the sender's profile, which reads
            // the notification's extras and its type as the number messageType.
            startActivity(Intent(this, ViewProfileActivity::class.java).putExtras(intent).putExtra("messageType", messageType))
            finish()
            return
        }
        val from = routeFrom()
        // With the default 1, a member with no stored flag goes through goToIncompletePage.
        val registrationFlowFlag = StoreSharedPrefData.INSTANCE.getPref("REGISTRATIONFLOWFLAG", 1, this).toString()
        if (registrationFlowFlag == "1") {
            ConstantsNew.goToIncompletePage(this, from)
        } else {
            ConstantsNew.redirectIncompletePage(this, from)
        }
    }

    override fun onReceiveResult(requestType: Int, response: Response<*>, apiurl: String) {
        when (requestType) {
            RequestTypeNew.DYNAMIC_VALUES -> {
                val reply = RetroConnectNew.getInstance().dataConvertor(response, DynamicValuesParser::class.java)
                if (reply != null && reply.RESPONSECODE == 1 && reply.ERRCODE == 0) {
                    LocalData.saveDynamicValues(this, reply)
                    optionLists.trySetResult(null)
                } else {
                    // A refused reply fails the task, and that still leads to route() through
                    // onTaskFailure.
                    optionLists.trySetException(IOException(reply?.MSG ?: "Option lists not sent"))
                }
            }
            RequestTypeNew.DAILY_LOGIN ->
                onLoginRefreshed(RetroConnectNew.getInstance().dataConvertor(response, SingleLoginParserNew::class.java))
        }
    }

    override fun onReceiveError(requestType: Int, Error: String, apiurl: String) {
        when (requestType) {
            // Failing the task still routes, as with a refused reply.
            RequestTypeNew.DYNAMIC_VALUES -> optionLists.trySetException(IOException("Option lists failed: $apiurl"))
            // The server did not answer; the saved session stands.
            RequestTypeNew.DAILY_LOGIN -> ConstantsNew.goToHomeOrPackagePage(this, routeFrom())
        }
    }
}
