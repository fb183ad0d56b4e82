/*
 * Stand-in for the Facebook SDK (com.facebook.android:facebook-login), which cannot reach its
 * service here: the calls the app makes, signing in the local account that the run sets up
 * (LoginManager.setLocalAccount), with no network.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The context given to sdkInitialize, else the running application's (not kept: a run may start another). */
    public static Context getApplicationContext() {
        if (applicationContext != null) {
            return applicationContext;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Throws IllegalStateException, where the SDK throws
            // FacebookSdkNotInitializedException.
            throw new IllegalStateException("The Facebook SDK has not been initialized.", e);
        }
    }
}
