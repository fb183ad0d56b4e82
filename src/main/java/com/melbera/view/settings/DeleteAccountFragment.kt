/*
 * Collects a written reason for deleting the account, sends it through SettingsViewModelNew and
 * reacts to the server's answer. In onCreateView the fragment registers itself as an Observer of
 * the view model, so both submit-button clicks (delivered as a View) and API results (delivered as
 * a CommonResult) reach update. A click closes the keypad, checks connectivity and
 * validateDelOption, then calls deleteProfileAPI with the reason code and the trimmed text. A
 * successful DELETE_PROFILE answer logs the user out and finishes the activity after a short
 * pause. The reason code comes from the "delete_flag" argument and also picks the heading text.
 */
package com.melbera.view.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.melbera.R
import com.melbera.databinding.FragmentDeleteAccountBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.viewmodel.settings.SettingsViewModelNew
import java.util.Observable
import java.util.Observer

class DeleteAccountFragment : Fragment(), Observer {

    private lateinit var fragmentDeleteBinding: FragmentDeleteAccountBinding
    private lateinit var deleteViewModel: SettingsViewModelNew
    private val exceptionTrack = ExceptionTrack.getInstance()
    /**
     * Stays an empty string until onCreateView replaces it, and is passed unchanged as the reason
     * code to deleteProfileAPI.
     */
    private var reason: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        fragmentDeleteBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_delete_account, container, false)
        activity?.overridePendingTransition(R.anim.left_right, R.anim.right_left)
        // The cast requires the host to be an AppCompatActivity, and the back arrow is enabled
        // only when that activity has a support action bar.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true)
        // The view model is built with the host cast to SettingsActivity, so this fragment must
        // live in that activity; adding this fragment as an observer is what routes clicks and
        // results into update.
        deleteViewModel = SettingsViewModelNew(activity as SettingsActivity)
        fragmentDeleteBinding.viewModel = deleteViewModel
        deleteViewModel.addObserver(this)
        // When there are no arguments or no "delete_flag" key, toString on the null gives the text
        // "null", which matches none of the branches below.
        reason = this.arguments?.getString("delete_flag").toString()
        // Only codes "2", "3", "4" and "5" replace the heading; any other code keeps the text from
        // the layout.
        when {
            reason == "3" -> {
                fragmentDeleteBinding.textViewDeleteReason.text = getString(R.string.dontLikeDescriptionTitle)
            }
            reason == "2" -> {
                fragmentDeleteBinding.textViewDeleteReason.text = getString(R.string.needBreakDescriptionTitle)
            }
            reason == "4" -> {
                fragmentDeleteBinding.textViewDeleteReason.text = getString(R.string.other)
            }
            reason == "5" -> {
                fragmentDeleteBinding.textViewDeleteReason.text = getString(R.string.anotherAppDescriptionTitle)
            }
        }
        // The watcher only restyles the submit button as the text changes; it never blocks input.
        fragmentDeleteBinding.etReasonDetail.addTextChangedListener(MyTextWatcher(fragmentDeleteBinding.etReasonDetail))
        return fragmentDeleteBinding.root
    }

    fun onBackPressed() {
        activity?.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        // With flag 0 the pop removes the entries above the one named "deleteBack" and leaves that
        // entry on the stack.
        fragmentManager?.popBackStack("deleteBack", 0)
    }

    inner class MyTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        /**
         * The check is not trimmed, so text made only of spaces still gives the filled green style
         * even though validateDelOption rejects it.
         */
        override fun afterTextChanged(editable: Editable) {
            if (!fragmentDeleteBinding.etReasonDetail.text.toString().equals("")) {
                fragmentDeleteBinding.btnReasonSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                fragmentDeleteBinding.btnReasonSubmit.setTextColor(resources.getColor(R.color.white))
            } else {
                fragmentDeleteBinding.btnReasonSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                fragmentDeleteBinding.btnReasonSubmit.setTextColor(resources.getColor(R.color.optionBlue))
            }
        }
    }

    /**
     * Code "5" skips every text check. Otherwise blank trimmed text is refused, and the untrimmed
     * length must be from 21 to 999 characters: 20 characters fail, 21 pass and 1000 fail. Each
     * refusal shows its own snackbar.
     */
    private fun validateDelOption(): Boolean {
        if (reason.equals("5")) {
            return true
        } else if (fragmentDeleteBinding.etReasonDetail.text.toString().trim { it <= ' ' }.isEmpty()) {
            ConstantsNew.showSnackBar(fragmentDeleteBinding.constraintLayoutDeleteView,
                resources.getString(R.string.del_profile_err_txt), Snackbar.LENGTH_SHORT)
            return false
        } else if (fragmentDeleteBinding.etReasonDetail.text.toString().length > 20 &&
            fragmentDeleteBinding.etReasonDetail.text.toString().length < 1000) {
            return true
        } else {
            ConstantsNew.showSnackBar(fragmentDeleteBinding.constraintLayoutDeleteView,
                resources.getString(R.string.del_profile_count_err_txt), Snackbar.LENGTH_SHORT)
            return false
        }
    }

    /**
     * Receives both button clicks and network results from the view model, telling them apart by
     * the type of the argument.
     */
    override fun update(observable: Observable?, any: Any?) {
        try {
            if (any is CommonResult) {
                // Only responseType 1 is parsed; any other response type for the delete request
                // shows the network error.
                if (any.responseType == 1) {
                    if (any.reqType == RequestTypeNew.DELETE_PROFILE) {
                        val response = any.response
                        val basicCommonParser = if (response == null) {
                            null
                        } else {
                            // Turns the raw response into the common parser object so that
                            // RESPONSECODE, ERRCODE and MSG can be read.
                            RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                        }
                        // Success needs RESPONSECODE 1 and ERRCODE 0 together; otherwise the server
                        // message, or the network error when there is none, is shown.
                        if (basicCommonParser?.RESPONSECODE == 1 && basicCommonParser.ERRCODE == 0) {
                            ConstantsNew.showSnackBar(fragmentDeleteBinding.constraintLayoutDeleteView, basicCommonParser.MSG, Snackbar.LENGTH_LONG)
                            // Give the snackbar a moment before logging out and closing the screen
                            Handler(Looper.getMainLooper()).postDelayed({
                                // With a 1000 ms pause the snackbar shows before the screen
                                // closes. The logout and finish run on the main thread.
                                // activity is read again after the pause, since the fragment may
                                // have been detached meanwhile; a null activity skips the logout
                                // and the finish.
                                activity?.let { deleteViewModel.logoutUser(it) }
                                activity?.finish()
                            }, 1000)
                        } else {
                            ConstantsNew.showSnackBar(fragmentDeleteBinding.constraintLayoutDeleteView,
                                basicCommonParser?.MSG ?: resources.getString(R.string.network_error), Snackbar.LENGTH_LONG)
                        }
                    }
                } else if (any.reqType == RequestTypeNew.DELETE_PROFILE) {
                    ConstantsNew.showSnackBar(fragmentDeleteBinding.constraintLayoutDeleteView,
                        resources.getString(R.string.network_error), Snackbar.LENGTH_LONG)
                }
            } else if (any is View) {
                // Only the submit button acts here; clicks from any other view are ignored.
                if (any.id === R.id.btn_reason_Submit) {
                    activity?.parent?.let { ConstantsNew.keyPadClose(it) }
                    // The connectivity check runs before validation, so while offline the user
                    // sees only the network toast, even when the text is invalid.
                    if (ConstantsNew.isNetworkAvailable()) {
                        if (validateDelOption())
                            deleteViewModel.deleteProfileAPI(reason, fragmentDeleteBinding.etReasonDetail.text
                                .toString().trim { it <= ' ' })
                    } else {
                        val message = resources.getString(R.string.network_error)
                        ConstantsNew.showToastMessage(message, activity)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception raised while handling a click or a result is logged through
            // ExceptionTrack and swallowed, so the screen stays as it was.
            exceptionTrack.TrackLog(e)
        }
    }
}
