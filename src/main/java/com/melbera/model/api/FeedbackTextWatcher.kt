package com.melbera.model.api

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import com.melbera.R
import com.melbera.databinding.RateUsDialogBinding

/**
 * Watches the rating dialog's feedback box: the send button turns solid green once the text
 * has the 20 characters submitRatingOnline asks for, and back to the outlined style below that.
 */
class FeedbackTextWatcher(private val binding: RateUsDialogBinding, private val activity: Activity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Trimmed, so surrounding spaces don't count: "  good  " counts 4. A null text counts 0.
        val length = s?.toString()?.trim()?.length ?: 0
        val button = binding.btnYesThreeStar
        // Both bounds are inclusive. Over 1000 characters also falls back to the outlined style.
        if (length in 20..1000) {
            button.setTextColor(activity.resources.getColor(R.color.white))
            button.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
        } else {
            button.setTextColor(activity.resources.getColor(R.color.optionBlue))
            button.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
        }
    }
}
