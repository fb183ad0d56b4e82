/*
 * Builds the list of on-device image albums read from MediaStore and shows it in a grid. onAttach
 * stores the context in a companion field, onCreateView inflates the layout, and onActivityCreated
 * sizes the grid, shows a progress dialog and starts a main-thread coroutine. That coroutine calls
 * getphotoList, which on the IO dispatcher first adds an "All Pictures" entry covering every
 * image, then lets queryGalleryImage append one entry per distinct bucket name. Back on the
 * caller's thread, setData binds the adapter to arrayListAlbums, and the Camera and WhatsApp
 * Images entries are then moved forward in that list.
 */
package com.melbera.view.photo.load

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbera.R
import com.melbera.model.api.ConstantsNew
import com.melbera.model.photo.GalleryPhotoAlbumNew
import com.melbera.util.ExceptionTrack
import com.melbera.view.photo.AddPhotoActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryFolderFragment : Fragment() {

    private lateinit var mView: View
    private lateinit var lvPhotoAlbum: RecyclerView
    private var galleryAlbumAdapterNew: GalleryAlbumAdapterNew? = null

    /**
     * Grid column count; onActivityCreated replaces this default before any album is bound.
     */
    private var mColumnCount = 3

    /**
     * Scratch album object that getphotoList and queryGalleryImage each overwrite while building
     * entries.
     */
    private var album: GalleryPhotoAlbumNew? = null

    /**
     * Album entries in display order; getphotoList puts "All Pictures" at index 0 before the
     * bucket entries are appended.
     */
    private lateinit var arrayListAlbums: ArrayList<GalleryPhotoAlbumNew>
    /**
     * Every non-null bucket name read so far, repeats included, used to tell whether a bucket
     * already has an entry.
     */
    private lateinit var albumName: ArrayList<String>

    private var exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()

    private lateinit var mProgressDialog: ProgressDialog

    /**
     * Compared, ignoring case, with "FromRegistration" to hide the Camera bucket and to set the
     * adapter's full-screen flag.
     */
    private var mParam1: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // Relies on mView, which onCreateView assigns earlier in the fragment lifecycle; any
            // failure in this block is only printed.
            lvPhotoAlbum = mView.findViewById<View>(R.id.gallery_album_list) as RecyclerView

            // Pixel width of 100 dp. Example: 1080 px at density 3 gives 1080 / 300 = 3.6,
            // truncated to 3, integer-halved to 1, then raised to the minimum of 2.
            val width = resources.displayMetrics.density * 100
            val displayMetrics = DisplayMetrics()
            (mcontext as AddPhotoActivity?)?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            mColumnCount = (displayMetrics.widthPixels.toFloat() / width).toInt() / 2
            if (mColumnCount == 0 || mColumnCount == 1)
                mColumnCount = 2

            arrayListAlbums = ArrayList()
            albumName = ArrayList()

            mProgressDialog = ConstantsNew.setupProgressDialog(mcontext as AddPhotoActivity)
            mProgressDialog.show()

            CoroutineScope(Dispatchers.Main).launch {

                // Waits one second after the progress dialog is shown, then queries off the main
                // thread. Both outcomes only dismiss the dialog.
                delay(1000)
                if (getphotoList()) {
                    mProgressDialog.dismiss()
                } else {
                    mProgressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts the rows of a MediaStore query filtered on bucket display name; no rows or any
     * exception yields 0, and a returned cursor is closed on each path.
     */
    private fun photoCountByAlbum(bucketName_https: String): Int {
        var cursor: Cursor? = null
        try {
            cursor = mcontext?.contentResolver?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", arrayOf(bucketName_https), null)
            if ((cursor?.count ?: 0) > 0) {
                val count = cursor!!.count
                cursor.close()
                return count
            }
            cursor!!.close()
        } catch (e: Exception) {
            exceptionTrack.TrackLog(e)
            if (cursor != null)
                cursor.close()
            e.printStackTrace()
        }
        return 0
    }

    // Load Gallery Profile Image or Album
    private fun queryGalleryImage() {
        // Walks every image row newest ID first, so the first row seen for a bucket supplies that
        // album's cover URI and date; runs inside getphotoList's IO block.
        try {
            val projection = arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN)
            var myCursor = mcontext?.contentResolver?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " DESC")
            if (myCursor != null && myCursor.moveToFirst()) {
                val dateColumn = myCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                val idColumn = myCursor.getColumnIndex(MediaStore.Images.Media._ID)
                val bucketNameColumn = myCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                var flag = false
                if (mParam1 != null && mParam1!!.equals("FromRegistration", ignoreCase = true)) {
                    flag = true
                }
                while (true) {
                    val thisId = myCursor.getLong(idColumn)
                    val bucketName = myCursor.getString(bucketNameColumn)
                    val dateColumnName = myCursor.getString(dateColumn)
                    // Rows without a bucket name add nothing and are not recorded.
                    if (bucketName != null) {
                        album = GalleryPhotoAlbumNew()

                        // Only a bucket's first row fills the fields, at the cost of one extra
                        // count query; later rows leave the fresh album empty and the flag1 check
                        // drops it.
                        if (!albumName.contains(bucketName)) {
                            album?.bucketName = bucketName
                            album?.dateTaken = dateColumnName
                            album?.totalCount = photoCountByAlbum(bucketName)
                            album?.dataUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + thisId)
                        }

                        var flag1 = false

                        if (albumName.size > 0) {
                            for (`val` in albumName) {
                                if (`val` == bucketName) {
                                    flag1 = true
                                }
                            }
                        }

                        var flag2 = true
                        if (flag) {
                            if (bucketName.equals("Camera", ignoreCase = true)) {
                                flag2 = false
                            }
                        }

                        // Example: rows from buckets A, B, A add entries for A and B once each; in
                        // registration mode a Camera row adds none, though its name is still
                        // recorded.
                        if (!flag1 && flag2) {
                            if (album != null)
                                arrayListAlbums.add(album!!)
                        }
                        // Recorded even when no entry was added, so albumName grows by one per
                        // non-null row.
                        albumName.add(bucketName)
                    }
                    if (!myCursor.moveToNext())
                        break
                }
            }
            myCursor?.close()
        } catch (e: Exception) {
            exceptionTrack.TrackLog(e)
        }
    }

    // set data to the album list
    private fun setData() {
        // Does nothing when no album was found, leaving the list without an adapter.
        if (arrayListAlbums.size > 0) {
            // The adapter is built once over arrayListAlbums; later calls only notify it.
            if (galleryAlbumAdapterNew == null) {
                var isFull_screen_photo = false
                if (mParam1 != null && mParam1!!.equals("FromRegistration", ignoreCase = true)) {
                    isFull_screen_photo = true
                }
                // A layout manager is set here only when the inflated root is itself a
                // RecyclerView.
                if (mView is RecyclerView) {
                    val context = mView.context
                    val listManager = mView as RecyclerView
                    if (mColumnCount <= 1) {
                        listManager.layoutManager = LinearLayoutManager(context)
                    } else {
                        listManager.layoutManager = GridLayoutManager(context, mColumnCount)
                    }
                }
                galleryAlbumAdapterNew = GalleryAlbumAdapterNew(mcontext!!, arrayListAlbums, isFull_screen_photo)
                lvPhotoAlbum.adapter = galleryAlbumAdapterNew
            } else {
                galleryAlbumAdapterNew!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns false only when an exception reaches the outer catch; failures inside the IO block
     * are logged and the result stays true. setData runs after withContext returns, on the
     * caller's dispatcher, which is Main when called from onActivityCreated.
     */
    suspend fun getphotoList(): Boolean {
        var flag = true
        try {
            album = GalleryPhotoAlbumNew()
            withContext(Dispatchers.IO) {
                try {
                    val projection = arrayOf(MediaStore.Images.Media._ID)
                    // Only IDs are fetched, newest first, so the first row gives the cover image
                    // and the row count gives the total for all images.
                    val myCursor = mcontext?.contentResolver?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " DESC")
                    if (myCursor != null && myCursor.count > 0) {
                        myCursor.moveToNext()
                        val id = myCursor.getLong(myCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                        if (id.toString().isNotEmpty()) {
                            album?.bucketName = "All Pictures"
                            album?.dataUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
                            album?.totalCount = myCursor.count
                        }
                        if (album != null)
                            // Inserted at the front so it precedes the bucket entries that
                            // queryGalleryImage appends next.
                            arrayListAlbums.add(0, album!!)
                        myCursor.close()
                    }
                } catch (e: Exception) {
                    exceptionTrack.TrackLog(e)
                }
                queryGalleryImage()
            }
            setData()
            // move camera album position to top
            val size = arrayListAlbums.size
            var j = 0
            // Each add is paired with a removeAt, so the size stays constant and the captured size
            // remains a valid bound. Example: Camera at index 4 is shifted to 5 by add(0),
            // removeAt(5) drops the original, and Camera now leads, ahead of "All Pictures".
            while (j < size) {
                if (arrayListAlbums[j].bucketName.equals("Camera", ignoreCase = true)) {
                    arrayListAlbums.add(0, arrayListAlbums[j])
                    arrayListAlbums.removeAt(j + 1)
                }
                if (arrayListAlbums[j].bucketName.equals("WhatsApp Images", ignoreCase = true)) {
                    // When j is at least 2, add(2) shifts the original entry to j + 1, which
                    // removeAt then drops.
                    arrayListAlbums.add(2, arrayListAlbums[j])
                    arrayListAlbums.removeAt(j + 1)
                }
                j++
            }
        } catch (e: Exception) {
            flag = false
            exceptionTrack.TrackLog(e)
        }
        return flag
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored in the companion object, so every instance shares it and each attach replaces it;
        // the queries and the adapter read it from there.
        mcontext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be assigned here, because onActivityCreated reads the lateinit mView.
        mView = inflater.inflate(R.layout.gallery_folder_list_new, container, false)
        return mView
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var mcontext: Context? = null
    }
}
