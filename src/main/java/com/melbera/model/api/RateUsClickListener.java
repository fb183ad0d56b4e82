package com.melbera.model.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melbera.databinding.RateUsDialogBinding;

/**
 * kind is fixed by the constructor used: the activity-first form gives 0, the primary click, and
 * the ref-first form gives 1, the secondary click.
 */
public final class RateUsClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;
    public final RateUsDialogBinding binding;
    public final ab.i_2 ref;
    public final Dialog dialog;

    public RateUsClickListener(Activity activity, RateUsDialogBinding rateUsDialogBinding, ab.i_2 ref, Dialog dialog) {
        this.kind = 0;
        this.activity = activity;
        this.binding = rateUsDialogBinding;
        this.ref = ref;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ConstantsNew.Companion companion = (ConstantsNew.Companion) null;
                companion.onRateUsPrimaryClick(this.activity, this.binding, this.ref, this.dialog, view);
                return;
            default:
                ConstantsNew.Companion companion2 = (ConstantsNew.Companion) null;
                // The secondary handler takes the same objects in a different argument order from
                // the primary one.
                companion2.onRateUsSecondaryClick(this.ref, this.activity, this.dialog, this.binding, view);
                return;
        }
    }

    public RateUsClickListener(ab.i_2 ref, Activity activity, Dialog dialog, RateUsDialogBinding rateUsDialogBinding) {
        this.kind = 1;
        this.ref = ref;
        this.activity = activity;
        this.dialog = dialog;
        this.binding = rateUsDialogBinding;
    }
}
