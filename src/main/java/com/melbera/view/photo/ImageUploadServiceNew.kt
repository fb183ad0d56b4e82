package com.melbera.view.photo

import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.melbera.R
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.photo.PhotoUploadNew
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads the compressed photos handed to it, one multipart request per file, and reports the
 * outcome to the screens with a local broadcast on ConstantsNew.getUploadAction.
 *
 * Extras in: ImgIndex (first file to send), FromPage ("" or a PhotoActivity page state; the
 * take-selfie state sends the file as the selfie), AllImgPaths (the compressed files),
 * setMainPhoto (EditProfile: the first photo becomes the main one), LivenessStatus and
 * LivenessResponse (selfie from the liveness check).
 * Broadcast out: CompleteStatus (true once the server accepted every file, false when it refused
 * one or a request could not be made), RESPONSECODE, ERRCODE, MSG of the last answer, AllImgPaths,
 * and selfieStatus for a selfie.
 */
class ImageUploadServiceNew : Service() {

    private val exceptiontrack = ExceptionTrack.getInstance()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        // With no extras nothing is uploaded and no broadcast is sent.
        if (extras == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val allImgPaths = extras.getStringArray("AllImgPaths") ?: arrayOf()
        val imgIndex = extras.getInt("ImgIndex", 0)
        val fromPage = extras.getString("FromPage", "") ?: ""
        val setMainPhoto = extras.getBoolean("setMainPhoto", false)
        val livenessStatus = extras.getInt("LivenessStatus", 0)
        val livenessResponse = extras.getString("LivenessResponse", "") ?: ""
        // The calls run on a worker thread. Each start gets its own thread.
        Thread {
            try {
                upload(allImgPaths, imgIndex, fromPage == ConstantsNew.takeSelfieField, setMainPhoto, livenessStatus, livenessResponse)
            } finally {
                // stopSelf(startId) stops only if no later start has come in, so a finished run
                // does not end a newer upload.
                stopSelf(startId)
            }
        }.start()
        // A killed service is not restarted, so an interrupted upload is not retried.
        return START_NOT_STICKY
    }

    private fun upload(allImgPaths: Array<String?>, imgIndex: Int, selfie: Boolean, setMainPhoto: Boolean,
                       livenessStatus: Int, livenessResponse: String) {
        val result = Intent(ConstantsNew.getUploadAction(this))
        result.putExtra("AllImgPaths", allImgPaths)
        try {
            // With no image connection the exception path broadcasts the network error.
            val api = RetroConnectNew.getInstance().retrofitImage()?.create(ApiInterface::class.java)
                ?: throw IllegalStateException("no image connection")
            val matriId = MmatchApplication.getMatriID()
            var answer: PhotoUploadNew? = null
            // If imgIndex is at or past the end, nothing is sent. The answer stays null,
            // CompleteStatus is false and MSG is the try-again text.
            for (index in imgIndex until allImgPaths.size) {
                // Null entries are files that could not be compressed. They are skipped and the
                // rest are still sent.
                val path = allImgPaths[index] ?: continue
                val file = File(path)
                val reqType = if (selfie) RequestTypeNew.TAKE_PICTURE else RequestTypeNew.UPLOAD_PHOTO
                val fields = LinkedHashMap<String, RequestBody>()
                for ((key, value) in UrlParserNew.getAPIParam(reqType, arrayOf(index.toString()))) {
                    fields[key] = value.toRequestBody(TEXT)
                }
                fields["IMGINDEX"] = index.toString().toRequestBody(TEXT)
                // Only position 0 can become the main photo. If that entry is null, no photo is
                // marked as main.
                fields["SETMAINPHOTO"] = (if (setMainPhoto && index == 0) "1" else "0").toRequestBody(TEXT)
                if (selfie) {
                    fields["LIVENESSSTATUS"] = livenessStatus.toString().toRequestBody(TEXT)
                    fields["LIVENESSRESPONSE"] = livenessResponse.toRequestBody(TEXT)
                }
                val part = MultipartBody.Part.createFormData(PHOTO_PART, file.name, file.asRequestBody(JPEG))
                val url = UrlParserNew.urlGenerator(reqType, "", "")
                val call = if (selfie) api.selfiephoto(url, fields, part, matriId) else api.addphoto(url, fields, part, matriId)
                // This is a blocking call, which is why it runs on the worker thread. Network
                // errors land in the catch below.
                val response = call.execute()
                // A non-2xx reply counts the same as a refusal.
                answer = if (response.isSuccessful) response.body() else null
                // the first refused photo ends the run; its answer is the one reported
                if (answer == null || answer.RESPONSECODE != 1 || answer.ERRCODE != 0) break
            }
            // This reflects the last answer only, which is the refused one or, after a full run,
            // the final accepted one.
            result.putExtra("CompleteStatus", answer != null && answer.RESPONSECODE == 1 && answer.ERRCODE == 0)
            result.putExtra("RESPONSECODE", answer?.RESPONSECODE ?: 0)
            // Without an answer, ERRCODE 1 marks a failure.
            result.putExtra("ERRCODE", answer?.ERRCODE ?: 1)
            result.putExtra("MSG", answer?.MSG ?: getString(R.string.try_again))
            if (selfie) {
                result.putExtra("selfieStatus", answer?.SELFIESTATUS ?: 0)
            }
        } catch (e: Exception) {
            exceptiontrack.TrackLog(e)
            // On this path RESPONSECODE and ERRCODE are not put.
            result.putExtra("CompleteStatus", false)
            result.putExtra("MSG", getString(R.string.network_error))
        }
        // This is sent on every path past the extras check, so the screen always hears back once.
        LocalBroadcastManager.getInstance(this).sendBroadcast(result)
    }

    companion object {
        /** Name of the multipart part carrying the photo file. */
        const val PHOTO_PART = "PHOTO"
        private val TEXT = "text/plain".toMediaTypeOrNull()
        private val JPEG = "image/jpeg".toMediaTypeOrNull()
    }
}
