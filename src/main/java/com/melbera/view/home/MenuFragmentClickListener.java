/*
 * Sends a view click to one of two static MenuFragment handlers, chosen by the kind code fixed at
 * construction, with the stored fragment and the clicked view.
 */
package com.melbera.view.home;

import android.view.View;

public final class MenuFragmentClickListener implements View.OnClickListener {
    // selects the handler that onClick dispatches to
    public final int kind;
    public final MenuFragment fragment;

    public MenuFragmentClickListener(MenuFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                MenuFragment.dismissBottomSheet(fragment, v);
                break;
            // Every kind except 0 goes to the incomplete-profile redirect.
            default:
                MenuFragment.redirectIncompleteProfile(fragment, v);
                break;
        }
    }
}
