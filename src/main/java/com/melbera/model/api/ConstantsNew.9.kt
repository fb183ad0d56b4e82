package com.melbera.model.api

import ratingstate.ConfigHolder
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.Window
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melbera.R
import com.melbera.databinding.RateUsDialogBinding
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.view.upgrade.UpgradePayment

// Companion of ConstantsNew: the rating pop-up flows, shared-preference based
// rating counters, and the upgrade and selfie promotion helpers.
class ConstantsNew {

    companion object {

        @JvmField
        var ratingPopUpType: Int = 0

        /* FUNCTION FOR CALL SETTINGS PAGE */
        fun settingsRedirection(mContext: Context) {

            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The "package:" scheme points the settings screen at this app's own details page.
            intent.data = Uri.parse("package:" + mContext.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }

        /*SET UP PROGRESS BAR */
        fun setupProgressDialog(context: Context): ProgressDialog {

            val progressDialog = ProgressDialog(context, R.style.AppProgressDialogTheme)
            // Neither back nor an outside touch dismisses the spinner; the caller has to dismiss
            // it.
            progressDialog.setCancelable(false)
            progressDialog.setTitle(context.getString(R.string.please_wait))
            progressDialog.setMessage(context.getString(R.string.loading_dots))
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setCanceledOnTouchOutside(false)
            return progressDialog
        }


        /* SHOW COMPLETE PROFILE DIALOG BASED ON SKIP ACTION COUNT*/
        fun showCompleteProfileDialog(): Int {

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

                // Every fourth call returns 1: the stored count goes 0,1,2,3 and the call that
                // finds 3 resets it to 0. PPACTIONCOUNT is cleared on every call, even when the
                // dialog does not fire.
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
            val mInflater: LayoutInflater = dialog.layoutInflater
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // When type is true the dialog cannot be dismissed with back, so the user has to pick
            // a button.
            if (type) dialog.setCancelable(false) else dialog.setCancelable(true)

            var bindingClass = DataBindingUtil.inflate<ViewDataBinding>(
                mInflater, R.layout.rate_us_dialog, null, false
            )
            // The cast ties this dialog to the rate_us_dialog layout; inflating another layout
            // here would throw ClassCastException.
            val rateUsBinding = bindingClass as RateUsDialogBinding

            // The content view must be set before findViewById below, otherwise btn_Submit would
            // not be found.
            dialog.setContentView(rateUsBinding.root)

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            }
            val config = ConfigHolder()


            // This binding field is the three-star button, restyled here as an outlined secondary
            // action.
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
                // The note is a format string whose placeholder takes the app name.
                val rateUsNote = activity.getString(R.string.verifiedBadgeBasedRatingTitleNote)
                val VERSION_NAME = String.format(rateUsNote, activity.getString(R.string.app_name))
                rateUsBinding.textViewRateUs.text = VERSION_NAME
                rateUsBinding.textViewFiveStar.text =
                    activity.getString(R.string.str_five_star_msg)
                rateUsBinding.textViewFiveStar.visibility = VISIBLE
            }

            //POPUP BASED ON PROFILE DELETION OPTION
            else {

                // Any type not matched above, including the default 0, gets the profile deletion
                // feedback text.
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
            val btn_Submit = dialog.findViewById<AppCompatButton>(R.id.btn_Submit_Rating)
            // The star listeners take this button as their last fixed argument; the trailing
            // number is the star index, 0 for one star to 4 for five stars.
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
            // The count only advances while it is below limit-1; the final step to the limit needs
            // actionFlag 1. Example with limit 5: counts 0..3 step up on any call, 3 becomes 4
            // only when actionFlag is 1, and 4 never moves again. A limit of 0 never steps.
            if ((actionCount == actionLimitCount - 1 && actionFlag == 1) || actionCount < actionLimitCount - 1) {

                val upActionCount = actionCount + 1
                StoreSharedPrefData.INSTANCE.savePrefValue(
                    "RATINGACTIONCOUNT",
                    upActionCount,
                    MmatchApplication.getContext()
                )
            }

            // Read back from preferences rather than reusing upActionCount, so the check sees the
            // stored value whether or not the step above ran.
            val finalActionCount =
                StoreSharedPrefData.INSTANCE.getPref(
                    "RATINGACTIONCOUNT",
                    0,
                    MmatchApplication.getContext()
                ) as Int
            // The popup fires on the one call whose flag is 1 and whose count lands on the limit.
            // Once the count sits at the limit, every further call with flag 1 also returns 1,
            // because the stored count is never reset here.
            if (actionFlag == 1 && actionLimitCount == finalActionCount) {
                statusFlag = 1
            }

            return statusFlag
        }



        //FN FOR RATING POPUP VALIDATION WHILE LIKE COUNT
        fun showRatingPopUpBasedOnLike(): Int {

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

            val currentDate = currentDateMonthYear
            var statusFlag = 0

            // Likes are only counted on the same day the count was started; a new day restarts the
            // count below instead of adding to it.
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
            // The popup fires only when the same-day count equals the limit exactly, so it shows
            // once per day at that like. Example with limit 3: the first like of a day stores 1,
            // the next two bring it to 3 and the third returns 1.
            if (likeStartedDate.equals(currentDate) && finalLikeCount == likeLimitCount) {
                statusFlag = 1
            } else {

                // A new day, or an empty start date on first use, stores 1 so the current like
                // counts as the first of the new day, and stamps today's date.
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

            val currentDate = currentDateMonthYear
            var statusFlag = 0

            // Both conditions are needed: the flag alone is not enough unless it was set on
            // today's date. The popup type is chosen here so showRatingPopUp shows the mutual
            // text.
            if (mutualRatingPopUp == 1 && mutualStartedDate.equals(currentDate)) {

                ratingPopUpType = mutualBasedRating
                statusFlag = 1
            }
            return statusFlag
        }

        /* FN FOR RATING POPUP VALIDATION WHILE SWIPE OBJECT WHEN APP OPEN FROM NOTIFICATION */
        fun showRatingPopUpBasedOnPN(): Int {
            val actionLimitCount =
                StoreSharedPrefData.INSTANCE.getPref(
                    "RATINGPNPROFILESWIPELIMIT",
                    0,
                    MmatchApplication.getContext()
                ) as Int

            var statusFlag = 0

            // Only counted while the app was opened from a notification. The in-memory counter is
            // never reset here, so the popup fires once, when it equals the limit, and later
            // swipes go past it.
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

            // A null context shows nothing rather than failing.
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

            var statusCode = 0

            try {
                val useAbleProfile = StoreSharedPrefData.INSTANCE.getPref(
                    "USEABLEPROFILE",
                    0,
                    MmatchApplication.getContext()
                ) as Int
                // The selfie promotion is only considered when USEABLEPROFILE is 0 and the selfie
                // status is "0" or "2"; any other status leaves the counter unchanged.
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

                        // Like the skip counter, this cycles: with the default limit of 5 the
                        // sixth call finds 5, resets to 0 and returns 1. A stored count above the
                        // limit would keep growing and never match.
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
            try {
                // Indexes past the end are ignored; a negative id throws and is only logged.
                if (id < proCompleteList.size) proCompleteList[id] = "1"
            } catch (e: Exception) {
                exceptiontrack.TrackLog(e)
            }

        }

        /* UPGRADE PAYMENT PAGE REDIRECTION */

        fun upgradePayment(index: Int, context: Context, pgFlag: Int) {

            try {
                val packages =
                    getObjectPref(
                        SingleLoginParserNew.Packages::class.java,
                        "PACKAGES"
                    )

                // An index past the package list, or any other failure while building the intent,
                // falls back to the package list page below.
                val pkg = packages?.pKG?.get(index)
                val pkgName = pkg?.pACKAGENAME
                val pkgAmt = pkg?.pACKAGEAMOUNT
                val pkgDuration = pkg?.pACKAGEDURATION
                val pkgId = pkg?.pACKAGEID
                val pkgCurrency = pkg?.cURRENCY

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

        // Only when the reward chat has started and the stored gender is "F" does this choose the
        // verified badge popup type and return 1.
        if (rewardChatStart == 1 && user == "F") {

            ratingPopUpType = verifiedBadgeBasedRating
            statusFlag = 1
        }
        return statusFlag
    }


    }
}
