/*
 * Reacts to a dialog being shown by calling one of thirteen static HomeFragment handlers, chosen
 * by the kind code fixed at construction, with the stored fragment and that dialog. Because this
 * is an OnShowListener, the handlers named for dismissal, those for kinds 2, 5, 7, 9, 10 and the
 * default, run when the dialog appears, not when it closes.
 */
package com.melbera.view.home;

import android.content.DialogInterface;

public final class HomeFragmentShowListener implements DialogInterface.OnShowListener {
    // selects the handler that onShow dispatches to
    public final int kind;
    public final HomeFragment fragment;

    public HomeFragmentShowListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        switch (kind) {
            case 0:
                HomeFragment.onReportDialogShown(fragment, dialog);
                break;
            case 1:
                HomeFragment.onOptionsSheetShow(fragment, dialog);
                break;
            case 2:
                HomeFragment.forwardUpdateDismiss(fragment, dialog);
                break;
            case 3:
                HomeFragment.onSkippedAgainSheetShow(fragment, dialog);
                break;
            case 4:
                HomeFragment.onCompleteSelfieSheetShow(fragment, dialog);
                break;
            case 5:
                HomeFragment.onSelfieVerificationDialogDismiss(fragment, dialog);
                break;
            case 6:
                HomeFragment.dispatchShowPayPromo(fragment, dialog);
                break;
            case 7:
                HomeFragment.onVerificationBadgeDialogDismiss(fragment, dialog);
                break;
            case 8:
                HomeFragment.onLikedAgainDialogShown(fragment, dialog);
                break;
            case 9:
                HomeFragment.onClaimRewardsSuperChatDismiss(fragment, dialog);
                break;
            case 10:
                HomeFragment.forwardSuperChatDismiss(fragment, dialog);
                break;
            case 11:
                HomeFragment.onCheckProfileSheetShow(fragment, dialog);
                break;
            // Kind 12 and any code above 11 or below 0 reach the intermediate-promo handler.
            default:
                HomeFragment.onIntermediatePromoDismiss(fragment, dialog);
                break;
        }
    }
}
