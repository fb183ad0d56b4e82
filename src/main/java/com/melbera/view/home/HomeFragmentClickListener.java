/*
 * Routes view clicks to one of seventeen static HomeFragment handlers, selected by an integer kind
 * fixed at construction. Each case passes the stored fragment and the clicked view, letting one
 * listener class serve many buttons such as selfie verification, claim-badge, super-chat and
 * check-profile actions.
 */
package com.melbera.view.home;

import android.view.View;

public final class HomeFragmentClickListener implements View.OnClickListener {
    // selects the handler that onClick dispatches to
    public final int kind;
    public final HomeFragment fragment;

    /**
     * Kind codes are not checked here; callers must pass the code whose case matches the button
     * being wired, since a wrong code silently runs another handler.
     */
    public HomeFragmentClickListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                HomeFragment.dispatchOpenSkippedAgainSheet(fragment, view);
                break;
            case 1:
                HomeFragment.forwardSelfieDialogNextClick(fragment, view);
                break;
            case 2:
                HomeFragment.onCompleteSelfieNextClick(fragment, view);
                break;
            case 3:
                HomeFragment.dispatchOnCreateViewZero(fragment, view);
                break;
            case 4:
                HomeFragment.dispatchOnCreateViewOne(fragment, view);
                break;
            case 5:
                HomeFragment.forwardCreateViewSecondClick(fragment, view);
                break;
            case 6:
                HomeFragment.forwardCreateViewClick(fragment, view);
                break;
            case 7:
                HomeFragment.onCreateViewClick(fragment, view);
                break;
            case 8:
                HomeFragment.dispatchOnCreateViewEight(fragment, view);
                break;
            case 9:
                HomeFragment.onSelfieVerificationButtonClick(fragment, view);
                break;
            case 10:
                HomeFragment.forwardSelfieDialogClick(fragment, view);
                break;
            case 11:
                HomeFragment.onClaimBadgeDismissClick(fragment, view);
                break;
            case 12:
                HomeFragment.onClaimBadgeTakeSelfieClick(fragment, view);
                break;
            case 13:
                HomeFragment.dispatchClaimRewardsSuperChat(fragment, view);
                break;
            case 14:
                HomeFragment.onSuperChatTakeSelfieClick(fragment, view);
                break;
            case 15:
                HomeFragment.onCheckUsableProfileClick(fragment, view);
                break;
            // Kind 16 and any code outside 0 to 15 end up at the forwarding check-usable-profile
            // handler.
            default:
                HomeFragment.forwardCheckUsableProfileClick(fragment, view);
                break;
        }
    }
}
