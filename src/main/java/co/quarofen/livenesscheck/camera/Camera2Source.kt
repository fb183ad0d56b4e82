/*
 * Shows a Camera2 preview in a TextureView and follows a lifecycle. When a frame processor is
 * given, it also streams YUV frames to that processor. On ON_START it starts two handler threads,
 * then setUpCameraOutputs picks the camera that matches frontFacing and chooses its sizes, and
 * openCamera opens it. The device callback then builds the capture session, and the session's
 * configured callback starts the repeating preview request. A one-permit semaphore is held from
 * the open request until the device callback answers, and stop takes that permit before closing
 * the session and the device. Frames arrive on the frame thread and go to SelfieActivity one at a
 * time, and errors are reported through the host cast to SelfieActivity.
 */
package co.quarofen.livenesscheck.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import co.quarofen.livenesscheck.ContextHelper
import co.quarofen.livenesscheck.ImageRotationTask
import co.quarofen.livenesscheck.SelfieActivity
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Registers itself as a lifecycle observer when built, so creating an instance is enough to start
 * and stop the camera with lifecycleOwner; cameraHost, and frameProcessor when set, must be
 * SelfieActivity instances for the casts below to succeed.
 */
class Camera2Source(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    @JvmField val textureView: TextureView,
    graphicOverlay: GraphicOverlay,
    private val frontFacing: Boolean,
    listener: FrameListener?,
    private val frameProcessor: FrameProcessor?,
    private val cameraHost: CameraHost
) : LifecycleObserver {

    private val cameraManager: CameraManager
    @JvmField val contextHelper: ContextHelper
    /**
     * Has one permit, which openCamera takes and stateCallback gives back (or the access-failure
     * path gives back), so stop cannot close the camera while an open is still pending.
     */
    private val cameraLock: Semaphore
    /**
     * Created in start and quit in stop; backgroundThread carries the device and session
     * callbacks, while backgroundFrameThread carries ImageReader frames and FrameRunnable.
     */
    lateinit var backgroundThread: HandlerThread
    lateinit var backgroundFrameThread: HandlerThread
    lateinit var backgroundHandler: Handler
    lateinit var backgroundFrameHandler: Handler
    lateinit var cameraId: String
    /**
     * Set by setUpCameraOutputs and read by createCaptureSession to size the TextureView buffer,
     * so outputs must be set up before a session is made.
     */
    lateinit var previewSize: Size
    var cameraDevice: CameraDevice? = null
    var captureSession: CameraCaptureSession? = null
    lateinit var imageReader: ImageReader
    private val imageListener: ImageReader.OnImageAvailableListener
    var previewRequestBuilder: CaptureRequest.Builder? = null
    /**
     * Degrees read from the chosen camera; each ImageRotationTask receives it.
     */
    var sensorOrientation: Int = 0
    private var frameListener: FrameListener? = null

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {

        // Fires once the TextureView has a surface, which covers the case where start found it
        // unavailable.
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            setUpCameraOutputs()
            openCamera()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    private val stateCallback = object : CameraDevice.StateCallback() {

        // The permit is given back first so that stop can go ahead, and the session is then built
        // on this same background thread.
        override fun onOpened(camera: CameraDevice) {
            cameraLock.release()
            cameraDevice = camera
            createCaptureSession()
        }

        override fun onDisconnected(camera: CameraDevice) {
            cameraLock.release()
            camera.close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            // Releases the lock from openCamera, as onOpened and onDisconnected do.
            cameraLock.release()
            camera.close()
            cameraDevice = null
            (cameraHost as SelfieActivity).showCameraError("Camer state callback : onError")
        }

        // Fires after close() finishes, for example after stop, and clears the reference a second
        // time.
        override fun onClosed(camera: CameraDevice) {
            super.onClosed(camera)
            cameraDevice = null
        }
    }

    init {
        cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Runs on backgroundFrameHandler for each frame the reader produces.
        imageListener = ImageReader.OnImageAvailableListener { reader ->
            val image = reader.acquireNextImage()
            frameProcessor?.let { processor ->
                // setup camera info in SelfieActivity
                val activity = processor as SelfieActivity
                // Each of these four fields is filled only while it still holds zero, so the first
                // frame sets them and later frames keep them; for example, a stored orientation of
                // 1080 and an image height of 480 give previousYaw = 2.25.
                if (activity.orientation == 0) {
                    activity.orientation = activity.graphicOverlay.width
                }
                if (activity.faceCount == 0) {
                    activity.faceCount = activity.graphicOverlay.height
                }
                if (activity.previousYaw == 0f) {
                    activity.previousYaw = activity.orientation.toFloat() / image.height
                }

                if (activity.previousRoll == 0f) {
                    activity.previousRoll = activity.faceCount.toFloat() / image.width
                }
                // process next frame
                if (activity.currentImage == null) {
                    // A frame is handed over only when currentImage is empty, so this path gives
                    // SelfieActivity at most one frame at a time.
                    activity.currentImage = image
                    activity.frameHandler.post(
                        ImageRotationTask(
                            processor,
                            sensorOrientation
                        )
                    )
                } else {
                    // Closing the frame returns its buffer to the reader, which holds just two
                    // images.
                    image.close()
                }
            }
        }

        // display rotation to sensor orientation tables, built but not used
        val defaultOrientations = SparseIntArray()
        defaultOrientations.append(0, 90)
        defaultOrientations.append(1, 0)
        defaultOrientations.append(2, 270)
        defaultOrientations.append(3, 180)
        val inverseOrientations = SparseIntArray()
        inverseOrientations.append(0, 270)
        inverseOrientations.append(1, 180)
        inverseOrientations.append(2, 90)
        inverseOrientations.append(3, 0)

        contextHelper = ContextHelper(context)

        cameraLock = Semaphore(1)

        // This comes last because, if the owner is already started, the observer is caught up at
        // once and start runs here, so every field that start uses must be set before this line.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun start() {
        // The handlers are created before setUpCameraOutputs and openCamera because both pass them
        // to camera APIs.
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread.start()
        backgroundHandler = Handler(backgroundThread.looper)

        backgroundFrameThread = HandlerThread("CameraBackgroundFrame")
        backgroundFrameThread.start()
        backgroundFrameHandler = Handler(backgroundFrameThread.looper)

        if (textureView.isAvailable) {
            setUpCameraOutputs()
            openCamera()
        } else {
            textureView.surfaceTextureListener = surfaceTextureListener
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun stop() {
        try {
            // Blocks until any pending open has been answered by stateCallback, so a device is not
            // closed partway through opening.
            cameraLock.acquire()
            // The session is closed before the device it belongs to.
            captureSession?.let {
                it.close()
                captureSession = null
            }

            cameraDevice?.let {
                it.close()
                cameraDevice = null
            }
        } catch (e: InterruptedException) {
            (cameraHost as SelfieActivity).showCameraError("Camera error while trying to acquire lock")
        } finally {
            // Given back in every case so that the next start can open the camera again.
            cameraLock.release()
        }

        // Pending posts are dropped first, and quitSafely then stops the looper once messages
        // already due have run.
        backgroundHandler.removeCallbacksAndMessages(null)
        backgroundThread.quitSafely()

        backgroundFrameHandler.removeCallbacksAndMessages(null)
        backgroundFrameThread.quitSafely()
    }

    /**
     * Called from onOpened on the background thread once cameraDevice is set; it relies on
     * previewSize and, when there is a processor, on imageReader from setUpCameraOutputs.
     */
    fun createCaptureSession() {
        try {
            // Closing any earlier session first means a repeat call replaces the session rather
            // than adding one.
            captureSession?.let {
                it.close()
                captureSession = null
            }

            val surfaceTexture = textureView.surfaceTexture
            // The preview buffer takes previewSize so that the stream and the TextureView agree on
            // size.
            surfaceTexture?.setDefaultBufferSize(previewSize.width, previewSize.height)
            val previewSurface = Surface(surfaceTexture)

            previewRequestBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequestBuilder?.addTarget(previewSurface)

            // also stream frames to the image reader when a processor is set
            frameProcessor?.let {
                previewRequestBuilder?.addTarget(imageReader.surface)

                // The session must list every surface the request targets, which here are the
                // preview and the reader.
                cameraDevice?.createCaptureSession(
                    listOf(previewSurface, imageReader.surface),
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                            captureSession = cameraCaptureSession
                            startPreview()
                        }

                        override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {

                        }
                    },
                    backgroundHandler
                )
            } ?: run {
                // Taken when frameProcessor is null and creates a session for the preview alone.
                cameraDevice?.createCaptureSession(
                    listOf(previewSurface),
                    object : CameraCaptureSession.StateCallback() {
                        override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                            captureSession = cameraCaptureSession
                            startPreview()
                        }

                        override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {

                        }
                    },
                    backgroundHandler
                )
            }
            // The normal path returns here, so the error below is reported only after a caught
            // exception.
            return
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        (cameraHost as SelfieActivity).showCameraError("Camera access exception")
    }

    /**
     * Runs from onConfigured, so captureSession and previewRequestBuilder are set by that point.
     */
    fun startPreview() {
        if (cameraDevice == null) return
        try {
            frameListener?.let {
                // FrameRunnable reposts itself, so this starts a loop on the frame thread.
                backgroundFrameHandler.post(FrameRunnable(it, textureView, backgroundFrameHandler))
            }

            // Auto mode lets the device run its own exposure, focus and white balance routines for
            // the preview.
            previewRequestBuilder?.set(
                CaptureRequest.CONTROL_MODE,
                CameraMetadata.CONTROL_MODE_AUTO
            )

            // A repeating request keeps sending preview frames until the session closes, and no
            // capture callback is given.
            captureSession?.setRepeatingRequest(
                previewRequestBuilder!!.build(),
                null,
                backgroundHandler
            )
            return
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        (cameraHost as SelfieActivity).showCameraError("Camera access exception")
    }

    /**
     * Keeps the sizes whose width/height exactly equals wRatio/hRatio and returns the one with the
     * smallest area; with 640x480 and 320x240 at 4:3 it returns 320x240.
     */
    fun chooseSmallestSize(choices: Array<Size>, wRatio: Int, hRatio: Int): Size {
        val ratioSizes = ArrayList<Size>()
        for (size in choices) {
            // Float division must match exactly: 640x480 gives 1.3333334f, the same as 4f/3, while
            // 1280x720 gives 1.7777778f and is skipped.
            if (size.width.toFloat() / size.height == wRatio.toFloat() / hRatio) {
                ratioSizes.add(size)
            }
        }

        if (ratioSizes.size > 0) {
            return Collections.min(ratioSizes, SizeAreaComparator())
        }

        // The fallback runs in this order: a 3:4 request tries 9:16, 9:16 takes the first listed
        // size, and any other ratio, such as the 4:3 passed by setUpCameraOutputs, retries as 3:4.
        if (wRatio == 3 && hRatio == 4) {
            return chooseSmallestSize(choices, 9, 16)
        }

        if (wRatio == 9 && hRatio == 16) {
            // choices[0] ends the recursion, and an empty array would throw here.
            return choices[0]
        }

        return chooseSmallestSize(choices, 3, 4)
    }

    /**
     * Uses the same ratio filter and fallback as chooseSmallestSize, but leaves out sizes 2000 or
     * more wide and returns the largest area; from 1920x1440 and 2592x1944 at 4:3 it returns
     * 1920x1440.
     */
    fun chooseLargestSize(choices: Array<Size>, wRatio: Int, hRatio: Int): Size {
        val ratioSizes = ArrayList<Size>()
        for (size in choices) {
            if (size.width.toFloat() / size.height == wRatio.toFloat() / hRatio && size.width < 2000) {
                ratioSizes.add(size)
            }
        }

        if (ratioSizes.size > 0) {
            return Collections.max(ratioSizes, SizeAreaComparator())
        }

        if (wRatio == 3 && hRatio == 4) {
            return chooseLargestSize(choices, 9, 16)
        }

        if (wRatio == 9 && hRatio == 16) {
            return choices[0]
        }

        return chooseLargestSize(choices, 3, 4)
    }

    /**
     * Opens the camera specified by [cameraId].
     */
    @SuppressLint("MissingPermission")
    fun openCamera() {
        try {
            // The permit is held from here until stateCallback answers, and waiting up to 2.5
            // seconds covers an earlier open that is still in progress.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                // Caught by the RuntimeException handler below, which reports it the same way as
                // an interrupt.
                throw RuntimeException("Time out waiting to lock camera opening.")
            }

            // The result arrives through stateCallback on backgroundHandler.
            cameraManager.openCamera(cameraId, stateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            // The open never started, so no callback will give the permit back, and it is returned
            // here instead.
            cameraLock.release()
            (cameraHost as SelfieActivity).showCameraError("Camera access exception")
        } catch (e: InterruptedException) {
            (cameraHost as SelfieActivity).showCameraError("Camera error while trying to acquire lock")
        } catch (e: RuntimeException) {
            (cameraHost as SelfieActivity).showCameraError("Camera error while trying to acquire lock")
        }
    }

    /**
     * Needs the handlers from start, because the reader listener is bound to
     * backgroundFrameHandler.
     */
    fun setUpCameraOutputs() {
        try {
            // Every camera is checked and cameraId is overwritten on each match, so the last
            // camera facing the wanted way is the one used.
            for (cameraId in cameraManager.cameraIdList) {
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)

                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT && frontFacing) {

                    // configures / optimizes the map of all supported device output format
                    // and sizes for given different types of use cases, like MediaMuxer, MediaRecorder, ImageReader.
                    val map =
                        characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

                    // The !! throws NullPointerException if the key is missing, and the catch
                    // below turns that into a camera error.
                    sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!

                    // The preview takes the largest 4:3 size under 2000 wide and the analysis
                    // frames take the smallest, so frame processing handles fewer pixels than the
                    // preview shows.
                    previewSize = chooseLargestSize(
                        map!!.getOutputSizes(SurfaceTexture::class.java),
                        4,
                        3
                    )

                    val imageSize = chooseSmallestSize(
                        map.getOutputSizes(SurfaceTexture::class.java),
                        4,
                        3
                    )

                    frameProcessor?.let {
                        // Two buffers let one frame be held while the next arrives, and the
                        // listener drops any further frames.
                        imageReader = ImageReader.newInstance(
                            imageSize.width,
                            imageSize.height,
                            ImageFormat.YUV_420_888,
                            2
                        )
                        imageReader.setOnImageAvailableListener(
                            imageListener,
                            backgroundFrameHandler
                        )
                    }

                    // Height is passed first, so a 1920x1440 preview asks for a 1440:1920 view.
                    if (textureView is AutoFitTextureView) {
                        textureView.setAspectRatio(
                            previewSize.height,
                            previewSize.width
                        )
                    }

                } else if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK && !frontFacing) {
                    // configures / optimizes the map of all supported device output format
                    // and sizes for given different types of use cases, like MediaMuxer, MediaRecorder, ImageReader.
                    val map =
                        characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

                    // Same setup as the front branch, but for the back lens.
                    sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!

                    previewSize = chooseLargestSize(
                        map!!.getOutputSizes(SurfaceTexture::class.java),
                        4,
                        3
                    )

                    val imageSize = chooseSmallestSize(
                        map.getOutputSizes(SurfaceTexture::class.java),
                        4,
                        3
                    )

                    frameProcessor?.let {
                        imageReader = ImageReader.newInstance(
                            imageSize.width,
                            imageSize.height,
                            ImageFormat.YUV_420_888,
                            2
                        )
                        imageReader.setOnImageAvailableListener(
                            imageListener,
                            backgroundFrameHandler
                        )
                    }

                    if (textureView is AutoFitTextureView) {
                        textureView.setAspectRatio(
                            previewSize.height,
                            previewSize.width
                        )
                    }
                } else {
                    // all other cases ignore
                    continue
                }

                // Reached only for a matching camera, since every other camera continues above.
                this.cameraId = cameraId
            }
            return
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        (cameraHost as SelfieActivity).showCameraError("Camera access exception")
    }


    /**
     * Compares two `Size`s based on their areas.
     */
    class SizeAreaComparator : Comparator<Size> {

        /**
         * For example, 640x480 against 800x600 gives signum(307200 - 480000) = -1, so the smaller
         * area sorts first.
         */
        override fun compare(lhs: Size, rhs: Size): Int {
            // We cast here to ensure the multiplications won't overflow
            return java.lang.Long.signum(
                lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height
            )
        }
    }

    /**
     * These three interfaces declare no members, and the class works with the processor and host
     * by casting them to SelfieActivity.
     */
    interface FrameProcessor

    interface FrameListener

    interface CameraHost

    class FrameRunnable(listener: FrameListener?, textureView: TextureView, private val handler: Handler) : Runnable {

        override fun run() {
            // Each run posts itself again to the same handler, so once started it repeats on that
            // thread until stop removes the handler's callbacks.
            handler.post(this)
        }
    }
}
