package com.melbera.model.api

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melbera.util.Config
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okio.Buffer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's Retrofit clients: retrofit() for the main api host, retrofitNode() for the node host
 * and retrofitImage() for the image host, each built once per instance with the "User-Agent:
 * android" header (RouteInterceptor), 60 s timeouts and a Gson that reads empty or malformed
 * integers as 0. addToEnqueue sends a call and hands its answer to a NetRequestListenerNew.
 *
 * The system property melbera.server (a base URL such as http://127.0.0.1:8080), when set, takes
 * the place of the scheme and host of every URL the app builds (api, node, image, chat socket,
 * payment); unset, the app's own hosts stay.
 */
class RetroConnectNew {

    /**
     * Each client is built on the first call of its getter and reused by this instance afterwards.
     */
    private var mRetrofit: Retrofit? = null
    private var mNodeRetrofit: Retrofit? = null
    private var mImageRetrofit: Retrofit? = null
    private val exceptiontrack: ExceptionTrack = ExceptionTrack.getInstance()

    companion object {
        const val SERVER_PROPERTY = "melbera.server"

        @JvmField
        val instance = RetroConnectNew()

        // Calls in flight: added just before enqueue and removed first thing in either callback,
        // so a finished call is no longer listed.
        @JvmField
        val mCallList: MutableList<Call<*>> = ArrayList()

        fun getInstance(): RetroConnectNew = instance

        /**
         * The url pointed at the melbera.server setting, when set, with its host first in the path
         * (https://HOST/PATH becomes SERVER/HOST/PATH), as the liveness module does.
         */
        @JvmStatic
        fun withServer(url: String): String {
            val server = System.getProperty(SERVER_PROPERTY)
            if (server.isNullOrEmpty() || url.startsWith(server.trimEnd('/') + "/")) {
                return url
            }
            return url.replaceFirst(Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://"), server.trimEnd('/') + "/")
        }

        /**
         * Answers are delivered on the main thread, as Retrofit does on a device; Retrofit cannot
         * tell a JVM running Android classes from a plain one, so the executor is set here.
         */
        @JvmField
        val mainThreadExecutor: java.util.concurrent.Executor = java.util.concurrent.Executor { command ->
            Handler(Looper.getMainLooper()).post(command)
        }

        @JvmStatic
        fun interceptApi(chain: Interceptor.Chain): okhttp3.Response = addUserAgent(chain)

        @JvmStatic
        fun interceptNode(chain: Interceptor.Chain): okhttp3.Response = addUserAgent(chain)

        @JvmStatic
        fun interceptImage(chain: Interceptor.Chain): okhttp3.Response = addUserAgent(chain)

        // The request is rebuilt with the same method, body and URL (pointed at the melbera.server
        // setting, which a base URL can't hold: the api paths start at the host root) plus the
        // User-Agent header.
        private fun addUserAgent(chain: Interceptor.Chain): okhttp3.Response {
            val original = chain.request()
            val request = original.newBuilder()
                .addHeader("User-Agent", "android")
                .method(original.method, original.body)
                .url(withServer(original.url.toString()))
                .build()
            return chain.proceed(request)
        }
    }

    /** Gson with the lenient integer adapter registered for both Integer and int. */
    fun gsonMapper(): Gson {
        // The int.class registration is needed as well: primitive int fields are looked up by that
        // type, and without it "" in an int field would fail parsing.
        return GsonBuilder()
            .setLenient()
            .registerTypeAdapter(Int::class.javaObjectType, IntegerDefault0Adapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
            .create()
    }

    private fun build(baseUrl: String, interceptor: Interceptor): Retrofit {
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        val okClient = RetroConnect.enableTls12OnPreLollipop(client).build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gsonMapper()))
            .callbackExecutor(mainThreadExecutor)
            .client(okClient)
            .build()
    }

    fun retrofit(): Retrofit? {
        if (mRetrofit == null) {
            mRetrofit = build(RetroConnect.httpsUrlBasePath, RouteInterceptor.RETRO_TERTIARY)
        }
        return mRetrofit
    }

    fun retrofitNode(): Retrofit? {
        if (mNodeRetrofit == null) {
            mNodeRetrofit = build(ConstantsNew.httpsNodeBasePath, RouteInterceptor.RETRO_SECONDARY)
        }
        return mNodeRetrofit
    }

    fun retrofitImage(): Retrofit? {
        if (mImageRetrofit == null) {
            mImageRetrofit = build(ConstantsNew.httpsImageBasePath, RouteInterceptor.RETRO_PRIMARY)
        }
        return mImageRetrofit
    }

    /**
     * Sends the call. Offline, a toast says so and no listener method runs. A 200 reply with a
     * body goes to onReceiveResult; any other reply or a failure goes to onReceiveError with "1".
     */
    fun <T> addToEnqueue(call: Call<T>, listener: NetRequestListenerNew, reqType: Int) {
        // Offline, the call is neither logged, listed in mCallList nor sent.
        if (!Config.getInstance().isNetworkAvailable()) {
            Toast.makeText(MmatchApplication.getContext(), "No internet Connection", Toast.LENGTH_SHORT).show()
            return
        }
        // The logged call text is the URL, then "&", then the form body.
        val apicall = try {
            val buffer = Buffer()
            call.request().body?.writeTo(buffer)
            call.request().url.toString() + "&" + buffer.readUtf8()
        } catch (e: Exception) {
            ""
        }
        mCallList.add(call)
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Removed before the listener runs, so a listener that throws does not leave the
                // call listed.
                mCallList.remove(call)
                try {
                    // Any code other than 200, including 201 or 204, and a 200 with no body go to
                    // onReceiveError.
                    if (response.body() != null && response.code() == 200) {
                        listener.onReceiveResult(reqType, response, apicall)
                    } else {
                        listener.onReceiveError(reqType, "1", apicall)
                    }
                } catch (ex: Exception) {
                    // Listener exceptions are logged and not rethrown here; onFailure has no such
                    // catch.
                    exceptiontrack.TrackLog(ex)
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                mCallList.remove(call)
                // A cancelled call ends silently: neither listener method runs.
                if (!call.isCanceled) {
                    listener.onReceiveError(reqType, "1", apicall)
                }
            }
        })
    }

    /** The reply's body as cls: a String body is parsed with Gson, any other body is cast. */
    @Suppress("UNCHECKED_CAST")
    fun <T> dataConvertor(response: Response<*>?, cls: Class<T>): T? {
        val body = response?.body() ?: return null
        // The cast to T is unchecked, so a body of another type fails only where the caller uses
        // the result. A null response or body gives null.
        return if (body is String) gsonMapper().fromJson(body, cls) else body as T
    }
}
