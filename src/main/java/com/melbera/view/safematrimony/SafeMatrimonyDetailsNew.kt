/*
 * Runs a safe-matrimony screen in one of two modes. When the PAGE extra is "IDENTIFY" it shows
 * guidance text; otherwise it shows a form for reporting the member named by the ReportName and
 * ReportId extras. The activity observes SafeMatrimonyModelNew, which is also bound to the layout,
 * so update() receives clicked Views and CommonResult API replies from it. A report goes from an
 * etAbuse click through openRightPanel, which sets abuseVal, to a btnSave click and saveClickAPI,
 * which checks network, reason and text before calling callSafeMatriReportApi. Any CommonResult
 * that arrives closes the screen after an optional toast, and the support call and mail rows come
 * from shared preferences.
 */
package com.melbera.view.safematrimony

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.databinding.DataBindingUtil

import com.google.android.material.snackbar.Snackbar
import com.melbera.R
import com.melbera.databinding.ActivitySafeMatrimonyNewBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.BaseActivity
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.viewmodel.safematrimony.SafeMatrimonyModelNew

import java.util.Observable
import java.util.Observer

import retrofit2.Response

class SafeMatrimonyDetailsNew : BaseActivity(), Observer {
    lateinit var mBinding: ActivitySafeMatrimonyNewBinding
    private var safeMatrimonyModelNew: SafeMatrimonyModelNew = SafeMatrimonyModelNew()
    private var userName: String = ""
    private var userId: String = ""
    private val exceptiontrack = ExceptionTrack.getInstance()

    /**
     * Holds the chosen reason as 1 to 4, where 0 means none chosen yet; saveClickAPI rejects 0 and
     * openRightPanel turns it into index -1, which preselects no row.
     */
    private var abuseVal = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_safe_matrimony_new)
        mBinding.viewModel = safeMatrimonyModelNew
        // Registering as observer routes the view model's notifications (View clicks and
        // CommonResult responses) into update().
        safeMatrimonyModelNew.addObserver(this)
        // A missing extra leaves userName or userId as an empty string rather than null.
        if (intent.getStringExtra("ReportName") != null) userName = intent.getStringExtra("ReportName").toString()
        if (intent.getStringExtra("ReportId") != null) userId = intent.getStringExtra("ReportId").toString()
        mBinding.etName.setText(userName)
        // IDENTIFY mode shows only the question and answer text and hides the whole report form,
        // including the save button; any other or absent PAGE value shows the form instead.
        if (intent != null && intent.getStringExtra("PAGE") != null && intent.getStringExtra("PAGE") == "IDENTIFY") {
            mBinding.safeQuestion.visibility = View.VISIBLE
            mBinding.safeAnswer.visibility = View.VISIBLE
            mBinding.etName.visibility = View.GONE
            mBinding.etAbuseTxtInputLayout.visibility = View.GONE
            mBinding.etAboutMe.visibility = View.GONE
            mBinding.btnSave.visibility = View.GONE
            mBinding.toolbar.toolbarTitle.text = resources.getString(R.string.title_activity_safe_matrimony)

        } else {
            mBinding.safeQuestion.visibility = View.GONE
            mBinding.safeAnswer.visibility = View.GONE
            mBinding.etName.visibility = View.VISIBLE
            mBinding.etAbuseTxtInputLayout.visibility = View.VISIBLE
            mBinding.etAboutMe.visibility = View.VISIBLE
            mBinding.btnSave.visibility = View.VISIBLE
            mBinding.toolbar.toolbarTitle.text = resources.getString(R.string.safe_report)
        }

        // These sections are hidden in both modes.
        mBinding.safeTitle.visibility = View.GONE
        mBinding.safeDescription.visibility = View.GONE
        mBinding.view1.visibility = View.GONE
        mBinding.safeIdentify.visibility = View.GONE
        mBinding.view2.visibility = View.GONE
        mBinding.safeReport.visibility = View.GONE

        // An empty preference, which is also the default, hides the matching contact row below
        // instead of showing a blank number or address.
        val SharedDataEmail: String = SharedDataFile.sharedDataContext().
                getPref("CONFIG_SUPPORT_EMAIL", "") as String
        val SharedDataCall: String = SharedDataFile.sharedDataContext().
                getPref("CONFIG_SUPPORT_CALL", "") as String
        if (SharedDataCall != "") {
            mBinding.safeCall.text = ConstantsNew.fromAppHtml(resources.getString(R.string.safe_contact_number, SharedDataCall))
        } else {
            mBinding.safeCall.visibility = View.GONE
        }
        if (SharedDataEmail != "") {
            mBinding.safeMail.text = ConstantsNew.fromAppHtml(resources.getString(R.string.safe_contact_email, SharedDataEmail))
        } else {
            mBinding.safeMail.visibility = View.GONE
        }
        overridePendingTransition(R.anim.left_right, R.anim.right_left);
    }

    /**
     * ACTION_DIAL opens the dialer with the support number filled in but does not place the call
     * itself.
     */
    private fun safeCallAction() {
        val supportDetails = SharedDataFile.sharedDataContext().
                getPref("CONFIG_SUPPORT_CALL", "") as String

        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$supportDetails")
        startActivity(intent)

    }

    private fun safeMailAction() {
        val supportDetails = SharedDataFile.sharedDataContext().
                getPref("CONFIG_SUPPORT_EMAIL", "") as String


        // SendTo only email application
        try {
            // SENDTO with a mailto: URI offers only apps that handle mailto links. If no activity
            // can take it, startActivity throws and the catch falls back to a generic text/plain
            // send.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:$supportDetails")
            startActivity(emailIntent)
        } catch (e: Exception) {
            // All other email application

            val Email = Intent(Intent.ACTION_SEND)
            Email.type = "text/plain"
            // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped with
            // arrayOf.
            Email.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportDetails))
            Email.putExtra(Intent.EXTRA_SUBJECT, "Subject")
            Email.putExtra(Intent.EXTRA_TEXT, "I'm email body.")
            startActivity(Email)

        }
    }

    /**
     * Checks run in the order network, reason, text. Each failure shows its own snackbar and stops
     * there, and the API is called only when all three pass.
     */
    private fun saveClickAPI() {

        ConstantsNew.hideSoftKeyboard(this@SafeMatrimonyDetailsNew)
        if (ConstantsNew.isNetworkAvailable()) {
            if (abuseVal != 0) {
                var et_Abuse_p = mBinding.etAboutMe.text.toString()
                // The trim predicate strips spaces and control characters, so text made only of
                // blanks counts as empty, but the untrimmed text is what gets sent.
                if (et_Abuse_p.trim({ it <= ' ' }).isEmpty()) {
                    ConstantsNew.showSnackBar(mBinding.root, resources.getString(R.string.report_abuse_val1), Snackbar.LENGTH_SHORT)
                } else {
                    safeMatrimonyModelNew.callSafeMatriReportApi(userName, userId, abuseVal.toString(), mBinding.etAboutMe.text.toString())
                }
            } else {
                ConstantsNew.showSnackBar(mBinding.root, resources.getString(R.string.report_abuse_val), Snackbar.LENGTH_SHORT)
            }
        } else {
            ConstantsNew.showSnackBar(mBinding.root, resources.getString(R.string.network_error), Snackbar.LENGTH_SHORT)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home (toolbar up) goes through onBackPressed so it gets the same exit animation and
        // keyboard hiding.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostResume() {
        super.onPostResume()
        // 0xff is full opacity, restoring the toolbar background every time the activity resumes.
        mBinding.toolbar.root.background.alpha = 0xff
    }

    override fun onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
        ConstantsNew.hideSoftKeyboard(this@SafeMatrimonyDetailsNew)
        finish()
    }

    /**
     * Lets the member pick the abuse reason (1 to 4) shown in etAbuse
     */
    fun openRightPanel() {
        // The order of this array defines the codes, because row index 0..3 becomes abuseVal 1..4
        // in the click handler.
        val reasons = arrayOf(
            getString(R.string.report_reason_1), getString(R.string.report_reason_2),
            getString(R.string.report_reason_3), getString(R.string.report_reason_4)
        )
        android.app.AlertDialog.Builder(this)
            .setTitle(R.string.report_abuse_val)
            .setSingleChoiceItems(reasons, abuseVal - 1) { dialog, which ->
                abuseVal = which + 1
                // The picked reason's text is written into the etAbuse field so the chosen reason
                // stays visible on the form.
                mBinding.etAbuseTxtInputLayout.editText?.setText(reasons[which])
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Any exception thrown by the handlers below is logged through ExceptionTrack instead of
     * leaving update().
     */
    override fun update(o: Observable?, arg: Any?) {

        try {

            when (arg) {
                is View -> {
                    when (arg.id) {
                        R.id.etAbuse -> openRightPanel()
                        R.id.btnSave -> {
                            saveClickAPI()
                        }
                        R.id.safe_call -> {
                            safeCallAction()
                        }
                        R.id.safe_mail -> {
                            safeMailAction()
                        }
                    }
                }


                is CommonResult -> {
                    // For responseType 1, a SAFE_PARTNER_SEARCH reply is parsed, and when
                    // RESPONSECODE is 1 and ERRCODE is 0 the server MSG is shown as a toast, or
                    // the stock text when MSG is empty. For responseType 2, the stock report_sent
                    // text is shown every time.
                    when (arg.responseType) {
                        1 -> {

                            when (arg.reqType) {
                                RequestTypeNew.SAFE_PARTNER_SEARCH -> {
                                    val resp: Response<*>? = arg.response
                                    var data: BasicCommonParserNew? = null
                                    if (resp != null) {
                                        // The cast is to a nullable type, so a null conversion
                                        // result passes through to the null check below.
                                        data = RetroConnectNew.getInstance().dataConvertor(resp, BasicCommonParserNew::class.java) as BasicCommonParserNew?
                                    }
                                    if (data != null) {

                                        if (data.RESPONSECODE == 1 && data.ERRCODE == 0) {
                                            if (data.MSG != "") {
                                                ConstantsNew.showToastMessage(data.MSG, this)
                                            } else {
                                                ConstantsNew.showToastMessage(resources.getString(R.string.report_sent), this)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        2 -> {
                            ConstantsNew.showToastMessage(resources.getString(R.string.report_sent), this)

                        }
                    }
                    // finish runs for every CommonResult whatever its type or codes, so the screen
                    // closes after any API reply.
                    finish()
                }
            }

        } catch (e: Exception) {
            exceptiontrack.TrackLog(e)
        }
    }
}
