/*
 * Stand-in for AppsFlyer's optional licence add-on (com.appsflyer:lvl), which is not in the build.
 * AppsFlyer's SDK names it in a call it guards with a catch; a device runs the SDK without it, but
 * the JVM's verifier must load the listener type before the SDK's event logging can run. The
 * check it offers always refuses: it throws, as the absent add-on does on a device.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        throw new UnsupportedOperationException("No licence check in this build");
    }
}
