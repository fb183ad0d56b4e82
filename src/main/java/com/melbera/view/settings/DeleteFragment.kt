/*
 * Runs the account deletion screen. The user picks a reason option, and one submit button either
 * runs an in-place three-step flow for option code "1" or hands every other code to
 * DeleteAccountFragment. The fragment observes SettingsViewModelNew, and each notification reaches
 * update as either a clicked View or a CommonResult from the delete-profile or feedback request.
 * optionOneState tracks the option 1 steps and the back key listener walks them backward, while
 * the chosen code and the deleted user's stored details live in companion fields that outlast any
 * one fragment instance. After a successful option 1 delete the user is logged out in the
 * background and can open a star rating dialog that sends a rating and, for one to four stars,
 * written feedback before the login screen is started.
 */
package com.melbera.view.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.facebook.FacebookSdk
import com.google.android.material.snackbar.Snackbar
import com.melbera.R
import com.melbera.databinding.FragmentDeleteBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew.Companion.isNetworkAvailable
import com.melbera.model.api.ConstantsNew.Companion.showSnackBar
import com.melbera.model.api.ConstantsNew.Companion.showToastMessage
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.login.LoginActivity
import com.melbera.viewmodel.settings.SettingsViewModelNew
import java.util.Observable
import java.util.Observer

/**
 * Implements java.util.Observer, so update only ever runs because onCreateView registers this
 * instance with the view model; clicks and API results both arrive that way.
 */
class DeleteFragment : Fragment(), Observer {
    /**
     * Assigned in onCreateView, so reading it before the view is created throws the lateinit
     * initialization error.
     */
    private lateinit var deleteViewModel: SettingsViewModelNew
    private lateinit var fragmentDeleteBinding: FragmentDeleteBinding
    private var exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()
    /**
     * Option 1 step: 1 shows the option list, 2 the confirmation note, 3 the success screen after
     * the delete request succeeded. It is per instance, unlike selectedOption, so a new fragment
     * always starts back at 1.
     */
    private var optionOneState = 1
    /**
     * Holds the rating dialog that is currently built so changeValue can find its star views; each
     * showDialog call replaces it.
     */
    private var dialog: Dialog? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container; the returned root is attached by the fragment
        // manager.
        fragmentDeleteBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_delete, container, false)

        activity?.overridePendingTransition(R.anim.left_right, R.anim.right_left)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Sets FLAG_FULLSCREEN on the host window; nothing in this fragment clears it again.
        activity
            ?.window
            ?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

        // The cast requires the host to be SettingsActivity; any other host fails here with a
        // ClassCastException.
        deleteViewModel = SettingsViewModelNew((activity as SettingsActivity))
        fragmentDeleteBinding.viewModel = deleteViewModel
        // From here on, button clicks forwarded by the view model and its request results are
        // delivered to update.
        deleteViewModel.addObserver(this)
        // selectedOption is a companion field, so a choice made in an earlier instance keeps the
        // submit button highlighted when the view is rebuilt; "0" means nothing has been chosen.
        if (selectedOption != "0") {
            activateSubmitButton()
        }
        return fragmentDeleteBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hides any soft keyboard still open for this window before the screen takes focus.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager!!.hideSoftInputFromWindow(view?.windowToken, 0)
        // A View's OnKeyListener only receives key events while that view has focus, so the root
        // is made focusable and focused before the back key listener is attached.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        // Back key steps back through the option 1 screens
        view?.setOnKeyListener { v, code, event -> onBackKeyPressed(this, v, code, event) }
    }

    /**
     * Replaces this fragment with DeleteAccountFragment for option codes "2" to "5", and flags the
     * host so it knows the delete-account screen is showing.
     */
    fun goToDescriptionPage(deleteFlag: String) {
        //Replace Delete Account fragment
        (activity as SettingsActivity).settingBinding.toolbar.toolbarTitle.text = resources.getString(R.string.del_text)
        fragmentDeleteBinding.constraintLayoutChooseOption.visibility = View.GONE
        (activity as SettingsActivity).isDeleteAccount =  true
        // The option code travels as "delete_flag"; for example tapping del_opt4 gives "3".
        val bundle = Bundle()
        bundle.putString("delete_flag", deleteFlag)
        // The transaction is only begun when the activity is present; each step below is skipped
        // while it stays null.
        var fragmentTransaction: FragmentTransaction? = null
        if (activity != null) {
            val fs = activity!!.supportFragmentManager
            if (fs != null) fragmentTransaction = fs.beginTransaction()
        }
        val deleteAccountFragment = DeleteAccountFragment()
        deleteAccountFragment.arguments = bundle
        if (fragmentTransaction != null) {
            fragmentTransaction.replace(R.id.fragment_container, deleteAccountFragment, "DELETE")
        }
        if (fragmentTransaction != null) {
            // Adding to the back stack lets the back key pop DeleteAccountFragment and return to
            // this screen.
            fragmentTransaction.addToBackStack("deleteBack")
        }
        if (fragmentTransaction != null) {
            fragmentTransaction.commit()
        }
    }

    /**
     * Handles two kinds of notification: a View means a button was tapped, a CommonResult means a
     * request finished. Any exception inside is logged and swallowed, so the screen stays in
     * whatever state it had reached.
     */
    override fun update(observable: Observable?, arg: Any?) {
        try {
            if (arg is View) {
                when (arg.id) {
                    // Each option button stores a code; the mapping is not in button order:
                    // del_opt2 gives "5", del_opt3 "2", del_opt4 "3", del_opt5 "4". Only "1" stays
                    // on this screen.
                    R.id.del_opt1 -> {
                        selectedOption = "1"
                        activateSubmitButton()
                    }
                    R.id.del_opt2 -> {
                        selectedOption = "5"
                        activateSubmitButton()
                    }
                    R.id.del_opt3 -> {
                        selectedOption = "2"
                        activateSubmitButton()
                    }
                    R.id.del_opt4 -> {
                        selectedOption = "3"
                        activateSubmitButton()
                    }
                    R.id.del_opt5 -> {
                        selectedOption = "4"
                        activateSubmitButton()
                    }
                    // Submit does nothing but show a toast when offline; otherwise it branches on
                    // selectedOption.
                    R.id.deleteSubmit -> {
                        if (isNetworkAvailable()) {
                            // "0" means no option has been tapped yet, so only an error snackbar
                            // is shown.
                            if (selectedOption == "0")
                                showSnackBar(
                                    fragmentDeleteBinding.constraintLayoutChooseOption,
                                    resources.getString(R.string.report_error),
                                    Snackbar.LENGTH_SHORT
                                )
                            // Option 1
                            else if (selectedOption == "1") {
                                // Step 1 to 2: hides the option list, shows only the confirmation
                                // note, and relabels the button to the delete text.
                                if(optionOneState == 1) {
                                    optionOneState = 2
                                    fragmentDeleteBinding.constraintLayoutChooseOption.visibility = View.GONE
                                    fragmentDeleteBinding.optionOneNoteLayout.visibility = View.VISIBLE
                                    fragmentDeleteBinding.optionOneNote.visibility = View.VISIBLE
                                    fragmentDeleteBinding.optOneDelSuccessTitle.visibility = View.GONE
                                    fragmentDeleteBinding.optOneDelSuccessNote.visibility = View.GONE
                                    fragmentDeleteBinding.optOneReview.visibility = View.GONE
                                    fragmentDeleteBinding.deleteNote.visibility = View.GONE
                                    fragmentDeleteBinding.deleteSubmit.text = resources.getString(R.string.delete_lbl)
                                }

                                else if (optionOneState == 2) {
                                    // Copies the signed-in user's gender, name, ids, token and
                                    // member type from preferences into the companion fields just
                                    // before deletion, each defaulting to an empty string;
                                    // deletedUserName is later sent with the feedback request.
                                    deletedUserGender = StoreSharedPrefData.INSTANCE.getPref(
                                        "MMGENDER",
                                        "",
                                        MmatchApplication.getContext()
                                    ) as String
                                    deletedUserName = StoreSharedPrefData.INSTANCE.getPref(
                                        "MMNAME",
                                        "",
                                        MmatchApplication.getContext()
                                    ) as String
                                    deletedUserMatriId = StoreSharedPrefData.INSTANCE.getPref(
                                        "MMMATRI",
                                        "",
                                        MmatchApplication.getContext()
                                    ) as String
                                    deletedUserEncId = StoreSharedPrefData.INSTANCE.getPref(
                                        "MMENC",
                                        "",
                                        MmatchApplication.getContext()
                                    ) as String
                                    deletedUserTokenId = StoreSharedPrefData.INSTANCE.getPref(
                                        "MMTOKEN",
                                        "",
                                        MmatchApplication.getContext()
                                    ) as String
                                    deletedUserEntryType = StoreSharedPrefData.INSTANCE.getPref(
                                        "MMMEMTYPE",
                                        "",
                                        MmatchApplication.getContext()
                                    ) as String
                                    // The result comes back through update as a CommonResult with
                                    // reqType DELETE_PROFILE; optionOneState stays 2 until it
                                    // succeeds.
                                    deleteViewModel.deleteProfileAPI(selectedOption, "")
                                } else if (optionOneState == 3) {
                                    // Step 3 is the success screen, so submit (labelled done
                                    // there) leaves for the login screen.
                                    gotoLoginPage()
                                }
                                // Re-applies the active style after every submit, whatever step
                                // was taken.
                                activateSubmitButton()
                            }
                            // Option 2,3,4,5
                            else if (selectedOption == "2" || selectedOption == "3" || selectedOption == "4" || selectedOption == "5")
                                // Codes "2" to "5" skip the option 1 steps and go straight to the
                                // description screen.
                                goToDescriptionPage(selectedOption)
                        } else  showToastMessage(resources.getString(R.string.network_error), activity)
                    }
                    R.id.optOneReview -> { // Opt1 Review
                       // optOneReview is made visible on the option 1 success screen and opens the
                       // rating dialog.
                       showDialog(activity!!)
                    }
                }
            } else if (arg is CommonResult) {
                // Only responseType 1 is handled; any other value is ignored.
                when (arg.responseType) {
                    1 -> {
                        when (arg.reqType) {
                            RequestTypeNew.DELETE_PROFILE -> {
                                // A null response leaves bcpn null, which the check below treats
                                // as failure.
                                val bcpn = arg.response?.let {
                                    RetroConnectNew.getInstance().dataConvertor(
                                        it,
                                        BasicCommonParserNew::class.java
                                    )
                                }
                                // Success needs RESPONSECODE 1 and ERRCODE 0; on any other result
                                // nothing is shown and no logout happens.
                                if (bcpn != null && bcpn.RESPONSECODE == 1 && bcpn.ERRCODE == 0) {
                                    if(selectedOption == "1") {
                                        // Only moves from step 2 to 3, so a repeated success
                                        // result does not redraw the screen. The up button is
                                        // hidden, leaving the back key, which in step 3 goes to
                                        // the login page.
                                        if(optionOneState == 2) {
                                            optionOneState = 3
                                            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
                                            fragmentDeleteBinding.constraintLayoutChooseOption.visibility = View.GONE
                                            fragmentDeleteBinding.optionOneNoteLayout.visibility = View.VISIBLE
                                            fragmentDeleteBinding.optionOneNote.visibility = View.GONE
                                            fragmentDeleteBinding.optOneDelSuccessTitle.visibility = View.VISIBLE
                                            fragmentDeleteBinding.optOneDelSuccessNote.visibility = View.VISIBLE
                                            fragmentDeleteBinding.optOneReview.visibility = View.VISIBLE
                                            fragmentDeleteBinding.deleteNote.visibility = View.GONE
                                            fragmentDeleteBinding.deleteSubmit.text = resources.getString(R.string.done)
                                        }
                                    } else {
                                        // For codes other than "1" the server message is shown in
                                        // a long snackbar.
                                        showSnackBar(fragmentDeleteBinding.constraintLayoutChooseOption, bcpn.MSG, Snackbar.LENGTH_LONG)
                                    }
                                    // Log out after a short delay, on the main thread
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        // After 1000 ms on the main thread the user is logged out
                                        // through the view model. For option "1" the activity
                                        // stays open so the success screen and rating button
                                        // remain; for any other code the activity is finished.
                                        activity?.let { deleteViewModel.logoutUser(it) }
                                        if(selectedOption != "1")
                                            activity?.finish()
                                    }, 1000)
                                }
                            }

                            // Answer to callFeedBackApi sent from the rating dialog's feedback
                            // button.
                            RequestTypeNew.DELETE_FEEDBACK -> {
                                val bcpn = arg.response?.let {
                                    RetroConnectNew.getInstance().dataConvertor(
                                        it,
                                        BasicCommonParserNew::class.java
                                    )
                                }
                                // A null parse result shows nothing and keeps the user on the
                                // current screen.
                                bcpn?.let {
                                    if (it.RESPONSECODE == 1 && it.ERRCODE == 0) {
                                        // A blank server message falls back to the local
                                        // feedback-sent text; the login page follows either way.
                                        val message =
                                            if (it.MSG != "") it.MSG else resources.getString(R.string.feeback_sent)
                                        showToastMessage(message, activity)
                                        gotoLoginPage()
                                    } else if (bcpn.MSG != "") {
                                        // A failure with an empty MSG gives no message at all.
                                        showToastMessage(bcpn.MSG, activity)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Logged through ExceptionTrack and not rethrown.
            exceptionTrack.TrackLog(e)
        }
    }

    /**
     * Only ever switches the button to the green style with white text; nothing in this fragment
     * switches it back.
     */
    private fun activateSubmitButton() {
        fragmentDeleteBinding.deleteSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
        fragmentDeleteBinding.deleteSubmit.setTextColor(
            ContextCompat.getColor(
                MmatchApplication.getContext(),
                R.color.white
            )
        )
    }

    // Shrinks the previously selected star back to its normal size
    private fun changeValue(value: Int) {
        // Shrinks the star with the given number back to 20sdp square with a 12sdp top margin.
        // Star one has a 30sdp left margin, stars two to five 10sdp, and star five also a 30sdp
        // right margin. A value of 0, as on the first tap, matches no branch and does nothing.
        when (value) {
            1 -> {
                dialog?.findViewById<ImageView>(R.id.imageView_Star_one)?.layoutParams?.width =
                    resources.getDimension(R.dimen._20sdp)
                        .toInt()
                dialog?.findViewById<ImageView>(R.id.imageView_Star_one)?.layoutParams?.height =
                    resources.getDimension(R.dimen._20sdp)
                        .toInt()
                dialog?.findViewById<ImageView>(R.id.imageView_Star_one)?.requestLayout()

                (dialog?.findViewById<ImageView>(R.id.imageView_Star_one)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activity!!.resources.getDimension(R.dimen._30sdp)
                        .toInt(),
                    activity!!.resources.getDimension(R.dimen._12sdp)
                        .toInt(),
                    0,
                    0
                )
            }
            2 -> {
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Two)?.layoutParams?.width =
                    resources.getDimension(R.dimen._20sdp)
                        .toInt()
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Two)?.layoutParams?.height =
                    resources.getDimension(R.dimen._20sdp)
                        .toInt()
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Two)?.requestLayout()

                (dialog?.findViewById<ImageView>(R.id.imageView_Star_Two)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activity!!.resources.getDimension(R.dimen._10sdp)
                        .toInt(),
                    activity!!.resources.getDimension(R.dimen._12sdp)
                        .toInt(),
                    0, 0
                )

            }
            3 -> {
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Three)?.layoutParams?.width =
                    resources.getDimension(R.dimen._20sdp)
                        .toInt()
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Three)?.layoutParams?.height =
                    resources.getDimension(R.dimen._20sdp)
                        .toInt()
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Three)?.requestLayout()
                (dialog?.findViewById<ImageView>(R.id.imageView_Star_Three)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activity!!.resources.getDimension(R.dimen._10sdp)
                        .toInt(),
                    activity!!.resources.getDimension(R.dimen._12sdp)
                        .toInt(),
                    0, 0
                )
            }
            4 -> {
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Four)?.layoutParams?.width =
                    resources.getDimension(R.dimen._20sdp)
                        .toInt()
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Four)?.layoutParams?.height =
                    resources.getDimension(R.dimen._20sdp)
                        .toInt()
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Four)?.requestLayout()
                (dialog?.findViewById<ImageView>(R.id.imageView_Star_Four)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activity!!.resources.getDimension(R.dimen._10sdp)
                        .toInt(),
                    activity!!.resources.getDimension(R.dimen._12sdp)
                        .toInt(),
                    0, 0
                )
            }
            5 -> {
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Five)?.layoutParams?.width =
                    resources.getDimension(R.dimen._20sdp)
                        .toInt()
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Five)?.layoutParams?.height =
                    resources.getDimension(R.dimen._20sdp)
                        .toInt()
                dialog?.findViewById<ImageView>(R.id.imageView_Star_Five)?.requestLayout()
                (dialog?.findViewById<ImageView>(R.id.imageView_Star_Five)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activity!!.resources.getDimension(R.dimen._10sdp)
                        .toInt(),
                    activity!!.resources.getDimension(R.dimen._12sdp)
                        .toInt(),
                    activity!!.resources.getDimension(R.dimen._30sdp)
                        .toInt(), 0
                )
            }
        }
    }

    /**
     * Builds and shows the rating dialog. Star taps set starCount and enlarge the tapped star,
     * submit switches to a feedback layout for one to four stars or a store layout for five, and
     * the remaining buttons send the rating, open the store listing or go to the login page.
     */
    private fun showDialog(activityContext: Context) {

        // A fresh dialog each call, stored in the field so changeValue can reach its views.
        dialog = Dialog(activityContext)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)

        dialog?.setContentView(R.layout.rate_us_dialog)

        // Transparent window background so the layout's own shape is what shows.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Rating chosen so far, 0 meaning none. It is local, so each dialog starts at 0, and every
        // listener below reads and writes this one captured variable.
        var starCount = 0
        // Every view is looked up once here; the listeners close over these references.
        val imageViewEmoji = dialog!!.findViewById<ImageView>(R.id.imageView_Emoji) as ImageView
        val imageViewStarOne = dialog!!.findViewById<ImageView>(R.id.imageView_Star_one) as ImageView
        val imageViewStarTwo = dialog!!.findViewById<ImageView>(R.id.imageView_Star_Two) as ImageView
        val imageViewStarThree = dialog!!.findViewById<ImageView>(R.id.imageView_Star_Three) as ImageView
        val imageViewStarFour = dialog!!.findViewById<ImageView>(R.id.imageView_Star_Four) as ImageView
        val imageViewStarFive = dialog!!.findViewById<ImageView>(R.id.imageView_Star_Five) as ImageView
        val constraintLayoutThreeStar =
            dialog!!.findViewById<ConstraintLayout>(R.id.constraintLayout_ThreeStarRating) as ConstraintLayout
        val constraintLayoutFiveStar =
            dialog!!.findViewById<ConstraintLayout>(R.id.contraintLayoutFiveStar) as ConstraintLayout
        val constraintLayoutRateUs =
            dialog!!.findViewById<ConstraintLayout>(R.id.constraintLayoutRateDialog) as ConstraintLayout
        val buttonYes = dialog!!.findViewById<AppCompatButton>(R.id.btn_Yes) as AppCompatButton
        val buttonSubmit = dialog!!.findViewById<AppCompatButton>(R.id.btn_Submit_Rating) as AppCompatButton

        val notNow = dialog!!.findViewById<TextView>(R.id.textView_NotNow) as TextView
        val btnThreeStarYes = dialog!!.findViewById<AppCompatButton>(R.id.btn_Yes_Three_Star) as AppCompatButton

        // The feedback button starts in the outlined blue style until some text is typed.
        btnThreeStarYes.setTextColor(resources.getColor(R.color.optionBlue))
        btnThreeStarYes.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)

        val etfeedback = dialog!!.findViewById<EditText>(R.id.etfeedback) as EditText

        // Only afterTextChanged does anything.
        etfeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, t: Int, start: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field itself rather than s; text that is blank after trimming restores
                // the outline style, anything else gives the green filled style.
                if (etfeedback.text.toString().trim() == "") {
                    btnThreeStarYes.setTextColor(resources.getColor(R.color.optionBlue))
                    btnThreeStarYes.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                } else {
                    btnThreeStarYes.setTextColor(resources.getColor(R.color.white))
                    btnThreeStarYes.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                }
            }
        })

        // Open the store listing
        buttonYes.setOnClickListener {
            if (isNetworkAvailable()) {
                // The login activity is started first, clearing the task, and the store listing is
                // started after it.
                gotoLoginPage()
                // The listing address is built from this app's own package name.
                val appPackageName = requireContext().packageName
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                startActivity(intent)
                dialog?.dismiss()
            } else showToastMessage(
                resources.getString(R.string.network_error),
                activityContext
            )
        }

        // Send the rating without feedback
        notNow.setOnClickListener {
            if (isNetworkAvailable()) {
                // Sends the star count as a string, for example "4", and moves to the login page
                // without waiting for the result.
                deleteViewModel.appRatingAPI(starCount.toString(), "1")
                gotoLoginPage()
                dialog?.dismiss()
            } else showToastMessage(
                resources.getString(R.string.network_error),
                activityContext
            )
        }

        // Send the rating with feedback
        btnThreeStarYes.setOnClickListener {
            val msg: String
            if (isNetworkAvailable()) {
                // trim with it <= ' ' strips spaces and control characters from both ends, so text
                // of only spaces counts as empty.
                if (etfeedback.text.toString().trim { it <= ' ' } == "") {
                    msg =
                        resources.getString(R.string.del_profile_err_txt)
                    showToastMessage(msg, activityContext)
                } else if (etfeedback.text.toString().length < 20 || etfeedback.text.toString().length > 1000) {
                    // The length bounds use the untrimmed text: 19 characters are rejected, 20 and
                    // 1000 accepted, 1001 rejected, and surrounding spaces count toward the total.
                    msg =
                        resources.getString(R.string.del_profile_count_err_txt)
                    showToastMessage(msg, activityContext)
                } else {
                    // Sends the rating and then the feedback with the name saved before deletion;
                    // the login page opens only when the DELETE_FEEDBACK answer arrives in update
                    // with success.
                    deleteViewModel.appRatingAPI(starCount.toString(), "1")
                    deleteViewModel.callFeedBackApi(
                        deletedUserName,
                        etfeedback.text.toString(),
                        "3"
                    )
                    // The dialog closes right after both requests are sent, without waiting for
                    // their answers.
                    dialog?.dismiss()
                }
            } else showToastMessage(
                resources.getString(R.string.network_error),
                activityContext
            )
        }

        // Switch to the layout for the selected rating
        buttonSubmit.setOnClickListener {
            // With no star tapped, starCount is still 0 and only a toast is shown.
            if (starCount != 0) {
                // One to four stars show the feedback layout in a window sized 90% of screen width
                // by 85% of height; on a 1080x2000 screen that is 972x1700. Five stars use 70%
                // height, 972x1400, and show the other layout.
                if (starCount <= 4) {
                    dialog?.window?.setLayout(
                        (resources.displayMetrics.widthPixels * 0.90).toInt(),
                        (resources.displayMetrics.heightPixels * 0.85).toInt()
                    )
                    constraintLayoutThreeStar.visibility = View.VISIBLE
                    constraintLayoutFiveStar.visibility = View.GONE
                } else {
                    dialog?.window?.setLayout(
                        (resources.displayMetrics.widthPixels * 0.90).toInt(),
                        (resources.displayMetrics.heightPixels * 0.70).toInt()
                    )
                    constraintLayoutThreeStar.visibility = View.GONE
                    constraintLayoutFiveStar.visibility = View.VISIBLE
                }
                // The star picker layout is hidden in both cases, so the rating can no longer be
                // changed in this dialog.
                constraintLayoutRateUs.visibility = View.GONE
            } else {

                // Uses FacebookSdk's application context for the toast, which needs that SDK
                // initialized.
                Toast.makeText(
                    FacebookSdk.getApplicationContext(),
                    getString(R.string.rateStarNotSelectErrorMsg),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // On click star
        imageViewStarOne.setOnClickListener {
            // Tapping the star already chosen does nothing.
            if (starCount != 1) {
                // Star one is selected and stars two to five are cleared, so the display always
                // shows exactly starCount filled stars.
                imageViewStarOne.setImageResource(R.drawable.selected_star)

                imageViewEmoji.setImageResource(R.drawable.rate_us_one)

                buttonSubmit.setTextColor(resources.getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)

                (dialog?.findViewById<ImageView>(R.id.imageView_Star_one)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activityContext.resources.getDimension(R.dimen._30sdp).toInt(),
                    activityContext.resources.getDimension(R.dimen._8sdp).toInt(),
                    0, 0
                )

                // The chosen star grows to 29sdp wide by 27sdp high, and its top margin drops from
                // 12sdp to 8sdp.
                imageViewStarOne.layoutParams.width =
                    resources.getDimension(
                        R.dimen._29sdp
                    ).toInt()
                imageViewStarOne.layoutParams.height =
                    resources.getDimension(
                        R.dimen._27sdp
                    ).toInt()
                imageViewStarOne.requestLayout()
                imageViewStarTwo.setImageResource(R.drawable.unselected_star)
                imageViewStarThree.setImageResource(R.drawable.unselected_star)
                imageViewStarFour.setImageResource(R.drawable.unselected_star)
                imageViewStarFive.setImageResource(R.drawable.unselected_star)
                // Must run before starCount is overwritten, since it shrinks the previously chosen
                // star; going from 3 to 1 shrinks star three.
                changeValue(starCount)

                starCount = 1
            }
        }
        imageViewStarTwo.setOnClickListener {
            if (starCount != 2) {
                // Stars one and two are filled, three to five cleared; the same pattern repeats
                // for each higher star.
                imageViewStarOne.setImageResource(R.drawable.selected_star)
                imageViewStarTwo.setImageResource(R.drawable.selected_star)

                imageViewEmoji.setImageResource(R.drawable.rate_us_two)

                buttonSubmit.setTextColor(resources.getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)

                (dialog?.findViewById<ImageView>(R.id.imageView_Star_Two)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activityContext.resources.getDimension(R.dimen._10sdp).toInt(),
                    activityContext.resources.getDimension(R.dimen._8sdp).toInt(),
                    0, 0
                )

                imageViewStarTwo.layoutParams.width =
                    resources.getDimension(
                        R.dimen._29sdp
                    ).toInt()
                imageViewStarTwo.layoutParams.height =
                    resources.getDimension(
                        R.dimen._27sdp
                    ).toInt()
                imageViewStarTwo.requestLayout()

                imageViewStarThree.setImageResource(R.drawable.unselected_star)
                imageViewStarFour.setImageResource(R.drawable.unselected_star)
                imageViewStarFive.setImageResource(R.drawable.unselected_star)
                // Shrinks the old choice, for example star five when going from 5 to 2.
                changeValue(starCount)

                starCount = 2
            }
        }
        imageViewStarThree.setOnClickListener {
            if (starCount != 3) {
                imageViewStarOne.setImageResource(R.drawable.selected_star)
                imageViewStarTwo.setImageResource(R.drawable.selected_star)
                imageViewStarThree.setImageResource(R.drawable.selected_star)
                imageViewEmoji.setImageResource(R.drawable.rate_us_three)

                buttonSubmit.setTextColor(resources.getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)

                (dialog?.findViewById<ImageView>(R.id.imageView_Star_Three)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activityContext.resources.getDimension(R.dimen._10sdp).toInt(),
                    activityContext.resources.getDimension(R.dimen._8sdp).toInt(),
                    0, 0
                )

                // Same enlarge step as the other stars, applied to star three.
                imageViewStarThree.layoutParams.width =
                    resources.getDimension(
                        R.dimen._29sdp
                    ).toInt()
                imageViewStarThree.layoutParams.height =
                    resources.getDimension(
                        R.dimen._27sdp
                    ).toInt()
                imageViewStarThree.requestLayout()

                imageViewStarFour.setImageResource(R.drawable.unselected_star)
                imageViewStarFive.setImageResource(R.drawable.unselected_star)
                changeValue(starCount)

                starCount = 3
            }
        }
        imageViewStarFour.setOnClickListener {
            if (starCount != 4) {
                imageViewStarOne.setImageResource(R.drawable.selected_star)
                imageViewStarTwo.setImageResource(R.drawable.selected_star)
                imageViewStarThree.setImageResource(R.drawable.selected_star)
                imageViewStarFour.setImageResource(R.drawable.selected_star)
                imageViewEmoji.setImageResource(R.drawable.rate_us_four)

                buttonSubmit.setTextColor(resources.getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)

                (dialog?.findViewById<ImageView>(R.id.imageView_Star_Four)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activityContext.resources.getDimension(R.dimen._10sdp).toInt(),
                    activityContext.resources.getDimension(R.dimen._8sdp).toInt(),
                    0, 0
                )

                // Same enlarge step, applied to star four.
                imageViewStarFour.layoutParams.width =
                    resources.getDimension(
                        R.dimen._29sdp
                    ).toInt()
                imageViewStarFour.layoutParams.height =
                    resources.getDimension(
                        R.dimen._27sdp
                    ).toInt()
                imageViewStarFour.requestLayout()

                imageViewStarFive.setImageResource(R.drawable.unselected_star)
                changeValue(starCount)

                starCount = 4
            }
        }
        // Star five selected also gets a 32sdp right margin, against 30sdp once changeValue
        // shrinks it.
        imageViewStarFive.setOnClickListener {
            if (starCount != 5) {
                imageViewStarOne.setImageResource(R.drawable.selected_star)
                imageViewStarTwo.setImageResource(R.drawable.selected_star)
                imageViewStarThree.setImageResource(R.drawable.selected_star)
                imageViewStarFour.setImageResource(R.drawable.selected_star)
                imageViewStarFive.setImageResource(R.drawable.selected_star)
                imageViewEmoji.setImageResource(R.drawable.rate_us_five)

                buttonSubmit.setTextColor(resources.getColor(R.color.white))
                buttonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)

                (dialog?.findViewById<ImageView>(R.id.imageView_Star_Five)?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    activityContext.resources.getDimension(R.dimen._10sdp).toInt(),
                    activityContext.resources.getDimension(R.dimen._8sdp).toInt(),
                    activityContext.resources.getDimension(R.dimen._32sdp).toInt(),
                    0
                )

                imageViewStarFive.layoutParams.width =
                    resources.getDimension(
                        R.dimen._29sdp
                    ).toInt()
                imageViewStarFive.layoutParams.height =
                    resources.getDimension(
                        R.dimen._27sdp
                    ).toInt()
                imageViewStarFive.requestLayout()
                // Skipped as a no-op when nothing was chosen before, since changeValue ignores 0.
                changeValue(starCount)

                starCount = 5
            }
        }

        // Shown only after every listener is attached.
        dialog?.show()
    }

    /**
     * Starts the login screen as the root of a new task, removing this activity and any others
     * from the back stack.
     */
    fun gotoLoginPage() {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.startActivity(intent)
    }

    /**
     * Shared state: these fields live for the whole process, not per fragment.
     */
    companion object {

        /** The back key on the delete screen (BackKeyListener variant 0): steps back through the option 1 screens. */
        @JvmStatic
        fun onBackKeyPressed(fragment: DeleteFragment, view: View, code: Int, event: KeyEvent): Boolean {
            // Only the release of the back key is handled; the press and any other key return
            // false so they pass on.
            if (event.action == KeyEvent.ACTION_UP && code == KeyEvent.KEYCODE_BACK) {
                // In step 2 back returns to the option list and restores the original button label
                // instead of leaving the screen.
                if (fragment.optionOneState == 2) {
                    fragment.optionOneState = 1
                    fragment.fragmentDeleteBinding.constraintLayoutChooseOption.visibility = View.VISIBLE
                    fragment.fragmentDeleteBinding.optionOneNoteLayout.visibility = View.GONE
                    fragment.fragmentDeleteBinding.optionOneNote.visibility = View.GONE
                    fragment.fragmentDeleteBinding.optOneDelSuccessTitle.visibility = View.GONE
                    fragment.fragmentDeleteBinding.optOneDelSuccessNote.visibility = View.GONE
                    fragment.fragmentDeleteBinding.optOneReview.visibility = View.GONE
                    fragment.fragmentDeleteBinding.deleteNote.visibility = View.GONE
                    fragment.fragmentDeleteBinding.deleteSubmit
                        .text = fragment.resources.getString(R.string.emailCheckSubmitBtn)
                } else if (fragment.optionOneState == 3) {
                    // On the success screen back goes to the login page, since the account is
                    // already gone.
                    fragment.gotoLoginPage()
                } else
                    fragment.activity?.onBackPressed()
                // Returning true consumes the key so the activity does not also handle it.
                return true
            }
            return false
        }
        /**
         * Option code as a string; "0" means none chosen, "1" to "5" come from the option buttons
         * in update.
         */
        var selectedOption: String = "0"
        /**
         * This and the fields below are filled from preferences just before the delete request and
         * keep their values after it.
         */
        var deletedUserName: String = ""
        var deletedUserGender: String = ""
        var deletedUserMatriId: String = ""
        var deletedUserEncId: String = ""
        var deletedUserTokenId: String = ""
        var deletedUserEntryType: String = ""
    }
}
