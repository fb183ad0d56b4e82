package com.melbera.model.api;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melbera.R;
import com.melbera.databinding.RateUsDialogBinding;

/**
 * Watches the feedback text of the rating dialog: the submit button (btn_Submit_Rating) turns
 * active once some text is typed and back when the text is cleared.
 */
public final class FeedbackTextWatcher implements TextWatcher {
    public final RateUsDialogBinding binding;
    public final Activity activity;

    public FeedbackTextWatcher(RateUsDialogBinding binding, Activity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextView submit = binding.getRoot().findViewById(R.id.btn_Submit_Rating);
        if (submit == null) {
            return;
        }
        boolean hasText = editable.toString().trim().length() > 0;
        submit.setBackgroundResource(hasText ? R.drawable.curved_rectangle_green_btn : R.drawable.curved_rec_not_fill_btn);
        submit.setTextColor(ContextCompat.getColor(activity, hasText ? R.color.white : R.color.optionBlue));
    }
}
