package com.melbera.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melbera.model.api.ConstantsNew;
import com.melbera.model.preferences.SharedDataFile;
import com.melbera.model.socket.SocketHandler;
import com.melbera.view.login.LoginActivity;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application: holds the process-wide context, the device details sent with logins, and the
 * one chat socket (connect, emit, the screen that receives its events), with the offset of the
 * local clock from the chat server's (chatServerTSDiff, set on RESPLOGIN).
 */
public class MmatchApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    public static Context context;

    /** "manufacturer~model~Android release", sent as DEVICEDET. */
    public static String DeviceDetail = "";

    public long chatServerTS = 0;
    public long chatServerTSDiff = 0;

    private SocketHandler socketHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DeviceDetail = Build.MANUFACTURER + "~" + Build.MODEL + "~" + Build.VERSION.RELEASE;
        // The instance socket methods below rely on this handler, so they can be used only after
        // onCreate.
        socketHandler = new SocketHandler(this);
    }

    public static Context getContext() {
        return context;
    }

    public static String getMatriID() {
        return (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
    }

    /** The current time in the given SimpleDateFormat pattern, e.g. "ddMMyyyy". */
    public static String getCurrentDateTime(String pattern) {
        // Locale.US keeps the digits ASCII whatever the device language, so "ddMMyyyy" always
        // gives 8 digits.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static void keyPadClose(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            // With no focused view there is no window token, and nothing is hidden.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            ExceptionTrack.getInstance().TrackLog(e);
        }
    }

    /**
     * Ends the session: the chat socket is closed, the session preferences are cleared, and the
     * login screen opens in a new task. logoutType 1 (a profile deleted as "found my match") only
     * ends the session.
     */
    public static void logoutUser(Context ctx, int logoutType) {
        Context appContext = ctx.getApplicationContext();
        // The socket and the clock offset are reset only when the application context is this
        // class. Otherwise only the preferences are cleared.
        if (appContext instanceof MmatchApplication) {
            MmatchApplication app = (MmatchApplication) appContext;
            app.socketHandler.disconnect();
            app.socketHandler.resetSocketConnectState();
            app.chatServerTS = 0;
            // Zeroing the offset makes the next RESPLOGIN set it afresh, so the previous session's
            // value is not reused.
            app.chatServerTSDiff = 0;
        }
        ConstantsNew.Companion.clearPrefValues(appContext);
        // The session is already ended at this point. Only the navigation is skipped.
        if (logoutType == 1) {
            // after "found my match" the delete screen stays for its review and leads to login itself
            return;
        }
        Intent intent = new Intent(appContext, LoginActivity.class);
        intent.putExtra("logoutType", logoutType);
        // NEW_TASK is needed because the activity starts from the application context. CLEAR_TASK
        // drops the back stack, so Back cannot return to screens of the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appContext.startActivity(intent);
        // The calling activity closes as well when it is one.
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    public void connectSocket() {
        socketHandler.connect();
    }

    public void disconnectSocket() {
        socketHandler.disconnect();
    }

    public void emitSocket(String event, JSONObject json) {
        socketHandler.emitSocket(event, json);
    }

    public void setSocketCallback(SocketHandler.SocketCallback callback) {
        socketHandler.setCallback(callback);
    }
}
