/*
 * Stand-in for the Facebook SDK (see com.facebook.FacebookSdk): the sign-in button; a click signs
 * in through LoginManager with the permissions set on it.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends AppCompatButton {
    private final List<String> permissions = new ArrayList<>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every click signs in; the SDK's button offers log-out instead when already signed in.
        setOnClickListener(v -> LoginManager.getInstance().logInWithReadPermissions(activityOf(getContext()), permissions));
    }

    public void setReadPermissions(List<String> readPermissions) {
        permissions.clear();
        permissions.addAll(readPermissions);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
