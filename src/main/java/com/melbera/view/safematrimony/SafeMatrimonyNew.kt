/*
 * Shows the safety help screen and routes its taps. The view model notifies this activity as an
 * Observer with the tapped View, and update dispatches by view id to a dialer, an email app, a
 * details screen or a report-abuse popup. The support phone number and email are read from shared
 * preferences when the screen is built and again in each action. A blank value hides the matching
 * line.
 */
package com.melbera.view.safematrimony

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.melbera.R
import com.melbera.databinding.ActivitySafeMatrimonyNewBinding
import com.melbera.databinding.ReportAbusePopupNewBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.BaseActivity
import com.melbera.util.ExceptionTrack
import com.melbera.viewmodel.safematrimony.SafeMatrimonyModelNew
import java.util.Observable
import java.util.Observer

@SuppressLint("LogNotTimber")
class SafeMatrimonyNew : BaseActivity(), Observer {
    //data binding & model class initialization
    private lateinit var mBinding : ActivitySafeMatrimonyNewBinding
    /**
     * Shared by the activity layout and the popup layout, so clicks forwarded from either reach
     * the same update method.
     */
    private var safeMatrimonyModelNew: SafeMatrimonyModelNew = SafeMatrimonyModelNew()
    private lateinit var reportAbusePopupNewBinding : ReportAbusePopupNewBinding

    /**
     * Set anew on each showReportAbusePop. Before any popup exists, the icon_close branch reading
     * it throws, and update's catch logs that.
     */
    private lateinit var dialog : Dialog
    private val exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()

    private fun safeCallAction() {
        // onCreate hides the call line when this preference is empty, so this runs with a stored
        // number. For example, a stored value of 12345 becomes tel:12345.
        val call : String = SharedDataFile.sharedDataContext().getPref("CONFIG_SUPPORT_CALL","") as String
        val intent = Intent(Intent.ACTION_DIAL)// ACTION_DIAL-->shows ui and user can change number and call
        intent.data = Uri.parse("tel:$call")
        startActivity(intent)
    }

    private fun safeIdentifyAction() {
        val intent = Intent(applicationContext, SafeMatrimonyDetailsNew::class.java)
        intent.putExtra("PAGE", "IDENTIFY")
        startActivity(intent)
    }

    private fun safeMailAction() {
        val mail : String = SharedDataFile.sharedDataContext().getPref("CONFIG_SUPPORT_EMAIL","") as String

        // startActivity throws when no app handles a mailto URI. The catch then falls back to a
        // text/plain send with the address in EXTRA_EMAIL. A failure of that fallback is not
        // caught here and reaches update's catch.
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:$mail") // only email apps should handle this
            startActivity(intent)
        }catch (e : Exception){
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject")
            intent.putExtra(Intent.EXTRA_TEXT, "I'm email body.")

            startActivity(intent)
        }

    }

    @SuppressLint("InflateParams")
    private fun showReportAbusePop() {
        // A fresh Dialog and binding are built on each call. Tapping outside does not close the
        // popup, so it closes through the close icon or the back key.
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)

        this.reportAbusePopupNewBinding = DataBindingUtil
            .inflate(
                LayoutInflater.from(this),
                R.layout.report_abuse_popup_new,
                null,
                false
            )
        dialog.setContentView(this.reportAbusePopupNewBinding.root)
        // The popup is bound to the same view model, so clicks the model forwards to its observers
        // reach update like the screen's own.
        this.reportAbusePopupNewBinding.viewModel = safeMatrimonyModelNew
        this.safeMatrimonyModelNew.addObserver(this)

        dialog.show()
    }

    @SuppressLint("SetTextI18n", "LogNotTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_safe_matrimony_new
        )
        mBinding.viewModel = safeMatrimonyModelNew
        this.safeMatrimonyModelNew.addObserver(this)

        mBinding.toolbar.toolbarTitle.text = this.resources.getString(R.string.title_activity_safe_matrimony)
        this.overridePendingTransition(R.anim.left_right, R.anim.right_left)

        // The layout also holds question, answer and form fields. The starting state shows only
        // the landing section and hides those fields.
        mBinding.safeTitle.visibility = View.VISIBLE
        mBinding.safeDescription.visibility = View.VISIBLE
        mBinding.view1.visibility = View.VISIBLE
        mBinding.safeIdentify.visibility = View.VISIBLE
        mBinding.view2.visibility = View.VISIBLE
        mBinding.safeReport.visibility = View.VISIBLE

        mBinding.safeQuestion.visibility = View.GONE
        mBinding.safeAnswer.visibility = View.GONE
        mBinding.etName.visibility = View.GONE
        mBinding.etAbuseTxtInputLayout.visibility = View.GONE
        mBinding.etAboutMe.visibility = View.GONE
        mBinding.btnSave.visibility = View.GONE

        val mail : String = SharedDataFile.sharedDataContext().getPref("CONFIG_SUPPORT_EMAIL","") as String
        val call : String = SharedDataFile.sharedDataContext().getPref("CONFIG_SUPPORT_CALL","") as String

        // Each contact line is formatted into a string resource and parsed as HTML. An empty
        // preference hides the line instead, so its click action cannot fire without a target.
        if(call != ""){
            val text = this.resources.getString(R.string.safe_contact_number, call)
            mBinding.safeCall.text = ConstantsNew.fromAppHtml(text)
        }
        else
            mBinding.safeCall.visibility = View.GONE

        if(mail != ""){
            val text = this.resources.getString(R.string.safe_contact_email, mail)
            mBinding.safeMail.text = ConstantsNew.fromAppHtml(text)
        }
        else
            mBinding.safeMail.visibility = View.GONE
    }

    @Suppress("DEPRECATION")
    @SuppressLint("LogNotTimber", "SetTextI18n")
    override fun update(o: Observable?, arg: Any?) {
        try {
            // Only View arguments are acted on, and ids not listed do nothing.
            if (arg is View) {
                //****To click view

                when (arg.id) {

                    R.id.safe_report -> showReportAbusePop()

                    R.id.safe_call -> safeCallAction()

                    R.id.safe_identify -> safeIdentifyAction()

                    R.id.safe_mail -> safeMailAction()

                    R.id.icon_close -> dialog.dismiss()
                }
            }
        } catch (e: Exception) {
            // A failure in any action is logged here and the tap is dropped.
            this.exceptionTrack.TrackLog(e)
        }
    }
}
