/*
 * Routes a click on a promo screen view to one of two static ChatPromoActivity handlers, chosen by
 * the click type fixed at construction.
 */
package com.melbera.view.chat;

import android.view.View;

public final class ChatPromoClickListener implements android.view.View.OnClickListener {
    public final int clickType;
    public final ChatPromoActivity promoActivity;

    public ChatPromoClickListener(ChatPromoActivity promoActicvity, int clickType) {
        this.clickType = clickType;
        this.promoActivity = promoActicvity;
    }

    @Override
    public final void onClick(View v) {
        // Click type 0 dismisses and closes; every other value, not just 1, falls through to
        // closeActivity.
        switch (clickType) {
            case 0:
                ChatPromoActivity.dismissAndClose(this.promoActivity, v);
                break;

            default:
                ChatPromoActivity.closeActivity(this.promoActivity, v);
                break;
        }
    }
}
