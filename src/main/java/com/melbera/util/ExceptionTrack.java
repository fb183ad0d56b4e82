/*
 * Sends caught failures to Firebase Crashlytics through a lazily created single instance. Each
 * public method first runs setTrack, which resets tracking values and reloads the member id and
 * name from SharedDataFile. It then records the throwable with custom keys built from a prefix and
 * that member id.
 */
package com.melbera.util;

import com.melbera.model.preferences.SharedDataFile;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ExceptionTrack {

    private static ExceptionTrack instance = null;

    private ExceptionTrack() {

    }

    public static ExceptionTrack getInstance() {
        if (instance == null)
            instance = new ExceptionTrack();

        return instance;
    }

    private String MemberId, MemberName;

    private void setTrack() {
        FirebaseCrashlytics.getInstance().setCustomKey("", "");
        FirebaseCrashlytics.getInstance().setUserId("");
        FirebaseCrashlytics.getInstance().setCustomKey("", "");
        FirebaseCrashlytics.getInstance().log("");
        MemberId = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
        MemberName = (String) SharedDataFile.sharedDataContext().getPref("MMNAME", "");

        // The member name becomes a custom key name with an empty value, and the id becomes the
        // Crashlytics user id, each only when non-empty.
        if (MemberName != null && !MemberName.equals("")) {
            FirebaseCrashlytics.getInstance().setCustomKey(MemberName, "");
        }
        if (MemberId != null && !MemberId.equals("")) {
            FirebaseCrashlytics.getInstance().setUserId(MemberId);
        }
    }

    public void TrackFailure(
            boolean Url,
            Throwable e,
            String message, String CauseMessage) {
        setTrack();
        // Url picks the key prefix: true gives "MMUNKNOWNHOST##" plus the id, and false gives
        // "MMRETROURL##" plus the id. message is the value, and CauseMessage goes to the log.
        FirebaseCrashlytics.getInstance().setCustomKey((Url ? "MMUNKNOWNHOST##" : "MMRETROURL##") + MemberId, message);
        FirebaseCrashlytics.getInstance().log(CauseMessage);
        FirebaseCrashlytics.getInstance().recordException(e);

    }

    public void TrackImageFailure(
            Exception e,
            String Image, String CauseMessage) {
        setTrack();
        FirebaseCrashlytics.getInstance().setCustomKey("MM" + Image + "##" + MemberId, CauseMessage);
        FirebaseCrashlytics.getInstance().recordException(e);
    }


    public void TrackLog(Throwable message, int... from) {
        setTrack();
        // Passing 1 as the first extra argument also records Constants.str_ExURL under
        // "GMMCRASH##" plus the member id; passing no extra argument skips it.
        if (from.length > 0 && from[0] == 1) {
            FirebaseCrashlytics.getInstance().setCustomKey("GMMCRASH##" + MemberId, Constants.str_ExURL);
        }
        FirebaseCrashlytics.getInstance().recordException(message);
    }

    /**
     * A variable of type Exception selects this overload rather than the varargs one; the
     * exception is wrapped as the cause of a new Throwable before recording.
     */
    public void TrackLog(Exception message) {
        setTrack();
        FirebaseCrashlytics.getInstance().recordException(new Throwable(message));
    }
}
