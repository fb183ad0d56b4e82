package com.melbera.model.api

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.melbera.R
import com.melbera.databinding.RateUsDialogBinding
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.home.HomeScreenNew
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.jvm.internal.Ref

class ConstantsNew {
    companion object {


        /**
         * Encodes as form data in UTF-8, so a space becomes "+" rather than "%20". The catch
         * returns an empty string, but UTF-8 is always supported on the JVM.
         */
        fun UrlEncode(url: String): String {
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
        @JvmField
        var ratingPopUpType=1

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
                // Each branch restores one star to 20 by 20 sdp with a 12 sdp top margin. Star one
                // has a 30 sdp left margin and star five a 30 sdp right margin, so the row keeps
                // its outer padding. Any other value, including 0 for no previous selection,
                // leaves every star as it is.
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
                    // requestLayout is called before the margins are set, so the new margins take
                    // effect on the next pass that measures this view.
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
                    // Stars three and five read layoutParams without the null check used for the
                    // other stars.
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
        private fun selectFourStars(
            ratingStar: Ref.IntRef,
            binding: RateUsDialogBinding,
            buttonSubmit: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View
        ) {
            // Runs only when the current rating is not already 1, so tapping the selected first
            // star again changes nothing. The old value is needed by changeRatingDialogStar before
            // it is overwritten below.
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
                // The selected star is drawn larger (29 by 27 sdp) than the normal 20 by 20 sdp
                // that changeRatingDialogStar restores.
                binding.imageViewStarOne.layoutParams.width =
                    activity.getResources().getDimension(R.dimen._29sdp).toInt()
                binding.imageViewStarOne.layoutParams.height =
                    activity.getResources().getDimension(R.dimen._27sdp).toInt()
                binding.imageViewStarOne.requestLayout()
                binding.imageViewStarTwo.setImageResource(R.drawable.unselected_star)
                binding.imageViewStarThree.setImageResource(R.drawable.unselected_star)
                binding.imageViewStarFour.setImageResource(R.drawable.unselected_star)
                binding.imageViewStarFive.setImageResource(R.drawable.unselected_star)
                // Shrinks the previously selected star back to its normal size and margins, using
                // the value from before this tap. Swapping this line with the next would reset
                // star one instead of the old star.
                changeRatingDialogStar(ratingStar.element, binding, activity)
                // The rating is held in a Ref.IntRef, so the caller's copy sees the new selection.
                ratingStar.element = 1
            }
        }

        /*
* submit rating on online and offline mode.
* @param activity
* */
        private fun submitRatingOnline(
            activity: Activity,
            binding: RateUsDialogBinding,
            starCount: Ref.IntRef,
            dialog: Dialog,
            view: View
        ) {

            var feedback: String = ""
            if (ConstantsNew.isNetworkAvailable()) {
                activity.getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                // Blank or whitespace-only feedback gets the prompt message. Otherwise the
                // untrimmed length must be 20 to 1000 characters, or the count error message is
                // shown.
                if (binding.etfeedback.text.toString().trim() == "") {
                    feedback = activity.getResources()
                        .getString(R.string.str_type_your_feedback)
                } else if (binding.etfeedback.text.toString().length >= 20 && binding.etfeedback.text.toString().length <= 1000) {
                    val mmId = StoreSharedPrefData.INSTANCE.getPref("MMNAME", "", MmatchApplication.getContext()) as String
                    // A rating raised by the verified badge is reported under the super chat type
                    // before it is sent.
                    if (ConstantsNew.ratingPopUpType ==ConstantsNew.verifiedBadgeBasedRating) {
                        ConstantsNew.ratingPopUpType = ConstantsNew.superChatBasedRating
                    }

                    // Only these two screens own the view model used to send the rating. From any
                    // other activity nothing is sent, but the type is still reset and the dialog
                    // still closes.
                    if (activity is ChatWindowActivity) {
                        activity.deleteViewModel.appRatingAPI(starCount.element.toString(),ConstantsNew.ratingPopUpType.toString())
                        activity.deleteViewModel.callFeedBackApi(mmId, binding.etfeedback.text.toString(), "4")
                    }
                    else if (activity is HomeScreenNew){
                        activity.deleteViewModel.appRatingAPI(starCount.element.toString(),ConstantsNew.ratingPopUpType.toString())
                        activity.deleteViewModel.callFeedBackApi(mmId, binding.etfeedback.text.toString(), "4")
                    }
                    // Resets the type to its default of 1, so the next rating is reported as a
                    // plain one unless something sets it again.
                    ConstantsNew.ratingPopUpType=1
                    dialog.dismiss()

                    // Returns early so the toast below is shown only for the error paths.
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
        private fun submitRatingFeedback(
            ratingStar: Ref.IntRef,
            activity: Activity,
            dialog: Dialog,
            binding: RateUsDialogBinding,
            view: View
        ) {
            val starCount = ratingStar.element
            // A count of 0 means no star was picked, so a toast is shown and the dialog keeps its
            // layout.
            if (starCount != 0) {
                // Ratings of 1 to 4 open the three star feedback layout. Only 5 opens the five
                // star layout. On a 1080 by 1920 screen the first dialog is 864 by 1344 and the
                // second is 864 by 1056.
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
            try {


                // The promo check applies only when USEABLEPROFILE is 0, MMMEMTYPE is "F" and
                // TAKESELFIESTATUS is "1". In every other case, and when any step throws, the
                // result is 0 and no count changes.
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

                            // SKIPACTIONCOUNT is reset to 0 every time this branch runs, before
                            // the limit is checked.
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

                            // With the default limit of 10, the calls that find counts 0 through 9
                            // return 0 and store 1 through 10. The next call finds 10, returns 1
                            // and resets the count to 0, so the promo shows on every 11th
                            // qualifying call. A count that is already above the limit never
                            // equals it again and keeps growing.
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
                exceptiontrack.TrackLog(e)
            }
            return 0
        }

        fun checkFreshRegIncomplete(): Boolean{
            var count = 0;
            // For an empty list the range is 0..-1, so the loop runs no times and the result is
            // false.
            for (checkCompletePro in 0..proCompleteList.size - 1) {
                // Indexes 0, 18, 19 and 20 are skipped. The result is true only when exactly 17 of
                // the other entries are "0", so 16 or 18 such entries give false.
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



                        // Checks for one less than the limit, without changing the count. A limit
                        // of 10 with a stored count of 9 returns true, because the next
                        // checkFeaturePayPromo call stores 10. The call after that returns 1.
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
            // Codes that are not listed here are returned unchanged. The comparison ignores case,
            // but a listed code returns its lowercase three letter form.
            var language: String = currentLanguage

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

        private var permissionsNeeded: MutableList<String> = ArrayList()
        private var NEW_REQUEST_CODE = 0

        fun checkPermissions(mContext: Activity, FromPage: String): Int {
            // permissionsNeeded is shared by all calls and is cleared at the start of each call.
            // permissionsList is never cleared here, so entries added by earlier calls stay in it
            // and are requested again.
            permissionsNeeded.clear()
            when (FromPage) {
                "PHOTO" -> {
                    if (addPermission(
                            mContext,
                            permissionsList,
                            Manifest.permission.CAMERA
                        )
                    ) permissionsNeeded.add("Camera")
                    // The request code is passed on to onRequestPermissionsResult, so the result
                    // handler tells these cases apart by 124, 129, 130 or 0.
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
                    // CAMERASTORAGE adds only the storage permission, under its own request code.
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
            // SMS adds no permission here. It requests whatever permissionsList already holds,
            // with request code 0 from the else branch.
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
            // Returns 0 when a request was started and 1 when permissionsList is empty. Both inner
            // branches make the same request, so permissionsNeeded does not change the outcome.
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


    }
}
