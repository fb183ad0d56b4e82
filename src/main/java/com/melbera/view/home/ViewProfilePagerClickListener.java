/*
 * Routes clicks on ViewProfilePagerAdapter items to one of six static handlers, covering interest,
 * skip and several chat entry points, chosen by the kind code set at construction. The adapter and
 * the position captured at creation are forwarded with the clicked view.
 */
package com.melbera.view.home;

import android.view.View;

public final class ViewProfilePagerClickListener implements View.OnClickListener {
    // selects the handler that onClick dispatches to
    public final int kind;
    public final ViewProfilePagerAdapter adapter;
    public final int position;

    public ViewProfilePagerClickListener(ViewProfilePagerAdapter adapter, int position,
            int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ViewProfilePagerAdapter.dispatchInterestClick(adapter, position, v);
                break;
            case 1:
                ViewProfilePagerAdapter.dispatchSkipClick(adapter, position, v);
                break;
            case 2:
                ViewProfilePagerAdapter.dispatchChatButtonClick(adapter, position, v);
                break;
            case 3:
                ViewProfilePagerAdapter.dispatchChatClickFromCard(adapter, position, v);
                break;
            case 4:
                ViewProfilePagerAdapter.dispatchChatClick(adapter, position, v);
                break;
            // Kind 5 and any code outside 0 to 4 reach startChatWindow.
            default:
                ViewProfilePagerAdapter.startChatWindow(adapter, position, v);
                break;
        }
    }
}
