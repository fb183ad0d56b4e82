package com.melbera.view.photo

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.melbera.R
import com.melbera.util.ExceptionTrack
import com.melbera.view.photo.load.CompressorNew

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PhotoActivity's upload step: compresses the picked photos (camera files, gallery content uris or
 * the liveness selfie) off the main thread, then hands them to ImageUploadServiceNew with the
 * page state, so the service sends a selfie on the take-selfie page and plain photos otherwise.
 * The outcome comes back to PhotoActivity's upload receiver.
 */
class UploadPhotoCoroutine(private val finalPhotoList: ArrayList<String>, private val activity: PhotoActivity) {

    private val exceptiontrack = ExceptionTrack.getInstance()

    suspend fun launch() {
        val compressed = withContext(Dispatchers.IO) {
            // Same length and order as finalPhotoList. A photo that fails to compress leaves a
            // null at its index, and the service skips it.
            val paths = arrayOfNulls<String>(finalPhotoList.size)
            for (i in finalPhotoList.indices) {
                try {
                    val source = finalPhotoList[i]
                    val uri = if (Uri.parse(source).scheme == null) Uri.fromFile(java.io.File(source)) else Uri.parse(source)
                    paths[i] = CompressorNew.getDefault(activity.applicationContext)?.compressToFile(uri)?.absolutePath
                } catch (e: Exception) {
                    exceptiontrack.TrackLog(e)
                }
            }
            paths
        }
        // Also true for an empty list, so nothing is started then either.
        if (compressed.all { it == null }) {
            activity.dismissProgress()
            android.widget.Toast.makeText(activity, activity.getString(R.string.try_again), android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        // This is set before the service starts, so PhotoActivity sees the upload as running
        // before the broadcast can arrive.
        PhotoActivity.photoUploadState = true
        val bundle = Bundle()
        // 0 sends every compressed photo from the first one on.
        bundle.putInt("ImgIndex", 0)
        bundle.putString("FromPage", PhotoActivity.photoPageState)
        bundle.putStringArray("AllImgPaths", compressed)
        bundle.putInt("LivenessStatus", activity.liveness_status)
        bundle.putString("LivenessResponse", activity.liveness_response)
        val intent = Intent(activity.applicationContext, ImageUploadServiceNew::class.java)
        intent.putExtras(bundle)
        activity.startService(intent)
    }
}
