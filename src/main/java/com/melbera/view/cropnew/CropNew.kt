package com.melbera.view.cropnew

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Builder that opens CropImageActivityNew on a photo: the photo to crop, where the cropped photo
 * is to be written, and the files the caller is working on (handed back with the result).
 * The result extras carry the crop rectangle in the photo's pixels: ImgPosX, ImgPosY, ImgWidth,
 * ImgHeight.
 */
class CropNew private constructor(private val allImgPaths: Array<String>, private val source: Uri, private val destination: String) {

    /**
     * 0 means a free shape; the crop screen keeps a ratio only when both values are above 0.
     */
    private var aspectX = 0
    private var aspectY = 0

    /** The crop frame keeps a 1:1 shape. */
    fun asSquare(): CropNew {
        aspectX = 1
        aspectY = 1
        return this
    }

    /**
     * The photo goes in the intent's data, which the crop screen reads as the Uri to open.
     */
    fun getIntent(activity: Activity): Intent {
        val intent = Intent(activity, CropImageActivityNew::class.java)
        intent.data = source
        intent.putExtra(EXTRA_OUTPUT, destination)
        intent.putExtra(EXTRA_ASPECT_X, aspectX)
        intent.putExtra(EXTRA_ASPECT_Y, aspectY)
        intent.putExtra("AllImgPaths", allImgPaths)
        return intent
    }

    fun start(activity: Activity) {
        start(activity, REQUEST_CROP)
    }

    fun start(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(getIntent(activity), requestCode)
    }

    companion object {
        /**
         * Used when start is called without a code; onActivityResult must check this code or the
         * one passed in.
         */
        const val REQUEST_CROP = 6709
        const val EXTRA_OUTPUT = "output"
        const val EXTRA_ASPECT_X = "aspect_x"
        const val EXTRA_ASPECT_Y = "aspect_y"

        fun of(allImgPaths: Array<String>, source: Uri, destination: String): CropNew {
            return CropNew(allImgPaths, source, destination)
        }
    }
}
