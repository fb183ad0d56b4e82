/*
 * Shows a feedback screen, sends the typed text through FeedbackViewModelNew and reacts to the
 * reply. onCreateView binds the layout to the view model, registers this fragment as its observer,
 * sets up the toolbar, reads the contact email from preferences and picks title texts from the
 * "from_flag" argument. Everything after that arrives through update, as either a clicked View or
 * a CommonResult. A submit click runs submitFeedback, which shows the progress dialog and starts
 * the API call. The CommonResult that follows cancels that dialog and then handles the server
 * reply.
 */
package com.melbera.view.feedback

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.melbera.R
import com.melbera.databinding.FragmentFeedbackBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.viewmodel.feedback.FeedbackViewModelNew

import java.util.Observable
import java.util.Observer

class FeedbackFragment : Fragment(), Observer {

    private lateinit var feedbackBinding: FragmentFeedbackBinding
    /**
     * Assigned only in submitFeedback, just before the API call, and cancelled in update when a
     * CommonResult arrives.
     */
    lateinit var progress: ProgressDialog
    /**
     * Filled in onCreateView from the "CONTACTEMAIL" preference, with an empty default, and later
     * used as the mailto recipient.
     */
    private var contactUsEmail: String = ""

    private val feedbackViewModelNew: FeedbackViewModelNew =
        FeedbackViewModelNew()
    private val exceptiontrack = ExceptionTrack.getInstance()
    /**
     * Holds the "from_flag" argument. "1" selects the app feedback texts, and any other value,
     * null included, selects the language feedback texts; it is also sent to the API.
     */
    var from: String? = ""

    private fun submitFeedback() {
        ConstantsNew.hideSoftKeyboard(activity as FeedbackActivityNew)
        val msg: String
        if (ConstantsNew.isNetworkAvailable()) {
            // Strip leading and trailing characters <= ' ' from the entered feedback.
            val text = feedbackBinding.etfeedback.text.toString()
            // Trims by hand. For "  hi " startIdx moves to 2, then endIdx drops from 4 to 3,
            // leaving "hi". For "   " startIdx reaches 3 past endIdx 2, so the slice is empty. For
            // "" endIdx is -1 and the loop never runs.
            var startIdx = 0
            var endIdx = text.length - 1
            var startedEmpty = false
            while (startIdx <= endIdx) {
                val startCharOrSpace =
                    if (if (!startedEmpty) text[startIdx].compareTo(' ') <= 0 else text[endIdx].compareTo(
                            ' '
                        ) <= 0
                    ) true else false
                // startedEmpty actually marks that the front scan has ended; from then on only the
                // back end is trimmed.
                if (startedEmpty) {
                    if (!startCharOrSpace) {
                        break
                    }
                    endIdx -= 1
                } else if (startCharOrSpace) {
                    startIdx += 1
                } else {
                    startedEmpty = true
                }
            }
            // The trimmed text is used only for this blank check, so whitespace-only input gets
            // the feedback_error toast.
            if (text.subSequence(startIdx, endIdx + 1).length == 0) {
                msg = resources.getString(R.string.feedback_error)
            } else {
                progress = ProgressDialog.show(
                    activity,
                    resources.getString(R.string.feedback),
                    resources.getString(
                        R.string.please_wait
                    ),
                    true
                )
                // With a null from, the method returns here without calling the API.
                val fromFlag = from ?: return
                // Member name from the "MMNAME" preference, defaulting to the edit_not_specified
                // string.
                val memName =
                    SharedDataFile.sharedDataContext().getPref("MMNAME", getString(R.string.edit_not_specified)) as String
                // Sends the untrimmed text as typed.
                feedbackViewModelNew.callFeedBackApi(memName, feedbackBinding.etfeedback.text.toString(), fromFlag)
                // Returning here skips the toast below, so that toast appears only for the
                // blank-text and no-network cases.
                return
            }
        } else {
            msg = resources.getString(R.string.network_error)
        }
        ConstantsNew.showToastMessage(msg, activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        feedbackBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_feedback, container, false)

        feedbackBinding.viewModel = feedbackViewModelNew
        // Connects view-model notifications to update. The binding receives the view model first,
        // so that layout clicks can reach it.
        feedbackViewModelNew.addObserver(this)
        (activity as FeedbackActivityNew).overridePendingTransition(R.anim.left_right, R.anim.right_left)

        val toolbar = feedbackBinding.toolbar.toolbar
        toolbar.setTitle("")
        (activity as FeedbackActivityNew).setSupportActionBar(toolbar)
        if ((activity as FeedbackActivityNew).getSupportActionBar() != null) {
            (activity as FeedbackActivityNew).getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        }
        if ((activity as FeedbackActivityNew).getSupportActionBar() != null) {
            (activity as FeedbackActivityNew).getSupportActionBar()!!
                .setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }

        contactUsEmail = StoreSharedPrefData.INSTANCE.getPref("CONTACTEMAIL", "", requireActivity()) as String
        // The toll_free_txt string is formatted with the contact email and rendered as HTML.
        feedbackBinding.contactTxt.text =
            ConstantsNew.fromAppHtml(resources.getString(R.string.toll_free_txt, contactUsEmail))
        from = arguments?.getString("from_flag")

        // Any value other than "1", including a missing argument, shows the language feedback
        // texts.
        if (from == "1") {
            feedbackBinding.toolbar.toolbarTitle.text = resources.getString(R.string.app_feedback)
            feedbackBinding.textViewContent.text = resources.getString(R.string.feedback_title)
        } else {
            feedbackBinding.toolbar.toolbarTitle.text = resources.getString(R.string.language_feedback)
            feedbackBinding.textViewContent.text =
                resources.getString(R.string.feedback_language_title)
        }
        return feedbackBinding.getRoot()
    }

    override fun update(observable: Observable?, arg: Any?) {
        try {
            when (arg) {
                is View -> {
                    when (arg.getId()) {
                        R.id.btnSubmit -> submitFeedback()
                        R.id.contactTxt -> {
                            // ACTION_SENDTO with a bare "mailto:" URI limits handlers to email
                            // apps, and the recipient is passed through EXTRA_EMAIL.
                            val recipients = arrayOf<String>(contactUsEmail)
                            val intent = Intent(Intent.ACTION_SENDTO)
                            intent.data = Uri.parse("mailto:")
                            intent.putExtra(Intent.EXTRA_EMAIL, recipients)
                            startActivity(intent);
                        }
                    }
                }
                is CommonResult -> {
                    // Runs for every CommonResult, before responseType is checked.
                    progress.cancel()
                    when {
                        // Only responseType 1 is handled further; any other value just closes the
                        // dialog.
                        arg.responseType == 1 -> {
                            when (arg.reqType) {
                                RequestTypeNew.SEND_FEEDBACK -> {
                                    // A null response yields null here, and then nothing else
                                    // happens.
                                    val basicCommonParserNew: BasicCommonParserNew? = arg.response?.let { response ->
                                        RetroConnectNew.getInstance()
                                            .dataConvertor(response, BasicCommonParserNew::class.java)
                                    }

                                    if (basicCommonParserNew != null)
                                        // Success needs both RESPONSECODE 1 and ERRCODE 0. For
                                        // example, RESPONSECODE 1 with ERRCODE 2 takes the failure
                                        // branch.
                                        if (basicCommonParserNew.RESPONSECODE == 1 && basicCommonParserNew.ERRCODE == 0) {
                                            // Blocks another submit during the delay before the
                                            // screen closes.
                                            feedbackBinding.btnSubmit.setClickable(false)
                                            // The server's MSG is preferred, and the local
                                            // feeback_sent text is shown only when MSG is empty.
                                            if (basicCommonParserNew.MSG != "") {
                                                ConstantsNew.showToastMessage(
                                                    basicCommonParserNew.MSG,
                                                    activity
                                                )
                                            } else {
                                                val msg =
                                                    resources.getString(R.string.feeback_sent)
                                                ConstantsNew.showToastMessage(msg, activity)
                                            }

                                            // Close the screen shortly after a successful submit.
                                            Thread {
                                                // The background thread waits 2000 ms, then finishes
                                                // the host activity. If the fragment is detached by
                                                // then, activity is null and nothing happens.
                                                Thread.sleep(2000)
                                                activity?.finish()
                                            }.start()
                                        } else {
                                            // A failure with an empty MSG shows no message at all.
                                            if (basicCommonParserNew.MSG != "") {
                                                ConstantsNew.showToastMessage(
                                                    basicCommonParserNew.MSG,
                                                    activity
                                                )
                                            }
                                        }
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while handling a notification is logged and not rethrown.
            exceptiontrack.TrackLog(e)
        }
    }
}
