package com.melbera.model.photo

import android.net.Uri

/**
 * One album of the device gallery as GalleryFolderFragment lists it: its bucket name, the date
 * column it was read with, how many photos it holds and the uri of its cover photo.
 */
class GalleryPhotoAlbumNew {
    var bucketName: String? = null
    /**
     * This holds the name of the date column used, not a date value.
     */
    var dateTaken: String? = null
    /**
     * The count starts at 0, and the other fields stay null until the album is filled in.
     */
    var totalCount: Int = 0
    var dataUri: Uri? = null
}
