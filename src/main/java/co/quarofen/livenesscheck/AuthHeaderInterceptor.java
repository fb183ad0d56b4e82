/*
 * Adds an authkey header carrying the stored key to each outgoing OkHttp request.
 */
package co.quarofen.livenesscheck;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

    public String url, authKey;

    public AuthHeaderInterceptor(String effectiveUrl, String authenticationKey) {
        this.url = effectiveUrl;
        this.authKey = authenticationKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String authKeyAuth = "authkey";
        builder.addHeader(authKeyAuth, authKey);
        // Replaces the request URL, so every call sent through this interceptor goes to the one
        // url given at construction.
        builder.url(this.url);
        return chain.proceed(builder.build());
    }
}
