/*
 * Launches the liveness check from a host activity. with() captures the activity, the auth key and
 * an optional language choice. start() records that choice in a private preference file, then
 * opens LivenessHelperActivity for a result under request code 666. The public constants are the
 * result codes and extra keys that activity returns, so the host's onActivityResult can read them
 * from here. hostUrl rewrites vendor URLs when a server override property is set.
 */
package co.quarofen.livenesscheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class LivenessHelper {
    public static final String AUTHORIZATION_RESULT = "authorization_result";
    /**
     * Result code the activity finishes with when authorization fails, with UNAUTHORIZED or ERROR
     * in the AUTHORIZATION_RESULT extra.
     */
    public static final int AUTHORIZATION_RESULT_CODE = 113;
    public static final String AUTH_KEY = "a_key";
    public static final int ERROR = 3;
    public static final int LANGUAGE_ENGLISH = 1;
    public static final int LANGUAGE_HINDI = 2;
    public static final int LANGUAGE_SYSTEM_DEFAULT = 3;
    public static final int LIVENESS_HELPER_REQ_CODE = 666;
    public static final String RESULT = "liveness_result";
    public static final int UNAUTHORIZED = 1;
    private Activity activity;
    private String authKey;
    private int selectedLang = LANGUAGE_SYSTEM_DEFAULT;

    public void start() {
        Context context = this.activity.getApplicationContext();
        int selectedLang = this.selectedLang;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // the stored language code is removed to fall back to the system language
        SharedPreferences.Editor editor = context.getSharedPreferences("invoid_lang_shared_pref", android.content.Context.MODE_PRIVATE).edit();
        // Hindi (2) stores "hi", English (1) stores "en" and system default (3) clears the file;
        // any other number changes nothing, so the previous choice stays.
        if (selectedLang != LANGUAGE_ENGLISH) {
            if (selectedLang != LANGUAGE_HINDI) {
                if (selectedLang == LANGUAGE_SYSTEM_DEFAULT) {
                    editor.clear();
                }
            } else {
                editor.putString("lang_code", "hi");
            }
        } else {
            editor.putString("lang_code", "en");
        }

        editor.apply();
        Intent intent = new Intent(this.activity, LivenessHelperActivity.class);
        // Same key as AUTH_KEY; the activity throws a NullPointerException if it is absent.
        intent.putExtra("a_key", this.authKey);
        this.activity.startActivityForResult(intent, LIVENESS_HELPER_REQ_CODE);
    }

    private LivenessHelper(Activity activity, String authKey) {
        this.activity = activity;
        this.authKey = authKey;
    }

    private LivenessHelper(Activity activity, String authKey, int selectedLang) {
        this.activity = activity;
        this.authKey = authKey;
        this.selectedLang = selectedLang;
    }

    /**
     * The vendor URL to call. The system property melbera.server (a base URL such as
     * http://127.0.0.1:8080) points the vendor's hosts at one server there, host first in the path:
     * https://permission.vendor.example/ becomes http://127.0.0.1:8080/permission.vendor.example/.
     * Unset, the URL stays as given.
     */
    static String hostUrl(String url) {
        // Read on every call, so setting the property later takes effect on the next URL built.
        String server = System.getProperty("melbera.server");
        return server == null ? url : server + "/" + url.substring(url.indexOf("://") + 3);
    }

    /**
     * Keeps LANGUAGE_SYSTEM_DEFAULT, so start() clears any stored language.
     */
    public static LivenessHelper with(Activity activity, String authKey) {
        return new LivenessHelper(activity, authKey);
    }

    public static LivenessHelper with(Activity activity, String authKey, int selectedLang) {
        return new LivenessHelper(activity, authKey, selectedLang);
    }
}
