package com.melbera.model.photo

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

class AppStateNew {

    var mcontext: Context? = null
    var photoUri: Uri? = null
    var fromCamera: Boolean = false

    /** The same flag under the name PhotoActivity uses. */
    var isFromCamera: Boolean
        @JvmName("isFromCameraFlag") get() = fromCamera
        @JvmName("setFromCameraFlag") set(value) {
            fromCamera = value
        }

    /** The file path of the camera photo (photoUri is the file's Uri), "" when there is none. */
    val path: String
        get() = photoUri?.path ?: ""

    companion object {
        @Synchronized
        fun getInstance(): AppStateNew {
            // Created on first call; @Synchronized keeps concurrent callers from getting separate
            // instances.
            if (instance == null) {
                instance = AppStateNew()
            }
            return instance!!
        }

        /**
         * The single instance holds mcontext, so a Context stays reachable for as long as it is
         * set here.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: AppStateNew? = null
    }

    fun getContext(): Context? {
        return mcontext
    }
}
