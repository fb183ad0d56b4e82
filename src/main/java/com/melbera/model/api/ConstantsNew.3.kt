package com.melbera.model.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melbera.R
import com.melbera.databinding.RateUsDialogBinding
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.home.HomeScreenNew
import com.melbera.viewmodel.settings.SettingsViewModelNew
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

class ConstantsNew  {
    companion object {

        /**
         * Exposed as a plain static field so Java callers can read and write it directly. The
         * submit methods read it when sending and then reset it to 1.
         */
        @JvmField
        var ratingPopUpType = 0


        // Returns the card brand matching the number's prefix, or null if none matches.
        fun validateCard(cardNum: String): String? {
            val visaPattern = "^4[0-9]+$"
            var pattern = Pattern.compile(visaPattern)
            var matcher = pattern.matcher(cardNum)
            if (matcher.matches()) {
                return "visa"
            }

            // Only 51 to 55 count as MasterCard here. Numbers starting 50 fall through to the
            // Maestro and Rupay checks below.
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

            // Apart from Discover, these patterns check the prefix only and accept any length.
            val maestroPattern = "^(5018|5020|5038|5044|5046|5047|5048|5049|6002|6038|6220|6304|6759|6761|6762|6763)[0-9]+$"
            pattern = Pattern.compile(maestroPattern)
            matcher = pattern.matcher(cardNum)
            if (matcher.matches()) {
                return "Maestro"
            }

            // Discover is the only brand here with a fixed length: a 4-digit prefix plus exactly
            // 12 more digits, so only 16-digit numbers match. For example, 6011 followed by 12
            // digits matches, but 6011 followed by 11 digits returns null unless a later pattern
            // matches.
            val discoverPattern = "^6(?:011|5[0-9]{2})[0-9]{12}$"
            pattern = Pattern.compile(discoverPattern)
            matcher = pattern.matcher(cardNum)
            if (matcher.matches()) {
                return "Discover"
            }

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
            handleRetryImageLoad(reloadImage, context, url, ivPreview, view)
        }


        /**
         * These public methods only forward to the private actions. Each action draws the chosen
         * number of stars, updates the emoji and the submit button, and stores the count in the
         * shared IntRef.
         */
        fun selectThreeStars(
            starCount: Ref.IntRef,
            binding: RateUsDialogBinding,
            button: AppCompatButton,
            activity: Activity,
            dialog: Dialog,
            view: View?
        ) {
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

        /**
         * This submit stores the five-star flag, sends the rating, and then sends the user to the
         * store page.
         */
        fun submitFiveStarRating(
            activity: Activity,
            starCount: Ref.IntRef,
            dialog: Dialog,
            view: View?
        ) {
            submitFiveStarRatingAction(activity, starCount, dialog, view)
        }

        /**
         * This submit sends the rating without leaving the app.
         */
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
            // A repeated tap on the already-selected star does nothing. The redraw, the resize and
            // the changeRatingDialogStar call run only when the count actually changes.
            if (starCount.element != 2) {
                binding.imageViewStarOne.setImageResource(R.drawable.selected_star)
                binding.imageViewStarTwo.setImageResource(R.drawable.selected_star)
                binding.imageViewEmoji.setImageResource(R.drawable.rate_us_two)
                buttonSubmit.setTextColor(activity.resources.getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                // The margins are changed on the layout params object the view already holds. The
                // requestLayout call below applies them together with the new width and height.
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
                // This receives the old count before it is overwritten on the next line. Swapping
                // the two lines would pass the new count instead.
                changeRatingDialogStar(starCount.element, binding, activity)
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
                // As in the other selection methods, the previous count is handed over before the
                // new one is stored.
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
                // The new count is stored only after the redraw, so the redraw can still see the
                // previous value.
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
                // The fifth star is the only one that also gets an end margin. The other selection
                // methods pass 0 for it.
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
                // This stores the new count after changeRatingDialogStar has received the old one.
                starCount.element = 5
            }
        }


        private fun submitFiveStarRatingAction(
            activity: Activity,
            starCount: Ref.IntRef,
            dialog: Dialog,
            view: View?
        ) {
            // When offline, nothing is saved or sent, ratingPopUpType is left unchanged, and the
            // dialog stays open so the user can retry.
            if (isNetworkAvailable()) {
                // The five-star flag is saved before the request is sent, so it is set even if the
                // rating call later fails.
                StoreSharedPrefData.INSTANCE.savePrefValue(
                    "FIVESTARRATING",
                    1,
                    MmatchApplication.getContext()
                )
                // A verified-badge popup type is reported as the super-chat type instead. The
                // remap happens before the value is sent.
                if (ratingPopUpType == getVerifiedBadgeBasedRating()) {
                    ratingPopUpType = getSuperChatBasedRating()
                }
                // Only these two activities supply a view model. From any other activity, the
                // rating is not sent, but the Play Store is still opened and the dialog still
                // dismissed.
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
                // After each submit, the type is reset to 1, whether or not a view model was
                // found. Later popups start from that value unless a caller sets it again.
                ratingPopUpType = 1
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.app&hl=None")
                // The Play Store page is opened before the dialog is dismissed.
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
            // This follows the same network, remap, send and reset steps as the five-star submit.
            // It does not save the five-star flag and does not open the store.
            if (isNetworkAvailable()) {
                if (ratingPopUpType == getVerifiedBadgeBasedRating()) {
                    ratingPopUpType = getSuperChatBasedRating()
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
                // The type is reset to 1 after sending, as in the five-star submit.
                ratingPopUpType = 1
                dialog.dismiss()
            } else {
                showToastMessage(activity.resources.getString(R.string.network_error), activity)
            }
        }


        /**
         * The store page is opened with a plain ACTION_VIEW intent, so whatever app handles the
         * link is used.
         */
        private fun openPlayStoreLink(mcontext: Context, dialogueView: View) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
            mcontext.startActivity(intent)
        }


        private fun dismissDialogListener(dialog: Dialog, dialogueView: View) {
            dialog.dismiss()
        }

    private fun getCurrentLanguage(): String {
            // When no language has been saved, "en" is returned.
            val langCode = StoreSharedPrefData.INSTANCE.getPrefValue(
                "Language_selected",
                "en"
            ) as String

            return langCode
    }


    /**
     * This returns true only for PERMISSION_GRANTED. A denied or unknown result counts as not
     * granted.
     */
    private fun permissionCheck(context: Context, permission: String): Boolean {
        val result = ContextCompat.checkSelfPermission(context, permission)
        return result == PackageManager.PERMISSION_GRANTED
    }

    }
}
