package com.melbera;

import b5.e_2;
import b5.f_2;

/**
 * Sends one task's failure and success back to the splash screen.
 */
public final class SplashCallback implements f_2, e_2 {
    public final SplashScreen splashScreen;

    /**
     * The index is not stored.
     */
    public SplashCallback(SplashScreen splashScreen, int index) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void b(Exception exc) {
        SplashScreen.onTaskFailure(this.splashScreen, exc);
    }

    @Override
    public void onSuccess(Object obj) {
        // Success carries no result, so the value is cast to Void.
        SplashScreen.onTaskSuccess(this.splashScreen, (Void) obj);
    }
}
