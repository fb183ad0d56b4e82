package com.melbera.view.home;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import tasks.SuccessCallback;
import update.UpdateInfo;

/**
 * Receives update info results; kind 1 goes to the onResume handler, every other value to the
 * update-available handler.
 */
public final class HomeScreenCallback implements BottomNavigationView.b_2, SuccessCallback {
    // selects the handler that onSuccess dispatches to
    public final int kind;
    public final HomeScreenNew screen;

    public HomeScreenCallback(HomeScreenNew screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 1:
                HomeScreenNew.onResumeUpdateStateChanged(screen, (UpdateInfo) result);
                break;
            default:
                HomeScreenNew.onUpdateInfoAvailable(screen, (UpdateInfo) result);
                break;
        }
    }
}
