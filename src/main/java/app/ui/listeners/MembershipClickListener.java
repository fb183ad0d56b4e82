/*
 * Routes a click to one of two static MembershipFragment handlers, chosen by the action code given
 * at construction, and passes along the fragment and the clicked view.
 */
package app.ui.listeners;

import android.view.View;

import com.melbera.view.settings.MembershipFragment;

public final class MembershipClickListener implements View.OnClickListener {
    public final int action;
    public final MembershipFragment fragment;
    public MembershipClickListener(MembershipFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 reaches onContactEmailClick; any other value, such as 1 or -1, falls through to
        // onAutoRenewalClick.
        switch (this.action) {
            case 0:
                MembershipFragment.onContactEmailClick(this.fragment, view);
                return;
            default:
                MembershipFragment.onAutoRenewalClick(this.fragment, view);
                return;
        }
    }
}
