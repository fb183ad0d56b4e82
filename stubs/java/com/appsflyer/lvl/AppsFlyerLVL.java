/*
 * Stand-in for AppsFlyer's optional licence add-on (com.appsflyer:lvl, not served at the SDK's
 * version). The SDK calls it inside a try block that a device's runtime passes without the add-on,
 * but the JVM's verifier loads it ahead, so logEvent fails without this class. As every licence
 * check here, it refuses: the listener hears a failure.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception failure);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("no licence service here"));
    }
}
