package com.melbera.viewmodel.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.melbera.R

import java.io.File
import java.io.FileOutputStream

/**
 * Compression behind CompressorNew: decodes the picked photo no larger than the given bounds and
 * writes it as a new temporary file, named with app_file_index and app_name so the upload
 * receivers delete it once the upload is done.
 */
class ImageUtilNew {

    companion object {

        fun compressImage(
            context: Context,
            imageUri: Uri,
            maxWidth: Float,
            maxHeight: Float,
            compressFormat: Bitmap.CompressFormat,
            bitmapConfig: Bitmap.Config,
            quality: Int
        ): File {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            // Bounds only: outWidth and outHeight are read without decoding pixels, so the sample
            // size is known before the real decode.
            context.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it, null, bounds) }

            // Halve the sample size while the decoded photo would still exceed the bounds
            var inSampleSize = 1
            if (maxWidth > 0 && maxHeight > 0) {
                // Uses >=, so 4000x3000 into 1000x1000 gives sample 4 and about 1000x750; the
                // result can still exceed a bound.
                while (bounds.outWidth / (inSampleSize * 2) >= maxWidth || bounds.outHeight / (inSampleSize * 2) >= maxHeight) {
                    inSampleSize *= 2
                }
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = inSampleSize
            options.inPreferredConfig = bitmapConfig
            val decoded = context.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it, null, options) }
                ?: throw IllegalArgumentException("not an image: $imageUri")
            val bitmap = if (maxWidth > 0 && maxHeight > 0 && (decoded.width > maxWidth || decoded.height > maxHeight)) {
                // Keeps the aspect ratio: 1600x1200 into 1000x1000 scales by 0.625 to 1000x750.
                val scale = minOf(maxWidth / decoded.width, maxHeight / decoded.height)
                // maxOf(1, …) stops a side rounding to 0, which createScaledBitmap rejects.
                val scaled = Bitmap.createScaledBitmap(decoded, maxOf(1, (decoded.width * scale).toInt()),
                        maxOf(1, (decoded.height * scale).toInt()), true)
                // createScaledBitmap may return the source itself, which must stay alive.
                if (scaled !== decoded) decoded.recycle()
                scaled
            } else decoded

            val extension = if (compressFormat == Bitmap.CompressFormat.PNG) ".png" else ".jpg"
            val file = File(context.cacheDir, context.getString(R.string.app_file_index) +
                    context.getString(R.string.app_name) + "_" + System.nanoTime() + extension)
            FileOutputStream(file).use { bitmap.compress(compressFormat, quality, it) }
            bitmap.recycle()
            return file
        }
    }
}
