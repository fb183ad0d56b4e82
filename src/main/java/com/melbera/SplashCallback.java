/*
 * One object listens for both outcomes of a Play services task and forwards each one, with the
 * stored SplashScreen, to SplashScreen's static handlers. The success result is cast to Void, so
 * only null passes.
 */
package com.melbera;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class SplashCallback implements OnSuccessListener<Object>, OnFailureListener {
    public final SplashScreen splashScreen;

    public SplashCallback(SplashScreen splashScreen, int index) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onFailure(Exception exc) {
        SplashScreen.onTaskFailure(this.splashScreen, exc);
    }

    @Override
    public void onSuccess(Object obj) {
        SplashScreen.onTaskSuccess(this.splashScreen, (Void) obj);
    }
}
