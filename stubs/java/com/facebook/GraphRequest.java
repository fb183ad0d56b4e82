/*
 * Stand-in for the Facebook SDK (see FacebookSdk): the "me" request answers from the local
 * account of the token (id, name, email, limited to the requested fields), on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject jsonObject, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            LoginManager.LocalAccount account = LoginManager.getLocalAccount();
            if (account != null && accessToken != null && account.token.equals(accessToken.getToken())) {
                // Without a fields parameter this stub gives id, name and email; the Graph API's
                // /me gives only id and name.
                String fields = parameters.getString("fields", "id,name,email");
                me = new JSONObject();
                try {
                    for (String field : fields.split(",")) {
                        String name = field.trim();
                        if (name.equals("id")) {
                            me.put("id", account.userId);
                        } else if (name.equals("name")) {
                            me.put("name", account.name);
                        } else if (name.equals("email") && !account.email.isEmpty()) {
                            me.put("email", account.email);
                        }
                    }
                } catch (JSONException e) {
                    me = null;
                }
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
