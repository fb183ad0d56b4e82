package com.melbera.model.api

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.melbera.R
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.Config
import com.melbera.util.ExceptionTrack
import java.util.ArrayList
import java.util.HashMap

class ConstantsNew {

    companion object {

        private val KEY_PARTNER_ID = "PartnerId"
        private val KEY_PARTNER_NAME = "PartnerName"
        private val KEY_PARTNER_IMAGE = "PartnerImage"
        private val KEY_PARTNER_AGE = "PartnerAge"
        private var fromPushNotify = ""
        private var clikedMatches = false
        private var fromNotification = 0
        const val CHAT_WINDOW_REQUEST_CODE = 555

        private const val hostNode = "node.appservice.example"
        private const val hostImage = "image.appservice.example"

        /**
         * The base URLs are built from the private hosts at compile time, so changing a host
         * changes every URL derived from it.
         */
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
         * This is shared mutable state in the companion, one instance for the whole process.
         * HashMap is not synchronized, so writes from several threads need outside coordination.
         */
        var map = HashMap<String, String>()
        private var ppSelectedFromHeight = ""
        private var ppSelectedToHeight = ""
        private var ppSelectedFromAge = ""
        private var ppSelectedToAge = ""
        private var ppSelectedLocation = ""
        private var ppCity = ""
        private var ppState = ""
        private var ppCountry = ""
        private var ppCheckedValue = ""
        private var ppCheckedField = ""
        private var ppField = ""
        private var NEW_REQUEST_CODE = 0
        val exceptiontrack = ExceptionTrack.getInstance()

        private var proCompleteList = ArrayList<String>()
        /**
         * The default has three '^'-separated groups of '~'-separated zeros with 3, 15 and 3
         * entries.
         */
        private var proCompletenssString = "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0"

        // MyViews
        private val regOnePage = "regOnePage"
        private val fbRegOnePage = "fbRegOnePage"
        private val emailCheck = "emailCheck"
        private val createPassword = "createPassword"
        private val enterPassword = "enterPassword"
        private val resetPasswordEnterCode = "resetPasswordEnterCode"
        private val resetPassword = "resetPassword"
        private val resetPasswordEnterEmail = "resetPasswordEnterEmail"
        private val resetPasswordSuccess = "resetPasswordSuccess"
        private val resetPasswordLinkSent = "resetPasswordLinkSent"
        private val regAddPhoto = "regAddPhoto"
        private val AddPhotoField = "AddPhoto"
        private val AddMorePhotoField = "AddMorePhoto"
        private val TakeSelfieField = "TakeSelfie"
        private val RewardPage = "RewardPage"
        const val DELETE_REASON_NOT_SELECT = "0"
        const val DELETE_REASON_METSOMEONE = "1"
        const val DELETE_REASON_NEEDBREAK = "2"
        const val DELETE_REASON_DONTLIKE = "3"
        const val DELETE_OTHER_REASON = "4"
        const val DELETE_REASON_ANOTHERAPP = "5"

        // Fields
        private var heightField = "0"
        private var maritalStatus = "1"
        private var halalField = "2"
        private val alcoholField = "3"
        private val smokeField = "4"
        private val sectField = "5"
        private val educationField = "6"
        private val professionField = "7"
        private val currentLocation = "8"
        private val residentStatus = "9"
        private val ethnicity = "10"
        private val countryFrom = "11"
        private val practiceReligion = "12"
        private val prayerFrequency = "13"
        private val enterPhoneNumber = "EnterPhoneNumber"
        private val verifyPhoneNumber = "VerifyPhoneNumber"
        private val moveAbroad = "14"
        private val getMarriage = "15"
        private val aboutMe = "AboutMe"
        private val profileComplete = "ProfileComplete"
        private val ppHeightField = "0"
        private val ppageField = "1"
        private val ppmaritalStatus = "2"
        private val ppcountry = "3"
        /**
         * The pp codes skip "4", which appears only as photoUnderValidation.
         */
        private val pphalalField = "5"
        private val ppalcoholField = "6"
        private val ppsmokeField = "7"
        private val ppsectField = "8"
        private val ppprofessionField = "9"
        private val ppeducationField = "10"
        private val ppcurrentLocation = "Current Location"
        private val ppethnicity = "11"
        private val pppracticeReligion = "12"
        private val ppresidentStatus = "13"
        private val ppmoveAbroad = "14"
        private val ppgetMarriage = "15"
        private val ppprayerFrequency = "16"
        private val ppnationality = "17"
        private val superChatReward = 1
        private val verifiedBadgeReward = 2

        private val photoUnderValidation = "4"

        var pushNotiBasedRatingActionCount = 0

        private val likeBasedRating = 2
        private val actionBasedRating = 3
        private val mutualBasedRating = 4
        private val superChatBasedRating = 5
        private val verifiedBadgeBasedRating = 55
        private val continuousSuperChatRating = 6
        private val forcedPopUpRating = 7
        private val pushNotifBasedRating = 8

        @JvmField
        var ratingPopUpType = 1

        // Permission
        private var permissionsList: List<String> = ArrayList()
        private var permissionsNeeded: List<String> = ArrayList()

        const val REQUEST_CODE_ASK_PERMISSIONS_PHOTO = 124
        const val REQUEST_CODE_ASK_PERMISSIONS_STORAGE = 129
        const val REQUEST_CODE_ASK_PERMISSIONS_CAMERA_STORAGE = 130

        const val SKIPACTION = 0
        const val LIKEACTION = 1
        const val LikedYou = 2
        const val LikedByMe = 3
        const val Skipped = 4
        const val MutualLike = 5
        /**
         * ViewedYou has the same value as LIKEACTION (1). Any check on this value must know which
         * set of constants it is comparing against.
         */
        const val ViewedYou = 1

        private var showViewdCount = true
        private var showLikedCount = true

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
            // Adds the permission to the caller's list only when it is not yet granted. Returns
            // false when it was missing and no rationale should be shown (always so below API 23),
            // true when it is granted or a rationale is due.
            if (!permissionCheck(context, permission)) {
                permissionsList.add(permission)
                // The cast throws ClassCastException when context is not an Activity, but only
                // when the permission is missing; a granted permission never reaches it.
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
            // Hides the reload icon before the new attempt, so a second tap cannot start a
            // duplicate request while this one is running.
            reloadImage.visibility = View.GONE
            val imageRequest = Glide.with(context).load(url)
            imageRequest.listener(object : RequestListener<Drawable> {

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On a repeat failure handleRetryImageLoad decides how the reload icon comes
                    // back. Returning false lets Glide still deliver the failure to the target.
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
                    // Clears the tap handler once the image shows, so a stale tap on the hidden
                    // icon cannot reload an image that is already in place.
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
            // Gender is read from preferences on every call. Any value other than "F", the empty
            // default included, takes the non-"F" branches below.
            val gender = SharedDataFile.sharedDataContext().getPref("MMGENDER", "") as String
            // Default avatar depends on the list type and the user's gender
            var avatar = R.drawable.avatar_male_small
            // With from == "small" the result is female_small unless gender is "F", then
            // male_small. With from == "mutuallike" it is female_small for "F", else male_small.
            // Any other from gives the full-size avatar of the opposite gender, male for "F".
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
            // A null or empty url skips the network and loads the avatar drawable directly, so the
            // view never stays blank.
            if (!Config.getInstance().isNullOrEmpty(url)) {
                val requestOptions = RequestOptions()
                // A zero placeholderId or errorId means "not given" and falls back to the gender
                // avatar.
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
                // When a reload view is passed, this branch uses its own request and returns
                // early. The requestOptions built above are never applied here, so there is no
                // placeholder or error drawable, and the reload view handles failures instead.
                if (view != null) {
                    // Uses the application context, so the request is not tied to the calling
                    // Activity's lifecycle and may finish after that screen is gone.
                    val reloadRequest = Glide.with(context.applicationContext).load(url)
                    reloadRequest.listener(object : RequestListener<Drawable> {

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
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
                            // Hides the reload view when the image arrives. Returning false still
                            // lets Glide set the drawable on ivPreview.
                            view.visibility = View.GONE
                            return false
                        }
                    })
                    reloadRequest.into(ivPreview)
                    return
                }
                // RequestOptions is mutable, and the placeholder and error calls above changed it
                // in place, so applying it here carries both. That is why their return values are
                // ignored, which the CheckResult suppression covers.
                requestBuilder = Glide.with(context).load(url).apply(requestOptions)
            } else {
                requestBuilder = Glide.with(context).load(avatar)
            }
            requestBuilder.into(ivPreview)
        }
    }
}
