/*
 * Routes update-related view clicks on HomeScreenNew, such as snackbar actions, to one of three
 * static handlers chosen by the kind code set at construction, passing the stored screen and the
 * clicked view.
 */
package com.melbera.view.home;

import android.view.View;

public final class HomeScreenClickListener implements View.OnClickListener {
    // selects the handler that onClick dispatches to
    public final int kind;
    public final HomeScreenNew screen;

    public HomeScreenClickListener(HomeScreenNew screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                HomeScreenNew.onUpdateSnackbarAction(screen, v);
                break;
            case 1:
                HomeScreenNew.onActivityResultUpdateClick(screen, v);
                break;
            // Kind 2 and any code outside 0 and 1 reach the resume snackbar handler.
            default:
                HomeScreenNew.onResumeUpdateSnackbarAction(screen, v);
                break;
        }
    }
}
