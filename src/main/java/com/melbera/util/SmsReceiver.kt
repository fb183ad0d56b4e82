/*
 * Listens for SMS Retriever broadcasts and, on success, pulls a numeric verification code out of
 * the message text into the phOtpEt field of the given registration activity. When the field then
 * holds four characters, it clicks regGetOTP so the code is submitted without user input.
 */
package com.melbera.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.melbera.R
import com.melbera.view.usableprofilereg.UsableProfileRegActivity
import java.util.regex.Pattern

/**
 * The activity may be null; every UI step below goes through safe calls, so a null activity makes
 * the receiver do nothing visible.
 */
class SmsReceiver(private val activity: UsableProfileRegActivity?) : BroadcastReceiver() {

    private var pattern: Pattern? = null

    private var action: String? = ""

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action is ignored; the action is stored in the field as a
        // side effect of the comparison.
        if (intent != null && SmsRetriever.SMS_RETRIEVED_ACTION == intent.action.also { action = it }) {

            val extras = intent.extras
            val status = extras!![SmsRetriever.EXTRA_STATUS] as Status

            // Only SUCCESS is handled; every other status code falls through without effect.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    try {
                        val message =
                            extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String

                        pattern = Pattern.compile("Your verification code is (\\w+).*")
                        if (pattern != null) {
                            val matcher = pattern!!.matcher(message)
                            // The find result is not checked: on a non-matching message group(1)
                            // throws, and the catch below absorbs it.
                            matcher.find()

                            val otp = matcher.group(1)
                            val p = Pattern.compile("[0-9]+")
                            val m = p.matcher(otp)

                            // Group 1 can hold letters, so only an all-digit code passes, e.g.
                            // "4821" is written but "AB12" is not.
                            if (m.matches()) {
                                activity?.findViewById<TextView>(R.id.phOtpEt)?.text = otp
                                // The length is read back from the view after it is set, so "4821"
                                // triggers the click while "48210" does not.
                                val otpvalue = activity?.findViewById<TextView>(R.id.phOtpEt)?.text
                                // Submit automatically once a complete 4-digit code is filled in
                                val flag = activity != null && otpvalue != null && otpvalue.length == 4
                                if (flag) {
                                    activity?.findViewById<AppCompatTextView>(R.id.regGetOTP)?.performClick()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
