package com.melbera.model.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melbera.databinding.RateUsDialogBinding;
import com.melbera.view.settings.DeleteFragment;

/**
 * One listener class serves several dialogs. kind selects the handler: 0 to 4 are the five rate
 * options, and anything else is the delete option.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final ab.i_2 ref;
    public final Object source;
    public final Object firstTarget;
    public final Object secondTarget;
    public final Object thirdTarget;

    /**
     * kind must be 0 to 4 here. Any other value sends the click to the delete handler and fails
     * the DeleteFragment cast.
     */
    public DialogClickListener(ab.i_2 ref, RateUsDialogBinding rateUsDialogBinding, AppCompatButton appCompatButton, Activity activity, Dialog dialog, int kind) {
        this.kind = kind;
        this.ref = ref;
        this.source = rateUsDialogBinding;
        this.firstTarget = appCompatButton;
        this.secondTarget = activity;
        this.thirdTarget = dialog;
    }

    /**
     * This constructor fixes kind at 5, the delete branch, and stores the three layouts as targets
     * in order.
     */
    public DialogClickListener(ab.i_2 ref, DeleteFragment deleteFragment, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3) {
        this.kind = 5;
        this.ref = ref;
        this.source = deleteFragment;
        this.firstTarget = constraintLayout;
        this.secondTarget = constraintLayout2;
        this.thirdTarget = constraintLayout3;
    }

    @Override
    public final void onClick(View view) {
        // Each branch casts the stored Objects back to the types its constructor accepted.
        switch (this.kind) {
            case 0:
                ConstantsNew.Companion companion = (ConstantsNew.Companion) null;
                companion.onRateOptionOneClick(this.ref, (RateUsDialogBinding) this.source, (AppCompatButton) this.firstTarget, (Activity) this.secondTarget, (Dialog) this.thirdTarget, view);
                return;
            case 1:
                ConstantsNew.Companion companion2 = (ConstantsNew.Companion) null;
                companion2.onRateOptionTwoClick(this.ref, (RateUsDialogBinding) this.source, (AppCompatButton) this.firstTarget, (Activity) this.secondTarget, (Dialog) this.thirdTarget, view);
                return;
            case 2:
                ConstantsNew.Companion companion3 = (ConstantsNew.Companion) null;
                companion3.onRateOptionThreeClick(this.ref, (RateUsDialogBinding) this.source, (AppCompatButton) this.firstTarget, (Activity) this.secondTarget, (Dialog) this.thirdTarget, view);
                return;
            case 3:
                ConstantsNew.Companion companion4 = (ConstantsNew.Companion) null;
                companion4.onRateOptionFourClick(this.ref, (RateUsDialogBinding) this.source, (AppCompatButton) this.firstTarget, (Activity) this.secondTarget, (Dialog) this.thirdTarget, view);
                return;
            case 4:
                ConstantsNew.Companion companion5 = (ConstantsNew.Companion) null;
                companion5.onRateOptionFiveClick(this.ref, (RateUsDialogBinding) this.source, (AppCompatButton) this.firstTarget, (Activity) this.secondTarget, (Dialog) this.thirdTarget, view);
                return;
            default:
                DeleteFragment.onDeleteOptionClick(this.ref, (DeleteFragment) this.source, (ConstraintLayout) this.firstTarget, (ConstraintLayout) this.secondTarget, (ConstraintLayout) this.thirdTarget, view);
                return;
        }
    }
}
