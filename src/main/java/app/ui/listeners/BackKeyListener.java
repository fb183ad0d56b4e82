/*
 * Adapts two screens to View.OnKeyListener. The constructor overload picks variant 0 for a
 * DeleteFragment or variant 1 for a Paymentfailure, and onKey hands the key event to that owner's
 * static onBackKeyPressed, returning its result as the consumed flag.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.melbera.view.settings.DeleteFragment;
import com.melbera.view.upgrade.Paymentfailure;

public final class BackKeyListener implements View.OnKeyListener {
    public final int variant;
    public final Object owner;
    public BackKeyListener(DeleteFragment fragment) {
        this.variant = 0;
        this.owner = fragment;
    }

    public BackKeyListener(Paymentfailure paymentfailure) {
        this.variant = 1;
        this.owner = paymentfailure;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // The cast matches the owner because each constructor sets variant and owner together, and
        // the default branch covers variant 1.
        switch (this.variant) {
            case 0:
                return DeleteFragment.onBackKeyPressed((DeleteFragment) this.owner, view, keyCode, keyEvent);
            default:
                return Paymentfailure.onBackKeyPressed((Paymentfailure) this.owner, view, keyCode, keyEvent);
        }
    }
}
