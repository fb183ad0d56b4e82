package com.melbera.view.cropnew

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import com.melbera.R
import com.melbera.model.api.NavigationClickListener
import com.melbera.util.BaseActivity
import com.melbera.util.ExceptionTrack

import java.io.File
import java.io.FileOutputStream

/**
 * Crop screen started by CropNew: shows the photo with a crop frame (square when asked) that the
 * member drags into place. Done writes the cropped photo to the output path and returns the
 * rectangle in the photo's pixels (ImgPosX, ImgPosY, ImgWidth, ImgHeight) with the caller's
 * AllImgPaths; Cancel returns RESULT_CANCELED.
 */
class CropImageActivityNew : BaseActivity() {

    private val exceptiontrack = ExceptionTrack.getInstance()
    private lateinit var cropImage: ImageView
    private lateinit var cropFrame: View
    private var bitmap: Bitmap? = null
    private var aspectX = 0
    private var aspectY = 0
    private var lastX = 0f
    private var lastY = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image_new)
        cropImage = findViewById<ImageView>(R.id.crop_image)
        cropFrame = findViewById<View>(R.id.crop_frame)
        aspectX = intent.getIntExtra(CropNew.EXTRA_ASPECT_X, 0)
        aspectY = intent.getIntExtra(CropNew.EXTRA_ASPECT_Y, 0)
        try {
            // Any failure to open or decode leaves bitmap null, and the check below turns that
            // into a cancelled result.
            bitmap = intent.data?.let { uri -> contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) } }
        } catch (e: Exception) {
            exceptiontrack.TrackLog(e)
        }
        // With no photo the screen closes at once with RESULT_CANCELED, so the rest of the class
        // can use bitmap!! safely only because of this return.
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.Error_in_cropping), Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        cropImage.setImageBitmap(bitmap)
        findViewById<View>(R.id.crop_done).setOnClickListener(NavigationClickListener(this))
        findViewById<View>(R.id.crop_cancel).setOnClickListener(NavigationClickListener(this))
        // Posted so the frame is placed after layout, once the image view's size and image matrix
        // are final.
        cropImage.post { placeFrame() }
        cropFrame.setOnTouchListener { view, event -> moveFrame(view, event) }
    }

    /** The photo's rectangle on screen (the image view shows it fit-centre). */
    private fun shownImageRect(): RectF {
        // The image matrix maps photo pixels into the view's content area. The offset adds the
        // view's position and padding, so the rectangle is in the parent's coordinates, the same
        // as cropFrame.x and y.
        val rect = RectF(0f, 0f, bitmap!!.width.toFloat(), bitmap!!.height.toFloat())
        cropImage.imageMatrix.mapRect(rect)
        rect.offset(cropImage.left.toFloat() + cropImage.paddingLeft, cropImage.top.toFloat() + cropImage.paddingTop)
        return rect
    }

    /** Starts with the largest frame of the asked shape, centred on the photo. */
    private fun placeFrame() {
        val shown = shownImageRect()
        var width = shown.width()
        var height = shown.height()
        if (aspectX > 0 && aspectY > 0) {
            // Shrinks whichever side is too long for the ratio. For example, 1000x500 shown with a
            // square frame gives width = 500 * 1 / 1 = 500, so the frame is 500x500.
            if (width * aspectY > height * aspectX) width = height * aspectX / aspectY else height = width * aspectY / aspectX
        }
        val params = cropFrame.layoutParams as FrameLayout.LayoutParams
        params.width = width.toInt()
        params.height = height.toInt()
        cropFrame.layoutParams = params
        cropFrame.x = shown.centerX() - width / 2
        cropFrame.y = shown.centerY() - height / 2
    }

    /**
     * Drags the frame without resizing it, keeping it inside the shown photo.
     */
    private fun moveFrame(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val shown = shownImageRect()
                // Raw screen coordinates are used because event.x is relative to the frame, which
                // moves under the finger. The frame is never larger than the shown photo, so the
                // coerceIn range is never empty; coerceIn throws when min exceeds max.
                view.x = (view.x + event.rawX - lastX).coerceIn(shown.left, shown.right - view.width)
                view.y = (view.y + event.rawY - lastY).coerceIn(shown.top, shown.bottom - view.height)
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        // Returning true keeps the gesture, so MOVE events keep arriving after DOWN.
        return true
    }

    private fun cropAndReturn() {
        val source = bitmap ?: return
        try {
            val shown = shownImageRect()
            // Screen to photo pixels. For example, a 2000 px wide photo shown 1000 px wide gives
            // scale 2, so a frame 100 px from the photo's left edge gives x = 200.
            val scale = source.width / shown.width()
            // The clamps keep the rectangle inside the photo despite float rounding, since
            // createBitmap throws for an area outside the source. Width and height are at least 1.
            val x = ((cropFrame.x - shown.left) * scale).toInt().coerceIn(0, source.width - 1)
            val y = ((cropFrame.y - shown.top) * scale).toInt().coerceIn(0, source.height - 1)
            val width = (cropFrame.width * scale).toInt().coerceIn(1, source.width - x)
            val height = (cropFrame.height * scale).toInt().coerceIn(1, source.height - y)
            val output = intent.getStringExtra(CropNew.EXTRA_OUTPUT)
            // Without an output path no file is written, but the rectangle is still returned.
            if (output != null) {
                FileOutputStream(File(output)).use { Bitmap.createBitmap(source, x, y, width, height).compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
            val result = Intent()
            result.putExtra("ImgPosX", x)
            result.putExtra("ImgPosY", y)
            result.putExtra("ImgWidth", width)
            result.putExtra("ImgHeight", height)
            // AllImgPaths goes back unchanged so the caller knows which files this crop belongs
            // to.
            result.putExtra("AllImgPaths", intent.getStringArrayExtra("AllImgPaths"))
            setResult(Activity.RESULT_OK, result)
        } catch (e: Exception) {
            exceptiontrack.TrackLog(e)
            Toast.makeText(this, getString(R.string.Error_in_cropping), Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        /** The Done and Cancel buttons (NavigationClickListener kind 2). */
        @JvmStatic
        fun onViewClicked(activity: CropImageActivityNew, view: View) {
            if (view.id == R.id.crop_done) {
                activity.cropAndReturn()
            } else {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
    }
}
