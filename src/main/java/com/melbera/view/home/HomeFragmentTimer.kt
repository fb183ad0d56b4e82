/*
 * Runs a promo countdown on the home screen, writing the time left as HH:MM:SS into one of three
 * promo layouts once a second. When it finishes, it writes zeros and then asks the fragment to
 * hide the timer. onTick and onFinish choose the layout with the same rule, based on
 * takeSelfieStatus and fragment.selfieBanner.
 */
package com.melbera.view.home

import android.os.CountDownTimer
import android.widget.TextView
import com.melbera.R
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * tSeconds.element is passed as CountDownTimer's millisInFuture, so it is read as milliseconds,
 * ticking every 1000 ms; this class does not call start().
 */
class HomeFragmentTimer(
    tSeconds: Ref.LongRef,
    private val takeSelfieStatus: String,
    private val fragment: HomeFragment
) : CountDownTimer(tSeconds.element, 1000) {

    override fun onFinish() = with(fragment.fragmentHomeBinding) {
        when {
            (takeSelfieStatus == "0" || takeSelfieStatus == "2") && fragment.selfieBanner == 1 ->
                clSelfieNotVerifiedPromo.findViewById<TextView>(R.id.SelfieTimer).text = "00:00:00"
            // Reached only when the first branch fails, for example status "3" with banner 1; a
            // banner other than 1 always falls to the free-member layout.
            fragment.selfieBanner == 1 && (takeSelfieStatus == "3" || takeSelfieStatus == "4") ->
                clSelfieUnderValidationPromo.findViewById<TextView>(R.id.SelfieTimer).text = "00:00:00"
            else ->
                layoutFreeMemberPayPromo.findViewById<TextView>(R.id.timer).text = "00:00:00"
        }
        fragment.hideTimer()
    }

    override fun onTick(millisUntilFinished: Long) {
        // For example, 3,725,000 ms gives hours 1, minutes 62 − 60 = 2 and seconds 3725 − 3720 =
        // 5, so "01:02:05". Hours are not wrapped at 24, and values above 99 just widen the field.
        val timerValue = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
        )
        with(fragment.fragmentHomeBinding) {
            when {
                (takeSelfieStatus == "0" || takeSelfieStatus == "2") && fragment.selfieBanner == 1 ->
                    clSelfieNotVerifiedPromo.findViewById<TextView>(R.id.SelfieTimer).text = timerValue
                fragment.selfieBanner == 1 && (takeSelfieStatus == "3" || takeSelfieStatus == "4") ->
                    clSelfieUnderValidationPromo.findViewById<TextView>(R.id.SelfieTimer).text = timerValue
                else ->
                    layoutFreeMemberPayPromo.findViewById<TextView>(R.id.timer).text = timerValue
            }
        }
    }
}
