package com.melbera.model.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.RemoteException
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.login.LoginManager
import com.melbera.R
import com.melbera.databinding.UpgradeVersionLayoutBinding
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import json.JsonMapper

class ConstantsNew {

    companion object {
        var map = HashMap<String, String>()
        var strTheme = ""
        var ppSelectedFromHeight = ""
        var ppSelectedToHeight = ""
        var ppSelectedFromAge = ""
        var ppSelectedToAge = ""
        var ppSelectedLocation = ""

        var ppCity = ""
        var ppState = ""
        var ppCountry = ""

        var ppCheckedValue = ""
        var ppCheckedField = ""
        var ppField = ""

        val strSrcLocMsg = "Select Current Location"
        val strEduMsg = "Education"
        val strEthniMsg = "Ethnicity"
        val strPracReliMsg = "Practicing Religion"
        val strHjField = "Hajj"
        val strTlField = "Travel Land"
        val strOsField = "Offer Salah"
        val strPresStatusMsg = "Presidency"
        val strMarstatusMsg = "Marital Status"
        val strWlivMsg = "Wants to Live in"
        val strMarriBeforeMsg = "Getting Married Before"
        val strNationalityMsg = "Nationality"
        val strFromAgeMsg = "From Age"
        val strToAgeMsg = "To Age"
        val strSelFHMsg = "From Height"
        val strSelTHMsg = "To Height"
        val strProfFieldM = "Profession"
        val strSalaryFieldM = "Salary"
        val strDeniedMsg = "User Denied location"
        val strDialogTitleMsg = "Select City/State"
        val strLocSelectMsg = "You need to select/enter your CurrentLocation!"
        val strEduSelectMsg = "You need to select/enter your Education!"
        val strEthniSelectMsg = "You need to select/enter your Ethnicity!"
        val strPracReliSelectMsg = "You need to select/enter your Practicing Religion!"
        val strHjSelectMsg = "You need to select/enter your Hajj!"
        val strTlSelectMsg = "You need to select/enter your Travel Land!"
        val strOsSelectMsg = "You need to select/enter your Offer Salah!"
        val strPresStatusSelectMsg = "You need to select/enter your Presidency!"
        val strNnlFemaleSelectMsg = "You need to select/enter your Nationality!"
        val strNnlMaleSelectMsg = "You need to select/enter your Nationality!"
        val strMaritalStatSelectMsg = "You need to select/enter your Marital Status!"

        val strGetmarFemaleSelectMsg = "You need to select/enter your Getting married before!"

        val strGetmarMaleSelectMsg = "You need to select/enter your Getting Married Date!"
        val strMoveAroadMSg = "You need to select/enter your Want to move abroad!"
        val strHeightSelectMsg = "You need to select/enter your Height!"
        val strPageMsg = "Age"
        val strProfMsg = "Profession"
        val strSalaryMsg = "Salary"
        val strAnnualIncomeMsg = "Annual income"
        val exceptiontrack: ExceptionTrack = ExceptionTrack.getInstance()
        lateinit var fbRegOnePage: String
        lateinit var emailCheck: String
        lateinit var createPassword: String
        lateinit var enterPassword: String

        lateinit var AddPhotoField: String
        lateinit var AddMorePhotoField: String
        lateinit var heightField: String
        lateinit var maritalStatus: String
        lateinit var halalField: String
        lateinit var alcoholField: String
        lateinit var educationField: String
        lateinit var currentLocation: String
        lateinit var ethnicity: String
        lateinit var countryFrom: String
        lateinit var enterPhoneNumber: String
        lateinit var moveAbroad: String
        lateinit var getMarriage: String
        lateinit var aboutMe: String

        var fromNotification: Int = 0
        var clikedMatches: Boolean = false


        lateinit var ppHeightField: String
        lateinit var ppageField: String
        lateinit var ppmaritalStatus: String
        lateinit var ppcountry: String
        lateinit var pphalalField: String
        lateinit var ppalcoholField: String
        lateinit var ppprofessionField: String
        lateinit var ppeducationField: String
        lateinit var ppcurrentLocation: String
        lateinit var ppethnicity: String
        lateinit var pppracticeReligion: String
        lateinit var ppresidentStatus: String
        lateinit var ppmoveAbroad: String
        lateinit var ppgetMarriage: String
        lateinit var ppprayerFrequency: String
        lateinit var ppnationality: String
        lateinit var photoUnderValidation: String


        // Rating Types
        val likeBasedRating: Int = 0
        val actionBasedRating: Int = 0
        val mutualBasedRating: Int = 0
        val continuousSuperChatRating: Int = 0

        val forcedPopUpRating: Int = 0
        @JvmField
        var ratingPopUpType: Int = 0


        fun clearPrefValues(context: Context) {

            // The Facebook session is ended together with the stored app identifiers, so the next
            // login starts from a clean state.
            LoginManager.getInstance().logOut()
            val preferences = context.getSharedPreferences(
                    context.packageName, Context.MODE_PRIVATE
            )
            val editor = preferences.edit()

            editor.remove("MMTOKEN")
            editor.remove("MMENC")
            editor.remove("MMMATRI")
            editor.remove("MMGENDER")
            editor.remove("MMNAME")
            editor.remove("PHOTOAVAILABLECOUNT")
            editor.remove("MMPHOTO")

            // apply writes asynchronously, so a read straight after this may still see the removed
            // keys on disk, though the in-memory preferences are already updated.
            editor.apply()


            // Clears the copies held in UrlParserNew too, so requests made after logout do not
            // reuse the old token or ids.
            UrlParserNew.setTokenId("")
            UrlParserNew.setEncId("")
            UrlParserNew.setMatriId("")
            UrlParserNew.setGender("")
            UrlParserNew.setLanguage("")
            UrlParserNew.setOppositeGender("")
            UrlParserNew.setEntryType("")

        }

        lateinit var permissionsList: List<String>
        lateinit var KEY_PARTNER_ID: String
        lateinit var KEY_PARTNER_NAME: String
        lateinit var KEY_PARTNER_IMAGE: String
        lateinit var KEY_PARTNER_AGE: String
        lateinit var fromPushNotify: String

        /**
         * Returns (isValid, message). Any checkTo other than the listed keys falls through to
         * (false, ""), so a misspelt key always reads as invalid with an empty message.
         */
        fun commonValidation(mActivity: Activity, checkTo: String, value: String) : Pair<Boolean,String>{
            when (checkTo) {

                "email" -> {

                    return when {
                        value.trim().isEmpty() -> Pair(false, mActivity.getString(R.string.emailEmptyError))
                        else -> {
                            // The domain labels before the final dot allow only letters and
                            // digits, so a hyphenated domain such as a-b.com fails. The last label
                            // must be at least two letters.
                            val EMAIL_PATTERN_COMMON = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$"
                            val pattern = Pattern.compile(EMAIL_PATTERN_COMMON)
                            val matcher = pattern.matcher(value)

                            if (matcher.matches()) {
                                Pair (true,"Valid Email")
                            } else { Pair(false, mActivity.getString(R.string.emailNotValidError)) }
                        }
                    }
                }
                "password1","password2"-> {
                    return when {
                        value.trim().isEmpty() -> Pair (false,mActivity.getString(R.string.pwdFieldEmptyErr))
                        // Length is measured after trimming, so the limits of 6..20 apply to the
                        // trimmed text. Surrounding spaces do not count toward the length, but the
                        // caller still holds the untrimmed value.
                        value.trim().length > 20 || value.trim().length < 6 -> Pair (false,mActivity.getString(R.string.passwordErrNote))
                        else -> Pair (true, "Valid Password")
                    }
                }


                "genderValue" -> {
                    return if (value.trim() == "") {
                        Pair(false, mActivity.getString(R.string.genderNotSelectError))
                    } else {
                        Pair(true, "Valid Gender")

                    }
                }

                "DateOfBirth" -> {
                    // Only the two placeholder spellings and the empty string are rejected; any
                    // other text passes without a date check.
                    return if (value == "DD/MM/YYYY" || value == "DD / MM / YYYY" || value == "") {
                        Pair(false, mActivity.getString(R.string.dobNotSelectError))
                    } else {
                        Pair(true, "Valid Date of Birth")
                    }

                }
                "name"-> {
                    return when {
                        value.trim().isEmpty() -> Pair( false,mActivity.getString(R.string.nameEmptyError))
                        else -> {
                            val NAME_PATTERN = "^[\\p{L} .'-]+$"
                            val pattern = Pattern.compile(NAME_PATTERN)
                            // The name is trimmed before matching, so leading and trailing spaces
                            // are allowed. Inner characters are limited to letters, space, dot,
                            // apostrophe and hyphen.
                            val matcher = pattern.matcher(value.trim())
                            if (matcher.matches()){
                                Pair(true,"Valid Name")
                            } else { Pair(false,mActivity.getString(R.string.nameInvalidError)) }
                        }
                    }
                }
            }
            return Pair(false,"")
        }
        fun fromAppHtml(html: String): Spanned {
            val result: Spanned
            // FROM_HTML_MODE_LEGACY exists only from API 24; older devices use the single-argument
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                result = Html.fromHtml(html)
            }
            return result
        }

        fun getInstallReferrer() {
            val referrerClient: InstallReferrerClient

            referrerClient = InstallReferrerClient.newBuilder(MmatchApplication.getContext()).build()

            // The connection is never closed with endConnection here, and referrerUrl is read but
            // not used.
            referrerClient.startConnection(object : InstallReferrerStateListener {

                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // Connection established.
                            try {
                                val response = referrerClient.installReferrer
                                val referrerUrl = response.installReferrer
                            } catch (e: RemoteException) {
                                exceptiontrack.TrackLog(e)
                            }

                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            // API not available on the current Play Store app.
                        }
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            // Connection couldn't be established.
                        }
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }

        fun checkTakeSelfiePromoIsNext(): Boolean {
            // The promo is considered only while USEABLEPROFILE is 0 and TAKESELFIESTATUS is "0"
            // or "2". The casts assume these keys were stored as Int and String; a different
            // stored type throws ClassCastException.
            if ((StoreSharedPrefData.INSTANCE.getPref("USEABLEPROFILE", 0, MmatchApplication.getContext()) as Int) == 0) {
                val takeSelfieStatus = StoreSharedPrefData.INSTANCE.getPref("TAKESELFIESTATUS", "0", MmatchApplication.getContext()) as String
                if (takeSelfieStatus == "0" || takeSelfieStatus == "2") {
                    val nextPopUpCount = StoreSharedPrefData.INSTANCE.getPref("PPSELFIELIMIT", 5, MmatchApplication.getContext()) as Int

                    // Returns true only on the exact count one below the limit. With the default
                    // limit 5 that means TSACTIONCOUNT == 4; once the count has passed 4 this
                    // stays false until the count changes again.
                    return (StoreSharedPrefData.INSTANCE.getPref(
                        "TSACTIONCOUNT", 0, MmatchApplication.getContext()
                    ) as Int) == nextPopUpCount-1
                }
            }
            return false
        }


        fun <T> setObjectPref(toSetPrefObject: T,key:String){

            // The object is stored as a JSON string under key and read back by getObjectPref with
            // the same key and class.
            StoreSharedPrefData.INSTANCE.setPref(key, JsonMapper().toJsonString(toSetPrefObject), MmatchApplication.getContext())
        }

        fun <T> getObjectPref(objects: Class<T>,key:String):T ? {
            return try{
                // A missing key reads as "", which the mapper rejects or maps to null. Parse
                // failures are logged and turned into null, so callers must handle null for both
                // an absent key and a corrupt value.
                JsonMapper().fromJson(StoreSharedPrefData.INSTANCE.getPref(key, "", MmatchApplication.getContext()) as String, objects)
            } catch (e:Exception) {
                exceptiontrack.TrackLog(e)
                null
            }
        }

        fun convertSecIntoHHmmss(seconds:String):String{

            // toInt throws NumberFormatException on a non-numeric or empty string. Hours are not
            // capped at 24: 90061 gives "25:01:01", and 3725 gives "01:02:05". Negative input
            // gives strings like "00:-1:-5".
            val conToSec = seconds.toInt()

            val secHours = conToSec/3600
            val remainingSec = conToSec - secHours * 3600
            val secMin = remainingSec / 60
            val secSec = remainingSec - secMin * 60

            var HhMmString = ""

            // Only values below 10 get a leading zero, so three-digit hours print in full, e.g.
            // "100:00:00".
            if (secHours<10){
                HhMmString += "0"
            }
            HhMmString += "$secHours:"

            if (secMin<10){
                HhMmString += "0"
            }
            HhMmString += "$secMin:"

            if (secSec<10){
                HhMmString += "0"
            }
            HhMmString += "$secSec"

            return HhMmString
        }

        fun continuesSuperChatState(): Boolean {

                // The cast assumes CONTINUESSUPERCHATFLAG was stored as a Boolean.
                var ret: Boolean = StoreSharedPrefData.INSTANCE.getPref("CONTINUESSUPERCHATFLAG",false,MmatchApplication.getContext()) as Boolean
                if(ret){
                    // All rating-type constants are 0, so this assignment leaves ratingPopUpType
                    // at 0 no matter which branch ran.
                    ratingPopUpType = continuousSuperChatRating
                    return ret
                }
            return ret
        }

        fun getCurrentDateMonthYear(): String {
            val calandar: Calendar = Calendar.getInstance(TimeZone.getDefault())
            val mYear: Int = calandar.get(Calendar.YEAR)
            val mMonth: Int = calandar.get(Calendar.MONTH) + 1
            val mDay: Int = calandar.get(Calendar.DAY_OF_MONTH)
            // Day and month are not zero-padded, e.g. "5/3/2024". This string is only meant to
            // round-trip through getDatefromStr, which accepts it.
            return "$mDay/$mMonth/$mYear"
        }

        fun getDatefromStr(strDateMonthYear: String): Date {
            // The pattern has no explicit locale or time zone, so parsing uses the device
            // defaults, matching the default-zone Calendar in getCurrentDateMonthYear. "dd" also
            // accepts the single-digit day that function produces, e.g. "5/3/2024". Input that
            // does not match makes parse throw ParseException.
            val sdf: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
            val retDate: Date = sdf.parse(strDateMonthYear)
            return retDate
        }

        fun getDayDifference(dateTypeDate: Date): Long {
            val strCurrentDate = getCurrentDateMonthYear()
            // Both dates are midnight-based only on the left side: today is rebuilt from
            // "d/M/yyyy" text, so its time is midnight, while dateTypeDate keeps its time of day.
            // TimeUnit.convert truncates toward zero, so a date from yesterday at 18:00 gives 0
            // days, and any future date gives a negative count.
            val diff: Long = getDatefromStr(strCurrentDate).time - dateTypeDate.time
            val ret = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
            return ret
        }

        fun forceUpgrade(mcontext: Context){
            // A stored value of 0 shows the close button. Any other value leaves the dialog with
            // only "update now", and since it cannot be cancelled by back or an outside touch, the
            // user cannot dismiss it.
            var closeFlag =  SharedDataFile.sharedDataContext().getPref("FORCEUPDATECLOSEFLAG", 0).toString().toInt()

            val dialog = Dialog(mcontext,  R.style.Theme_D1NoTitleDim)
            // A null parent is passed, so layout params in the root of the layout file are not
            // applied until setContentView.
            val dialogView = DataBindingUtil.inflate<UpgradeVersionLayoutBinding>(LayoutInflater.from(mcontext), R.layout.upgrade_version_layout, null, false)
            dialog.setContentView(dialogView.root)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            dialogView.popupTitle.text = mcontext.getString(R.string.forceUpdatepopup_title,mcontext.getString(R.string.login_head_txt))
            dialogView.updateNow.setOnClickListener(NavigationClickListener(mcontext))
            if (closeFlag == 0) {
                dialogView.popupclose.visibility = View.VISIBLE
                dialogView.popupclose.setOnClickListener(NavigationClickListener(dialog))
            }

            dialog.show()

        }


    }
}
