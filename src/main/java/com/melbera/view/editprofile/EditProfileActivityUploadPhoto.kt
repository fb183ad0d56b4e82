/*
 * Compresses each selected photo into a new file through CompressorNew, deletes the source file
 * and starts ImageUploadServiceNew with the compressed paths. The Bundle also carries a zero image
 * index, a FromPage tag from ConstantsNew.addPhotoField and a setMainPhoto flag derived from
 * EditProfileActivity.photoApiPhotoCount.
 */
package com.melbera.view.editprofile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.melbera.model.api.ConstantsNew
import com.melbera.view.photo.ImageUploadServiceNew
import com.melbera.view.photo.load.CompressorNew
import java.io.File

internal fun uploadSelectedPhotos(
    finalPhotoList: ArrayList<String>,
    activity: EditProfileActivity
) {
    // compress the selected photos, drop the originals and hand the results to the upload service
    val selectedImages = arrayOfNulls<String>(finalPhotoList.size)
    for (i in 0 until finalPhotoList.size) {
        val fileUri = Uri.parse(finalPhotoList[i])
        if (fileUri != null) {
            val actualImage = CompressorNew()
                .compressToFile(fileUri)

            // The source is deleted only after compression has produced the new file; the URI must
            // have a path, or !! throws.
            val file = File(fileUri.path!!)
            if (file.exists())
                file.delete()

            // Paths keep the order of finalPhotoList, so slot i holds the compressed copy of photo
            // i.
            selectedImages[i] = actualImage.absolutePath
        }
    }

    val bundle = Bundle()
    bundle.putInt("ImgIndex", 0)
    // True when the activity's photo count is zero or less, e.g. 0 gives true and 2 gives false.
    bundle.putBoolean(
        "setMainPhoto",
        EditProfileActivity.photoApiPhotoCount <= 0
    )
    bundle.putString("FromPage", ConstantsNew.addPhotoField)
    bundle.putStringArray("AllImgPaths", selectedImages)

    val startService = Intent(
        activity.applicationContext,
        ImageUploadServiceNew::class.java
    )
    startService.putExtras(bundle)
    activity.startService(startService)

}
