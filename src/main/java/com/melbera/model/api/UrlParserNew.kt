package com.melbera.model.api

import androidx.collection.ArrayMap
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import java.util.TimeZone

/**
 * Builds the form fields of every api call (getAPIParam) and the absolute URLs of the calls whose
 * address is given at call time (urlGenerator). Every call carries the common fields (output
 * type, app version and type, language, genders, time zone); calls made after login also carry
 * the member's session (ID, ENCID, TOKENID, ENTRYTYPE). The caller's values fill the keys of the
 * request type by position; null or empty values are left out.
 */
class UrlParserNew {

    companion object {
        const val CHAR_ENCODING = "UTF-8"

        private const val APP_VERSION = "4.3"
        private const val APP_VERSION_CODE = 41
        private const val APP_TYPE = 106

        /**
         * getAPIParam overwrites all seven fields from preferences before it builds the fields, so
         * a value set through these setters does not reach a call's fields.
         */
        private var tokenId = ""
        private var encId = ""
        private var matriId = ""
        private var gender = ""
        private var language = ""
        private var oppositeGender = ""
        private var entryType = ""

        fun setTokenId(value: String) { tokenId = value }
        fun setEncId(value: String) { encId = value }
        fun setMatriId(value: String) { matriId = value }
        fun setGender(value: String) { gender = value }
        fun setLanguage(value: String) { language = value }
        fun setOppositeGender(value: String) { oppositeGender = value }
        fun setEntryType(value: String) { entryType = value }

        /** Request types sent before a session exists: they carry no session fields. */
        private val preLoginTypes = setOf(
            RequestTypeNew.GENERAL, RequestTypeNew.COMMON_LOGIN, RequestTypeNew.RESET_PASSWORD_REQUEST,
            RequestTypeNew.RESET_PASSWORD_PIN, RequestTypeNew.RESET_NEW_PASSWORD, RequestTypeNew.FB_LOGIN,
            RequestTypeNew.GOOGLE_LOGIN, RequestTypeNew.EMAIL_CHECK, RequestTypeNew.REGISTER,
            RequestTypeNew.RESET_PASSWORD_LINK, RequestTypeNew.DYNAMIC_VALUES
        )

        /** The positional keys of each request type's values. */
        private fun keysFor(reqType: Int): Array<String> = when (reqType) {
            RequestTypeNew.COMMON_LOGIN -> arrayOf("ID", "PASSWORD", "DEVICEDET", "REGISTERID")
            RequestTypeNew.FB_LOGIN -> arrayOf("ID", "FBLOGIN", "FBTOKEN", "DEVICEDET", "REGISTERID")
            RequestTypeNew.GOOGLE_LOGIN -> arrayOf("ID", "GPLUSLOGIN", "GPLUSTOKEN", "DEVICEDET", "REGISTERID")
            RequestTypeNew.DAILY_LOGIN -> arrayOf("REGISTERID", "DEVICEDET")
            RequestTypeNew.RESET_PASSWORD_REQUEST, RequestTypeNew.RESET_PASSWORD_LINK -> arrayOf("ID", "RESETTYPE")
            RequestTypeNew.RESET_PASSWORD_PIN -> arrayOf("ID", "PINNO", "RESETTYPE")
            RequestTypeNew.RESET_NEW_PASSWORD -> arrayOf("ID", "PINNO", "NEWPASSWORD", "CONFIRMPASSWORD", "RESETTYPE")
            RequestTypeNew.GENDER -> arrayOf("Gender")
            RequestTypeNew.EMAIL_CHECK -> arrayOf("EMAIL")
            RequestTypeNew.DYNAMIC_VALUES -> arrayOf("LANGUAGE")
            RequestTypeNew.SEND_FEEDBACK, RequestTypeNew.DELETE_FEEDBACK, RequestTypeNew.RATING_FEEDBACK ->
                arrayOf("NAME", "FEEDBACK", "DEVICEDET", "SRC")
            RequestTypeNew.DELETE_PROFILE -> arrayOf("REASON", "DESCRIPTION")
            RequestTypeNew.APP_RATING, RequestTypeNew.APP_RATING_DIALOG -> arrayOf("RATING", "SOURCE")
            RequestTypeNew.LANGUAGE_SETTINGS -> arrayOf("LANGUAGE", "DEVICEDET")
            RequestTypeNew.COMMON_LOGOUT -> arrayOf("DEVICEDET", "REGISTERID")
            RequestTypeNew.AUTO_RENEWAL -> arrayOf("RENEWALSTATUS", "REASON")
            RequestTypeNew.CANCEL_MEMBERSHIP_REQ -> arrayOf("REASON", "FEEDBACK", "DEVICEDET")
            RequestTypeNew.PAYMENT_PAGE_VISIT -> arrayOf("PRODUCTID", "DEVICEDET")
            RequestTypeNew.GET_PACKAGE_DET -> arrayOf("PACKAGETYPE")
            RequestTypeNew.UPGRADE_PAYMENT ->
                arrayOf("CARDNUMBER", "CARDNAME", "EXPIRYMONTH", "EXPIRYYEAR", "CVV", "PACKAGEID", "COUNTRYCODE")
            RequestTypeNew.PAYPAL_REQUEST -> arrayOf("PACKAGEID", "COUNTRYCODE")
            RequestTypeNew.PHOTO_CROP -> arrayOf("PHOTOID", "PHOTOURL", "PHOTOPATH", "POSX", "POSY", "WIDTH", "HEIGHT")
            RequestTypeNew.DELETE_PHOTO, RequestTypeNew.MAKE_MAIN_PHOTO, RequestTypeNew.MAIN_PHOTO -> arrayOf("PHOTOID")
            RequestTypeNew.ENLARGE_PHOTO -> arrayOf("OPPID")
            RequestTypeNew.MATCHES_RESULT -> arrayOf("TAKESELFIESTATUS")
            RequestTypeNew.VIEWPROFILE -> arrayOf("TAKESELFIESTATUS", "VIEWTYPE", "OPPID")
            RequestTypeNew.VIEW_MATCHES -> arrayOf("OPPID", "FROM")
            RequestTypeNew.SUPER_CHAT -> arrayOf("OPPID")
            RequestTypeNew.SKIPPED_CALL -> arrayOf("OPPID", "SKIPSTATE", "FROM")
            RequestTypeNew.LIKED_CALL -> arrayOf("OPPID", "SHORTLIST", "FROM")
            RequestTypeNew.BLOCK_CALL -> arrayOf("OPPID", "BLOCKSTATE", "FROM")
            RequestTypeNew.REPORT_CALL, RequestTypeNew.SAFE_PARTNER_SEARCH -> arrayOf("OPPID", "REASON", "DESCRIPTION")
            RequestTypeNew.CHAT_ONLINE_MEMBERS -> arrayOf("START", "ONLINE")
            RequestTypeNew.VIEWED_YOU_LIST, RequestTypeNew.LIKED_LIST, RequestTypeNew.LIKED_ME_LIST,
            RequestTypeNew.MUTUAL_LIKE_LIST -> arrayOf("START", "LIMIT")
            RequestTypeNew.SEND_OTP, RequestTypeNew.RESEND_OTP -> arrayOf("COUNTRYCODE", "MOBILENO")
            RequestTypeNew.MISSED_CALL_VERIFY, RequestTypeNew.VERIFY_PHONE_NUMBER -> arrayOf("COUNTRYCODE", "MOBILENO", "OTP")
            RequestTypeNew.EDIT_EMAIL -> arrayOf("EMAIL", "PASSWORD")
            RequestTypeNew.EDIT_PARTNER_PREFERENCES -> arrayOf("FROMAGE", "TOAGE", "FROMHEIGHT", "TOHEIGHT", "LOCATION")
            else -> emptyArray()
        }

        private fun refreshSession() {
            // The session is re-read from preferences on every call, so a login, logout, chosen
            // gender or payment in between is seen on the next call.
            val prefs = StoreSharedPrefData.INSTANCE
            val context = MmatchApplication.getContext()
            tokenId = prefs.getPref("MMTOKEN", "", context).toString()
            encId = prefs.getPref("MMENC", "", context).toString()
            matriId = prefs.getPref("MMMATRI", "", context).toString()
            gender = prefs.getPref("MMGENDER", "", context).toString()
            entryType = prefs.getPref("MMMEMTYPE", "", context).toString()
            // Any gender other than "F", including "" before login, gives "F" as the opposite
            // gender.
            oppositeGender = if (gender == "F") "M" else "F"
            language = ConstantsNew.checkLanguage()
        }

        /**
         * The form fields of a call of reqType. Values beyond the type's keys are sent as
         * PARAM<n> (n counted from 1), so none is lost for a type with no listed keys.
         */
        fun getAPIParam(reqType: Int, values: Array<out String?>?): ArrayMap<String, String> {
            refreshSession()
            val params = ArrayMap<String, String>()
            params["OUTPUTTYPE"] = "2"
            params["APPVERSION"] = APP_VERSION
            params["APPVERSIONCODE"] = APP_VERSION_CODE.toString()
            params["APPTYPE"] = APP_TYPE.toString()
            params["APIVERSION"] = "0"
            params["LANG"] = language
            params["GENDER"] = oppositeGender
            params["LOGINGENDER"] = gender
            params["TIMEZONE"] = TimeZone.getDefault().id
            if (reqType !in preLoginTypes) {
                params["ID"] = matriId
                params["ENCID"] = encId
                params["TOKENID"] = tokenId
                params["ENTRYTYPE"] = entryType
            }
            // DAILY_LOGIN is not a pre-login type, so it carries the session fields as well as
            // AUTOLOGIN.
            if (reqType == RequestTypeNew.DAILY_LOGIN) {
                params["AUTOLOGIN"] = "DAILYLOGIN"
            }
            val keys = keysFor(reqType)
            // Caller values go in last, so a key equal to a common field would replace it. Keys
            // are case-sensitive, so GENDER's "Gender" is sent beside "GENDER".
            values?.forEachIndexed { i, value ->
                if (!value.isNullOrEmpty()) {
                    params[if (i < keys.size) keys[i] else "PARAM" + (i + 1)] = value
                }
            }
            return params
        }

        /**
         * The absolute address of a call whose URL is given at call time: the node host for the
         * member actions and lists, the image host for photos, the api host otherwise. With the
         * melbera.server setting every host is that server.
         */
        fun urlGenerator(reqType: Int, id: String, extra: String): String {
            val node = ConstantsNew.httpsNodeBasePath
            val image = ConstantsNew.httpsImageBasePath
            val api = RetroConnect.httpsUrlBasePath
            val url = when (reqType) {
                // id and extra are inserted as given, so they must already be URL-safe.
                RequestTypeNew.VIEWPROFILE -> "$node/profile/viewprofile?OPPID=$id"
                RequestTypeNew.SKIPPED_CALL -> "$node/action/skip?OPPID=$id"
                RequestTypeNew.LIKED_CALL -> "$node/action/like?OPPID=$id"
                RequestTypeNew.BLOCK_CALL -> "$node/action/block?OPPID=$id"
                RequestTypeNew.CHAT_ONLINE_MEMBERS -> "$node/chat/onlinemembers?ID=$id"
                RequestTypeNew.VIEWED_YOU_LIST -> "$node/list/viewedyou?ID=$id"
                RequestTypeNew.LIKED_LIST -> "$node/list/liked?ID=$id"
                RequestTypeNew.LIKED_ME_LIST -> "$node/list/likedme?ID=$id"
                RequestTypeNew.MUTUAL_LIKE_LIST -> "$node/list/mutual?ID=$id"
                // The image-host addresses carry no id; the photo is named by the form fields
                // (PHOTOID and others).
                RequestTypeNew.ENLARGE_PHOTO -> "$image/photo/enlargephoto.php"
                RequestTypeNew.DELETE_PHOTO -> "$image/photo/deletephoto.php"
                RequestTypeNew.MAKE_MAIN_PHOTO -> "$image/photo/makemainphoto.php"
                RequestTypeNew.MAIN_PHOTO -> "$image/photo/mainphoto.php"
                RequestTypeNew.PHOTO_CROP -> "$image/photo/photocrop.php"
                RequestTypeNew.UPLOAD_PHOTO -> "$image/photo/addphoto.php"
                RequestTypeNew.TAKE_PICTURE -> "$image/photo/selfiephoto.php"
                else -> "$api/common/request.php?TYPE=$reqType&ID=$id"
            }
            // With extra "a", VIEWPROFILE id 7 gives ".../viewprofile?OPPID=7&EXTRA=a", and
            // ENLARGE_PHOTO gives ".../enlargephoto.php?EXTRA=a".
            val withExtra = if (extra.isEmpty()) url else url + (if (url.contains("?")) "&" else "?") + "EXTRA=" + extra
            // The interceptor calls withServer again; its prefix check makes that second pass
            // leave the URL as it is.
            return RetroConnectNew.withServer(withExtra)
        }
    }
}
