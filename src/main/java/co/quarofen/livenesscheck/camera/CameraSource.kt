/*
 * Opens the first legacy camera facing the requested way when the lifecycle starts, and releases
 * it when the lifecycle stops. Opening a camera only installs a surface listener. Once the texture
 * view's surface is available, that listener runs configure to pick a preview size and set
 * orientation and focus, then starts the preview and, if the camera supports it, face detection.
 * Face results are passed on together with the computed display orientation, and takePicture saves
 * the texture view's current frame as a JPEG.
 */
package co.quarofen.livenesscheck.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import co.quarofen.livenesscheck.ContextHelper
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class CameraSource constructor(
        private val context: Context,
        private val lifecycleOwner: LifecycleOwner,
        private val useBackCamera: Boolean,
        private val textureView: AutoFitTextureView,
        private val graphicOverlay: GraphicOverlay,
        private val rootLayout: ViewGroup,
        private val faceListener: FaceListener,
        private val errorCallback: ErrorCallback
) : LifecycleObserver {

    /**
     * Set by configure; the surface listener reads it only after calling configure.
     */
    private lateinit var previewSize: Camera.Size
    private var camera: Camera? = null
    private var parameters: Camera.Parameters? = null
    private val photoFileManager = ContextHelper(context)
    /**
     * Index chosen in start; configure reads that camera's info to work out the orientation.
     */
    private var cameraId: Int = 0

    /**
     * Computed in configure and sent with every face callback.
     */
    private var displayOrientation: Int = 0

    init {
        // Registering makes start and stop run on ON_START and ON_STOP.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Orders sizes by pixel area, using Long products so large sizes can't overflow Int; signum
     * turns the difference into -1, 0 or 1.
     */
    class SizeAreaComparator : Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            return java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
        }
    }

    fun configure() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Needs start to have opened a camera, since the !! throws when parameters is null.
        // Passing 4, 3 asks for sizes whose width/height equals 4/3, such as 640x480.
        previewSize = chooseOptimalSize(parameters?.supportedPreviewSizes!!, 4, 3)

        val info = Camera.CameraInfo()

        Camera.getCameraInfo(cameraId, info)

        val device = windowManager.defaultDisplay
        val degrees = when (device.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }

        // Front cameras are mirrored, so the rotation is added and the sum inverted: orientation
        // 270 at rotation 0 gives (270+0)%360 = 270, then (360-270)%360 = 90. A back camera with
        // orientation 90 at rotation 90 gives (90-90+360)%360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360
            displayOrientation = (360 - displayOrientation) % 360
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360
        }

        camera?.setDisplayOrientation(displayOrientation)

        parameters?.setPreviewSize(previewSize.width, previewSize.height)

        if ((parameters?.maxNumDetectedFaces ?: 0) > 0) {
            camera?.setFaceDetectionListener(faceDetectionListener)
        } else {
            faceListener.onFaceDetectionUnsupported()
        }

        // Width and height are swapped for the overlay and the view, so a 640x480 preview gets a
        // 480:640 aspect.
        graphicOverlay.setPreviewWidth(previewSize.height)
        graphicOverlay.setPreviewHeight(previewSize.width)
        textureView.setAspectRatio(previewSize.height, previewSize.width)

        val focusModes = parameters?.supportedFocusModes
        if (focusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true)
            parameters?.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        // Changes made to parameters take effect only when written back here.
        camera?.parameters = parameters
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun start() {
        // Re-adding puts the texture view first and the overlay after it, so the overlay draws on
        // top.
        rootLayout.removeView(graphicOverlay)
        rootLayout.removeView(textureView)
        rootLayout.addView(textureView)
        rootLayout.addView(graphicOverlay)

        // stays null unless a matching camera was opened without error
        var openedCamera: Camera? = null
        try {
            val info = Camera.CameraInfo()
            val cameraCount = Camera.getNumberOfCameras()

            // Takes the first camera with the wanted facing and skips the others; if none matches,
            // no listener is set and camera stays null.
            for (i in 0 until cameraCount) {
                Camera.getCameraInfo(i, info)

                val candidate: Camera?
                if (useBackCamera && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    candidate = Camera.open(i)
                    parameters = candidate?.parameters
                    cameraId = i
                } else if (!useBackCamera && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    candidate = Camera.open(i)
                    parameters = candidate?.parameters
                    cameraId = i
                } else
                    continue

                textureView.surfaceTextureListener = surfaceListener
                openedCamera = candidate
                break
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // After a failure camera stays null, so the surface listener and stop skip it.
            errorCallback.onError("Error opening camera")
        }
        camera = openedCamera
    }

    interface ErrorCallback {
        fun onError(msg: String)
    }

    interface FaceListener {
        fun onFaceDetected(face: Camera.Face?, displayOrientation: Int)
        fun onFaceDetectionUnsupported()
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            camera?.apply {
                try {
                    configure()
                    // The buffer is sized to the chosen preview so that frames match the aspect
                    // set in configure.
                    textureView.surfaceTexture?.setDefaultBufferSize(previewSize.width, previewSize.height)
                    setPreviewTexture(textureView.surfaceTexture)
                    startPreview()
                    // Repeats the check in configure, so detection starts only when the detection
                    // listener was installed.
                    if ((this@CameraSource.parameters?.maxNumDetectedFaces ?: 0) > 0)
                        startFaceDetection()
                } catch (e: IOException) {
                    e.printStackTrace()
                    errorCallback.onError(e.message?:"IO exception: message null")
                }
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

        }

        // Returning true lets the view release the surface texture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

        }

    }

    private val faceDetectionListener = object : Camera.FaceDetectionListener {
        override fun onFaceDetection(faces: Array<out Camera.Face>?, camera: Camera?) {
            // Only a single face with a score above 50 is passed on. No face, several faces or a
            // low score all report null, so the listener is called on every detection callback.
            if (faces != null && faces.size == 1 && faces[0].score > 50)
            // TODO: Make this a parameter
                faceListener.onFaceDetected(faces[0], displayOrientation)
            else
                faceListener.onFaceDetected(null, displayOrientation)
        }
    }

    /**
     * Keeps sizes whose width/height equals the first argument divided by the second and whose
     * width is under 2000, then returns the largest by area. Without a match the search falls back
     * from 4:3 to 3:4 to 9:16, and a failed 9:16 search returns the first supported size.
     */
    fun chooseOptimalSize(choices: List<Camera.Size>, height: Int, width: Int): Camera.Size {
        val bigEnough = ArrayList<Camera.Size>()

        for (option in choices) {
            if ((option.width / option.height.toFloat()) == height / width.toFloat()) {
                if (option.width < 2000)
                    bigEnough.add(option)
            }
        }
        return if (bigEnough.size > 0) {
            Collections.max(bigEnough, SizeAreaComparator())
        } else if (height == 3 && width == 4) { // no match for 3:4, try 9:16
            chooseOptimalSize(choices, 9, 16)
        } else if (height == 9 && width == 16) { // no match for 9:16 either, take the first supported size
            choices[0]
        } else {
            chooseOptimalSize(choices, 3, 4)
        }
    }

    fun takePicture(filename: String, photoCallback: PhotoCallback) {
        try {
            // Saves what the texture view currently shows, not a separate camera capture, as a
            // JPEG at quality 90.
            val file = photoFileManager.getImageFile(filename, ".jpg")
            val fos = FileOutputStream(file)
            // A missing bitmap throws here and is reported through onError like any other
            // exception.
            textureView.bitmap!!.apply {
                this.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                fos.flush()
                fos.close()
                this.recycle()
                photoCallback.onSuccess(file.absolutePath)
            }
        } catch (ex: Exception) {
            photoCallback.onError("Exception: ${ex.message}")
            ex.printStackTrace()
        }
    }

    interface PhotoCallback {
        fun onSuccess(path: String)
        fun onError(msg: String)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun stop() {
        try {
            camera?.stopFaceDetection()
            camera?.stopPreview()
            camera?.release()
        } catch (ex: RuntimeException) {
            ex.printStackTrace()
        }
        camera = null
    }
}
