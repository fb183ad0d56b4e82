/*
 * Stand-in for the Facebook SDK (see com.facebook.FacebookSdk): signs in the local account that
 * the run sets up with setLocalAccount, with no network. Without one, a sign-in is cancelled.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    /** The account a sign-in returns. */
    public static class LocalAccount {
        public final String userId;
        public final String name;
        public final String email;
        public final String token;

        public LocalAccount(String userId, String name, String email, String token) {
            this.userId = userId;
            this.name = name;
            this.email = email == null ? "" : email;
            this.token = token;
        }
    }

    private static final LoginManager INSTANCE = new LoginManager();
    private static LocalAccount localAccount;

    private FacebookCallback<LoginResult> callback;
    private AccessToken currentToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static void setLocalAccount(LocalAccount account) {
        localAccount = account;
    }

    public static LocalAccount getLocalAccount() {
        return localAccount;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The CallbackManager is ignored, unlike the SDK, which delivers the result through its
        // onActivityResult.
        this.callback = callback;
    }

    /**
     * The activity and permissions are ignored; no login screen opens.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (localAccount == null) {
                target.onCancel();
            } else {
                currentToken = new AccessToken(localAccount.token, localAccount.userId);
                target.onSuccess(new LoginResult(currentToken));
            }
        });
    }

    public void logOut() {
        currentToken = null;
    }

    public AccessToken getCurrentAccessToken() {
        return currentToken;
    }
}
