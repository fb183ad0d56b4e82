/*
 * Routes a click in the chat promo dialog to one of two static ChatPromoActivityDialog handlers,
 * picked by the click type given at construction.
 */
package com.melbera.view.chat;

import android.view.View;

public final class ChatPromoDialogClickListener implements View.OnClickListener {
    public final int clickType;
    public final ChatPromoActivityDialog promoDialog;

    public ChatPromoDialogClickListener(ChatPromoActivityDialog promoDialog, int clickType) {
        this.clickType = clickType;
        this.promoDialog = promoDialog;
    }

    @Override
    public final void onClick(View fView) {
        // Type 0 is the skip action; any other value starts the chat, so an unknown type still
        // triggers a handler.
        switch (clickType) {
            case 0:
                ChatPromoActivityDialog.onSkipClick(this.promoDialog, fView);
                break;

            default:
                ChatPromoActivityDialog.onInitiateChatClick(this.promoDialog, fView);
                break;
        }
    }
}
