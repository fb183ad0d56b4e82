/*
 * Supplies Retrofit instances and an asynchronous request helper through a single instance
 * returned by getInstance(). Each Retrofit is built on first call and cached in a field. It uses
 * an OkHttp client with 60-second timeouts and an interceptor that adds a User-Agent header and
 * passes the URL through RetroConnectNew.withServer. Below SDK 22, enableTls12OnPreLollipop
 * switches that client to Tls12SocketFactoryNew. AddToEnqueue sends a built Call and reports to a
 * NetRequestListener, passing the request type and a text form of the request's URL and body.
 */
package com.melbera.model.api;

import android.os.Build;
import android.widget.Toast;

import com.melbera.util.Config;
import com.melbera.util.ExceptionTrack;
import com.melbera.util.MmatchApplication;

import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.TlsVersion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RetroConnect {

    /**
     * Filled by the first call of retrofit() or retrofitImage(), and returned by both from then
     * on.
     */
    private Retrofit mRetrofit = null;
    /**
     * Cached only by retrofit_forNode().
     */
    private Retrofit mNodeRetrofit = null;
    private Retrofit mUnifiedRetrofit = null;
    public static int sStatus = 0;
    public static int sLogType = 0;
    public static final String httpsUrlBasePath = "https://api.service.example";
private static final String host = "api.service.example";
    private static final String host_Node = "ng.service.example";

/**
 * Evaluates to the same string as httpsUrlBasePath.
 */
public static final String UrlBasePath = "https://" + host;

    public static final String httpsNodeBasePath = "https://" + host_Node;

    public static final String CHAR_ENCODING = "UTF-8";
    private String[] params;
    public static List<Call> mCallList = new ArrayList<>();
    private ExceptionTrack exceptiontrack;
    private int retryCount = 0;
    private boolean ipv6 = false;
    public String ip1 = "";
    public String apicallone, reloadUrlone;
    /**
     * Request types that have failed since the last AddToEnqueue. Every pending call on this
     * instance shares this list, and each new enqueue clears it.
     */
    public ArrayList<Integer> RetryCalled = new ArrayList<>();

    /**
     * Lazy holder: INSTANCE is created when Holder is first initialised, which happens on the
     * first getInstance() call. JVM class initialisation makes that creation happen once.
     */
    public static class Holder {
        public static final RetroConnect INSTANCE = new RetroConnect();

        private Holder() {
        }
    }

    public RetroConnect() {
        exceptiontrack = ExceptionTrack.getInstance();
    }

    /**
     * Builds a new lenient Gson on each call. IntegerDefault0Adapter is registered for both
     * Integer and int because Gson matches adapters by exact type, so the boxed registration alone
     * would not cover primitive fields.
     */
    public Gson gsonMapper() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gsonBuilder.registerTypeAdapter(Integer.class, new IntegerDefault0Adapter());
        gsonBuilder.registerTypeAdapter(int.class, new IntegerDefault0Adapter());
        return gsonBuilder.create();
    }

    /**
     * On SDK 22 and above the builder is returned unchanged. Below that, its SSL sockets are
     * limited to TLS 1.2 and matching connection specs are set. Any exception is logged, and the
     * builder is returned with whatever was applied before the failure.
     */
    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT < 22) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null arguments make the context use the platform's default key managers, trust
                // managers and random source.
                sc.init(null, null, null);

                // OkHttp's sslSocketFactory(factory, trustManager) needs the trust manager passed
                // explicitly, so the platform's default X509 one is fetched here.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                TrustManager[] trustManagers = factory.getTrustManagers();
                // Anything other than a single X509TrustManager throws. The catch below logs it,
                // and neither the socket factory nor the specs get set.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                client.sslSocketFactory(new Tls12SocketFactoryNew(sc.getSocketFactory()), trustManager);

                // Takes MODERN_TLS's cipher suites but limits the spec to TLS 1.2, matching what
                // the socket factory enables.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // Replaces OkHttp's default list, and the specs are tried in this order. CLEARTEXT
                // is what lets plain http URLs through this client.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                client.connectionSpecs(specs);
            } catch (Exception exc) {
                ExceptionTrack.getInstance().TrackLog(exc);
            }
        }

        return client;
    }

    public static RetroConnect getInstance() {
        return Holder.INSTANCE;
    }

    /*ADD TO REQUEST*/
    public <T> void AddToEnqueue(Call<T> call, NetRequestListener listener, final int ReqType, final int... reqType) {

        // When offline, only a toast is shown: the call is never enqueued and the listener is
        // never told.
        if (!Config.getInstance().isNetworkAvailable()) {
            Toast.makeText(MmatchApplication.getContext(), "No internet Connection", Toast.LENGTH_SHORT).show();
        } else {

            String apiSendcall = "";
            try {
                // Copies the request body into a buffer so it can be appended to the URL as text.
                // For example, a URL ending in ?x=1 with a body of ID=5 gives ...?x=1&ID=5.
                okio.Buffer requestBuffer = new okio.Buffer();
                RequestBody requestBody = call.request().body();
                if (requestBody != null)
                    requestBody.writeTo(requestBuffer);
                // With no body the buffer is empty, so the string ends with a trailing '&'.
                apiSendcall = (call.request().url() + "&" + requestBuffer.readUtf8());
            } catch (Exception e) {
                e.printStackTrace();
                // If the body cannot be written, the listener gets an empty string instead and the
                // call is still enqueued.
                apiSendcall = "";
            }
            // Clearing here resets the failure record for every request type, not just this call's
            // type.
            if (RetryCalled.size() > 0) {
                RetryCalled.clear();
            }
            final String apicall = apiSendcall;
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    try {
                        // Only a non-null body with code 200 reaches onReceiveResult. Any other
                        // response reports error code "1" and then cancels the call.
                        if (response.body() != null && response.body() != "") {
                            if (response.code() == 200) {
                                listener.onReceiveResult(ReqType, response, apicall);
                                return;
                            } else {
                                listener.onReceiveError(ReqType, "1", apicall);
                            }

                        } else {
                            listener.onReceiveError(ReqType, "1", apicall);
                        }

                        call.cancel();

                    } catch (Exception ex) {
                        // An exception thrown by either listener method is logged here instead of
                        // reaching the callback executor.
                        exceptiontrack.TrackLog(ex);
                        call.cancel();

                    }

                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {

                    // Every failure reports the error once at this point. What follows depends on
                    // whether this request type has already failed since the last AddToEnqueue.
                    listener.onReceiveError(ReqType, "1", apicall);
                    try {
                        // The first failure of a type only records that type. A repeat failure of
                        // the same type reports the error a second time and cancels the call.
                        if (!RetryCalled.contains(ReqType)) {
                            RetryCalled.add(ReqType);
                            call.clone();
                        } else {
                            listener.onReceiveError(ReqType, "1", apicall);
                            call.cancel();
                        }
                    } catch (final Exception ex) {
                        exceptiontrack.TrackLog(ex);
                        call.cancel();
                    }


                }
            });
        }
    }

    /**
     * A String body is parsed with a plain Gson, not gsonMapper(), so the lenient setting and
     * IntegerDefault0Adapter do not apply. Any other body is returned by an unchecked cast, so a
     * mismatched jsonClass shows up as a ClassCastException only where the result is used.
     */
    public <T> T dataConvertor(Response response, Class<T> jsonClass) {
        if (response.body() instanceof String) {

            return new Gson().fromJson(response.body().toString(), jsonClass);
        } else {
            return (T) response.body();
        }

    }


    /**
     * Builds a new, uncached client on each call. It has the same 60-second connect and read
     * timeouts and TLS handling as the API clients, but no interceptor and no custom write
     * timeout.
     */
    public OkHttpClient getGlideTlsOverride() {
        OkHttpClient.Builder client=new OkHttpClient.Builder();
        client.connectTimeout(60, TimeUnit.SECONDS);
        client.readTimeout(60, TimeUnit.SECONDS);
        return enableTls12OnPreLollipop(client).build();
    }

    /**
     * Retrofit for the main API; every request gets the "User-Agent: android" header.
     */
    public Retrofit retrofit() {
        if (mRetrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // An application interceptor, so it runs once per call, before OkHttp adds its own
            // headers. addHeader appends, so any User-Agent already on the request stays alongside
            // this one.
            client.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {

                    Request original = chain.request();

                    // Rebuilding leaves the URL unchanged. The URL actually sent is whatever
                    // RetroConnectNew.withServer returns for its string form.
                    HttpUrl url = original.url().newBuilder().build();

                    // Request customization: add request headers

                    Request.Builder requestBuilder = original.newBuilder()
                            .addHeader("User-Agent", "android")
                            .method(original.method(), original.body()).url(RetroConnectNew.withServer(url.toString()));


                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }

            });

            client.connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
            OkHttpClient okClient = enableTls12OnPreLollipop(client).build();

            // Response callbacks for calls made through this Retrofit, including AddToEnqueue's
            // listener calls, run on RetroConnectNew.mainThreadExecutor.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(httpsUrlBasePath)
                    .addConverterFactory(GsonConverterFactory.create(gsonMapper()))
                    .callbackExecutor(RetroConnectNew.mainThreadExecutor)
                    .client(okClient)
                    .build();
        }
        return mRetrofit;
    }


    public Retrofit retrofitImage() {
        // Checks and fills the same mRetrofit as retrofit(), and the two base URLs are the same
        // string. Once either method has run, both return the same cached instance.
        if (mRetrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {

                    Request original = chain.request();

                    HttpUrl url = original.url().newBuilder().build();

                    // Request customization: add request headers

                    Request.Builder requestBuilder = original.newBuilder()
                            .addHeader("User-Agent", "android")
                            .method(original.method(), original.body()).url(RetroConnectNew.withServer(url.toString()));


                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }

            });

            client.connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
            OkHttpClient okClient = enableTls12OnPreLollipop(client).build();


            mRetrofit = new Retrofit.Builder()
                    .baseUrl(UrlBasePath)
                    .addConverterFactory(GsonConverterFactory.create(gsonMapper()))
                    .callbackExecutor(RetroConnectNew.mainThreadExecutor)
                    .client(okClient)
                    .build();
        }
        return mRetrofit;
    }


    public Retrofit retrofit_forNode() {
        // Same client setup as retrofit(), but cached separately and based at httpsNodeBasePath.
        // The URL still passes through RetroConnectNew.withServer.
        if (mNodeRetrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {

                    Request original = chain.request();

                    HttpUrl url = original.url().newBuilder().build();

                    Request.Builder requestBuilder = original.newBuilder()
                            .addHeader("User-Agent", "android")
                            .method(original.method(), original.body()).url(RetroConnectNew.withServer(url.toString()));

                    return chain.proceed(requestBuilder.build());
                }

            });

            client.connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);
            OkHttpClient okClient = enableTls12OnPreLollipop(client).build();

            mNodeRetrofit = new Retrofit.Builder()
                    .baseUrl(httpsNodeBasePath)
                    .addConverterFactory(GsonConverterFactory.create(gsonMapper()))
                    .callbackExecutor(RetroConnectNew.mainThreadExecutor)
                    .client(okClient)
                    .build();
        }
        return mNodeRetrofit;
    }
}
