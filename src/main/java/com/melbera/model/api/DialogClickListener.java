/*
 * Routes a view click to a handler chosen by kind, keeping the constructor's arguments in four
 * generic slots. The first constructor takes its kind from the caller and stores a binding, a
 * button, an activity and a dialog. For kinds 0 to 4, onClick casts these back and calls the
 * matching star method on ConstantsNew.Companion, from selectOneStar to selectFiveStars. The
 * second constructor always sets kind 5, which falls to the default branch. The slots are typed
 * Object so that one class can hold both argument shapes.
 */
package com.melbera.model.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Ref;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melbera.databinding.RateUsDialogBinding;
import com.melbera.view.settings.DeleteFragment;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Kinds 0 to 4 pick a ConstantsNew star handler; 5 and any other value reach the default
     * branch.
     */
    public final int kind;
    public final Ref.IntRef ref;
    /**
     * Holds either a RateUsDialogBinding or a DeleteFragment, depending on the constructor. The
     * casts in onClick depend on the kind matching the constructor that was used.
     */
    public final Object source;
    public final Object firstTarget;
    public final Object secondTarget;
    public final Object thirdTarget;

    /**
     * Any kind outside 0 to 4 given here sends the click to the default branch. There it is
     * forwarded only if the binding implements View.OnClickListener.
     */
    public DialogClickListener(Ref.IntRef ref, RateUsDialogBinding rateUsDialogBinding, AppCompatButton appCompatButton, Activity activity, Dialog dialog, int kind) {
        this.kind = kind;
        this.ref = ref;
        this.source = rateUsDialogBinding;
        this.firstTarget = appCompatButton;
        this.secondTarget = activity;
        this.thirdTarget = dialog;
    }

    public DialogClickListener(Ref.IntRef ref, DeleteFragment deleteFragment, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3) {
        this.kind = 5;
        this.ref = ref;
        this.source = deleteFragment;
        this.firstTarget = constraintLayout;
        this.secondTarget = constraintLayout2;
        this.thirdTarget = constraintLayout3;
    }

    @Override
    public final void onClick(View view) {
        // Every star case passes the same four objects in the same order; only the ConstantsNew
        // method differs.
        switch (this.kind) {
            case 0:
                ConstantsNew.Companion.selectOneStar(this.ref, (RateUsDialogBinding) this.source, (AppCompatButton) this.firstTarget, (Activity) this.secondTarget, (Dialog) this.thirdTarget, view);
                return;
            case 1:
                ConstantsNew.Companion.selectTwoStars(this.ref, (RateUsDialogBinding) this.source, (AppCompatButton) this.firstTarget, (Activity) this.secondTarget, (Dialog) this.thirdTarget, view);
                return;
            case 2:
                ConstantsNew.Companion.selectThreeStars(this.ref, (RateUsDialogBinding) this.source, (AppCompatButton) this.firstTarget, (Activity) this.secondTarget, (Dialog) this.thirdTarget, view);
                return;
            case 3:
                ConstantsNew.Companion.selectFourStars(this.ref, (RateUsDialogBinding) this.source, (AppCompatButton) this.firstTarget, (Activity) this.secondTarget, (Dialog) this.thirdTarget, view);
                return;
            case 4:
                ConstantsNew.Companion.selectFiveStars(this.ref, (RateUsDialogBinding) this.source, (AppCompatButton) this.firstTarget, (Activity) this.secondTarget, (Dialog) this.thirdTarget, view);
                return;
            default:
                // No screen holds a handler for the delete options under this listener (nothing
                // constructs it); the click goes to the fragment when it handles clicks itself.
                if (this.source instanceof View.OnClickListener) {
                    ((View.OnClickListener) this.source).onClick(view);
                }
                return;
        }
    }
}
