/*
 * Holds app-wide constants and shared mutable state in a companion object, together with helper
 * methods for images, dialogs, validation, routing and counters. A login response is copied into
 * preferences by saveCommonValues, and the per-step registration state flows from
 * proCompletenssString through profileCompletenessState into proCompleteList. getProCompleteState,
 * the goTo* routers and redirectIncompletePage read that list to decide which activity opens next.
 * The rate-us dialog built by showRatingPopUp gives one Ref.IntRef star count to all its
 * listeners; the select*Action and submit*Action methods redraw the stars and send the rating with
 * the shared ratingPopUpType, which the rating checks set and the submits put back to 1.
 * profileCompletenessState must run before saveCommonValues and the routing methods, because they
 * index proCompleteList directly.
 */
package com.melbera.model.api

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.login.LoginManager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.melbera.R
import com.melbera.databinding.RateUsDialogBinding
import com.melbera.databinding.UpgradeVersionLayoutBinding
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.Config
import com.melbera.util.Constants
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.view.home.HomeFragment
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.photo.PhotoActivity
import com.melbera.view.registration.RegistrationActivity
import com.melbera.view.settings.SettingsActivity
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.view.upgrade.UpgradePayment
import com.melbera.view.usableprofilereg.UsableProfileRegActivity
import com.melbera.viewmodel.settings.SettingsViewModelNew
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class ConstantsNew {

    companion object {

        val KEY_PARTNER_ID = "PartnerId"
        val KEY_PARTNER_NAME = "PartnerName"
        val KEY_PARTNER_IMAGE = "PartnerImage"
        val KEY_PARTNER_AGE = "PartnerAge"
        var fromPushNotify = ""
        var clikedMatches = false
        /**
         * showRatingPopUpBasedOnPN counts swipes only while this is 1, and resetRatingFlags sets
         * it back to 0.
         */
        var fromNotification = 0
        const val CHAT_WINDOW_REQUEST_CODE = 555

        /**
         * The hosts are compile-time constants, so the two base paths below can also be const
         * strings built by string templates.
         */
        private const val hostNode = "node.appservice.example"
        private const val hostImage = "image.appservice.example"

        const val httpsNodeBasePath = "https://$hostNode"

        const val httpsImageBasePath = "https://$hostImage"

        const val DYN_ARRAY_NOOFCHILDREN_FILENAME: String = "NOOFCHILDREN_array"
        const val DYN_ARRAY_WEIGHT_FILENAME: String = "WEIGHT_array"
        const val DYN_ARRAY_HEIGHT_FILENAME: String = "HEIGHT_array"
        const val DYN_ARRAY_EDUCATION_FILENAME: String = "EDUCATION_array"
        const val DYN_ARRAY_PINCODECOUNTRY_FILENAME: String = "PINCODECOUNTRY_array"
        const val DYN_ARRAY_ETHNICITY_FILENAME: String = "ETHNICITY_array"
        const val DYN_ARRAY_WANTTOGETMARRIED_FILENAME: String = "WANTTOGETMARRIED_array"
        const val DYN_ARRAY_DOMAININFO_FILENAME: String = "DOMAININFO_array"
        const val DYN_ARRAY_RESIDENTSTATUS_FILENAME: String = "RESIDENTSTATUSFILENAME_array"
        const val DYN_ARRAY_NATIONALITY_FILENAME: String = "NATIONALITY_array"
        const val DYN_ARRAY_RESIDENCYSTATUS_FILENAME: String = "ResidencyStatusArray"
        const val DYN_ARRAY_MARITALSTATUS_FILENAME: String = "MARITALSTATUS_array"
        const val DYN_ARRAY_DELETEREASONS_FILENAME: String = "DELETEREASONS_array"
        const val DYN_ARRAY_BORN_REVERT_FILENAME: String = "BornRevertArray"
        const val DYN_ARRAY_WILLINGTOMOVEABROAD_FILENAME: String = "WILLINGTOMOVEABROAD_array"
        const val DYN_ARRAY_WILLINGTORELOCATE_FILENAME: String = "WILLINGTORELOCATE_array"
        const val DYN_ARRAY_DEFAULTCITYLIST_FILENAME: String = "DefaultCityListArray"
        const val DYN_ARRAY_ANNUAL_INCOME_FILENAME: String = "AnnualIncomeArray"
        const val DYN_ARRAY_HOBBIES_FILENAME: String = "HOBBIES_array"
        const val DYN_ARRAY_EATING_HABITS_FILENAME: String = "EatingHabitsArray"
        const val DYN_ARRAY_DRINK_HABIT_FILENAME: String = "DrinkHabitsArray"
        const val DYN_ARRAY_SMOKE_HABIT_FILENAME: String = "SmokeHabitsArray"
        const val DYN_ARRAY_COUNTRY_FILENAME: String = "CountryArray"
        const val DYN_ARRAY_CURRENCY_FILENAME: String = "CurrencyArray"
        const val DYN_ARRAY_OCCUPATION_FILENAME: String = "OCCUPATION_array"
        const val DYN_ARRAY_SECT_FILENAME: String = "SectArray"
        const val DYN_ARRAY_ABUSE_FILENAME: String = "ABUSE_array"
        const val DYN_ARRAY_PHONECODE_FILENAME: String = "PhoneCodeArray"
        const val DYN_ARRAY_FAMILYVALUES_FILENAME: String = "AMILYVALUES_array"
        const val DYN_ARRAY_HIJAB_FILENAME: String = "HIJABArray"
        const val DYN_ARRAY_NIQAB_FILENAME: String = "NIQABArray"
        const val DYN_ARRAY_SPOKENLANGUAGE_FILENAME: String = "SPOKENLANGUAGE_array"
        const val DYN_ARRAY_LIVINGSITUATION_FILENAME: String = "LIVINGSITUATION_array"
        const val DYN_ARRAY_EMPLOYMENTSTATUS_FILENAME: String = "EMPLOYMENTSTATUS_array"
        const val DYN_ARRAY_PRACTICEOFRELIGION_FILENAME: String = "PRACTICEOFRELIGION_array"
        const val DYN_ARRAY_READQURAN_FILENAME: String = "READQURAN_array"
        const val DYN_ARRAY_PRAYERFREQUENCY_FILENAME: String = "PRAYERFREQUENCY_array"
        const val DYN_ARRAY_FACIALHAIR_FILENAME: String = "FACIALHAIR_array"
        const val DYN_ARRAY_RELIGION_FILENAME: String = "RELIGION_array"
        const val DYN_ARRAY_PHYSICALSTATUS_FILENAME: String = "PHYSICALSTATUS_array"
        const val DYN_ARRAY_BODYTYPE_FILENAME: String = "BODYTYPE_array"
        const val DYN_ARRAY_POLYGAMY_FILENAME: String = "POLYGAMY_array"
        const val SUPERCHAT_BASED_PP = 1
        const val FILTERPREF_BASED_PP = 2
        const val PP_MALE_LOGIN = 3
        const val PP_FEMALE_LOGIN = 4
        const val PP_UPGRADE_PAYMENT = 5

        /**
         * Shared height table. getSelectedHeightKey and getSelectedHeightValue refill it with the
         * same 64 entries on every call before looking anything up, so for those keys a result
         * never depends on what an earlier call left in it.
         */
        var map = HashMap<String, String>()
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
        /**
         * Request code picked by the most recent checkPermissions call. It equals the
         * REQUEST_CODE_ASK_PERMISSIONS_* value for that page, or 0 for any other page.
         */
        private var NEW_REQUEST_CODE = 0
        /**
         * Catch blocks in this object pass their exceptions to this logger's TrackLog.
         */
        val exceptiontrack = ExceptionTrack.getInstance()

        /**
         * Per-step registration states, one string per step, rebuilt by profileCompletenessState
         * from proCompletenssString. The default string yields 21 entries, indices 0 to 20, which
         * getRegPageName names. "0" is counted as not done, "1" is what updateProCompleteState
         * writes for done, and "2" is treated as pending; a "2" at index 1 or 2 adds the
         * PhotoRejection extra when routing to the photo screen.
         */
        var proCompleteList = ArrayList<String>()
        /**
         * The setter gets another JVM name because setProCompletenssString further down is a
         * function with the same JVM signature, and the two would otherwise clash. The default
         * value splits on ^ into 3, 15 and 3 fields separated by ~.
         */
        @set:JvmName("putProCompletenssString")
        var proCompletenssString = "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0"

        // MyViews
        val regOnePage = "regOnePage"
        val fbRegOnePage = "fbRegOnePage"
        val emailCheck = "emailCheck"
        val createPassword = "createPassword"
        val enterPassword = "enterPassword"
        val resetPasswordEnterCode = "resetPasswordEnterCode"
        val resetPassword = "resetPassword"
        val resetPasswordEnterEmail = "resetPasswordEnterEmail"
        val resetPasswordSuccess = "resetPasswordSuccess"
        val resetPasswordLinkSent = "resetPasswordLinkSent"
        val regAddPhoto = "regAddPhoto"
        /**
         * Page identifiers compared as plain strings. addPhotoField, addMorePhotoField and
         * takeSelfieField are also sent as the PhotoLand extra when the photo screen is opened.
         */
        val addPhotoField = "AddPhoto"
        val addMorePhotoField = "AddMorePhoto"
        val takeSelfieField = "TakeSelfie"
        val rewardPage = "RewardPage"
        const val DELETE_REASON_NOT_SELECT = "0"
        const val DELETE_REASON_METSOMEONE = "1"
        const val DELETE_REASON_NEEDBREAK = "2"
        const val DELETE_REASON_DONTLIKE = "3"
        const val DELETE_OTHER_REASON = "4"
        const val DELETE_REASON_ANOTHERAPP = "5"

        // Fields
        var heightField = "0"
        /**
         * Registration field page names. getRegPageName returns them for indices 3 to 20, and
         * getRegFormNumber and getRequestType map them back. heightField, maritalStatus and
         * halalField are var, so those mappings follow whatever value the fields hold when the
         * call is made.
         */
        var maritalStatus = "1"
        var halalField = "2"
        val alcoholField = "3"
        val smokeField = "4"
        val sectField = "5"
        val educationField = "6"
        val professionField = "7"
        val currentLocation = "8"
        val residentStatus = "9"
        val ethnicity = "10"
        val countryFrom = "11"
        val practiceReligion = "12"
        val prayerFrequency = "13"
        val enterPhoneNumber = "EnterPhoneNumber"
        val verifyPhoneNumber = "VerifyPhoneNumber"
        val moveAbroad = "14"
        val getMarriage = "15"
        val aboutMe = "AboutMe"
        val profileComplete = "ProfileComplete"
        /**
         * Partner-preference field ids use a numbering separate from the registration fields
         * above, and ppcurrentLocation is a text label rather than a number.
         */
        val ppHeightField = "0"
        val ppageField = "1"
        val ppmaritalStatus = "2"
        val ppcountry = "3"
        val pphalalField = "5"
        val ppalcoholField = "6"
        val ppsmokeField = "7"
        val ppsectField = "8"
        val ppprofessionField = "9"
        val ppeducationField = "10"
        val ppcurrentLocation = "Current Location"
        val ppethnicity = "11"
        val pppracticeReligion = "12"
        val ppresidentStatus = "13"
        val ppmoveAbroad = "14"
        val ppgetMarriage = "15"
        val ppprayerFrequency = "16"
        val ppnationality = "17"
        val superChatReward = 1
        val verifiedBadgeReward = 2

        val photoUnderValidation = "4"

        /**
         * In-memory swipe counter for the notification-based rating popup. Only
         * showRatingPopUpBasedOnPN raises it and resetRatingFlags zeroes it. Like every companion
         * var it starts at 0 again in a new process.
         */
        var pushNotiBasedRatingActionCount = 0

        /**
         * Values for ratingPopUpType. showRatingPopUp chooses its texts by them, and the submit
         * paths send 55 to the rating API as 5 (superChatBasedRating).
         */
        val likeBasedRating = 2
        val actionBasedRating = 3
        val mutualBasedRating = 4
        val superChatBasedRating = 5
        val verifiedBadgeBasedRating = 55
        val continuousSuperChatRating = 6
        val forcedPopUpRating = 7
        val pushNotifBasedRating = 8

        @JvmField
        var ratingPopUpType = 1

        // Permission
        var permissionsList: ArrayList<String> = ArrayList()
        /**
         * Labels of permissions for which a rationale applies. It is cleared at the start of each
         * checkPermissions call.
         */
        private var permissionsNeeded: MutableList<String> = ArrayList()

        /**
         * checkPermissions copies one of these into NEW_REQUEST_CODE for the PHOTO, STORAGE and
         * CAMERASTORAGE pages.
         */
        const val REQUEST_CODE_ASK_PERMISSIONS_PHOTO = 124
        const val REQUEST_CODE_ASK_PERMISSIONS_STORAGE = 129
        const val REQUEST_CODE_ASK_PERMISSIONS_CAMERA_STORAGE = 130

        const val SKIPACTION = 0
        const val LIKEACTION = 1
        const val LikedYou = 2
        const val LikedByMe = 3
        const val Skipped = 4
        const val MutualLike = 5
        const val ViewedYou = 1

        var showViewdCount = true
        var showLikedCount = true

        // For Install source
        const val INSTALL_SRC_TRACK = "SOURCE"

        const val MAILER_LIKED_YOU = 1
        const val MAILER_MUTUAL_MATCH = 2
        const val MAILER_ALLPHOTO_REJECTION = 3
        const val MAILER_INCOMPLETE_PROFILE = 4
        const val MAILER_INCOMPLETE_SELFIE_REJECTION = 5

        private fun addPermission(
            context: Context,
            permissionsList: MutableList<String>,
            permission: String
        ): Boolean {
            // Returns true when the permission is granted, or when it is not granted and the
            // system says a rationale should be shown. Returns false when it is not granted and no
            // rationale is due. A permission that is not granted is always appended to
            // permissionsList first.
            if (!permissionCheck(context, permission)) {
                permissionsList.add(permission)
                // The cast needs an Activity context, which checkPermissions supplies. The SDK
                // test below runs first, so shouldShowRequestPermissionRationale, an API 23
                // method, is never called on older versions; there a permission that is not
                // granted returns false.
                val activity = context as Activity
                // Check for Rationale Option
                if (Build.VERSION.SDK_INT < 23 || !activity.shouldShowRequestPermissionRationale(permission))
                    return false
            }
            return true
        }

        // Retries loading the image when the reload icon is tapped
        private fun reloadImageClicked(
            reloadImage: ImageView,
            context: Context,
            url: String,
            ivPreview: ImageView,
            v: View
        ) {
            // The retry icon is hidden while the new attempt runs, and the listener decides
            // whether it comes back.
            reloadImage.visibility = View.GONE
            val imageRequest = Glide.with(context).load(url)
            // On failure, handleRetryImageLoad shows the icon again with a new click listener, so
            // the user can retry any number of times. On success the icon stays hidden and its
            // click listener is removed. Returning false from both callbacks lets Glide go on to
            // set the image or the error on the target itself.
            imageRequest.listener(object : RequestListener<Drawable> {

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    handleRetryImageLoad(context, ivPreview, reloadImage, url)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    reloadImage.visibility = View.GONE
                    reloadImage.setOnClickListener(null)
                    return false
                }
            })
            imageRequest.into(ivPreview)
        }

        @SuppressLint("CheckResult")
        fun loadGlideImage(
            context: Context,
            ivPreview: ImageView,
            url: String,
            placeholderId: Int,
            errorId: Int,
            view: ImageView?,
            from: String
        ) {
            // Gender comes from the MMGENDER preference that saveCommonValues writes. An empty
            // value is handled like any gender other than F.
            val gender = SharedDataFile.sharedDataContext().getPref("MMGENDER", "") as String
            // Default avatar depends on the list type and the user's gender
            var avatar = R.drawable.avatar_male_small
            // Avatar choice, traced. For from "small": avatar_female_small unless gender is F,
            // then avatar_male_small. For from "mutuallike": avatar_female_small for F,
            // avatar_male_small otherwise. For any other from: avatar_male for F, avatar_female
            // otherwise.
            if (from == "small") {
                if (gender != "F") {
                    avatar = R.drawable.avatar_female_small
                }
            } else if (from != "mutuallike") {
                avatar = if (gender == "F") {
                    R.drawable.avatar_male
                } else {
                    R.drawable.avatar_female
                }
            } else if (gender == "F") {
                avatar = R.drawable.avatar_female_small
            }
            val requestBuilder: RequestBuilder<Drawable>
            // When Config.isNullOrEmpty(url) is true, the else branch loads the chosen avatar
            // drawable instead of a url.
            if (!Config.getInstance().isNullOrEmpty(url)) {
                val requestOptions = RequestOptions()
                // A resource id of 0 means the caller gave none. The gender-based avatar is then
                // used as the placeholder and, below, as the error image.
                if (placeholderId != 0) {
                    requestOptions.placeholder(placeholderId)
                } else {
                    requestOptions.placeholder(avatar)
                }
                if (errorId != 0) {
                    requestOptions.error(errorId)
                } else {
                    requestOptions.error(avatar)
                }
                // With a reload view, the request uses the application context and a listener. A
                // failure shows the reload view through handleRetryImageLoad, a success hides it,
                // and the method returns here without reaching the builder below.
                if (view != null) {
                    val reloadRequest = Glide.with(context.applicationContext).load(url)
                    reloadRequest.listener(object : RequestListener<Drawable> {

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            handleRetryImageLoad(context, ivPreview, view, url)
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            view.visibility = View.GONE
                            return false
                        }
                    })
                    reloadRequest.into(ivPreview)
                    return
                }
                requestBuilder = Glide.with(context).load(url).apply(requestOptions)
            } else {
                requestBuilder = Glide.with(context).load(avatar)
            }
            requestBuilder.into(ivPreview)
        }

        // ---- merged from ConstantsNew.2.kt ----

        fun saveCommonValues(cmmLoginParser: SingleLoginParserNew, activity: Activity) {
            // Copies the login response into preferences one key at a time. Nullable nested
            // sections go through safe calls, so if a section is absent, null is passed for its
            // keys. The first entry of the PROFILEID list supplies MATRIID, AGE, GENDER, NAME,
            // TIMECREATED and MEMTYPE, and the first package supplies CURRENCYSYMBOL.
            val storeSharedPrefData = StoreSharedPrefData.INSTANCE
            storeSharedPrefData.savePrefValue("MMTOKEN", cmmLoginParser.TOKENID, activity)
            storeSharedPrefData.savePrefValue("INTERESTSCOUNT", cmmLoginParser.INTERESTS, activity)
            storeSharedPrefData.savePrefValue("LIKEDCOUNT", cmmLoginParser.LIKEDCOUNT, activity)
            storeSharedPrefData.savePrefValue("VIEWEDCOUNT", cmmLoginParser.VIEWEDCOUNT, activity)
            storeSharedPrefData.savePrefValue("USEABLEPROFILE", cmmLoginParser.USEABLEPROFILE, activity)
            storeSharedPrefData.savePrefValue("MMENC", cmmLoginParser.ENCID, activity)
            storeSharedPrefData.savePrefValue("MMMATRI", cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.MATRIID, activity)
            storeSharedPrefData.savePrefValue("PHOTOAVAILABLE", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTOAVAILABLE, activity)
            storeSharedPrefData.savePrefValue("PHOTOURL", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTO?.PHOTOURL, activity)
            storeSharedPrefData.savePrefValue("PHOTOPROTECTED", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTOPROTECTED, activity)
            storeSharedPrefData.savePrefValue("PHOTOUPCOUNT", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTOUPCOUNT, activity)
            storeSharedPrefData.savePrefValue("CURRENCYSYMBOL", cmmLoginParser.PACKAGES?.PKG?.get(0)?.CURRENCYSYMBOL, activity)
            storeSharedPrefData.savePrefValue("PHOTOTHUMB", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTO?.THUMIMG, activity)
            storeSharedPrefData.savePrefValue("PHOTOTHUMBS", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTO?.THUMIMGS, activity)
            storeSharedPrefData.savePrefValue("AGE", cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.AGE, activity)
            storeSharedPrefData.savePrefValue("MISSEDCALLFLAG", cmmLoginParser.MISSEDCALLFLAG, activity)
            storeSharedPrefData.savePrefValue("MISSEDCALLTOLLFREE", cmmLoginParser.MISSEDCALLTOLLFREE, activity)
            storeSharedPrefData.savePrefValue("PAYMENTVISITFLAG", cmmLoginParser.PAYMENTVISITFLAG, activity)
            storeSharedPrefData.savePrefValue("PPACTIONLIMIT", cmmLoginParser.PPACTIONLIMIT, activity)
            storeSharedPrefData.savePrefValue("PPSELFIELIMIT", cmmLoginParser.PPSELFIELIMIT, activity)
            storeSharedPrefData.savePrefValue("PPFEATUREACTIONLIMIT", cmmLoginParser.PPFEATUREACTIONLIMIT, activity)
            storeSharedPrefData.savePrefValue("PAYMENTTERMS", cmmLoginParser.PAYMENTTERMS, activity)
            storeSharedPrefData.savePrefValue("PAYTERMSURL", cmmLoginParser.PAYTERMSURL, activity)
            storeSharedPrefData.savePrefValue("LIVENESSFLAG", cmmLoginParser.LIVENESSFLAG, activity)
            storeSharedPrefData.savePrefValue("FACEDETECTIONFLAG", cmmLoginParser.FACEDETECTIONFLAG, activity)
            storeSharedPrefData.savePrefValue("availablePhotoCount", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTO?.PHOTOCOUNT, activity)
            // proCompleteList must hold at least three entries, so profileCompletenessState has to
            // run first. Index 2 is the take-selfie step (getRegPageName(2)). Its state string is
            // saved as TAKESELFIESTATUS, which the promo checks compare with "0", "1" and "2".
            storeSharedPrefData.savePrefValue("TAKESELFIESTATUS", proCompleteList[2], activity)
            storeSharedPrefData.savePrefValue("RATINGLIKELIMIT", cmmLoginParser.RATING?.LIKE, activity)
            storeSharedPrefData.savePrefValue("RATINGACTIONLIMIT", cmmLoginParser.RATING?.POSITIVEACTION, activity)
            storeSharedPrefData.savePrefValue("RATINGMUTUALMATCHLIMIT", cmmLoginParser.RATING?.MUTUALLIKE, activity)
            storeSharedPrefData.savePrefValue("RATINGDAYLIMIT", cmmLoginParser.RATING?.DAYSBETWEEN, activity)
            storeSharedPrefData.savePrefValue("RATINGFORCEDPOPUPDAYLIMIT", cmmLoginParser.RATING?.FORCEDPOPUP, activity)
            storeSharedPrefData.savePrefValue("RATINGPNPROFILESWIPELIMIT", cmmLoginParser.RATING?.PNPROFILESWIPE, activity)
            storeSharedPrefData.savePrefValue("CONTINUESSUPERCHATDAYLIMIT", cmmLoginParser.RATING?.SUPERCHAT, activity)
            storeSharedPrefData.savePrefValue("REWARDCHATLIMIT", cmmLoginParser.RATING?.REWARDCOUNT, activity)
            storeSharedPrefData.savePrefValue("FORCEDPOPUPLIKELIMIT", cmmLoginParser.RATING?.FORCEDPOPUPLIKELIMIT, activity)
            storeSharedPrefData.savePrefValue("SELFIEMANDATORYFRAUDUSERFLAG", cmmLoginParser.SELFIEMANDATORY, activity)
            storeSharedPrefData.savePrefValue("SELFIEBANNERDISPLAY", cmmLoginParser.SELFIEBANNERDISPLAY, activity)
            // Both banner values are stored one lower than received; for example, a
            // SELFIEBANNERFIRST of 3 is saved as 2.
            val selfieBannerDay = cmmLoginParser.SELFIEBANNERFIRST - 1
            val selfieBannerDaysecond = cmmLoginParser.SELFIEBANNERSECOND - 1
            storeSharedPrefData.savePrefValue("SELFIEBANNERFIRST", selfieBannerDay, activity)
            storeSharedPrefData.savePrefValue("SELFIEBANNERSECOND", selfieBannerDaysecond, activity)
            storeSharedPrefData.savePrefValue("MATCHESTIMERFLAG", cmmLoginParser.MATCHESTIMERFLAG, activity)
            storeSharedPrefData.savePrefValue("TODAYVIEWCNT", cmmLoginParser.TODAYVIEWCNT, activity)
            storeSharedPrefData.savePrefValue("REGISTRATIONFLOWFLAG", cmmLoginParser.REGISTRATIONFLOWFLAG, activity)
            // PPACTIONCOUNT restarts at 0 on every login and is written through the application
            // context rather than the activity. showCompleteProfileDialog resets the same key.
            storeSharedPrefData.savePrefValue("PPACTIONCOUNT", 0, MmatchApplication.getContext())
            // Only a non-empty completeness value overwrites the stored one, so an empty field in
            // this response keeps the value from before.
            if (cmmLoginParser.PROFILECOMPLETENESS != null && cmmLoginParser.PROFILECOMPLETENESS != ("")) {
                storeSharedPrefData.savePrefValue("PROFILECOMPLETENESS", cmmLoginParser.PROFILECOMPLETENESS, activity)
            }
            // GENDER is stored as "" when it is null or empty. loadGlideImage and the two reward
            // checks then treat the member as neither F nor M.
            storeSharedPrefData.savePrefValue("MMGENDER", if(cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.GENDER !=null && cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.GENDER !="") cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.GENDER else "", activity)
            storeSharedPrefData.savePrefValue("MMNAME", cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.NAME, activity)
            storeSharedPrefData.savePrefValue("MMTIMECREATED", cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.TIMECREATED, activity)
            storeSharedPrefData.savePrefValue("MMMEMTYPE", cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.MEMTYPE, activity)
            storeSharedPrefData.savePrefValue("MMLOGINCALLED", MmatchApplication.getCurrentDateTime("ddMMyyyy"), activity)
            storeSharedPrefData.savePrefValue("MMDYNAMIC", cmmLoginParser.DYNAMICUPDATE, activity)
            storeSharedPrefData.savePrefValue("CONFIG_SUPPORT_CALL", cmmLoginParser.CONTACTPHONE, activity)
            storeSharedPrefData.savePrefValue("CONTACTEMAIL", cmmLoginParser.CONTACTEMAIL, activity)
            storeSharedPrefData.savePrefValue("CONFIG_SUPPORT_EMAIL", cmmLoginParser.CONTACTEMAIL, activity)
            storeSharedPrefData.savePrefValue("MATCHCOUNT", cmmLoginParser.MATCHESCOUNT, activity)
            storeSharedPrefData.savePrefValue("PAIDSWIPECOUNT", cmmLoginParser.PAIDSWIPECOUNT, activity)
            storeSharedPrefData.savePrefValue("NONSELFIEPROFILECNT", cmmLoginParser.NONSELFIEPROFILECNT, activity)
            storeSharedPrefData.savePrefValue("MATCHESBANNERCNT", cmmLoginParser.MATCHESBANNERCNT, activity)
            storeSharedPrefData.savePrefValue("PAIDSWIPES", cmmLoginParser.PAIDSWIPES, activity)
            storeSharedPrefData.savePrefValue("FORCEUPDATEPOPUP", cmmLoginParser.FORCEUPDATE?.POPUPFLAG, activity)
            storeSharedPrefData.savePrefValue("FORCEUPDATECLOSEFLAG", cmmLoginParser.FORCEUPDATE?.CLOSEFLAG, activity)
            // MMDYNAMICOLD holds the DYNAMICUPDATE value of the previous login, 0 if there was
            // none. When the new value differs, DYNAMICSAVED goes back to 0. For example, a stored
            // 4 and a received 5 clear it, while two logins that both send 5 leave it as it was.
            val OLD_DYNAMIC_VALUE = storeSharedPrefData.getPref("MMDYNAMICOLD", 0, activity) as Int
            if (cmmLoginParser.DYNAMICUPDATE != OLD_DYNAMIC_VALUE) {
                storeSharedPrefData.savePrefValue("DYNAMICSAVED", 0, activity)
            }
            // The value compared on the next login (nothing else writes MMDYNAMICOLD).
            storeSharedPrefData.savePrefValue("MMDYNAMICOLD", cmmLoginParser.DYNAMICUPDATE, activity)
            // A SELFIEMANDATORY of 1 clears SKIP_TAKESELFIE. The routing methods then open the
            // photo screen for a pending selfie step instead of sending these users home past it.
            if (cmmLoginParser.SELFIEMANDATORY == 1) {
                storeSharedPrefData.savePrefValue("SKIP_TAKESELFIE", false, activity)
            }
            storeSharedPrefData.savePrefValue("PAYMENTMODE", cmmLoginParser.PAYMENTMODE, activity)
            storeSharedPrefData.savePrefValue("CCAVENUEURL", cmmLoginParser.CCAVENUEURL, activity)

        }

        fun showSnackBar(root: View, message: String, duration: Int) {
            val snackbar = Snackbar.make(root, message,
                    duration)
            val snackbarView = snackbar.view

            // The snackbar's own message view is looked up by the Material library id so that its
            // alignment, caps and direction can be changed.
            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
            snackbarView.setBackgroundColor(root.resources.getColor(R.color.optionBlue))
            // On API 22 and later the text is centred through textAlignment; older versions centre
            // it with gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else textView.gravity = Gravity.CENTER_HORIZONTAL
            // Duration 5 marks the variant with a retry action that stays until dismissed
            if (duration == 5) {
                textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                textView.gravity = Gravity.START
                textView.isAllCaps = false
                // Setting an action, even with an empty listener, is what adds the action button,
                // and a tap on a Snackbar action dismisses the bar.
                snackbar.setAction(root.resources.getString(R.string.empty_btn_wrong), object : View.OnClickListener {
                    override fun onClick(view: View?) {
                    }
                })
                snackbar.setActionTextColor(root.resources.getColor(R.color.retry_color))
                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE)
                val snackar_action = snackbar.view.findViewById<View>(R.id.snackbar_action) as TextView
                snackar_action.isAllCaps = false
            }
            // Every variant gets left-to-right text direction, whatever the locale.
            textView.textDirection = View.TEXT_DIRECTION_LTR
            snackbar.show()
        }

        // ---- merged from ConstantsNew.3.kt ----


        // Returns the card brand matching the number's prefix, or null if none matches.
        fun validateCard(cardNum: String): String? {
            // The patterns are tried in order and the first match wins. All of them accept digits
            // only, with no spaces or dashes: "4111 1111" returns null, while "4111111111111111"
            // returns visa. Visa, MasterCard, AmEx and Maestro accept any length after their
            // prefix, while Discover requires exactly 16 digits.
            val visaPattern = "^4[0-9]+$"
            var pattern = Pattern.compile(visaPattern)
            var matcher = pattern.matcher(cardNum)
            if (matcher.matches()) {
                return "visa"
            }

            // Only 1 to 5 are allowed as the second digit, so a number beginning with 50 skips
            // this pattern and can still match Maestro below, for example 5018 followed by more
            // digits.
            val mastercardPattern = "^5[1-5][0-9]+$"
            pattern = Pattern.compile(mastercardPattern)
            matcher = pattern.matcher(cardNum)
            if (matcher.matches()) {
                return "MasterCard"
            }

            val americanExpressPattern = "^3[47][0-9]+$"
            pattern = Pattern.compile(americanExpressPattern)
            matcher = pattern.matcher(cardNum)
            if (matcher.matches()) {
                return "AmeX"
            }

            val maestroPattern = "^(5018|5020|5038|5044|5046|5047|5048|5049|6002|6038|6220|6304|6759|6761|6762|6763)[0-9]+$"
            pattern = Pattern.compile(maestroPattern)
            matcher = pattern.matcher(cardNum)
            if (matcher.matches()) {
                return "Maestro"
            }

            val discoverPattern = "^6(?:011|5[0-9]{2})[0-9]{12}$"
            pattern = Pattern.compile(discoverPattern)
            matcher = pattern.matcher(cardNum)
            if (matcher.matches()) {
                return "Discover"
            }

            // This pattern is tried last, so a number that matches any earlier pattern never
            // reaches it.
            val rupayRegex =
                "^(508[5-9][0-9]{12})|(6069[8-9][0-9]{11})|(607[0-8][0-9]{12})|(6079[0-8][0-9]{11})|(608[0-5][0-9]{12})|(6521[5-9][0-9]{11})|(652[2-9][0-9]{12})|(6530[0-9]{12})|(6531[0-4][0-9]{11})+$"
            pattern = Pattern.compile(rupayRegex)
            matcher = pattern.matcher(cardNum)
            if (matcher.matches()) {
                return "Rupay"
            }

            return null
        }

        // Click handlers used by the image retry, rating and upgrade dialogs.
        fun retryImageLoad(
            reloadImage: ImageView,
            context: Context,
            url: String,
            ivPreview: ImageView,
            view: View
        ) {
            reloadImageClicked(reloadImage, context, url, ivPreview, view)
        }

        fun selectThreeStars(
            starCount: Ref.IntRef,
            binding: RateUsDialogBinding,
            button: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View?
        ) {
            // Each public select* and submit* wrapper here forwards its arguments unchanged to the
            // private *Action method of the same name.
            selectThreeStarsAction(starCount, binding, button, activity, dialog, view)
        }

        fun selectTwoStars(
            starCount: Ref.IntRef,
            binding: RateUsDialogBinding,
            button: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View?
        ) {
            selectTwoStarsAction(starCount, binding, button, activity, dialog, view)
        }

        fun selectOneStar(
            starCount: Ref.IntRef,
            binding: RateUsDialogBinding,
            button: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View
        ) {
            selectOneStarAction(starCount, binding, button, activity, dialog, view)
        }

        fun selectFiveStars(
            starCount: Ref.IntRef,
            binding: RateUsDialogBinding,
            button: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View?
        ) {
            selectFiveStarsAction(starCount, binding, button, activity, dialog, view)
        }

        fun selectFourStars(
            starCount: Ref.IntRef,
            binding: RateUsDialogBinding,
            button: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View?
        ) {
            selectFourStarsAction(starCount, binding, button, activity, dialog, view)
        }

        fun submitFiveStarRating(
            activity: Activity,
            starCount: Ref.IntRef,
            dialog: Dialog,
            view: View?
        ) {
            submitFiveStarRatingAction(activity, starCount, dialog, view)
        }

        fun submitRatingOnly(
            activity: Activity,
            starCount: Ref.IntRef,
            dialog: Dialog,
            view: View?
        ) {
            submitRatingOnlyAction(activity, starCount, dialog, view)
        }

        fun submitRatingFeedback(
            starCount: Ref.IntRef,
            activity: Activity,
            dialog: Dialog,
            binding: RateUsDialogBinding,
            view: View
        ) {
            submitRatingFeedbackAction(starCount, activity, dialog, binding, view)
        }

        fun submitRatingOnline(
            activity: Activity,
            binding: RateUsDialogBinding,
            starCount: Ref.IntRef,
            dialog: Dialog,
            view: View
        ) {
            submitRatingOnlineAction(activity, binding, starCount, dialog, view)
        }

        fun dismissDialog(dialog: Dialog, dialogueView: View) {
            dismissDialogListener(dialog, dialogueView)
        }

        fun openPlayStore(mcontext: Context, dialogueView: View) {
            openPlayStoreLink(mcontext, dialogueView)
        }

        private fun selectTwoStarsAction(
            starCount: Ref.IntRef,
            binding: RateUsDialogBinding,
            buttonSubmit: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View?
        ) {
            // Nothing happens when two stars are already selected. Otherwise stars one and two are
            // filled, stars three to five are emptied, the submit button gets its active style,
            // and star two is enlarged to _29sdp by _27sdp with a 10sdp left and 8sdp top margin.
            if (starCount.element != 2) {
                binding.imageViewStarOne.setImageResource(R.drawable.selected_star)
                binding.imageViewStarTwo.setImageResource(R.drawable.selected_star)
                binding.imageViewEmoji.setImageResource(R.drawable.rate_us_two)
                buttonSubmit.setTextColor(activity.resources.getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                // This is read from the dialog by id. The non-null cast throws if the dialog lacks
                // that view, so the rate-us layout must already be its content, as showRatingPopUp
                // ensures.
                val layoutParams: ConstraintLayout.LayoutParams =
                    dialog.findViewById<ImageView>(R.id.imageView_Star_Two)
                        ?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(
                    activity.resources.getDimension(R.dimen._10sdp).toInt(),
                    activity.resources.getDimension(R.dimen._8sdp).toInt(),
                    0,
                    0
                )
                binding.imageViewStarTwo.layoutParams.width =
                    (activity.resources.getDimension(R.dimen._29sdp)).toInt()
                binding.imageViewStarTwo.layoutParams.height =
                    (activity.resources.getDimension(R.dimen._27sdp)).toInt()
                binding.imageViewStarTwo.requestLayout()
                binding.imageViewStarThree.setImageResource(R.drawable.unselected_star)
                binding.imageViewStarFour.setImageResource(R.drawable.unselected_star)
                binding.imageViewStarFive.setImageResource(R.drawable.unselected_star)
                // This is called with the previous count before it is overwritten, so the star
                // that was enlarged before is shrunk back. For example, going from four stars to
                // two resizes star four, and coming from 0 resizes nothing.
                changeRatingDialogStar(starCount.element, binding, activity)
                // The submit actions and submitRatingFeedback read the selection later from this
                // shared IntRef.
                starCount.element = 2
            }
        }

        private fun selectThreeStarsAction(
            starCount: Ref.IntRef,
            binding: RateUsDialogBinding,
            buttonSubmit: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View?
        ) {
            // Same steps as selectTwoStarsAction, with star three as the enlarged star and only
            // stars four and five emptied.
            if (starCount.element != 3) {
                binding.imageViewStarOne.setImageResource(R.drawable.selected_star)
                binding.imageViewStarTwo.setImageResource(R.drawable.selected_star)
                binding.imageViewStarThree.setImageResource(R.drawable.selected_star)
                binding.imageViewEmoji.setImageResource(R.drawable.rate_us_three)
                buttonSubmit.setTextColor(activity.resources.getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                val layoutParams: ConstraintLayout.LayoutParams =
                    dialog.findViewById<ImageView>(R.id.imageView_Star_Three)
                        ?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(
                    activity.resources.getDimension(R.dimen._10sdp).toInt(),
                    activity.resources.getDimension(R.dimen._8sdp).toInt(),
                    0,
                    0
                )
                binding.imageViewStarThree.layoutParams.width =
                    (activity.resources.getDimension(R.dimen._29sdp)).toInt()
                binding.imageViewStarThree.layoutParams.height =
                    (activity.resources.getDimension(R.dimen._27sdp)).toInt()
                binding.imageViewStarThree.requestLayout()
                binding.imageViewStarFour.setImageResource(R.drawable.unselected_star)
                binding.imageViewStarFive.setImageResource(R.drawable.unselected_star)
                changeRatingDialogStar(starCount.element, binding, activity)
                starCount.element = 3
            }
        }

        private fun selectFourStarsAction(
            starCount: Ref.IntRef,
            binding: RateUsDialogBinding,
            buttonSubmit: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View?
        ) {
            // Same steps again, with star four enlarged and only star five emptied.
            if (starCount.element != 4) {
                binding.imageViewStarOne.setImageResource(R.drawable.selected_star)
                binding.imageViewStarTwo.setImageResource(R.drawable.selected_star)
                binding.imageViewStarThree.setImageResource(R.drawable.selected_star)
                binding.imageViewStarFour.setImageResource(R.drawable.selected_star)
                binding.imageViewEmoji.setImageResource(R.drawable.rate_us_four)
                buttonSubmit.setTextColor(activity.resources.getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                val layoutParams: ConstraintLayout.LayoutParams =
                    dialog.findViewById<ImageView>(R.id.imageView_Star_Four)
                        ?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(
                    activity.resources.getDimension(R.dimen._10sdp).toInt(),
                    activity.resources.getDimension(R.dimen._8sdp).toInt(),
                    0,
                    0
                )
                binding.imageViewStarFour.layoutParams.width =
                    (activity.resources.getDimension(R.dimen._29sdp)).toInt()
                binding.imageViewStarFour.layoutParams.height =
                    (activity.resources.getDimension(R.dimen._27sdp)).toInt()
                binding.imageViewStarFour.requestLayout()
                binding.imageViewStarFive.setImageResource(R.drawable.unselected_star)
                changeRatingDialogStar(starCount.element, binding, activity)
                starCount.element = 4
            }
        }

        private fun selectFiveStarsAction(
            starCount: Ref.IntRef,
            binding: RateUsDialogBinding,
            buttonSubmit: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View?
        ) {
            // Star five is enlarged like the others but also gets a _32sdp right margin.
            // changeRatingDialogStar gives it _30sdp when it shrinks again.
            if (starCount.element != 5) {
                binding.imageViewStarOne.setImageResource(R.drawable.selected_star)
                binding.imageViewStarTwo.setImageResource(R.drawable.selected_star)
                binding.imageViewStarThree.setImageResource(R.drawable.selected_star)
                binding.imageViewStarFour.setImageResource(R.drawable.selected_star)
                binding.imageViewStarFive.setImageResource(R.drawable.selected_star)
                binding.imageViewEmoji.setImageResource(R.drawable.rate_us_five)
                buttonSubmit.setTextColor(activity.resources.getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                val layoutParams: ConstraintLayout.LayoutParams =
                    dialog.findViewById<ImageView>(R.id.imageView_Star_Five)
                        ?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(
                    activity.resources.getDimension(R.dimen._10sdp).toInt(),
                    activity.resources.getDimension(R.dimen._8sdp).toInt(),
                    activity.resources.getDimension(R.dimen._32sdp).toInt(), 0
                )
                binding.imageViewStarFive.layoutParams.width =
                    (activity.resources.getDimension(R.dimen._29sdp)).toInt()
                binding.imageViewStarFive.layoutParams.height =
                    (activity.resources.getDimension(R.dimen._27sdp)).toInt()
                binding.imageViewStarFive.requestLayout()
                changeRatingDialogStar(starCount.element, binding, activity)
                starCount.element = 5
            }
        }

        private fun submitFiveStarRatingAction(
            activity: Activity,
            starCount: Ref.IntRef,
            dialog: Dialog,
            view: View?
        ) {
            // When offline, only a toast is shown and the dialog stays open for another try.
            if (isNetworkAvailable()) {
                // FIVESTARRATING set to 1 is what setForcedRatingPopUpStartDate checks before it
                // starts a forced popup period.
                StoreSharedPrefData.INSTANCE.savePrefValue(
                    "FIVESTARRATING",
                    1,
                    MmatchApplication.getContext()
                )
                // A verified-badge popup (55) is reported to the API as the super chat type (5).
                if (ratingPopUpType == verifiedBadgeBasedRating) {
                    ratingPopUpType = superChatBasedRating
                }
                // Only these two screens supply the view model. From any other activity the rating
                // is not sent, but the store page still opens and the dialog still closes.
                val settingsViewModel: SettingsViewModelNew? = if (activity is ChatWindowActivity) {
                    activity.deleteViewModel
                } else if (activity is HomeScreenNew) {
                    activity.deleteViewModel
                } else {
                    null
                }
                settingsViewModel?.appRatingAPI(
                    starCount.element.toString(),
                    ratingPopUpType.toString()
                )
                // The type returns to 1, which showRatingPopUp shows with its default texts.
                ratingPopUpType = 1
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.melbera&hl=None")
                activity.startActivity(intent)
                dialog.dismiss()
            } else {
                showToastMessage(activity.resources.getString(R.string.network_error), activity)
            }
        }

        private fun submitRatingOnlyAction(
            activity: Activity,
            starCount: Ref.IntRef,
            dialog: Dialog,
            view: View?
        ) {
            // Same as submitFiveStarRatingAction, except that FIVESTARRATING is not set and no
            // store page is opened.
            if (isNetworkAvailable()) {
                if (ratingPopUpType == verifiedBadgeBasedRating) {
                    ratingPopUpType = superChatBasedRating
                }
                val settingsViewModel: SettingsViewModelNew? = if (activity is ChatWindowActivity) {
                    activity.deleteViewModel
                } else if (activity is HomeScreenNew) {
                    activity.deleteViewModel
                } else {
                    null
                }
                settingsViewModel?.appRatingAPI(
                    starCount.element.toString(),
                    ratingPopUpType.toString()
                )
                ratingPopUpType = 1
                dialog.dismiss()
            } else {
                showToastMessage(activity.resources.getString(R.string.network_error), activity)
            }
        }

        private fun openPlayStoreLink(mcontext: Context, dialogueView: View) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.melbera")
            mcontext.startActivity(intent)
        }

        private fun dismissDialogListener(dialog: Dialog, dialogueView: View) {
            dialog.dismiss()
        }

    /**
     * Reads the stored language code, or "en" when none has been saved. checkLanguage turns it
     * into a three-letter code.
     */
    private fun getCurrentLanguage(): String {
            val langCode = StoreSharedPrefData.INSTANCE.getPrefValue(
                "Language_selected",
                "en"
            ) as String

            return langCode
    }

    /**
     * Only PERMISSION_GRANTED counts as granted; addPermission treats any other result as not
     * granted.
     */
    private fun permissionCheck(context: Context, permission: String): Boolean {
        val result = ContextCompat.checkSelfPermission(context, permission)
        return result == PackageManager.PERMISSION_GRANTED
    }

        // ---- merged from ConstantsNew.4.kt ----

        fun UrlEncode(url: String): String {
            // Form-encodes with UTF-8, so spaces become + and reserved characters are
            // percent-escaped: "a b&c" gives "a+b%26c". UTF-8 is a required charset on the JVM, so
            // the empty-string fallback is not expected to run.
            return try {
                URLEncoder.encode(url, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                ""
            }
        }

        /*
* Rating Pop UP Handling
*
* */

        /*
* rating Pop Up dialog star handling.
* Resizes the star of the given rating and sets its margins.
*
* */
        fun changeRatingDialogStar(
            ratingStar: Int,
            binding: RateUsDialogBinding,
            activity: Activity
        ) {
            /*
* change star logic with 5 star rating.
*
*
* */
            when (ratingStar) {
                // Puts star N back to its normal 20sdp square with a 12sdp top margin and a 10sdp
                // left margin; star one gets a 30sdp left margin and star five also gets a 30sdp
                // right margin. The select*Action methods pass the previously selected count, so 0
                // (no earlier selection) or any other value outside 1 to 5 falls through to the
                // empty else.
                1 -> {
                    val oneStarAttribute = binding.imageViewStarOne.layoutParams
                    if (oneStarAttribute != null) {
                        oneStarAttribute.width =
                            activity.resources.getDimension(R.dimen._20sdp).toInt()
                    }
                    val oneStarHeightAttribute = binding.imageViewStarOne.layoutParams
                    if (oneStarHeightAttribute != null) {
                        oneStarHeightAttribute.height =
                            activity.resources.getDimension(R.dimen._20sdp).toInt()
                    }
                    // requestLayout only schedules a pass that runs after this method returns, so
                    // the margins set on the same LayoutParams right after it still apply in that
                    // pass.
                    binding.imageViewStarOne.requestLayout()
                    (binding.imageViewStarOne.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                        activity.resources.getDimension(R.dimen._30sdp)
                            .toInt(), activity.resources.getDimension(R.dimen._12sdp).toInt(),
                        0, 0
                    )
                }
                2 -> {
                    val twoStarAttribute = binding.imageViewStarTwo.layoutParams
                    if (twoStarAttribute != null) {
                        twoStarAttribute.width =
                            activity.resources.getDimension(R.dimen._20sdp).toInt()
                    }
                    val twoStarHeightAttribute = binding.imageViewStarTwo.layoutParams
                    if (twoStarHeightAttribute != null) {
                        twoStarHeightAttribute.height =
                            activity.resources.getDimension(R.dimen._20sdp).toInt()
                    }
                    binding.imageViewStarTwo.requestLayout()
                    (binding.imageViewStarTwo.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                        activity.resources.getDimension(R.dimen._10sdp)
                            .toInt(), activity.resources.getDimension(R.dimen._12sdp).toInt(), 0, 0
                    )
                }
                3 -> {
                    binding.imageViewStarThree.layoutParams.width =
                        activity.resources.getDimension(R.dimen._20sdp).toInt()
                    binding.imageViewStarThree.layoutParams.height =
                        activity.resources.getDimension(R.dimen._20sdp).toInt()
                    binding.imageViewStarThree.requestLayout()
                    (binding.imageViewStarThree.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                        activity.resources.getDimension(
                            R.dimen._10sdp
                        ).toInt(), activity.resources.getDimension(R.dimen._12sdp).toInt(), 0, 0
                    )
                }
                4 -> {
                    val fourStarHeightAttribute = binding.imageViewStarFour.layoutParams
                    if (fourStarHeightAttribute != null) {
                        fourStarHeightAttribute.width =
                            activity.resources.getDimension(R.dimen._20sdp).toInt()
                    }
                    val fourStarWidthAttribute = binding.imageViewStarFour.layoutParams
                    if (fourStarWidthAttribute != null) {
                        fourStarWidthAttribute.height =
                            activity.resources.getDimension(R.dimen._20sdp).toInt()
                    }
                    binding.imageViewStarFour.requestLayout()
                    (binding.imageViewStarFour.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                        activity.resources.getDimension(R.dimen._10sdp)
                            .toInt(), activity.resources.getDimension(R.dimen._12sdp).toInt(), 0, 0
                    )
                }
                5 -> {
                    binding.imageViewStarFive.layoutParams.width =
                        activity.resources.getDimension(R.dimen._20sdp).toInt()
                    binding.imageViewStarFive.layoutParams.height =
                        activity.resources.getDimension(R.dimen._20sdp).toInt()
                    binding.imageViewStarFive.requestLayout()
                    (binding.imageViewStarFive.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                        activity.resources.getDimension(
                            R.dimen._10sdp
                        ).toInt(), activity.resources.getDimension(R.dimen._12sdp).toInt(),
                        activity.resources.getDimension(R.dimen._30sdp).toInt(), 0
                    )
                }
                else -> {

                }
            }
        }

        // Selects the first star unless it is already the selected rating.
        private fun selectOneStarAction(
            ratingStar: Ref.IntRef,
            binding: RateUsDialogBinding,
            buttonSubmit: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View
        ) {
            // Star one is enlarged with a 30sdp left margin and stars two to five are emptied. As
            // in the other select methods, the previous selection is shrunk and the count is set
            // to 1 last.
            if (ratingStar.element != 1) {
                binding.imageViewStarOne.setImageResource(R.drawable.selected_star)
                binding.imageViewEmoji.setImageResource(R.drawable.rate_us_one)
                buttonSubmit.setTextColor(activity.getResources().getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                (dialog.findViewById<ImageView>(R.id.imageView_Star_one)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activity.getResources().getDimension(R.dimen._30sdp)
                        .toInt(), activity.getResources().getDimension(R.dimen._8sdp).toInt(),
                    0, 0
                )
                binding.imageViewStarOne.layoutParams.width =
                    activity.getResources().getDimension(R.dimen._29sdp).toInt()
                binding.imageViewStarOne.layoutParams.height =
                    activity.getResources().getDimension(R.dimen._27sdp).toInt()
                binding.imageViewStarOne.requestLayout()
                binding.imageViewStarTwo.setImageResource(R.drawable.unselected_star)
                binding.imageViewStarThree.setImageResource(R.drawable.unselected_star)
                binding.imageViewStarFour.setImageResource(R.drawable.unselected_star)
                binding.imageViewStarFive.setImageResource(R.drawable.unselected_star)
                changeRatingDialogStar(ratingStar.element, binding, activity)
                ratingStar.element = 1
            }
        }

        /*
* submit rating on online and offline mode.
* @param activity
* */
        private fun submitRatingOnlineAction(
            activity: Activity,
            binding: RateUsDialogBinding,
            starCount: Ref.IntRef,
            dialog: Dialog,
            view: View
        ) {

            // The outcome is chosen in this order. Offline shows the network error. A blank or
            // whitespace-only box shows the prompt text. A length of 20 to 1000 characters sends
            // the rating and the feedback and closes the dialog. Any other length shows the
            // del_profile_count_err_txt message. Every path except the send ends in the toast at
            // the bottom.
            var feedback: String = ""
            if (ConstantsNew.isNetworkAvailable()) {
                // The soft keyboard is hidden whenever the device is online, before the text is
                // checked.
                activity.getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                if (binding.etfeedback.text.toString().trim() == "") {
                    feedback = activity.getResources()
                        .getString(R.string.str_type_your_feedback)
                } else if (binding.etfeedback.text.toString().length >= 20 && binding.etfeedback.text.toString().length <= 1000) {
                    // The length test counts the untrimmed text, so leading and trailing spaces
                    // count toward the 20 to 1000 range; for example, 18 letters plus two spaces
                    // pass.
                    val memberName = StoreSharedPrefData.INSTANCE.getPref("MMNAME", "", MmatchApplication.getContext()) as String
                    if (ConstantsNew.ratingPopUpType ==ConstantsNew.verifiedBadgeBasedRating) {
                        ConstantsNew.ratingPopUpType = ConstantsNew.superChatBasedRating
                    }

                    // Both screens make the same two calls. From any other activity nothing is
                    // sent, but the type is still reset and the dialog still closes.
                    if (activity is ChatWindowActivity) {
                        activity.deleteViewModel.appRatingAPI(starCount.element.toString(),ConstantsNew.ratingPopUpType.toString())
                        activity.deleteViewModel.callFeedBackApi(memberName, binding.etfeedback.text.toString(), "4")
                    }
                    else if (activity is HomeScreenNew){
                        activity.deleteViewModel.appRatingAPI(starCount.element.toString(),ConstantsNew.ratingPopUpType.toString())
                        activity.deleteViewModel.callFeedBackApi(memberName, binding.etfeedback.text.toString(), "4")
                    }
                    ConstantsNew.ratingPopUpType=1
                    dialog.dismiss()

                    // The return skips the toast at the end, which only the other paths reach.
                    return
                } else {
                    feedback = activity.getResources()
                        .getString(R.string.del_profile_count_err_txt)
                }
            } else {
                feedback = activity.getResources().getString(R.string.network_error)
            }
            ConstantsNew.showToastMessage(feedback, activity)

        }

        /*
* Shows the three star or five star layout based on the selected rating
* and resizes the dialog to match.
* */
        private fun submitRatingFeedbackAction(
            ratingStar: Ref.IntRef,
            activity: Activity,
            dialog: Dialog,
            binding: RateUsDialogBinding,
            view: View
        ) {
            // A count of 0 means no star was chosen and only shows a toast. One to four stars show
            // the three-star layout in a window 80% of the screen width and 70% of its height;
            // five stars show the five-star layout at 80% by 55%. On a 1080 by 2400 pixel screen
            // that is 864 by 1680, or 864 by 1320.
            val starCount = ratingStar.element
            if (starCount != 0) {
                if (starCount <= 4) {
                    val width = (activity.getResources().getDisplayMetrics().widthPixels * 0.80).toInt()
                    val height = (activity.getResources().getDisplayMetrics().heightPixels * 0.70).toInt()
                    dialog.getWindow()?.setLayout(width, height)
                    binding.constraintLayoutThreeStarRating.setVisibility(View.VISIBLE)
                    binding.contraintLayoutFiveStar.setVisibility(View.GONE)
                } else {
                    val width = (activity.getResources().getDisplayMetrics().widthPixels * 0.80).toInt()
                    val height = (activity.getResources().getDisplayMetrics().heightPixels * 0.55).toInt()
                    dialog.getWindow()?.setLayout(width, height)
                    binding.constraintLayoutThreeStarRating.setVisibility(View.GONE)
                    binding.contraintLayoutFiveStar.setVisibility(View.VISIBLE)
                }
                // The star-picking layout is hidden in both cases, leaving only the follow-up
                // layout on screen.
                binding.constraintLayoutRateDialog.setVisibility(View.GONE)
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.rateStarNotSelectErrorMsg),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /*
        * check the low feature Pay Promo
        * int checkFeaturePayPromo()
        * returns 1 and resets the feature action count when it has reached the limit,
        * otherwise increments the count and returns 0
        *
        * */
        public fun checkFeaturePayPromo(): Int {
            // Counting happens only for a profile with USEABLEPROFILE 0, MMMEMTYPE "F" and
            // TAKESELFIESTATUS "1"; every other profile returns 0 and leaves the counters alone.
            // With the default limit of 10, calls that see counts 0 to 9 add one and return 0, and
            // the next call sees 10, resets the count to 0 and returns 1. So 1 comes back on every
            // eleventh counted call.
            try {

                var usablePro: Int = StoreSharedPrefData.INSTANCE.getPref(
                    "USEABLEPROFILE",
                    0,
                    MmatchApplication.getContext()
                ) as Int
                var skipCount: Int =0
                if (usablePro == 0) {
                    var memberGender: String = StoreSharedPrefData.INSTANCE.getPref(
                        "MMMEMTYPE", "",
                        MmatchApplication.getContext()
                    ) as String
                    if (memberGender == "F") {
                        var selfiValid: String = StoreSharedPrefData.INSTANCE.getPref(
                            "TAKESELFIESTATUS", "0",
                            MmatchApplication.getContext()
                        ) as String
                        if (selfiValid == "1") {

                            // SKIPACTIONCOUNT, the counter that showCompleteProfileDialog cycles,
                            // is zeroed on every counted call.
                            StoreSharedPrefData.INSTANCE.savePrefValue(
                                "SKIPACTIONCOUNT",
                                skipCount,
                                MmatchApplication.getContext()
                            )

                            var actionLimit: Int = StoreSharedPrefData.INSTANCE.getPref(
                                "PPFEATUREACTIONLIMIT",
                                10,
                                MmatchApplication.getContext()
                            ) as Int
                            var featureActionCount: Int = StoreSharedPrefData.INSTANCE.getPref(
                                "PPFEATUREACTIONCOUNT",
                                skipCount,
                                MmatchApplication.getContext()
                            ) as Int

                            if (featureActionCount == actionLimit) {
                                StoreSharedPrefData.INSTANCE.savePrefValue(
                                    "PPFEATUREACTIONCOUNT",
                                    skipCount,
                                    MmatchApplication.getContext()
                                )
                                return 1
                            } else {
                                StoreSharedPrefData.INSTANCE.savePrefValue(
                                    "PPFEATUREACTIONCOUNT",
                                    featureActionCount + 1,
                                    MmatchApplication.getContext()
                                )
                                return 0
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // If a stored value has another type, the as Int cast throws; the exception is
                // logged and the method returns 0.
                exceptiontrack.TrackLog(e)
            }
            return 0
        }

        /**
         * Counts "0" entries at every index except 0, 18, 19 and 20. With the usual 21 entries
         * that leaves indices 1 to 17, so true means all 17 are still "0", as in the default
         * completeness string. A single finished step among them gives 16, and so false.
         */
        fun checkFreshRegIncomplete(): Boolean{
            var count = 0;
            // For an empty list the range 0..-1 is empty, the count stays 0 and the result is
            // false.
            for (checkCompletePro in 0..proCompleteList.size - 1) {
                if (checkCompletePro != 0 && checkCompletePro != 18 && checkCompletePro != 19 && checkCompletePro != 20 && proCompleteList.get(
                        checkCompletePro
                    ) == "0"
                ) {
                    count++
                }
            }
            if (count == 17) {
                return true
            } else {
                return false
            }

        }

        /*
* check the low feature Pay Promo based on action count:
* true when the next action reaches the limit
* */

        public fun checkFeaturePayPromoIsNext(): Boolean {

            // Uses the same gate as checkFeaturePayPromo but only reads the counters. It returns
            // true when the stored count is one below the limit, for example 9 with the default
            // limit of 10.
            var usablePro: Int  =StoreSharedPrefData.INSTANCE.getPref(
                "USEABLEPROFILE",
                0,
                MmatchApplication.getContext()
            ) as Int
            if (usablePro == 0) {
                var memberGender: String = StoreSharedPrefData.INSTANCE.getPref(
                    "MMMEMTYPE", "",
                    MmatchApplication.getContext()
                ) as String
                if (memberGender == "F") {
                    var selfiValid: String = StoreSharedPrefData.INSTANCE.getPref(
                        "TAKESELFIESTATUS", "0",
                        MmatchApplication.getContext()
                    ) as String
                    if (selfiValid == "1") {
                        var actionLimit: Int = StoreSharedPrefData.INSTANCE.getPref(
                            "PPFEATUREACTIONLIMIT",
                            10,
                            MmatchApplication.getContext()
                        ) as Int

                        var skipCount =0
                        var featureActionCount: Int = StoreSharedPrefData.INSTANCE.getPref(
                            "PPFEATUREACTIONCOUNT", skipCount,
                            MmatchApplication.getContext()
                        ) as Int

                        if (featureActionCount == actionLimit-1) {
                            return true
                        }
                    }
                }
            }

            return false
        }

        /*
       * Maps the current language code to its three letter code
       * */
        public fun checkLanguage(): String {
            // Maps the two-letter code from getCurrentLanguage to a three-letter code, ignoring
            // case, so "RU" gives "rus". A code that is not listed comes back as stored, so the
            // "eng" that languageSelection saves for unknown ids comes back as "eng".
            var language: String = getCurrentLanguage()

            if (language.equals("in", ignoreCase = true)) {
                language = "ind"
            } else if (language.equals("en", ignoreCase = true)) {
                language = "eng"
            } else if (language.equals("fr", ignoreCase = true)) {
                language = "fre"
            } else if (language.equals("de", ignoreCase = true)) {
                language = "ger"
            } else if (language.equals("es", ignoreCase = true)) {
                language = "spa"
            } else if (language.equals("nl", ignoreCase = true)) {
                language = "dut"
            } else if (language.equals("ru", ignoreCase = true)) {
                language = "rus"
            } else if (language.equals("tr", ignoreCase = true)) {
                language = "tur"
            }else if (language.equals("hi", ignoreCase = true)) {
                language = "hin"
            }
            else if (language.equals("bn", ignoreCase = true)) {
                language = "ben"
            }
            else if (language.equals("ms", ignoreCase = true)) {
                language = "may"
            }
            return language
        }

        /**
         * Only PHOTO (camera), STORAGE and CAMERASTORAGE (both write storage) add a permission;
         * any other page, SMS included, just sets the request code to 0. Returns 1 when
         * permissionsList is empty, meaning there is nothing to request. Otherwise it requests
         * everything in the list and returns 0, and Android reports the answer to the activity's
         * onRequestPermissionsResult with NEW_REQUEST_CODE.
         */
        fun checkPermissions(mContext: Activity, FromPage: String): Int {
            permissionsNeeded.clear()
            when (FromPage) {
                "PHOTO" -> {
                    if (addPermission(
                            mContext,
                            permissionsList,
                            Manifest.permission.CAMERA
                        )
                    ) permissionsNeeded.add("Camera")
                    NEW_REQUEST_CODE = 124
                }
                "STORAGE" -> {
                    if (addPermission(
                            mContext,
                            permissionsList,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) permissionsNeeded.add("storage")
                    NEW_REQUEST_CODE = 129
                }
                "CAMERASTORAGE" -> {
                    if (addPermission(
                            mContext,
                            permissionsList,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) permissionsNeeded.add("storage")
                    NEW_REQUEST_CODE = 130
                }
                else -> {
                    NEW_REQUEST_CODE = 0
                }
            }
            if (FromPage == "SMS") {
                return if (permissionsList.size > 0) {
                    ActivityCompat.requestPermissions(
                        mContext,
                        permissionsList.toTypedArray(),
                        NEW_REQUEST_CODE
                    )
                    0
                } else {
                    1
                }
            }
            return if (permissionsList.size > 0) {
                if (permissionsNeeded.size > 0) {
                    ActivityCompat.requestPermissions(
                        mContext,
                        permissionsList.toTypedArray(),
                        NEW_REQUEST_CODE
                    )
                    0
                } else {
                    ActivityCompat.requestPermissions(
                        mContext,
                        permissionsList.toTypedArray(),
                        NEW_REQUEST_CODE
                    )
                    0
                }
            } else 1
        }

        // ---- merged from ConstantsNew.5.kt ----
        var strTheme = ""

        /**
         * Hard-coded English labels and messages. Unlike the R.string lookups elsewhere in this
         * object, they stay the same whatever language is selected.
         */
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

        /**
         * Logs out of the Facebook LoginManager, removes the session keys from the preferences
         * file named after the package, and blanks the matching UrlParserNew fields. apply updates
         * the in-memory preferences at once and writes to disk in the background.
         */
        fun clearPrefValues(context: Context) {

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

            editor.apply()

            UrlParserNew.setTokenId("")
            UrlParserNew.setEncId("")
            UrlParserNew.setMatriId("")
            UrlParserNew.setGender("")
            UrlParserNew.setLanguage("")
            UrlParserNew.setOppositeGender("")
            UrlParserNew.setEntryType("")

        }

        /**
         * Returns a pair of validity and message: a string resource text on failure, a fixed
         * English text on success. A checkTo that is not listed falls through to (false, "").
         */
        fun commonValidation(mActivity: Activity, checkTo: String, value: String) : Pair<Boolean,String>{
            when (checkTo) {

                "email" -> {

                    return when {
                        value.trim().isEmpty() -> Pair(false, mActivity.getString(R.string.emailEmptyError))
                        else -> {
                            // The domain labels before the final dot allow letters, digits and
                            // hyphens (a-b.com). The last label must be at least two letters.
                            val EMAIL_PATTERN_COMMON = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})\$"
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
                        // Length is measured on the trimmed value, and 6 to 20 characters pass, so
                        // "abc12" (5) fails. Both password fields follow the same rule.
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
                    // Only the two placeholder spellings and the empty string are rejected; the
                    // date itself is not parsed or range-checked.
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
                            // \p{L} allows letters of any script, plus space, dot, apostrophe and
                            // hyphen. A name with a hyphen and an apostrophe passes, while any
                            // digit makes it fail.
                            val NAME_PATTERN = "^[\\p{L} .'-]+$"
                            val pattern = Pattern.compile(NAME_PATTERN)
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
        /**
         * On API 24 and later the flags overload is used in legacy mode. Older versions only have
         * the one-argument call, which the platform defines as the same legacy behaviour.
         */
        fun fromAppHtml(html: String): Spanned {
            val result: Spanned
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                result = Html.fromHtml(html)
            }
            return result
        }

        /**
         * startConnection returns at once, and the listener runs later when the connection attempt
         * finishes. On OK the referrer details are fetched and a RemoteException from the service
         * is logged; the other response codes do nothing.
         */
        fun getInstallReferrer() {
            val referrerClient: InstallReferrerClient

            referrerClient = InstallReferrerClient.newBuilder(MmatchApplication.getContext()).build()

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

        /**
         * A read-only look-ahead for takeSelfiePromotion, with the same gate (USEABLEPROFILE 0 and
         * selfie status "0" or "2"). It returns true when TSACTIONCOUNT is one below
         * PPSELFIELIMIT, for example 4 with the default of 5.
         */
        fun checkTakeSelfiePromoIsNext(): Boolean {
            if ((StoreSharedPrefData.INSTANCE.getPref("USEABLEPROFILE", 0, MmatchApplication.getContext()) as Int) == 0) {
                val takeSelfieStatus = StoreSharedPrefData.INSTANCE.getPref("TAKESELFIESTATUS", "0", MmatchApplication.getContext()) as String
                if (takeSelfieStatus == "0" || takeSelfieStatus == "2") {
                    val nextPopUpCount = StoreSharedPrefData.INSTANCE.getPref("PPSELFIELIMIT", 5, MmatchApplication.getContext()) as Int

                    return (StoreSharedPrefData.INSTANCE.getPref(
                        "TSACTIONCOUNT", 0, MmatchApplication.getContext()
                    ) as Int) == nextPopUpCount-1
                }
            }
            return false
        }

        /**
         * Serialises the object to JSON with Gson and stores the string under key; getObjectPref
         * reads it back as the class it is given.
         */
        fun <T> setObjectPref(toSetPrefObject: T,key:String){

            StoreSharedPrefData.INSTANCE.setPref(key, Gson().toJson(toSetPrefObject), MmatchApplication.getContext())
        }

        /**
         * A key that was never set reads as "", and Gson returns null for empty input. Malformed
         * JSON throws; the exception is logged and null is returned as well.
         */
        fun <T> getObjectPref(objects: Class<T>,key:String):T ? {
            return try{
                Gson().fromJson(StoreSharedPrefData.INSTANCE.getPref(key, "", MmatchApplication.getContext()) as String, objects)
            } catch (e:Exception) {
                exceptiontrack.TrackLog(e)
                null
            }
        }

        /**
         * Splits a whole number of seconds into hours, minutes and seconds and zero-pads each part
         * below 10. "3725" gives 1 hour with 125 seconds left, then 2 minutes and 5 seconds, so
         * "01:02:05". Hours have no upper bound, so 360000 gives "100:00:00". A non-numeric string
         * makes toInt throw NumberFormatException.
         */
        fun convertSecIntoHHmmss(seconds:String):String{

            val conToSec = seconds.toInt()

            val secHours = conToSec/3600
            val remainingSec = conToSec - secHours * 3600
            val secMin = remainingSec / 60
            val secSec = remainingSec - secMin * 60

            var HhMmString = ""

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

        /**
         * Returns the stored CONTINUESSUPERCHATFLAG. When it is true, it also sets ratingPopUpType
         * to continuousSuperChatRating (6), which showRatingPopUp shows with its default texts.
         * resetRatingFlags turns the flag off.
         */
        fun continuesSuperChatState(): Boolean {

                var ret: Boolean = StoreSharedPrefData.INSTANCE.getPref("CONTINUESSUPERCHATFLAG",false,MmatchApplication.getContext()) as Boolean
                if(ret){
                    ratingPopUpType = continuousSuperChatRating
                    return ret
                }
            return ret
        }

        /**
         * Builds today's date in the default time zone as day/month/year without zero padding;
         * Calendar months start at 0, hence the + 1. The like, mutual and forced-popup checks
         * compare these strings for equality, so every stored date must come from this same
         * method.
         */
        fun getCurrentDateMonthYear(): String {
            val calandar: Calendar = Calendar.getInstance(TimeZone.getDefault())
            val mYear: Int = calandar.get(Calendar.YEAR)
            val mMonth: Int = calandar.get(Calendar.MONTH) + 1
            val mDay: Int = calandar.get(Calendar.DAY_OF_MONTH)
            return "$mDay/$mMonth/$mYear"
        }

        /**
         * Parses in the default locale and time zone, which gives midnight of that day.
         * SimpleDateFormat is lenient by default, so the unpadded strings from
         * getCurrentDateMonthYear parse too. A string that cannot be parsed throws ParseException.
         */
        fun getDatefromStr(strDateMonthYear: String): Date {
            val sdf: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
            val retDate: Date = sdf.parse(strDateMonthYear)
            return retDate
        }

        /**
         * Today goes through the date string as well, so both sides are at midnight. The gap in
         * milliseconds is converted to whole days, truncated: a start two calendar days earlier
         * gives 2, and a later date gives a negative number.
         */
        fun getDayDifference(dateTypeDate: Date): Long {
            val strCurrentDate = getCurrentDateMonthYear()
            val diff: Long = getDatefromStr(strCurrentDate).time - dateTypeDate.time
            val ret = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
            return ret
        }

        /**
         * Builds and shows a dialog that the back key and outside taps cannot dismiss. The close
         * button is made visible and wired only when FORCEUPDATECLOSEFLAG is 0, which is also the
         * default. The stored value goes through toString().toInt(), so it must be numeric. The
         * shown dialog is returned so the caller can dismiss it.
         */
        fun forceUpgrade(mcontext: Context): Dialog {
            var closeFlag =  SharedDataFile.sharedDataContext().getPref("FORCEUPDATECLOSEFLAG", 0).toString().toInt()

            val dialog = Dialog(mcontext,  R.style.Theme_D1NoTitleDim)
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
            return dialog
        }

        // ---- merged from ConstantsNew.6.kt ----


    fun getProCompleteState(activity: Activity): String {
      // Makes two passes over proCompleteList. The first counts steps at "0" or "2", skipping 18
      // to 20, and remembers the last such index. When nothing is pending, or only the phone step
      // 17 is left (possibly along with the selfie step 2), USEABLEPROFILE is set to 0 and
      // HomeFragment is told. The second pass picks the page to open next; in edit state the
      // optional steps 17 to 20 are tried last. Returns "" when nothing is left, or on an
      // exception, which is logged.
      try {
        var statecount = 0
        var regpage = ""
        // count the pages still incomplete ("0") or pending ("2"), ignoring pages 18-20
        for (i in proCompleteList.indices) {
          if (i != 18 && i != 19 && i != 20) {
            if (proCompleteList[i] == "0" || proCompleteList[i] == "2") {
              statecount++
              regpage = i.toString()
            }
          }
        }

        if ((statecount == 1 && regpage == "17") || (statecount == 2 && proCompleteList[2] == "0" && regpage == "17") ||
          (statecount == 2 && proCompleteList[2] == "2" && regpage == "17")) {
          //save pref value which decides use profile should show or not
          StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, activity)
          HomeFragment.setUsable(0)
        }
        if (statecount == 0) {
          //save pref value which decides use profile should show or not

          StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, activity)
          HomeFragment.setUsable(0)

          // With nothing pending and matchesState set, the profile-complete page (index 21) is
          // returned at once.
          if (UsableProfileRegActivity.matchesState) {
            return getRegPageName(21)
          }
        }
      var count = 0
        var nextPage = ""
        // find the next registration page that still has to be filled in
        for (i in proCompleteList.indices) {
          // Rules in index order: step 0 at "0" wins at once; outside edit state, step 1 or 2 at
          // "2" wins at once; steps 3 to 10 and 12 to 16 win at their first "0".
          if (i == 0 && proCompleteList[i] == "0") {
            nextPage = getRegPageName(i)
            break
          } else if ((!UsableProfileRegActivity.editState) && (i == 1 || i == 2) && proCompleteList[i] == "2") {
            nextPage = getRegPageName(i)
            break
          } else if (i != 0 && i != 1 && i != 2 && i != 11 && i != 17 && i != 18 && i != 19 && i != 20) {
            if (proCompleteList[i] == "0") {
              nextPage = getRegPageName(i)
              break
            }
          } else {
            // Fallback for steps 1 and 2 when the selfie was not rejected in edit profile. A "0"
            // or "2" is remembered, but only a "2" stops the loop. So with steps 1 and 3 both at
            // "0", the photo page is noted first and then replaced by step 3's page. Once AddPhoto
            // is noted, step 2 is not considered.
            if (!EditProfileActivity.takeSelfieRejected && (i == 1 || i == 2)) {
              if (nextPage != addPhotoField) {
                if (proCompleteList[i] == "0" || proCompleteList[i] == "2") {
                  nextPage = getRegPageName(i)
                  if (nextPage == addPhotoField && proCompleteList[i] == "2") {
                    break
                  } else if (nextPage == takeSelfieField && proCompleteList[i] == "2") {
                    break
                  }
                }
              }
            }
          }
        }

        // In edit state, when nothing was found, the optional steps are checked in the order 17,
        // 18, 19, 20.
        if (nextPage == "" && UsableProfileRegActivity.editState) {
          if (proCompleteList[17] == "0") {
            nextPage = getRegPageName(17)
          } else if (proCompleteList[18] == "0") {
            nextPage = getRegPageName(18)
          } else if (proCompleteList[19] == "0") {
            nextPage = getRegPageName(19)
          } else if (proCompleteList[20] == "0") {
            nextPage = getRegPageName(20)
          }
        }

        if (count == 0 && regpage == "") {
          StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, activity)
          HomeFragment.setUsable(0)
        }
        return nextPage

      } catch (e: Exception) {
        exceptiontrack.TrackLog(e)

      }
      return ""

    }

    /**
     * Runs the same first pass as getProCompleteState but counts only "0" steps. The result is
     * simply the first step at "0" or "2" in index order, with step 2 skipped in edit state; for
     * example, states 1, 2, 0 at the start return AddPhoto.
     */
    fun getProCompleteStateForEditProfile(activity: Activity): String {
      try {
        var statecount = 0
        var regpage = ""
        // count the incomplete pages, ignoring pages 18-20
        for (i in proCompleteList.indices) {
          if (i != 18 && i != 19 && i != 20) {
            if (proCompleteList[i] == "0") {
              statecount++
              regpage = i.toString()
            }
          }
        }

        if ((statecount == 1 && regpage == "17") || (statecount == 2 && proCompleteList[2] == "0" && regpage == "17")) {
          //save pref value which decides use profile should show or not
          StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, activity)
          HomeFragment.setUsable(0)
        }
        if (statecount == 0) {
          //save pref value which decides use profile should show or not

          StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, activity)
          HomeFragment.setUsable(0)

          if (UsableProfileRegActivity.matchesState) {
            return getRegPageName(21)
          }
        }

        for (i in proCompleteList.indices) {
          if ((proCompleteList[i] == "2" || proCompleteList[i] == "0") && (!UsableProfileRegActivity.editState || i != 2)) {
            return getRegPageName(i)
          }
        }

        return ""

      } catch (e: Exception) {
        exceptiontrack.TrackLog(e)

      }
      return ""

    }

    /**
     * Reverse of getRegPageName for the pages that have form numbers; a name that is not listed
     * gives "". The branches are tested top to bottom, and heightField, maritalStatus and
     * halalField are read at call time because they are var.
     */
    fun getRegFormNumber(regPageName: String): String {
      when (regPageName) {
        regOnePage -> return "0"
        addPhotoField -> return "1"
        takeSelfieField -> return "2"
        heightField -> return "11"
        maritalStatus -> return "12"
        halalField -> return "13"
        alcoholField -> return "14"
        smokeField -> return "15"
        sectField -> return "16"

        educationField -> return "17"
        professionField -> return "18"
        currentLocation -> return "19"
        residentStatus -> return "20"
        ethnicity -> return "21"
        countryFrom -> return "22"
        practiceReligion -> return "23"
        prayerFrequency -> return "24"
        enterPhoneNumber -> return "255"
        aboutMe -> return "27"
        moveAbroad -> return "28"
        getMarriage -> return "29"
        profileComplete -> return "29"

      }
      return ""
    }

    /**
     * Maps an index in proCompleteList to a page name. 21 is the profile-complete page returned
     * when nothing is pending, and any other number gives "". Steps 3 to 16 return the numeric
     * field strings, so index 3 returns "0".
     */
    fun getRegPageName(i: Int): String {

      when (i) {
        0 -> return regOnePage
        1 -> return addPhotoField
        2 -> return takeSelfieField
        3 -> return heightField
        4 -> return maritalStatus
        5 -> return halalField
        6 -> return alcoholField
        7 -> return smokeField
        8 -> return sectField

        9 -> return educationField
        10 -> return professionField
        11 -> return currentLocation
        12 -> return residentStatus
        13 -> return ethnicity
        14 -> return countryFrom
        15 -> return practiceReligion
        16 -> return prayerFrequency
        17 -> return enterPhoneNumber
        18 -> return aboutMe
        19 -> return moveAbroad
        20 -> return getMarriage

        21 -> return profileComplete
      }
      return ""
    }

    /**
     * Request type for an editable field page. The registration, photo, selfie and
     * profile-complete pages, and any unknown name, give 999.
     */
    fun getRequestType(regPageName: String): Int {

      when (regPageName) {
        heightField -> return RequestTypeNew.EDIT_HEIGHT
        maritalStatus -> return RequestTypeNew.EDIT_MARITAL_STATUS
        halalField -> return RequestTypeNew.EDIT_HALAL
        alcoholField -> return RequestTypeNew.EDIT_ALCOHOL
        smokeField -> return RequestTypeNew.EDIT_SMOKE
        sectField -> return RequestTypeNew.EDIT_SECT
        educationField -> return RequestTypeNew.EDIT_EDUCATION
        professionField -> return RequestTypeNew.EDIT_PROFESSION
        currentLocation -> return RequestTypeNew.EDIT_CURRENT_LOCATION
        residentStatus -> return RequestTypeNew.EDIT_RESIDENT_STATUS
        ethnicity -> return RequestTypeNew.EDIT_ETHNICITY
        countryFrom -> return RequestTypeNew.EDIT_COUNTRY_FROM
        practiceReligion -> return RequestTypeNew.EDIT_PRACTICE_RELIGION
        prayerFrequency -> return RequestTypeNew.EDIT_PRAYER_FREQUENCY
        enterPhoneNumber -> return RequestTypeNew.VERIFY_PHONE_NUMBER
        moveAbroad -> return RequestTypeNew.EDIT_MOVE_ABROARD
        getMarriage -> return RequestTypeNew.EDIT_GET_MARRIAGE
        aboutMe -> return RequestTypeNew.EDIT_ABOUT_ME

      }
      return 999
    }

    /**
     * Refills the shared map with 64 keys, numbered 1 to 64 in rising order: each whole number
     * from 4 to 8 with .0 to .9 plus .92 and .94, then 9.0 to 9.3. It then looks up the key, so
     * "5.4" gives "17". The key must match exactly, so "5.40" or "5.45" gives "".
     */
    fun getSelectedHeightKey(key: String): String {
      map.put("4.0", "1")
      map.put("4.1", "2")
      map.put("4.2", "3")
      map.put("4.3", "4")
      map.put("4.4", "5")
      map.put("4.5", "6")
      map.put("4.6", "7")
      map.put("4.7", "8")
      map.put("4.8", "9")
      map.put("4.9", "10")
      map.put("4.92", "11")
      map.put("4.94", "12")
      map.put("5.0", "13")
      map.put("5.1", "14")
      map.put("5.2", "15")
      map.put("5.3", "16")
      map.put("5.4", "17")
      map.put("5.5", "18")
      map.put("5.6", "19")
      map.put("5.7", "20")
      map.put("5.8", "21")
      map.put("5.9", "22")
      map.put("5.92", "23")
      map.put("5.94", "24")
      map.put("6.0", "25")
      map.put("6.1", "26")
      map.put("6.2", "27")
      map.put("6.3", "28")
      map.put("6.4", "29")
      map.put("6.5", "30")
      map.put("6.6", "31")
      map.put("6.7", "32")
      map.put("6.8", "33")
      map.put("6.9", "34")
      map.put("6.92", "35")
      map.put("6.94", "36")
      map.put("7.0", "37")
      map.put("7.1", "38")
      map.put("7.2", "39")
      map.put("7.3", "40")
      map.put("7.4", "41")
      map.put("7.5", "42")
      map.put("7.6", "43")
      map.put("7.7", "44")
      map.put("7.8", "45")
      map.put("7.9", "46")
      map.put("7.92", "47")
      map.put("7.94", "48")
      map.put("8.0", "49")
      map.put("8.1", "50")
      map.put("8.2", "51")
      map.put("8.3", "52")
      map.put("8.4", "53")
      map.put("8.5", "54")
      map.put("8.6", "55")
      map.put("8.7", "56")
      map.put("8.8", "57")
      map.put("8.9", "58")
      map.put("8.92", "59")
      map.put("8.94", "60")
      map.put("9.0", "61")
      map.put("9.1", "62")
      map.put("9.2", "63")
      map.put("9.3", "64")

      if (map.containsKey(key)) {
        return map[key].toString()
      } else {
        return ""
      }

    }

    /**
     * Reverse lookup. Every key whose value equals the argument is collected, and the brackets are
     * stripped from the set's text; with unique values that is a single key, so "17" gives "5.4".
     * An unknown value gives "" because the empty set prints as "[]", and an empty argument skips
     * the search.
     */
    fun getSelectedHeightValue(value: String): String {
      map.put("4.0", "1")
      map.put("4.1", "2")
      map.put("4.2", "3")
      map.put("4.3", "4")
      map.put("4.4", "5")
      map.put("4.5", "6")
      map.put("4.6", "7")
      map.put("4.7", "8")
      map.put("4.8", "9")
      map.put("4.9", "10")
      map.put("4.92", "11")
      map.put("4.94", "12")
      map.put("5.0", "13")
      map.put("5.1", "14")
      map.put("5.2", "15")
      map.put("5.3", "16")
      map.put("5.4", "17")
      map.put("5.5", "18")
      map.put("5.6", "19")
      map.put("5.7", "20")
      map.put("5.8", "21")
      map.put("5.9", "22")
      map.put("5.92", "23")
      map.put("5.94", "24")
      map.put("6.0", "25")
      map.put("6.1", "26")
      map.put("6.2", "27")
      map.put("6.3", "28")
      map.put("6.4", "29")
      map.put("6.5", "30")
      map.put("6.6", "31")
      map.put("6.7", "32")
      map.put("6.8", "33")
      map.put("6.9", "34")
      map.put("6.92", "35")
      map.put("6.94", "36")
      map.put("7.0", "37")
      map.put("7.1", "38")
      map.put("7.2", "39")
      map.put("7.3", "40")
      map.put("7.4", "41")
      map.put("7.5", "42")
      map.put("7.6", "43")
      map.put("7.7", "44")
      map.put("7.8", "45")
      map.put("7.9", "46")
      map.put("7.92", "47")
      map.put("7.94", "48")
      map.put("8.0", "49")
      map.put("8.1", "50")
      map.put("8.2", "51")
      map.put("8.3", "52")
      map.put("8.4", "53")
      map.put("8.5", "54")
      map.put("8.6", "55")
      map.put("8.7", "56")
      map.put("8.8", "57")
      map.put("8.9", "58")
      map.put("8.92", "59")
      map.put("8.94", "60")
      map.put("9.0", "61")
      map.put("9.1", "62")
      map.put("9.2", "63")
      map.put("9.3", "64")
      var selectedValue = ""
      if (value != "") {
        selectedValue = map.filterValues { it == value }.keys.toString().replace("[", "").replace("]", "")

      }

      return selectedValue
    }

        // ---- merged from ConstantsNew.7.kt ----

    fun getSimDetails(activity: Activity): String {
      // Only a SIM in the READY state is read; otherwise all four fields stay "". The network
      // operator string is split after its third character into country and network codes, and
      // parseInt drops leading zeros, so "40405" gives 404 and 5. The JSON text is then encoded
      // with UrlEncode.
      val tMgr = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
      val state = tMgr.simState
      var operatorName = ""
      var simCountry = ""
      var countryCode = ""
      var carrierCode = ""

      if (TelephonyManager.SIM_STATE_READY == state) {
        // Get the operator name from the SIM card.
        operatorName = tMgr.simOperatorName
        // Get the SIM country ISO code.
        simCountry = tMgr.simCountryIso
        // Get the mobile country code (mcc) and
        // mobile network code (mnc) from the network operator.
        val networkOperator = tMgr.networkOperator
        // An empty operator string leaves both codes as "".
        if (!TextUtils.isEmpty(networkOperator)) {

          countryCode = Integer.parseInt(networkOperator.substring(0, 3)).toString()
          carrierCode = Integer.parseInt(networkOperator.substring(3)).toString()
        }
      }

      val jsonObject = JSONObject()
      try {
        jsonObject.put("OP_NAME", operatorName)
        jsonObject.put("ISO_COUNTRY_CODE", simCountry)
        jsonObject.put("MOB_COUNTRY_CODE", countryCode)
        jsonObject.put("MOB_NETWORK_CODE", carrierCode)
      } catch (exception: Exception) {
        ConstantsNew.exceptiontrack.TrackLog(exception)
      }

      return ConstantsNew.UrlEncode(jsonObject.toString())
    }

    /**
     * Builds an action name from the package name, for example
     * com.example.app.IMAGE_UPLOAD_COMPLETED.
     */
    fun getUploadAction(context: Context) = "${context.packageName}.IMAGE_UPLOAD_COMPLETED"

    /**
     * Starts exactly one of the package screen or the home screen, then always finishes the
     * calling activity.
     */
    fun goToHomeOrPackagePage(activity: Activity, from: String) {
      with(StoreSharedPrefData) {

        val memberType = INSTANCE.getPref("MMMEMTYPE", "", MmatchApplication.getContext()) as String
        val memberGender = INSTANCE.getPref("MMGENDER", "", MmatchApplication.getContext()) as String

        // A liked-you mailer for a male member whose member type is "F" and a payment notification
        // go to the package page; every other case goes home.
        if ((from == "MAILER_LIKED_YOU") && memberType == "F" && memberGender == "M") {
          val intent = Intent(activity, PackagedetailsActivity::class.java)
          intent.putExtra("mailerType", 1)
          activity.startActivity(intent)
        } else if (from == "PAYMENT_PUSHNOTIFICTION") {
          // as the photo step sends it on: the package page's back then goes to the pending step or home
          activity.startActivity(Intent(activity, PackagedetailsActivity::class.java).putExtra("messageType", 3))
        } else {
          // The home screen gets extras by source: FEWPHOTOREJECTED adds a flag,
          // MAILER_MUTUAL_MATCH sets mailerType 2, and a MAILER_LIKED_YOU that did not meet the
          // package rule above sets mailerType 1.
          val intent = Intent(activity, HomeScreenNew::class.java)
          if (from == "FEWPHOTOREJECTED") {
            intent.putExtra("FEWPHOTOREJECTED", true)
          }
          if (from == "MAILER_MUTUAL_MATCH") {
            intent.putExtra("mailerType", 2)
          }
          if (from == "MAILER_LIKED_YOU") {
            intent.putExtra("mailerType", 1)
          }
          activity.startActivity(intent)
        }
        activity.finish()
      }
    }

    // Check If User Is Not Completed Any Update Profile State
    fun goToIncompletePage(activity: Activity, from: String) {
      // Routes on the state from getProCompleteState. "" means nothing is pending: the
      // add-more-photo page or home/package opens. A field page opens UsableProfileRegActivity for
      // the FROM_MATCHES, "" and FROM_NOTIFYINCOMPLETE sources. regOnePage opens registration, and
      // AddPhoto or TakeSelfie open the photo screen. Each screen started here is followed by
      // finishing this activity at the end; an exception is logged and the activity stays open.
      try {
        var state: String = ConstantsNew.getProCompleteState(activity)
        var photoCount = 0
        var skip = false
        with(StoreSharedPrefData) {
          photoCount = INSTANCE.getPref("availablePhotoCount", 0, activity) as Int
          skip = INSTANCE.getPref("SKIP_ADDMOREPHOTO", false, activity) as Boolean

          // Outside edit state getProCompleteState never picks step 17. So a notification about an
          // incomplete profile is sent to the phone page here when no page was chosen and step 17
          // is still "0".
          if (from == "FROM_NOTIFYINCOMPLETE" && state == "" && proCompleteList.get(17) == "0") {
            state = enterPhoneNumber
          }
        }

        if (state == "") {
          // From a plain login ("") with exactly one photo and add-more not skipped, the
          // add-more-photo page opens.
          if (from == "" && photoCount == 1 && skip == false) {
            val intent = Intent(activity, PhotoActivity::class.java)
            intent.putExtra("PhotoLandFrom", "Login")
            intent.putExtra("PhotoLand", addMorePhotoField)
            activity.startActivity(intent)
          } else {
            // goToHomeOrPackagePage finishes the activity itself, so return skips the finish at
            // the end of this method.
            ConstantsNew.goToHomeOrPackagePage(activity, from)
            return
          }
        } else if (state != "" && (state != ConstantsNew.regOnePage) && (state != ConstantsNew.addPhotoField) && (state != ConstantsNew.takeSelfieField)) {
          if (from == "FROM_MATCHES" || from == "" || from == "FROM_NOTIFYINCOMPLETE") {
            val intent = Intent(activity, UsableProfileRegActivity::class.java)
            if (from == "FROM_NOTIFYINCOMPLETE") {
              intent.putExtra("FROM_NOTIFYREGINCOMPLETE", "REGINCOMPLETE")
            }

            // Intent To Usable Profile Page If User In First Time Login
            intent.putExtra("MatchesLand", state)
            // RegLand is added only when checkFreshRegIncomplete finds all 17 counted steps still
            // at "0".
            if ((from == "" && ConstantsNew.checkFreshRegIncomplete()) || (from == "FROM_NOTIFYINCOMPLETE" && ConstantsNew.checkFreshRegIncomplete())) {
              intent.putExtra("RegLand", state)
            }

            activity.startActivity(intent)
          } else {
            ConstantsNew.goToHomeOrPackagePage(activity, from)
            return
          }

        } else if (state == ConstantsNew.regOnePage) {
          // The registration screen is told it was opened from the incomplete-state flow.
          val intent = Intent(activity, RegistrationActivity::class.java)
          intent.putExtra("LoginVia", "IncompleteState")
          activity.startActivity(intent)
        } else if ((state == ConstantsNew.addPhotoField) || (state == ConstantsNew.takeSelfieField)) {
          var SKIP_TAKESELFIE = false
          with(StoreSharedPrefData) {

            SKIP_TAKESELFIE = INSTANCE.getPref("SKIP_TAKESELFIE", false, activity) as Boolean

          }

          // A skipped selfie step sends the user home or to packages, except when coming from
          // matches.
          if (from != "FROM_MATCHES" && SKIP_TAKESELFIE && state == ConstantsNew.takeSelfieField) {
            ConstantsNew.goToHomeOrPackagePage(activity, from)
            return
          } else {
            val intent = Intent(activity, PhotoActivity::class.java)
            intent.putExtra("PhotoLandFrom", "Login")
            if (from == "PAYMENT_PUSHNOTIFICTION") {
              intent.putExtra("messageType", 3)
            }
            var land = ""
            if (state == ConstantsNew.addPhotoField) {
              if (from == "FROM_NOTIFYINCOMPLETE") {
                intent.putExtra("FROM_NOTIFYREGINCOMPLETE", true)
              }
              // A "2" on the photo step (index 1) or the selfie step (index 2) adds
              // PhotoRejection.
              if (ConstantsNew.proCompleteList.get(1) == "2") {
                intent.putExtra("PhotoRejection", true)
              }
              land = ConstantsNew.addPhotoField
            } else {
              if (from == "FROM_NOTIFYINCOMPLETE") {
                intent.putExtra("FROM_NOTIFYREGINCOMPLETE", true)
              }
              if (ConstantsNew.proCompleteList.get(2) == "2") {
                intent.putExtra("PhotoRejection", true)
              }
              land = ConstantsNew.takeSelfieField
            }
            intent.putExtra("PhotoLand", land)
            activity.startActivity(intent)
          }
        } else {
          return
        }
        activity.finish()
      } catch (exception: Exception) {
        ConstantsNew.exceptiontrack.TrackLog(exception)
      }
    }

    // List Out Incomplete Section For Usable Profile
    fun goToUsableInCompletePage(): String {
      // Returns the page name of the first of steps 3 to 16 that is at "0" or "2", or "" when none
      // is, or on an exception.
      var state = ""
      try {

        for (i in 0 until ConstantsNew.proCompleteList.size) {
          if ((i != 0) && (i != 1) && (i != 2) && (i != 17) && (i != 18) && (i != 19) && (i != 20)) {
            if ((ConstantsNew.proCompleteList.get(i) == "0") || (ConstantsNew.proCompleteList.get(i) == "2")) {
              state = ConstantsNew.getRegPageName(i)
              break
            }
          }
        }
      } catch (exception: Exception) {
        ConstantsNew.exceptiontrack.TrackLog(exception)

      }
      return state
    }

    // Returns False When All 15 Counted Sections Are Still Unfilled (Usable Profile Screen), Otherwise True (Home Screen)....
    fun goToUsableOrHomePage(): Boolean {
      // Steps 1 and 2 are marked done in proCompleteList first, a lasting change that later calls
      // also see. Then "0" entries are counted among steps 3 to 17. All 15 at "0" gives false; any
      // filled step gives true, and so does an exception.
      var isAllFilled = true
      try {
        updateProCompleteState(1)
        updateProCompleteState(2)
        var count = 0
        for (i in 0 until ConstantsNew.proCompleteList.size) {
          if ((i != 0) && (i != 1) && (i != 2) && (i != 18) && (i != 19) && (i != 20)) {
            if (ConstantsNew.proCompleteList.get(i) == "0") {
              count++
            }
          }
        }

        if (count == 15) {
          isAllFilled = false  // Can Go To Usable Page
        } else {
          isAllFilled = true // Can Go To Home Page
        }
      } catch (exception: Exception) {
        ConstantsNew.exceptiontrack.TrackLog(exception)

      }
      return isAllFilled
    }

    /**
     * Shows the reload view and gives it a click listener built from the same url, context and
     * target image.
     */
    fun handleRetryImageLoad(context: Context, ivPreview: ImageView, reloadImage: ImageView, url: String) {
      reloadImage.visibility = View.VISIBLE
      reloadImage.setOnClickListener(ClickDispatchListener(reloadImage, context, url, ivPreview))
    }

    // Checking Internet Connection Is available Or Not (read both as isNetworkAvailable() and as
    // the property isNetworkAvailable)
    val isNetworkAvailable: Boolean
      /**
       * Kotlin names the getter of an is-prefixed property isNetworkAvailable(), the same JVM
       * signature as the function below, so JvmName renames the getter to let both exist.
       */
      @JvmName("networkAvailableNow") get() = isNetworkAvailable()

    /**
     * Uses the active network's NetworkInfo: no active network, or one that is not connected,
     * gives false.
     */
    fun isNetworkAvailable(): Boolean {
      val connectivityManager = MmatchApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
      return activeNetworkInfo != null && activeNetworkInfo.isConnected()
    }

    // Selected Language With Application Context
    fun languageSelection(activity: Activity, selectedLanguage: String) {
      // Maps the selection id to a locale code, applies it through Constants.changeLocale and
      // saves it as Language_selected. For example "9" gives ru, "7" gives in, and any unknown id
      // saves "eng". checkLanguage later turns these into three-letter codes.
      var selLanguage = ""
      when (selectedLanguage) {
        "1" -> {
          selLanguage = "en"
          Constants.changeLocale("en", 1)

          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
        "9" -> {
          selLanguage = "ru"
          Constants.changeLocale("ru", 1)

          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
        "10" -> {
          selLanguage = "es"
          Constants.changeLocale("es", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
        "11" -> {
          selLanguage = "tr"
          Constants.changeLocale("tr", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
        "5" -> {
          selLanguage = "de"
          Constants.changeLocale("de", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        "4" -> {
          selLanguage = "fr"
          Constants.changeLocale("fr", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        "3" -> {
          selLanguage = "nl"
          Constants.changeLocale("nl", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        "8" -> {
          selLanguage = "ms"
          Constants.changeLocale("ms", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        "6" -> {
          selLanguage = "hi"
          Constants.changeLocale("hi", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
        "7" -> {
          selLanguage = "in"
          Constants.changeLocale("in", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        "2" -> {
          selLanguage = "bn"
          Constants.changeLocale("bn", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        else -> {
          selLanguage = "eng"
          Constants.changeLocale("eng", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
      }
      // DYNAMICSAVED is reset for every language id except 1, and for id 1 too when the call comes
      // from SettingsActivity. saveCommonValues resets the same flag when the server's
      // DYNAMICUPDATE changes.
      if (selectedLanguage != "1" || activity is SettingsActivity) {
        SharedDataFile.sharedDataContext().savePref("DYNAMICSAVED", 0)
      }
    }

    // Method Used To Hide Soft KeyBoArd When Enter Into New Screen....
    fun hideSoftKeyboard(activity: Activity) {
      // Delegates to MmatchApplication.keyPadClose, not to the keyPadClose defined below.
      MmatchApplication.keyPadClose(activity)
    }

    /**
     * Without a focused view there is no window token to pass, so nothing is hidden.
     */
    fun keyPadClose(activity: Activity) {
      try {
        val view = activity.getCurrentFocus()
        if (view != null) {
          val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
          imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
      } catch (ex: Exception) {
        ExceptionTrack.getInstance().TrackLog(ex)
      }
    }

    // Splits The Profile Completeness String Into The Per Section List...
    fun profileCompletenessState() {

      // Splits proCompletenssString into groups on ^ and each group into fields on ~, then
      // rebuilds proCompleteList from the fields in order. The default string gives 3 + 15 + 3 =
      // 21 entries, indices 0 to 20. A string with fewer than three groups throws at app[1] or
      // app[2] before the list is touched, so the old list remains and the error is logged.
      try {
        val proState: String = ConstantsNew.proCompletenssString
        val app = proState.split("^").toTypedArray()
        val valOne = app[0].split("~").toTypedArray()
        val valTwo = app[1].split("~").toTypedArray()
        val valThree = app[2].split("~").toTypedArray()

        if (proCompleteList.isNotEmpty()) {
          proCompleteList.clear()
        }
        // The old list is cleared and then replaced by a new one, so any reference to the old list
        // taken earlier now sees it empty.
        proCompleteList = java.util.ArrayList<String>()
        for (i in valOne) {
          proCompleteList.add(i)
        }
        for (j in valTwo) {
          proCompleteList.add(j)
        }
        for (k in valThree) {
          proCompleteList.add(k)
        }
      } catch (exception: Exception) {
        ConstantsNew.exceptiontrack.TrackLog(exception)
      }
    }

    /**
     * Returns 1 while a hold started by resetRatingFlags is running, that is, while fewer than
     * RATINGDAYLIMIT whole days have passed since RATINGHOLDSTARTDATE. Once the limit is reached
     * the date is cleared and 0 is returned, so later calls skip the date math. With a limit of 7,
     * a hold 3 days old gives 1 and one 7 days old gives 0. With no date stored the result is 0.
     */
    fun ratingPopUpHoldState(): Int {
      var status = 0
      with(StoreSharedPrefData) {
        val ratingDayLimit = INSTANCE.getPref("RATINGDAYLIMIT", 0, MmatchApplication.getContext()) as Int
        val ratingHoldStartDate = INSTANCE.getPref("RATINGHOLDSTARTDATE", "", MmatchApplication.getContext()) as String

        if (ratingHoldStartDate != "") {
          val dateDifference = getDayDifference(getDatefromStr(ratingHoldStartDate))
          if (dateDifference >= ratingDayLimit) {
            INSTANCE.savePrefValue("RATINGHOLDSTARTDATE", "", MmatchApplication.getContext())
            status = 0
          } else {
            status = 1
          }
        } else {
          status = 0
        }
      }
      return status
    }

        // ---- merged from ConstantsNew.8.kt ----

        /**
         * Opens the page for the profile's pending step, or the home or package page when nothing is pending.
         * messageType = 3 is passed when called from a payment push notification.
         */
        fun redirectIncompletePage(activity: Activity, from: String) {
            // Works like goToIncompletePage but takes its page from
            // getProCompleteStateForEditProfile, so any "0" or "2" step can be chosen. Here each
            // branch finishes the activity on its own, and the matches branch does not finish it
            // at all.
            try {
                val proCompletenssLand = getProCompleteStateForEditProfile(activity)

                val photoAvailableCount = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount", 0, activity) as Int
                val photoSkipState = StoreSharedPrefData.INSTANCE.getPref("SKIP_ADDMOREPHOTO", false, activity) as Boolean

                if (proCompletenssLand != "") {
                    // The outer test already ensures a non-empty value, so this negated condition
                    // holds exactly when the page is registration, AddPhoto or TakeSelfie.
                    if (!(proCompletenssLand != "" && proCompletenssLand != regOnePage && proCompletenssLand != addPhotoField
                                    && proCompletenssLand != takeSelfieField)) {
                        if (proCompletenssLand == regOnePage) {
                            val intreg = Intent(activity, RegistrationActivity::class.java)
                            intreg.putExtra("LoginVia", "IncompleteState")
                            activity.startActivity(intreg)
                            activity.finish()
                        }
                        else if (proCompletenssLand == addPhotoField || proCompletenssLand == takeSelfieField) {
                            val get_skipstate_exitapp = StoreSharedPrefData.INSTANCE.getPref("SKIP_TAKESELFIE", false, activity) as Boolean
                            if (from != "FROM_MATCHES" && get_skipstate_exitapp && proCompletenssLand == takeSelfieField) {
                                goToHomeOrPackagePage(activity, from)
                            } else {
                                val intphoto = Intent(activity, PhotoActivity::class.java)
                                intphoto.putExtra("PhotoLandFrom", "Login")
                                if (from == "PAYMENT_PUSHNOTIFICTION")
                                    intphoto.putExtra("messageType", 3)

                                if (proCompletenssLand == addPhotoField) {
                                    if (from == "FROM_NOTIFYINCOMPLETE")
                                        intphoto.putExtra("FROM_NOTIFYREGINCOMPLETE", true)

                                    if (proCompleteList[1] == "2")
                                        intphoto.putExtra("PhotoRejection", true)
                                    intphoto.putExtra("PhotoLand", addPhotoField)
                                } else {
                                    if (from == "FROM_NOTIFYINCOMPLETE")
                                        intphoto.putExtra("FROM_NOTIFYREGINCOMPLETE", true)

                                    if (proCompleteList[2] == "2")
                                        intphoto.putExtra("PhotoRejection", true)
                                    intphoto.putExtra("PhotoLand", takeSelfieField)
                                }
                                activity.startActivity(intphoto)
                                activity.finish()
                            }
                        }
                    } else {
                        // For a field page, a plain login with exactly one photo and add-more not
                        // skipped opens the add-more-photo page instead of that field.
                        if (from == "" && photoAvailableCount == 1 && !photoSkipState) { /* only one photo available */
                            val intphoto = Intent(activity, PhotoActivity::class.java)
                            intphoto.putExtra("PhotoLandFrom", "Login")
                            intphoto.putExtra("PhotoLand", addMorePhotoField)
                            activity.startActivity(intphoto)
                            activity.finish()
                        }
                        else if (from == "FROM_MATCHES" || from == "FROM_NOTIFYINCOMPLETE") {
                            val intVerify = Intent(activity, UsableProfileRegActivity::class.java)
                            if (from == "FROM_NOTIFYINCOMPLETE")
                                intVerify.putExtra("FROM_NOTIFYREGINCOMPLETE", "REGINCOMPLETE")
                            intVerify.putExtra("MatchesLand", proCompletenssLand)
                            activity.startActivity(intVerify)
                        }
                        else {
                            // Every other source with a pending field page goes to home or
                            // packages, which also finishes the activity.
                            goToHomeOrPackagePage(activity, from)
                        }
                    }
                } else {
                    goToHomeOrPackagePage(activity, from)
                }
            } catch (Ex: Exception) {
                exceptiontrack.TrackLog(Ex)
            }

        }

        /**
         * Zeroes every rating counter, start date and stored mutual-match id, turns off the
         * continuous super chat flag and the notification counter, and sets REWARDCHATSTART to 0,
         * which makes both reward checks return 0. It then writes today's date to
         * RATINGHOLDSTARTDATE, starting the hold that ratingPopUpHoldState enforces.
         */
        fun resetRatingFlags() {

            StoreSharedPrefData.INSTANCE.savePrefValue("RATINGLIKECOUNT", 0, MmatchApplication.getContext())
            StoreSharedPrefData.INSTANCE.savePrefValue("LIKESTARTEDDATE", "", MmatchApplication.getContext())

            StoreSharedPrefData.INSTANCE.savePrefValue("RATINGACTIONCOUNT", 0, MmatchApplication.getContext())
            StoreSharedPrefData.INSTANCE.savePrefValue("RATINGMUTUALCOUNT", 0, MmatchApplication.getContext())
            StoreSharedPrefData.INSTANCE.savePrefValue("MUTUALSTARTEDDATE", "", MmatchApplication.getContext())
            StoreSharedPrefData.INSTANCE.savePrefValue("MUTUALRATINGPOPUP", 0, MmatchApplication.getContext())
            StoreSharedPrefData.INSTANCE.savePrefValue("MUTUALMATCH_ID1", "", MmatchApplication.getContext())
            StoreSharedPrefData.INSTANCE.savePrefValue("MUTUALMATCH_ID2", "", MmatchApplication.getContext())

            /** Reset Forced Rating Popup Start Date Count*/
            StoreSharedPrefData.INSTANCE.savePrefValue("FORCEDPOPUPLIKECOUNT", 0, MmatchApplication.getContext())
            StoreSharedPrefData.INSTANCE.savePrefValue("RATINGFORCEDPOPUPSTARTDATE", "", MmatchApplication.getContext())

            StoreSharedPrefData.INSTANCE.savePrefValue("REWARDCHATSTART", 0, MmatchApplication.getContext())

            /** continuesSuperChatRating Reset*/
            StoreSharedPrefData.INSTANCE.savePrefValue("CONTINUESSUPERCHATSTARTEDDATE", "", MmatchApplication.getContext())
            StoreSharedPrefData.INSTANCE.savePrefValue("CONTINUESSUPERCHATFLAG", false, MmatchApplication.getContext())
            StoreSharedPrefData.INSTANCE.savePrefValue("CONTINUESSUPERCHATDAYCOUNT", 0, MmatchApplication.getContext())
            StoreSharedPrefData.INSTANCE.savePrefValue("DAYSUPERCHATID", "", MmatchApplication.getContext())

            /** Reset push notification based rating counters*/
            fromNotification = 0
            pushNotiBasedRatingActionCount = 0

            val currentDate = getCurrentDateMonthYear()
            StoreSharedPrefData.INSTANCE.savePrefValue("RATINGHOLDSTARTDATE", currentDate, MmatchApplication.getContext())
        }

        /**
         * Returns 1, and sets ratingPopUpType to superChatBasedRating, only for a male member
         * (MMGENDER "M") with REWARDCHATSTART 1 and REWARDCHAT 0. Otherwise it returns 0 and
         * leaves the type untouched.
         */
        fun rewardChatUsedState(): Int {
            val rewardFlReleaseStartDate = StoreSharedPrefData.INSTANCE.getPref("REWARDCHATSTART", 0, MmatchApplication.getContext()) as Int
            val rewardChat = StoreSharedPrefData.INSTANCE.getPref("REWARDCHAT", 0, MmatchApplication.getContext()) as Int
            val gender = StoreSharedPrefData.INSTANCE.getPref("MMGENDER", "", MmatchApplication.getContext()) as String

            return if (rewardChat == 0 && rewardFlReleaseStartDate == 1 && gender == "M") {
                ratingPopUpType = superChatBasedRating
                1

            } else {
                0
            }
        }

        /**
         * Turns a float height into a key for getSelectedHeightKey. For 4 to 8, values strictly
         * between x.90 and x.93 map to x.92, and values strictly between x.93 and x.96 map to
         * x.94. Other values are rounded to one decimal in Locale.US, so the separator is always a
         * dot. For example 5.91f gives "5.92" and then "23", 5.4f gives "5.4" and then "17", and a
         * value outside the table gives "".
         */
        fun setValue(size: Float): String {
            val sizedouble = size.toDouble()
            var mSize = ""
            if (sizedouble > 4.90 && sizedouble < 4.93) {
                mSize = "4.92"
            } else if (sizedouble > 4.93 && sizedouble < 4.96) {
                mSize = "4.94"
            } else if (sizedouble > 5.90 && sizedouble < 5.93) {
                mSize = "5.92"
            } else if (sizedouble > 5.93 && sizedouble < 5.96) {
                mSize = "5.94"
            } else if (sizedouble > 6.90 && sizedouble < 6.93) {
                mSize = "6.92"
            } else if (sizedouble > 6.93 && sizedouble < 6.96) {
                mSize = "6.94"
            } else if (sizedouble > 7.90 && sizedouble < 7.93) {
                mSize = "7.92"
            } else if (sizedouble > 7.93 && sizedouble < 7.96) {
                mSize = "7.94"
            } else if (sizedouble > 8.90 && sizedouble < 8.93) {
                mSize = "8.92"
            } else if (sizedouble > 8.93 && sizedouble < 8.96) {
                mSize = "8.94"
            } else {
                mSize = String.format(Locale.US, "%.01f", size)
            }

            return getSelectedHeightKey(mSize)
        }

        /**
         * A null value is skipped and any stored JSON stays in place. Otherwise the value is
         * stored as Gson JSON through savePrefValue, and failures are logged.
         */
        fun saveObjectPref(key: String, value: Any?) {
            value?.let {
                try {
                    val mapStr = Gson().toJson(value)
                    StoreSharedPrefData.INSTANCE.savePrefValue(key, mapStr, MmatchApplication.getContext())
                } catch (Ex: Exception) {
                    exceptiontrack.TrackLog(Ex)
                }
            }
        }
        /**
         * Shortcut for list thumbnails: it loads with the application context, uses the small
         * avatars as placeholder and error image, and passes no reload view.
         */
        fun ImageView.setImage(photourl: String) {
            loadGlideImage(MmatchApplication.getContext(), this, photourl, 0, 0, null, "small")
        }

        /**
         * Only replaces the raw string; profileCompletenessState must run afterwards for
         * proCompleteList to reflect it.
         */
        fun setProCompletenssString(proCompletenssString: String) {
            ConstantsNew.proCompletenssString = proCompletenssString
        }

        /** Counts mutual matches per day for the mutual based rating popup*/
        fun setMutualBasedRatingFlags(oppMemID: String) {
            // Per-day mutual-match counter. The first match of a day, or of all time, resets the
            // count to 1, stores the day and the member as MUTUALMATCH_ID1, and clears
            // MUTUALRATINGPOPUP. Later matches on the same day with a member other than ID1 add
            // one and are stored as ID2, while a repeat of ID1 changes nothing.
            val ratingMutualStartDate = StoreSharedPrefData.INSTANCE.getPref("MUTUALSTARTEDDATE", "", MmatchApplication.getContext()) as String
            val ratingMutualCount = StoreSharedPrefData.INSTANCE.getPref("RATINGMUTUALCOUNT", 0, MmatchApplication.getContext()) as Int
            val ratingMutualMatchLimit = StoreSharedPrefData.INSTANCE.getPref("RATINGMUTUALMATCHLIMIT", 0, MmatchApplication.getContext()) as Int
            val mutualMatchID_1 = StoreSharedPrefData.INSTANCE.getPref("MUTUALMATCH_ID1", "", MmatchApplication.getContext()) as String

            val currentDateMonth = getCurrentDateMonthYear()

            if (ratingMutualStartDate == "" || ratingMutualStartDate != currentDateMonth) { // start mutual conversation count || next date counting start
                StoreSharedPrefData.INSTANCE.savePrefValue("RATINGMUTUALCOUNT", 1, MmatchApplication.getContext())
                StoreSharedPrefData.INSTANCE.savePrefValue("MUTUALSTARTEDDATE", currentDateMonth, MmatchApplication.getContext())
                StoreSharedPrefData.INSTANCE.savePrefValue("MUTUALRATINGPOPUP", 0, MmatchApplication.getContext())
                StoreSharedPrefData.INSTANCE.savePrefValue("MUTUALMATCH_ID1", oppMemID, MmatchApplication.getContext())

            } else if (ratingMutualStartDate == currentDateMonth && mutualMatchID_1 != oppMemID) { //Save Second Matches
                val mutualCount = (ratingMutualCount + 1)
                StoreSharedPrefData.INSTANCE.savePrefValue("RATINGMUTUALCOUNT", mutualCount, MmatchApplication.getContext())

                StoreSharedPrefData.INSTANCE.savePrefValue("MUTUALMATCH_ID2", oppMemID, MmatchApplication.getContext())
            }

            // The popup flag is set when the stored count equals the limit and the day had already
            // started before this call. With a limit of 2, a second different member on the same
            // day sets MUTUALRATINGPOPUP to 1.
            if (StoreSharedPrefData.INSTANCE.getPref("RATINGMUTUALCOUNT", 0, MmatchApplication.getContext()) as Int == ratingMutualMatchLimit) {
                if (ratingMutualStartDate == currentDateMonth) {
                    StoreSharedPrefData.INSTANCE.savePrefValue("MUTUALRATINGPOPUP", 1, MmatchApplication.getContext())
                }
            }
        }
        /**
         * Starts the forced popup period today only when none is running, no five-star rating was
         * given and no hold is active. The && order matters: ratingPopUpHoldState, which may clear
         * an expired hold date, is only called when the first two tests pass.
         */
        fun setForcedRatingPopUpStartDate() {
            val forcedRatingPopUpStartDate = StoreSharedPrefData.INSTANCE.getPref("RATINGFORCEDPOPUPSTARTDATE", "", MmatchApplication.getContext()) as String
            val currentDate = getCurrentDateMonthYear()

            val fiveStarCount = StoreSharedPrefData.INSTANCE.getPref("FIVESTARRATING", 0, MmatchApplication.getContext()) as Int

            if (forcedRatingPopUpStartDate == "" && fiveStarCount == 0 && ratingPopUpHoldState() == 0) {
                StoreSharedPrefData.INSTANCE.savePrefValue("RATINGFORCEDPOPUPSTARTDATE", currentDate, MmatchApplication.getContext())
            }
        }

        // ---- merged from ConstantsNew.9.kt ----

        /* FUNCTION FOR CALL SETTINGS PAGE */
        fun settingsRedirection(mContext: Context) {

            // Opens this app's details page in the system settings. NEW_TASK lets a non-activity
            // context start it, and NO_HISTORY with EXCLUDE_FROM_RECENTS keep the settings screen
            // out of the back stack and the recents list.
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + mContext.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }

        /*SET UP PROGRESS BAR */
        fun setupProgressDialog(context: Context): ProgressDialog {

            // The dialog is configured but not shown; the caller shows and dismisses it. Neither
            // the back key nor an outside tap cancels it.
            val progressDialog = ProgressDialog(context, R.style.AppProgressDialogTheme)
            progressDialog.setCancelable(false)
            progressDialog.setTitle(context.getString(R.string.please_wait))
            progressDialog.setMessage(context.getString(R.string.loading_dots))
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setCanceledOnTouchOutside(false)
            return progressDialog
        }

        /* SHOW COMPLETE PROFILE DIALOG BASED ON SKIP ACTION COUNT*/
        fun showCompleteProfileDialog(): Int {

            // Resets PPACTIONCOUNT, then cycles SKIPACTIONCOUNT through 0 to 3. Calls that see 0,
            // 1 and 2 add one and return 0, and the call that sees 3 resets it and returns 1, so
            // every fourth call from a fresh count returns 1. checkFeaturePayPromo also zeroes
            // this counter.
            var status = 0

            try {
                StoreSharedPrefData.INSTANCE.savePrefValue(
                    "PPACTIONCOUNT", 0,
                    MmatchApplication.getContext()
                )
                var actionLimitCount = StoreSharedPrefData.INSTANCE.getPref(
                    "SKIPACTIONCOUNT",
                    0,
                    MmatchApplication.getContext()
                ) as Int

                if (actionLimitCount == 3) {

                    StoreSharedPrefData.INSTANCE.savePrefValue(
                        "SKIPACTIONCOUNT", 0,
                        MmatchApplication.getContext()
                    )
                    status = 1

                } else {

                    actionLimitCount = actionLimitCount + 1
                    StoreSharedPrefData.INSTANCE.savePrefValue(
                        "SKIPACTIONCOUNT", actionLimitCount,
                        MmatchApplication.getContext()
                    )
                }
            } catch (e: Exception) {

                exceptiontrack.TrackLog(e)
            }
            return status
        }

        /* FN TO SHOW RATE US POP UP BASED ON THE POP UP TYPE */
        fun showRatingPopUp(activity: Activity, dialog: Dialog, type: Boolean) {
            // Builds the rate-us content on the given Dialog. The texts follow ratingPopUpType,
            // and one Ref.IntRef starting at 0 is handed to every star, submit and button
            // listener, so all of them share the same selected count. A type of true makes the
            // dialog non-cancellable.
            val mInflater: LayoutInflater = dialog.layoutInflater
            // Android requires requestWindowFeature to come before setContentView, which is called
            // further down; in the other order it throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (type) dialog.setCancelable(false) else dialog.setCancelable(true)

            var bindingClass = DataBindingUtil.inflate<ViewDataBinding>(
                mInflater, R.layout.rate_us_dialog, null, false
            )
            val rateUsBinding = bindingClass as RateUsDialogBinding

            dialog.setContentView(rateUsBinding.root)

            // The window background is made transparent, so only the inflated layout is drawn.
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            }
            val config = Ref.IntRef()

            // The button in the three-star layout starts in the outlined style with blue text.
            val btn_no_thankut: AppCompatButton = rateUsBinding.btnYesThreeStar
            btn_no_thankut.setTextColor(activity.getResources().getColor(R.color.optionBlue))
            btn_no_thankut.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)

            //POPUP BASED ON ACTION COUNT
            if (ratingPopUpType == actionBasedRating) {

                rateUsBinding.textViewExperienceUsingAPP.text =
                    activity.getString(R.string.actionBasedRatingTitle)
                rateUsBinding.textViewRateUs.text =
                    activity.getString(R.string.actionBasedRatingTitleNote)
                rateUsBinding.textViewFiveStar.text =
                    activity.getString(R.string.str_five_star_msg)
                rateUsBinding.textViewFiveStar.visibility = VISIBLE
            }

            //POPUP BASED ON LIKE COUNT
            else if (ratingPopUpType == likeBasedRating) {

                rateUsBinding.textViewExperienceUsingAPP.text =
                    activity.getString(R.string.likeBasedRatingTitle)
                rateUsBinding.textViewRateUs.text =
                    activity.getString(R.string.likeBasedRatingTitleNote)
                rateUsBinding.textViewFiveStar.text = ""
                rateUsBinding.textViewFiveStar.visibility = INVISIBLE
            }

            //POPUP BASED ON MUTUAL COUNT
            else if (ratingPopUpType == mutualBasedRating) {

                rateUsBinding.textViewExperienceUsingAPP.text =
                    activity.getString(R.string.mutualBasedRatingTitle)
                rateUsBinding.textViewRateUs.visibility = GONE
                rateUsBinding.textViewFiveStar.text =
                    activity.getString(R.string.mutualBasedRatingEndNote)
                rateUsBinding.textViewFiveStar.visibility = VISIBLE
            }

            //POPUP BASED ON SUPER CHAT COUNT
            else if (ratingPopUpType == superChatBasedRating) {

                rateUsBinding.textViewExperienceUsingAPP.text =
                    activity.getString(R.string.superChatBasedRatingTitle)
                rateUsBinding.textViewRateUs.text =
                    activity.getString(R.string.superChatBasedRatingTitleNote)
                rateUsBinding.textViewFiveStar.text = ""
                rateUsBinding.textViewFiveStar.visibility = INVISIBLE
            }

            //POPUP BASED ON VERIFIED BADGE EARN COUNT
            else if (ratingPopUpType == verifiedBadgeBasedRating) {

                rateUsBinding.textViewExperienceUsingAPP.text =
                    activity.getString(R.string.verifiedBadgeBasedRatingTitle)
                val rateUsNote = activity.getString(R.string.verifiedBadgeBasedRatingTitleNote)
                val VERSION_NAME = String.format(rateUsNote, activity.getString(R.string.app_name))
                rateUsBinding.textViewRateUs.text = VERSION_NAME
                rateUsBinding.textViewFiveStar.text =
                    activity.getString(R.string.str_five_star_msg)
                rateUsBinding.textViewFiveStar.visibility = VISIBLE
            }

            //POPUP BASED ON PROFILE DELETION OPTION
            else {

                // This branch is reached for ratingPopUpType 1, 6, 7 and 8, and for any other
                // value not tested above.
                rateUsBinding.textViewExperienceUsingAPP.text =
                    activity.getString(R.string.deleteFeedbackTitle)
                rateUsBinding.textViewRateUs.text =
                    activity.getString(R.string.str_rate_us)
                rateUsBinding.textViewFiveStar.text =
                    activity.getString(R.string.str_five_star_msg)
                rateUsBinding.textViewFiveStar.visibility = VISIBLE
            }

            //EDITTEXT TEXT CHANGED LISTENER
            rateUsBinding.etfeedback.addTextChangedListener(
                FeedbackTextWatcher(
                    rateUsBinding, activity
                )
            )
            //YES BUTTON CLICK LISTENER
            rateUsBinding.btnYes.setOnClickListener(
                ActionClickListener(
                    activity, config, dialog, 0
                )
            )
            //NOT NOW CLICK LISTENER
            rateUsBinding.textViewNotNow.setOnClickListener(
                ActionClickListener(
                    activity, config, dialog, 1
                )
            )
            //THREE STAR BUTTON CLICK LISTENER
            btn_no_thankut.setOnClickListener(
                RateUsClickListener(
                    activity, rateUsBinding, config, dialog
                )
            )

            //SUBMIT RATELISTENER
            val btn_Submit = dialog.findViewById<AppCompatButton>(R.id.btn_Submit_Rating)!!
            // The same submit button is also handed to each star listener below.
            btn_Submit.setOnClickListener(
                RateUsClickListener(
                    config, activity, dialog, rateUsBinding
                )
            )

            //STAR CLICK LISTENER.....WHEN CLICK TIME THIS FN INVOKE
            rateUsBinding.imageViewStarOne.setOnClickListener(
                DialogClickListener(
                    config, rateUsBinding, btn_Submit, activity, dialog, 0
                )
            )
            // The star listeners are given indices from 0 for star one up to 4 for star five.
            rateUsBinding.imageViewStarTwo.setOnClickListener(
                DialogClickListener(
                    config, rateUsBinding, btn_Submit, activity, dialog, 1
                )
            )
            rateUsBinding.imageViewStarThree.setOnClickListener(
                DialogClickListener(
                    config, rateUsBinding, btn_Submit, activity, dialog, 2
                )
            )
            rateUsBinding.imageViewStarFour.setOnClickListener(
                DialogClickListener(
                    config, rateUsBinding, btn_Submit, activity, dialog, 3
                )
            )
            rateUsBinding.imageViewStarFive.setOnClickListener(
                DialogClickListener(
                    config, rateUsBinding, btn_Submit, activity, dialog, 4
                )
            )

            dialog.show()
        }

        //FN FOR RATING POPUP VALIDATION WHILE ACTION COUNT
        fun showRatingPopUpBasedOnAction(actionFlag: Int): Int {

            // The last step up to the limit is only taken when actionFlag is 1

            val actionLimitCount =
                StoreSharedPrefData.INSTANCE.getPref(
                    "RATINGACTIONLIMIT",
                    0,
                    MmatchApplication.getContext()
                ) as Int

            val actionCount =
                StoreSharedPrefData.INSTANCE.getPref(
                    "RATINGACTIONCOUNT",
                    0,
                    MmatchApplication.getContext()
                ) as Int

            var statusFlag = 0
            // With a limit L, the count rises freely up to L-1. Example with L = 5: calls with
            // flag 0 move the count from 0 to 4 and then stop, and the next call with flag 1 makes
            // it 5 and returns 1. After that the count stays at 5, so every call with flag 1
            // returns 1 until resetRatingFlags zeroes it.
            if ((actionCount == actionLimitCount - 1 && actionFlag == 1) || actionCount < actionLimitCount - 1) {

                val upActionCount = actionCount + 1
                StoreSharedPrefData.INSTANCE.savePrefValue(
                    "RATINGACTIONCOUNT",
                    upActionCount,
                    MmatchApplication.getContext()
                )
            }

            val finalActionCount =
                StoreSharedPrefData.INSTANCE.getPref(
                    "RATINGACTIONCOUNT",
                    0,
                    MmatchApplication.getContext()
                ) as Int
            if (actionFlag == 1 && actionLimitCount == finalActionCount) {
                statusFlag = 1
            }

            return statusFlag
        }

        //FN FOR RATING POPUP VALIDATION WHILE LIKE COUNT
        fun showRatingPopUpBasedOnLike(): Int {

            // Counts likes per day. The first call of a new day sets the count to 1, stores the
            // day and returns 0. Later calls that day raise the count and return 1 only when it
            // equals RATINGLIKELIMIT. With a limit of 3, the third like of the day returns 1 and
            // the fourth returns 0.
            val likeLimitCount =
                StoreSharedPrefData.INSTANCE.getPref(
                    "RATINGLIKELIMIT",
                    0,
                    MmatchApplication.getContext()
                ) as Int

            val likeCount =
                StoreSharedPrefData.INSTANCE.getPref(
                    "RATINGLIKECOUNT",
                    0,
                    MmatchApplication.getContext()
                ) as Int

            val likeStartedDate =
                StoreSharedPrefData.INSTANCE.getPref(
                    "LIKESTARTEDDATE",
                    "",
                    MmatchApplication.getContext()
                ) as String

            val currentDate = getCurrentDateMonthYear()
            var statusFlag = 0

            if (likeStartedDate.equals(currentDate)) {

                val likeCountUp = likeCount + 1
                StoreSharedPrefData.INSTANCE.savePrefValue(
                    "RATINGLIKECOUNT",
                    likeCountUp,
                    MmatchApplication.getContext()
                )
            }

            val finalLikeCount =
                StoreSharedPrefData.INSTANCE.getPref(
                    "RATINGLIKECOUNT",
                    0,
                    MmatchApplication.getContext()
                ) as Int
            if (likeStartedDate.equals(currentDate) && finalLikeCount == likeLimitCount) {
                statusFlag = 1
            } else {

                if (!likeStartedDate.equals(currentDate)) {

                    StoreSharedPrefData.INSTANCE.savePrefValue(
                        "RATINGLIKECOUNT",
                        1,
                        MmatchApplication.getContext()
                    )

                    StoreSharedPrefData.INSTANCE.savePrefValue(
                        "LIKESTARTEDDATE",
                        currentDate,
                        MmatchApplication.getContext()
                    )
                }
            }
            return statusFlag
        }

        //FN FOR RATING POPUP VALIDATION WHILE MUTUAL COUNT
        fun showRatingPopUpBasedOnMutual(): Int {

            // Reads the flag set by setMutualBasedRatingFlags, which only counts on the day it was
            // set. A hit also sets ratingPopUpType to mutualBasedRating.
            val mutualStartedDate =
                StoreSharedPrefData.INSTANCE.getPref(
                    "MUTUALSTARTEDDATE",
                    "",
                    MmatchApplication.getContext()
                ) as String

            val mutualRatingPopUp =
                StoreSharedPrefData.INSTANCE.getPref(
                    "MUTUALRATINGPOPUP",
                    0,
                    MmatchApplication.getContext()
                ) as Int

            val currentDate = getCurrentDateMonthYear()
            var statusFlag = 0

            if (mutualRatingPopUp == 1 && mutualStartedDate.equals(currentDate)) {

                ratingPopUpType = mutualBasedRating
                statusFlag = 1
            }
            return statusFlag
        }

        /* FN FOR RATING POPUP VALIDATION WHILE SWIPE OBJECT WHEN APP OPEN FROM NOTIFICATION */
        fun showRatingPopUpBasedOnPN(): Int {
            // Counts calls in memory only while fromNotification is 1 and returns 1 on the call
            // that makes the count equal the limit. With a limit of 3, the third counted call
            // returns 1 and the fourth returns 0.
            val actionLimitCount =
                StoreSharedPrefData.INSTANCE.getPref(
                    "RATINGPNPROFILESWIPELIMIT",
                    0,
                    MmatchApplication.getContext()
                ) as Int

            var statusFlag = 0

            if (fromNotification == 1) {

                pushNotiBasedRatingActionCount = pushNotiBasedRatingActionCount.plus(1)
                if (pushNotiBasedRatingActionCount == actionLimitCount) {

                    statusFlag = 1
                }

            }
            return statusFlag
        }

        /*common toast fn */
        fun showToastMessage(message: String, context: Context?) {

            // A null context shows nothing.
            val toast = if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT)
            } else {
                null
            }
            if (toast != null) {
                toast.setText(message)
                toast.show()
            }
        }

        /* TAKE SELFIE PROMOTION FN */
        fun takeSelfiePromotion(): Int {

            // The gate is USEABLEPROFILE 0 and TAKESELFIESTATUS "0" or "2". TSACTIONCOUNT then
            // cycles from 0 up to PPSELFIELIMIT. With the default of 5, calls that see 0 to 4 add
            // one and return 0, and the call that sees 5 resets it and returns 1;
            // checkTakeSelfiePromoIsNext is true when the count is 4.
            var statusCode = 0

            try {
                val useAbleProfile = StoreSharedPrefData.INSTANCE.getPref(
                    "USEABLEPROFILE",
                    0,
                    MmatchApplication.getContext()
                ) as Int
                if (useAbleProfile == 0) {

                    val takeSelfieStatus = StoreSharedPrefData.INSTANCE.getPref(
                        "TAKESELFIESTATUS",
                        "0",
                        MmatchApplication.getContext()
                    ) as String

                    if (takeSelfieStatus.equals("0") || takeSelfieStatus.equals("2")) {

                        //VALIDATION FOR ACTION COUNT
                        val ppSelfieCountLimit = StoreSharedPrefData.INSTANCE.getPref(
                            "PPSELFIELIMIT",
                            5,
                            MmatchApplication.getContext()
                        ) as Int

                        val takeSelfieActionCount =
                            StoreSharedPrefData.INSTANCE.getPref(
                                "TSACTIONCOUNT",
                                0,
                                MmatchApplication.getContext()
                            ) as Int

                        if (takeSelfieActionCount == ppSelfieCountLimit) {

                            StoreSharedPrefData.INSTANCE.savePrefValue(
                                "TSACTIONCOUNT",
                                0,
                                MmatchApplication.getContext()
                            )
                            statusCode = 1

                        } else {

                            val upCount = takeSelfieActionCount + 1
                            StoreSharedPrefData.INSTANCE.savePrefValue(
                                "TSACTIONCOUNT",
                                upCount,
                                MmatchApplication.getContext()
                            )
                        }

                        //END OF VALIDATION FOR ACTION COUNT

                    }
                }
            } catch (e: java.lang.Exception) {
                exceptiontrack.TrackLog(e)
            }
            return statusCode
        }

        /* Marks the profile completion step at the given index as done */
        fun updateProCompleteState(id: Int) {
            // An id at or beyond the list size is ignored. A negative id throws, and the exception
            // is caught and logged.
            try {
                if (id < proCompleteList.size) proCompleteList[id] = "1"
            } catch (e: Exception) {
                exceptiontrack.TrackLog(e)
            }

        }

        /* UPGRADE PAYMENT PAGE REDIRECTION */

        fun upgradePayment(index: Int, context: Context, pgFlag: Int) {

            // Reads the PACKAGES object saved as JSON and starts the payment screen for the
            // package at index, adding PAYMENTTERMS and PAYTERMSURL from the login data. With no
            // stored packages the extras are null, but the payment screen still opens. An index
            // outside the list, or any other exception, opens the package list instead.
            try {
                val packages =
                    getObjectPref(
                        SingleLoginParserNew.Packages::class.java,
                        "PACKAGES"
                    )

                val pkg = packages?.PKG?.get(index)
                val pkgName = pkg?.PACKAGENAME
                val pkgAmt = pkg?.PACKAGEAMOUNT
                val pkgDuration = pkg?.PACKAGEDURATION
                val pkgId = pkg?.PACKAGEID
                val pkgCurrency = pkg?.CURRENCY

                val intent = Intent(context, UpgradePayment::class.java)
                intent.putExtra("pkgName", pkgName)
                intent.putExtra("pkgAmt", pkgAmt)
                intent.putExtra("pkgId", pkgId)
                intent.putExtra("pkgDuration", pkgDuration)
                intent.putExtra("pkgcurrency", pkgCurrency)
                var payTermsStatus =
                    StoreSharedPrefData.INSTANCE.getPref(
                        "PAYMENTTERMS",
                        "",
                        MmatchApplication.getContext()
                    ) as String
                intent.putExtra("PAYMENTTERMS", payTermsStatus)

                var payTermsURL =
                    StoreSharedPrefData.INSTANCE.getPref(
                        "PAYTERMSURL",
                        "",
                        MmatchApplication.getContext()
                    ) as String
                intent.putExtra("PAYTERMSURL", payTermsURL)

                context.startActivity(intent)
            } catch (e: Exception) {

                val intent = Intent(context, PackagedetailsActivity::class.java)
                context.startActivity(intent)
            }
        }

    /*...........VERIFIED BADGE CHAT USED STATE FN.........*/

    fun verifiedBadgeChatUsedState(): Int {

        // Returns 1 and sets ratingPopUpType to verifiedBadgeBasedRating (55) for a female member
        // (MMGENDER "F") with REWARDCHATSTART 1. Unlike rewardChatUsedState, REWARDCHAT is not
        // checked.
        val rewardChatStart =
            StoreSharedPrefData.INSTANCE.getPref(
                "REWARDCHATSTART",
                0,
                MmatchApplication.getContext()
            ) as Int

        val user =
            StoreSharedPrefData.INSTANCE.getPref(
                "MMGENDER",
                "",
                MmatchApplication.getContext()
            ) as String

        var statusFlag = 0

        if (rewardChatStart == 1 && user == "F") {

            ratingPopUpType = verifiedBadgeBasedRating
            statusFlag = 1
        }
        return statusFlag
    }

    }
}
