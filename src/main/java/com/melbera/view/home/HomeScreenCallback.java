/*
 * Handles successful app update info lookups for HomeScreenNew, sending the AppUpdateInfo result
 * to one of two handlers chosen by kind.
 */
package com.melbera.view.home;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class HomeScreenCallback implements OnSuccessListener<Object> {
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
                HomeScreenNew.onResumeUpdateStateChanged(screen, (AppUpdateInfo) result);
                break;
            default:
                HomeScreenNew.onUpdateInfoAvailable(screen, (AppUpdateInfo) result);
                break;
        }
    }
}
