package com.melbera.model.photo

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnect
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.RouteInterceptor
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The pieces of a photo upload: a Retrofit client for multipart calls (image host, longer
 * timeouts, the "User-Agent: android" header through RouteInterceptor.MULTIPART_ROUTE), the text
 * and file parts of ApiInterface.addphoto / selfiephoto, and the IMAGE_UPLOAD_COMPLETED broadcast
 * the photo screens wait for.
 */
class MultipartUtilityNew {

    companion object {
        /**
         * The client is built on the first call to retrofit() and then reused.
         */
        private var mRetrofit: Retrofit? = null

        @JvmStatic
        fun interceptMultipart(chain: Interceptor.Chain): okhttp3.Response {
            val original = chain.request()
            // addHeader appends rather than replaces, so any User-Agent already on the request is
            // kept next to "android".
            val request = original.newBuilder()
                .addHeader("User-Agent", "android")
                .method(original.method, original.body)
                .url(RetroConnectNew.withServer(original.url.toString()))
                .build()
            return chain.proceed(request)
        }

        @JvmStatic
        fun retrofit(): Retrofit {
            // The base url, converter and client are fixed at first build. A later change to
            // ConstantsNew.httpsImageBasePath does not reach this instance.
            if (mRetrofit == null) {
                // Connect, read and write each allow 120 s, well above OkHttp's 10 s default, so a
                // slow photo upload is not cut off.
                val client = OkHttpClient.Builder()
                    .addInterceptor(RouteInterceptor.MULTIPART_ROUTE)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                // Callbacks of enqueued calls run on RetroConnectNew.mainThreadExecutor.
                mRetrofit = Retrofit.Builder()
                    .baseUrl(ConstantsNew.httpsImageBasePath)
                    .addConverterFactory(GsonConverterFactory.create(RetroConnectNew.getInstance().gsonMapper()))
                    .callbackExecutor(RetroConnectNew.mainThreadExecutor)
                    .client(RetroConnect.enableTls12OnPreLollipop(client).build())
                    .build()
            }
            return mRetrofit!!
        }

        /** The form fields as text parts. */
        @JvmStatic
        fun textParts(fields: Map<String, String>): Map<String, RequestBody> {
            val parts = HashMap<String, RequestBody>()
            for ((key, value) in fields) {
                // Each field becomes its own text/plain part, and an empty map gives no parts. A
                // HashMap keeps no order, so the parts follow no fixed order.
                parts[key] = value.toRequestBody("text/plain".toMediaTypeOrNull())
            }
            return parts
        }

        /** The photo file as the part named partName. */
        @JvmStatic
        fun filePart(partName: String, file: File): MultipartBody.Part {
            // The server gets file.name as the filename and image/jpeg as the type, whatever the
            // file's real format.
            return MultipartBody.Part.createFormData(partName, file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
        }

        /**
         * Tells the photo screens an upload finished: CompleteStatus, the reply's status and message,
         * the uploaded files, and for a selfie its status (1 verified, 2 rejected; 0 otherwise).
         */
        @JvmStatic
        fun sendUploadCompleted(context: Context, reply: PhotoUploadNew?, allImgPaths: Array<String>, selfieStatus: Int) {
            // Receivers must register for the same ConstantsNew.getUploadAction(context) string.
            val intent = Intent(ConstantsNew.getUploadAction(context))
            intent.putExtra("CompleteStatus", true)
            // A null reply still broadcasts, with RESPONSECODE 0, ERRCODE 1 and an empty MSG.
            intent.putExtra("RESPONSECODE", reply?.RESPONSECODE ?: 0)
            intent.putExtra("ERRCODE", reply?.ERRCODE ?: 1)
            intent.putExtra("MSG", reply?.MSG ?: "")
            intent.putExtra("AllImgPaths", allImgPaths)
            // 0 adds no extra, so a receiver reading selfieStatus gets whatever default it passes.
            if (selfieStatus != 0) {
                intent.putExtra("selfieStatus", selfieStatus)
            }
            // LocalBroadcastManager delivers only to receivers registered in this app's process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
