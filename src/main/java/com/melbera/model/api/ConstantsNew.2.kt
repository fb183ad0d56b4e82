package com.melbera.model.api

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.melbera.R
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication

class ConstantsNew {

    companion object {

        /**
         * Copies the login response into shared preferences, one key per field; most values are
         * saved as they arrive, including nulls from missing nested objects.
         */
        fun saveCommonValues(cmmLoginParser: SingleLoginParserNew, activity: Activity) {
            val storeSharedPrefData = StoreSharedPrefData.INSTANCE
            storeSharedPrefData.savePrefValue("MMTOKEN", cmmLoginParser.TOKENID, activity)
            storeSharedPrefData.savePrefValue("INTERESTSCOUNT", cmmLoginParser.INTERESTS, activity)
            storeSharedPrefData.savePrefValue("LIKEDCOUNT", cmmLoginParser.LIKEDCOUNT, activity)
            storeSharedPrefData.savePrefValue("VIEWEDCOUNT", cmmLoginParser.VIEWEDCOUNT, activity)
            storeSharedPrefData.savePrefValue("USEABLEPROFILE", cmmLoginParser.USEABLEPROFILE, activity)
            storeSharedPrefData.savePrefValue("MMENC", cmmLoginParser.ENCID, activity)
            // The profile-derived keys take the first entry of the "PROFILEID" list; a missing map
            // or key gives null, but an empty list would throw rather than give null.
            storeSharedPrefData.savePrefValue("MMMATRI", cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.MATRIID, activity)
            storeSharedPrefData.savePrefValue("PHOTOAVAILABLE", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTOAVAILABLE, activity)
            storeSharedPrefData.savePrefValue("PHOTOURL", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTO?.PHOTOURL, activity)
            storeSharedPrefData.savePrefValue("PHOTOPROTECTED", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTOPROTECTED, activity)
            storeSharedPrefData.savePrefValue("PHOTOUPCOUNT", cmmLoginParser.MEMBERSTATSPHOTO?.PHOTOUPCOUNT, activity)
            // The currency symbol comes only from the first package; an empty package list would
            // throw.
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
            // TAKESELFIESTATUS comes from the third entry of proCompleteList, not from the login
            // response, so that list must hold at least three entries before this runs.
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
            // Both selfie banner values are stored one lower than the server sends them, e.g. a
            // SELFIEBANNERFIRST of 3 is saved as 2; a server value of 0 is saved as -1.
            val selfieBannerDay = cmmLoginParser.SELFIEBANNERFIRST - 1
            val selfieBannerDaysecond = cmmLoginParser.SELFIEBANNERSECOND - 1
            storeSharedPrefData.savePrefValue("SELFIEBANNERFIRST", selfieBannerDay, activity)
            storeSharedPrefData.savePrefValue("SELFIEBANNERSECOND", selfieBannerDaysecond, activity)
            storeSharedPrefData.savePrefValue("MATCHESTIMERFLAG", cmmLoginParser.MATCHESTIMERFLAG, activity)
            storeSharedPrefData.savePrefValue("TODAYVIEWCNT", cmmLoginParser.TODAYVIEWCNT, activity)
            storeSharedPrefData.savePrefValue("REGISTRATIONFLOWFLAG", cmmLoginParser.REGISTRATIONFLOWFLAG, activity)
            // PPACTIONCOUNT is reset to 0 on every login, and it is written through the
            // application context rather than the activity.
            storeSharedPrefData.savePrefValue("PPACTIONCOUNT", 0, MmatchApplication.getContext())
            // A null or empty completeness value leaves the previously stored PROFILECOMPLETENESS
            // untouched instead of overwriting it.
            if (cmmLoginParser.PROFILECOMPLETENESS != null && cmmLoginParser.PROFILECOMPLETENESS != ("")) {
                storeSharedPrefData.savePrefValue("PROFILECOMPLETENESS", cmmLoginParser.PROFILECOMPLETENESS, activity)
            }
            // A missing or empty gender is saved as an empty string, never as null.
            storeSharedPrefData.savePrefValue("MMGENDER", if(cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.GENDER !=null && cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.GENDER !="") cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.GENDER else "", activity)
            storeSharedPrefData.savePrefValue("MMNAME", cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.NAME, activity)
            storeSharedPrefData.savePrefValue("MMTIMECREATED", cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.TIMECREATED, activity)
            storeSharedPrefData.savePrefValue("MMMEMTYPE", cmmLoginParser.PROFILEIDS?.getOrDefault("PROFILEID", null)?.get(0)?.MEMTYPE, activity)
            // Stores the date of this login call in ddMMyyyy form, e.g. 05032024.
            storeSharedPrefData.savePrefValue("MMLOGINCALLED", MmatchApplication.getCurrentDateTime("ddMMyyyy"), activity)
            storeSharedPrefData.savePrefValue("MMDYNAMIC", cmmLoginParser.DYNAMICUPDATE, activity)
            storeSharedPrefData.savePrefValue("CONTACTPHONE", cmmLoginParser.CONTACTPHONE, activity)
            storeSharedPrefData.savePrefValue("CONTACTEMAIL", cmmLoginParser.CONTACTEMAIL, activity)
            storeSharedPrefData.savePrefValue("MATCHCOUNT", cmmLoginParser.MATCHESCOUNT, activity)
            storeSharedPrefData.savePrefValue("PAIDSWIPECOUNT", cmmLoginParser.PAIDSWIPECOUNT, activity)
            storeSharedPrefData.savePrefValue("NONSELFIEPROFILECNT", cmmLoginParser.NONSELFIEPROFILECNT, activity)
            storeSharedPrefData.savePrefValue("MATCHESBANNERCNT", cmmLoginParser.MATCHESBANNERCNT, activity)
            storeSharedPrefData.savePrefValue("PAIDSWIPES", cmmLoginParser.PAIDSWIPES, activity)
            storeSharedPrefData.savePrefValue("FORCEUPDATEPOPUP", cmmLoginParser.FORCEUPDATE?.POPUPFLAG, activity)
            storeSharedPrefData.savePrefValue("FORCEUPDATECLOSEFLAG", cmmLoginParser.FORCEUPDATE?.CLOSEFLAG, activity)
            // The previous dynamic-update value is read with a default of 0, so on a first run any
            // nonzero DYNAMICUPDATE counts as changed; the cast assumes the stored value is an
            // Int.
            val OLD_DYNAMIC_VALUE = storeSharedPrefData.getPref("MMDYNAMICOLD", 0, activity) as Int
            // A changed dynamic-update value clears DYNAMICSAVED so the dynamic data is treated as
            // not yet saved; an unchanged value leaves the existing flag alone.
            if (cmmLoginParser.DYNAMICUPDATE != OLD_DYNAMIC_VALUE) {
                storeSharedPrefData.savePrefValue("DYNAMICSAVED", 0, activity)
            }
            // SKIP_TAKESELFIE is reset only when the selfie is mandatory; for any other value an
            // earlier skip stays in effect.
            if (cmmLoginParser.SELFIEMANDATORY == 1) {
                storeSharedPrefData.savePrefValue("SKIP_TAKESELFIE", false, activity)
            }
            storeSharedPrefData.savePrefValue("PAYMENTMODE", cmmLoginParser.PAYMENTMODE, activity)
            storeSharedPrefData.savePrefValue("CCAVENUEURL", cmmLoginParser.CCAVENUEURL, activity)

        }

        /**
         * Shows a snackbar with a blue background, centred text and left-to-right text direction.
         */
        fun showSnackBar(root: View, message: String, duration: Int) {
            val snackbar = Snackbar.make(root, message,
                    duration)
            val snackbarView = snackbar.view

            val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
            snackbarView.setBackgroundColor(root.resources.getColor(R.color.optionBlue))
            // textAlignment is only set from API 22 (LOLLIPOP_MR1) up; older versions centre the
            // text with gravity instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else textView.gravity = Gravity.CENTER_HORIZONTAL
            // Duration 5 marks the variant with a retry action that stays until dismissed
            if (duration == 5) {
                // This branch overrides the centring set above, so the retry variant shows
                // start-aligned text.
                textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                textView.gravity = Gravity.START
                textView.isAllCaps = false
                // The action's click listener is empty; tapping it only dismisses the snackbar
                // through the default Snackbar behaviour.
                snackbar.setAction(root.resources.getString(R.string.empty_btn_wrong), object : View.OnClickListener {
                    override fun onClick(view: View?) {
                    }
                })
                snackbar.setActionTextColor(root.resources.getColor(R.color.retry_color))
                // The indefinite duration replaces the passed-in value of 5, so the snackbar stays
                // until it is dismissed.
                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE)
                val snackar_action = snackbar.view.findViewById(R.id.snackbar_action) as TextView
                snackar_action.isAllCaps = false
            }
            // Text direction is forced to left-to-right for every snackbar, whatever the layout
            // direction.
            textView.textDirection = View.TEXT_DIRECTION_LTR
            snackbar.show()
        }
    }
}
