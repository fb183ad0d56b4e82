package com.melbera.model.api

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.melbera.view.photo.PhotoActivity
import com.melbera.view.registration.RegistrationActivity
import com.melbera.view.usableprofilereg.UsableProfileRegActivity
import java.util.Locale
import t8.JsonMapper

class ConstantsNew {

    companion object {

        private var fromNotification = 0
        private var pushNotiBasedRatingActionCount = 0

        @JvmField
        var ratingPopUpType = 0

        private lateinit var heightField: String
        private lateinit var maritalStatus: String
        private lateinit var halalField: String

        private var map: HashMap<String, String> = HashMap()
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
        private var clikedMatches = false
        private lateinit var permissionsList: List<String>
        private var proCompleteList = ArrayList<String>()
        private lateinit var fromPushNotify: String

        private var proCompletenssString = "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0"
        private var showViewdCount = true
        private var showLikedCount = true

        /**
         * Opens the page for the profile's pending step, or the home or package page when nothing is pending.
         * messageType = 3 is passed when called from a payment push notification.
         */
        fun redirectIncompletePage(activity: Activity, from: String) {
            try {
                val proCompletenssLand = getProCompleteStateForEditProfile(activity)

                val photoAvailableCount = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount", 0, activity) as Int
                val photoSkipState = StoreSharedPrefData.INSTANCE.getPref("SKIP_ADDMOREPHOTO", false, activity) as Boolean

                if (proCompletenssLand != "") {
                    // Reached only when the landing value is one of the three registration or
                    // photo steps; any other non-empty value falls to the else branch, which
                    // handles the remaining pending steps.
                    if (!(proCompletenssLand != "" && proCompletenssLand != getRegOnePage() && proCompletenssLand != getAddPhotoField()
                                    && proCompletenssLand != getTakeSelfieField())) {
                        if (proCompletenssLand == getRegOnePage()) {
                            val intreg = Intent(activity, RegistrationActivity::class.java)
                            intreg.putExtra("LoginVia", "IncompleteState")
                            activity.startActivity(intreg)
                            activity.finish()
                        }
                        else if (proCompletenssLand == getAddPhotoField() || proCompletenssLand == getTakeSelfieField()) {
                            val get_skipstate_exitapp = StoreSharedPrefData.INSTANCE.getPref("SKIP_TAKESELFIE", false, activity) as Boolean
                            // A skipped selfie step only lets the user through to home when the
                            // call is not from matches; from matches the photo page opens anyway,
                            // so the selfie step cannot be bypassed from there.
                            if (from != "FROM_MATCHES" && get_skipstate_exitapp && proCompletenssLand == getTakeSelfieField()) {
                                goToHomeOrPackagePage(activity, from)
                            } else {
                                val intphoto = Intent(activity, PhotoActivity::class.java)
                                intphoto.putExtra("PhotoLandFrom", "Login")
                                // The PAYMENT_PUSHNOTIFICTION spelling must match the caller's
                                // string exactly, or messageType 3 is never added.
                                if (from == "PAYMENT_PUSHNOTIFICTION")
                                    intphoto.putExtra("messageType", 3)

                                if (proCompletenssLand == getAddPhotoField()) {
                                    if (from == "FROM_NOTIFYINCOMPLETE")
                                        intphoto.putExtra("FROM_NOTIFYREGINCOMPLETE", true)

                                    // Index 1 of the completeness list holds the add-photo state
                                    // and index 2 holds the selfie state; a value of "2" marks
                                    // that photo as rejected. The list must hold at least three
                                    // entries here, or the exception is only logged and no page
                                    // opens.
                                    if (getProCompleteList()[1] == "2")
                                        intphoto.putExtra("PhotoRejection", true)
                                    intphoto.putExtra("PhotoLand", getAddPhotoField())
                                } else {
                                    if (from == "FROM_NOTIFYINCOMPLETE")
                                        intphoto.putExtra("FROM_NOTIFYREGINCOMPLETE", true)

                                    if (getProCompleteList()[2] == "2")
                                        intphoto.putExtra("PhotoRejection", true)
                                    intphoto.putExtra("PhotoLand", getTakeSelfieField())
                                }
                                activity.startActivity(intphoto)
                                activity.finish()
                            }
                        }
                    } else {
                        // With an empty from, one stored photo and the add-more-photo step not
                        // skipped, the user is sent to add more photos before any other pending
                        // step.
                        if (from == "" && photoAvailableCount == 1 && !photoSkipState) { /* only one photo available */
                            val intphoto = Intent(activity, PhotoActivity::class.java)
                            intphoto.putExtra("PhotoLandFrom", "Login")
                            intphoto.putExtra("PhotoLand", getAddMorePhotoField())
                            activity.startActivity(intphoto)
                            activity.finish()
                        }
                        else if (from == "FROM_MATCHES" || from == "FROM_NOTIFYINCOMPLETE") {
                            // This branch starts the next page without finishing the current
                            // activity, unlike the other branches.
                            val intVerify = Intent(activity, UsableProfileRegActivity::class.java)
                            if (from == "FROM_NOTIFYINCOMPLETE")
                                intVerify.putExtra("FROM_NOTIFYREGINCOMPLETE", "REGINCOMPLETE")
                            intVerify.putExtra("MatchesLand", proCompletenssLand)
                            activity.startActivity(intVerify)
                        }
                        else {
                            goToHomeOrPackagePage(activity, from)
                        }
                    }
                } else {
                    // An empty landing value means nothing is pending, so the user goes straight
                    // to home or package.
                    goToHomeOrPackagePage(activity, from)
                }
            } catch (Ex: Exception) {
                // Any failure while reading prefs or building intents is only logged, so the user
                // stays on the current page.
                getExceptiontrack().TrackLog(Ex)
            }

        }


        /**
         * Clears every rating counter, start date and stored match id so that each rating popup
         * starts counting from zero.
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
            setFromNotification(0)
            setPushNotiBasedRatingActionCount(0)

            // The hold start date is set to today rather than cleared, so the hold period begins
            // at the reset.
            val currentDate = getCurrentDateMonthYear()
            StoreSharedPrefData.INSTANCE.savePrefValue("RATINGHOLDSTARTDATE", currentDate, MmatchApplication.getContext())
        }


        fun rewardChatUsedState(): Int {
            val rewardFlReleaseStartDate = StoreSharedPrefData.INSTANCE.getPref("REWARDCHATSTART", 0, MmatchApplication.getContext()) as Int
            val rewardChat = StoreSharedPrefData.INSTANCE.getPref("REWARDCHAT", 0, MmatchApplication.getContext()) as Int
            val gender = StoreSharedPrefData.INSTANCE.getPref("MMGENDER", "", MmatchApplication.getContext()) as String

            // Only a male user with an unused reward chat and the reward start flag at 1 counts as
            // having a reward chat in use. In that case the popup type is also switched to the
            // super chat based rating as a side effect.
            return if (rewardChat == 0 && rewardFlReleaseStartDate == 1 && gender == "M") {
                ratingPopUpType = getSuperChatBasedRating()
                1

            } else {
                0
            }
        }

        fun getPushNotiBasedRatingActionCount(): Int {
            return pushNotiBasedRatingActionCount
        }


        fun setPushNotiBasedRatingActionCount(pushNotiBasedRatingActionCount: Int) {
            this.pushNotiBasedRatingActionCount = pushNotiBasedRatingActionCount
        }


        fun getFromNotification(): Int {
            return fromNotification
        }

        fun setFromNotification(fromNotification: Int) {
            this.fromNotification = fromNotification
        }
        fun setValue(size: Float): String {
            val sizedouble = size.toDouble()
            var mSize = ""
            // Values just below or above the x.93 boundary map to fixed x.92 or x.94 keys, because
            // one-decimal rounding cannot tell them apart. For example, 5.91 gives "5.92" and 5.95
            // gives "5.94", while 5.50 gives "5.5". A value of exactly 4.93 fits neither open
            // range and formats as "4.9".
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
                // Locale.US keeps the decimal separator a dot, so the key lookup does not depend
                // on the device locale.
                mSize = String.format(Locale.US, "%.01f", size)
            }

            return getSelectedHeightKey(mSize)
        }

        fun saveObjectPref(key: String, value: Any?) {
            // A null value writes nothing and leaves any earlier stored entry unchanged. A
            // serialization failure is only logged.
            value?.let {
                try {
                    val mapStr = JsonMapper().toJson(value)
                    StoreSharedPrefData.INSTANCE.savePrefValue(key, mapStr, MmatchApplication.getContext())
                } catch (Ex: Exception) {
                    getExceptiontrack().TrackLog(Ex)
                }
            }
        }
        fun ImageView.setImage(photourl: String) {
            // The two zeros and null are passed through unchanged, and "small" selects the small
            // image size.
            loadGlideImage(MmatchApplication.getContext(), this, photourl, 0, 0, null, "small")
        }
        fun setHeightField(heightField: String) {
            this.heightField = heightField
        }

        fun setMaritalStatus(maritalStatus: String) {
            this.maritalStatus = maritalStatus
        }


        fun setHalalField(halalField: String) {
            this.halalField = halalField
        }

        fun setMap(map: HashMap<String, String>) {
            this.map = map
        }

        fun setPpSelectedFromHeight(ppSelectedFromHeight: String) {
            this.ppSelectedFromHeight = ppSelectedFromHeight
        }

        fun setPpSelectedToHeight(ppSelectedToHeight: String) {
            this.ppSelectedToHeight = ppSelectedToHeight
        }

        fun setPpSelectedFromAge(ppSelectedFromAge: String) {
            this.ppSelectedFromAge = ppSelectedFromAge
        }

        fun setPpSelectedToAge(ppSelectedToAge: String) {
            this.ppSelectedToAge = ppSelectedToAge
        }

        fun setPpSelectedLocation(ppSelectedLocation: String) {
            this.ppSelectedLocation = ppSelectedLocation
        }

        fun setPpCity(ppCity: String) {
            this.ppCity = ppCity
        }

        fun setPpState(ppState: String) {
            this.ppState = ppState
        }

        fun setPpCountry(ppCountry: String) {
            this.ppCountry = ppCountry
        }

        fun setPpCheckedValue(ppCheckedValue: String) {
            this.ppCheckedValue = ppCheckedValue
        }

        fun setPpCheckedField(ppCheckedField: String) {
            this.ppCheckedField = ppCheckedField
        }

        fun setPpField(ppField: String) {
            this.ppField = ppField
        }

        fun setClikedMatches(cliked: Boolean) {
            clikedMatches = cliked
        }

        /**
         * permissionsList, heightField, maritalStatus, halalField and fromPushNotify are lateinit,
         * so reading any of them before its setter has run throws.
         */
        fun setPermissionsList(permission: List<String>) {
            this.permissionsList = permission
        }

        fun setFromPushNotify(fromPushNotify: String) {
            ConstantsNew.fromPushNotify = fromPushNotify
        }

        fun setProCompleteList(proCompleteList: ArrayList<String>) {
            ConstantsNew.proCompleteList = proCompleteList
        }

        fun setProCompletenssString(proCompletenssString: String) {
            ConstantsNew.proCompletenssString = proCompletenssString
        }

        fun setShowViewdCount(showViewdCount: Boolean) {
            ConstantsNew.showViewdCount = showViewdCount
        }

        fun setShowLikedCount(showLikedCount: Boolean) {
            ConstantsNew.showLikedCount = showLikedCount
        }

        /** Counts mutual matches per day for the mutual based rating popup*/
        fun setMutualBasedRatingFlags(oppMemID: String) {
            val ratingMutualStartDate = StoreSharedPrefData.INSTANCE.getPref("MUTUALSTARTEDDATE", "", MmatchApplication.getContext()) as String
            val ratingMutualCount = StoreSharedPrefData.INSTANCE.getPref("RATINGMUTUALCOUNT", 0, MmatchApplication.getContext()) as Int
            val ratingMutualMatchLimit = StoreSharedPrefData.INSTANCE.getPref("RATINGMUTUALMATCHLIMIT", 0, MmatchApplication.getContext()) as Int
            val mutualMatchID_1 = StoreSharedPrefData.INSTANCE.getPref("MUTUALMATCH_ID1", "", MmatchApplication.getContext()) as String

            val currentDateMonth = getCurrentDateMonthYear()

            // A missing or stale start date starts a new day. The count becomes 1, the popup flag
            // is cleared and this member becomes the first match of the day.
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

            // The count is read back from prefs, so it reflects the write just above it. An exact
            // equality is used, so once the count passes the limit the flag is no longer set by
            // later calls. With a limit of 0 it is never set, because the count is always at least
            // 1 after the first call.
            if (StoreSharedPrefData.INSTANCE.getPref("RATINGMUTUALCOUNT", 0, MmatchApplication.getContext()) as Int == ratingMutualMatchLimit) {
                // The old start date is compared here. On the first call of a new day the popup is
                // not flagged even if the limit is 1.
                if (ratingMutualStartDate == currentDateMonth) {
                    StoreSharedPrefData.INSTANCE.savePrefValue("MUTUALRATINGPOPUP", 1, MmatchApplication.getContext())
                }
            }
        }
        fun setForcedRatingPopUpStartDate() {
            val forcedRatingPopUpStartDate = StoreSharedPrefData.INSTANCE.getPref("RATINGFORCEDPOPUPSTARTDATE", "", MmatchApplication.getContext()) as String
            val currentDate = getCurrentDateMonthYear()

            val fiveStarCount = StoreSharedPrefData.INSTANCE.getPref("FIVESTARRATING", 0, MmatchApplication.getContext()) as Int

            // The forced popup start date is written only once. It is not written if a five star
            // rating was already given or a hold is active. Clearing the date through
            // resetRatingFlags allows it to be set again.
            if (forcedRatingPopUpStartDate == "" && fiveStarCount == 0 && ratingPopUpHoldState() == 0) {
                StoreSharedPrefData.INSTANCE.savePrefValue("RATINGFORCEDPOPUPSTARTDATE", currentDate, MmatchApplication.getContext())
            }
        }
    }
}
