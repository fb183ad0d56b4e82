/*
 * Lets one OkHttp Interceptor class stand for four interception routines. Each instance holds a
 * route number set when it is built, and intercept passes the chain to the matching static handler
 * in RetroConnectNew or MultipartUtilityNew and returns that handler's Response. The four shared
 * constants cover routes 0 to 3.
 */
package com.melbera.model.api;

import com.melbera.model.photo.MultipartUtilityNew;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class RouteInterceptor implements Interceptor {

    public static final RouteInterceptor RETRO_PRIMARY = new RouteInterceptor(0);
    public static final RouteInterceptor RETRO_SECONDARY = new RouteInterceptor(1);
    public static final RouteInterceptor RETRO_TERTIARY = new RouteInterceptor(2);
    public static final RouteInterceptor MULTIPART_ROUTE = new RouteInterceptor(3);

    public final int route;

    public RouteInterceptor(int route) {
        this.route = route;
    }

    @Override
    public final Response intercept(Chain chain) {
        switch (route) {
            case 0:
                return RetroConnectNew.interceptImage(chain);
            case 1:
                return RetroConnectNew.interceptNode(chain);
            case 2:
                return RetroConnectNew.interceptApi(chain);
            // Route 3 lands here, and so does any number other than 0, 1 or 2, including a
            // negative one.
            default:
                return MultipartUtilityNew.interceptMultipart(chain);
        }
    }
}
