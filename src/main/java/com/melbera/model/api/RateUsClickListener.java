/*
 * Sends a click to one of two ConstantsNew.Companion handlers, and the constructor's parameter
 * order picks which. With the activity first, kind is 0 and submitRatingOnline is called. With the
 * IntRef first, kind is 1 and submitRatingFeedback is called. Both calls pass the same four stored
 * objects plus the clicked view, each in the order its handler expects.
 */
package com.melbera.model.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Ref;

import com.melbera.databinding.RateUsDialogBinding;

public final class RateUsClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;
    public final RateUsDialogBinding binding;
    public final Ref.IntRef ref;
    public final Dialog dialog;

    public RateUsClickListener(Activity activity, RateUsDialogBinding rateUsDialogBinding, Ref.IntRef ref, Dialog dialog) {
        this.kind = 0;
        this.activity = activity;
        this.binding = rateUsDialogBinding;
        this.ref = ref;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only the two constructors set kind, so it is always 0 or 1, and 1 takes the feedback
        // path.
        switch (this.kind) {
            case 0:
                ConstantsNew.Companion.submitRatingOnline(this.activity, this.binding, this.ref, this.dialog, view);
                return;
            default:
                ConstantsNew.Companion.submitRatingFeedback(this.ref, this.activity, this.dialog, this.binding, view);
                return;
        }
    }

    public RateUsClickListener(Ref.IntRef ref, Activity activity, Dialog dialog, RateUsDialogBinding rateUsDialogBinding) {
        this.kind = 1;
        this.ref = ref;
        this.activity = activity;
        this.dialog = dialog;
        this.binding = rateUsDialogBinding;
    }
}
