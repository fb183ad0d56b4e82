package com.melbera.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.melbera.model.preferences.SharedDataFile;

import java.util.Map;

/**
 * Reports screen views and user events. The app's analytics service is outside this build, so
 * each report is written to the log under the tag "AnalyticsManager", with the member's id and
 * type (the custom dimensions) once they are set.
 */
public final class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    /**
     * This stays empty until setCustomDimensions runs, so earlier reports carry no member part.
     */
    private static String memberDimensions = "";

    private AnalyticsManager() {
    }

    public static void sendScreenView(Context context, String screenName) {
        Log.i(TAG, "screen " + screenName + memberDimensions);
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label + memberDimensions);
    }

    /** Adds the member's id and member type to every later report. */
    public static void setCustomDimensions(Activity activity) {
        // The values are read once, at call time. A later change to MMMATRI or MMMEMTYPE shows
        // only after another call. Missing keys print as " [member , type ]".
        memberDimensions = " [member " + SharedDataFile.sharedDataContext().getPref("MMMATRI", "")
                + ", type " + SharedDataFile.sharedDataContext().getPref("MMMEMTYPE", "") + "]";
    }

    public static void trackEvent(String event, Map<String, String> parameters, Context context) {
        Log.i(TAG, "track " + event + " " + parameters + memberDimensions);
    }
}
