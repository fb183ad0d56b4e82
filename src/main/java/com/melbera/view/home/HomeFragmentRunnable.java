/*
 * Runs one of four deferred actions for a HomeFragment, chosen by the kind code set at
 * construction; three are static HomeFragment methods and the last goes through the companion of
 * HomeFragmentPageCallback.
 */
package com.melbera.view.home;

public final class HomeFragmentRunnable implements Runnable {
    // selects the handler that run dispatches to
    public final int kind;
    public final HomeFragment fragment;

    public HomeFragmentRunnable(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                HomeFragment.refreshFragmentUi(fragment);
                break;
            case 1:
                HomeFragment.onUpdateRun(fragment);
                break;
            case 2:
                HomeFragment.dismissBottomSheetSafely(fragment);
                break;
            // Any kind other than 0, 1 or 2 reaches scrollMatchesToTop.
            default:
                HomeFragmentPageCallback.Companion.scrollMatchesToTop(fragment);
                break;
        }
    }
}
