/*
 * Routes a view click to one of two ConstantsNew.Companion handlers, chosen by the kind fixed at
 * construction. Kind 0 calls submitFiveStarRating and any other value calls submitRatingOnly. Each
 * handler gets the activity, the shared int holder, the dialog and the clicked view.
 */
package com.melbera.model.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;

    public final Activity activity;

    /**
     * A Kotlin mutable int holder. When several listeners hold the same object, a value one
     * handler writes is seen by the others.
     */
    public final Ref.IntRef ref;

    public final Dialog dialog;

    public ActionClickListener(Activity activity, Ref.IntRef ref, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.ref = ref;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ConstantsNew.Companion.submitFiveStarRating(this.activity, this.ref, this.dialog, view);
                return;
            default:
                ConstantsNew.Companion.submitRatingOnly(this.activity, this.ref, this.dialog, view);
                return;
        }
    }
}
