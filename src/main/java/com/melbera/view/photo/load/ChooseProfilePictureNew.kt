/*
 * Shows the device's images from MediaStore in a grid, either every image or one album picked by
 * bucket name, and hands the chosen image URIs back to the caller. The Next menu item returns them
 * as the "selectedPhoto" string list. A result for request code 6709 instead compresses the URIs
 * in allPath on a worker thread and starts ImageUploadServiceNew. A local broadcast receiver then
 * reports the upload outcome, updates shared preferences and finishes with RESULT_OK on success.
 * onCreate must run first, because it builds the grid, the progress dialog and the receiver
 * registration that the later steps use.
 */
package com.melbera.view.photo.load

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.snackbar.Snackbar
import com.melbera.R
import com.melbera.databinding.ActivityChooseProfilePictureNewBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.photo.CustomGalleryNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.BaseActivity
import com.melbera.util.Config
import com.melbera.util.ExceptionTrack
import com.melbera.view.photo.ImageUploadServiceNew
import com.melbera.viewmodel.photo.ChooseProfilePictureViewModelNew

import java.io.File
import java.util.ArrayList

class ChooseProfilePictureNew : BaseActivity() {

    lateinit var toolbar: Toolbar
    lateinit var activity: Activity
    private lateinit var mViewFliper: ViewFlipper
    private lateinit var imgNoMedia:ImageView
    private var albumgridview: GridView? = null
    lateinit var handler: Handler
    private lateinit var nextpage: MenuItem
    private lateinit var mTitle : TextView
    private var photoCount = 0

    /**
     * Chosen URIs, set by onNextClickEvent and read by startImageUpload; being lateinit, reading
     * it before any assignment throws UninitializedPropertyAccessException.
     */
    lateinit var allPath:Array<Uri?>

    /**
     * Replaced on every initi call; checkImageStatus and onNextClickEvent dereference it with !!,
     * so initi must have succeeded first.
     */
    var adapter: GalleryAdapterNew? = null

    private val exceptiontrack = ExceptionTrack.getInstance()

    private var chooseProfilePictureViewModelNew = ChooseProfilePictureViewModelNew()

    lateinit var mBinding: ActivityChooseProfilePictureNewBinding

    /**
     * When non-null, its profilePictureSelection is used in onNextClickEvent instead of the grid
     * adapter's selection.
     */
    private var profPicAdapter: GalleryAdapterNew? = null

    /**
     * Created in onCreate; both the upload receiver and startImageUpload require it to exist.
     */
    lateinit var dialog: ProgressDialog

    /**
     * Stays an empty string unless the launching intent carries a non-null "frompage" extra.
     */
    var frompage: String? = ""

    /**
     * Shows the empty-gallery placeholder only when the adapter holds no items, and needs initi to
     * have set adapter and imgNoMedia.
     */
    private fun checkImageStatus() {
        if (adapter!!.isEmpty){
            imgNoMedia.visibility = View.VISIBLE
        } else {
            imgNoMedia.visibility = View.GONE
        }
    }

    /**
     * Queries only the _ID column in descending order and builds each content URI by appending the
     * id, so id 42 becomes EXTERNAL_CONTENT_URI/42. An exception is logged and the list built so
     * far is returned.
     */
    private fun getGalleryPhotos(): ArrayList<CustomGalleryNew> {
        val galleryList = ArrayList<CustomGalleryNew>()
        try {
            val columns = arrayOf(MediaStore.Images.Media._ID)
            val orderBy = MediaStore.Images.Media._ID
            var galleryImage: CustomGalleryNew?
            val imagecursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    "$orderBy DESC")
            if (imagecursor != null) {
                // An empty cursor adds nothing, so the caller receives an empty list.
                if (imagecursor.count > 0) {

                    while (imagecursor.moveToNext()) {
                        galleryImage = CustomGalleryNew()
                        val photoID = imagecursor.getLong(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                        val uriImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoID.toString())
                        galleryImage.sdcardUri = uriImage
                        galleryList.add(galleryImage)
                    }
                }
                imagecursor.close()
            }
        } catch (e: Exception) {
            exceptiontrack.TrackLog(e)
        }

        return galleryList
    }

    /**
     * Works like getGalleryPhotos but filters on bucket_display_name equal to dName through a
     * selection argument, and requests all columns.
     */
    private fun initPhotoImages(dName: String): ArrayList<CustomGalleryNew> {
        val galleryList = ArrayList<CustomGalleryNew>()
        try {
            var galleryImage: CustomGalleryNew?
            // Images of one album, newest first
            val colorsAvailableCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "bucket_display_name=?", arrayOf(dName),
                    MediaStore.Images.Media._ID + " DESC")
            if (colorsAvailableCursor != null) {
                if (colorsAvailableCursor.count > 0) {
                    while (colorsAvailableCursor.moveToNext()) {
                        galleryImage = CustomGalleryNew()
                        val photoID = colorsAvailableCursor.getLong(colorsAvailableCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                        val uriImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoID.toString())
                        galleryImage.sdcardUri = uriImage
                        galleryList.add(galleryImage)

                    }
                }
                colorsAvailableCursor.close()
            }
        } catch (e: Exception) {
            exceptiontrack.TrackLog(e)
        }

        return galleryList
    }

    /**
     * Rebuilds the grid adapter from photoImages. A null list fails at !!, lands in the catch and
     * is only logged.
     */
    private fun initi(photoImages: ArrayList<CustomGalleryNew>?) {
        try {
            albumgridview = findViewById(R.id.gridGallery)
            albumgridview?.isFastScrollEnabled = true
            // The stored preference must be an Int, or the cast throws and is logged by the catch.
            val photocount = SharedDataFile.sharedDataContext().getPref("PHOTOAVAILABLECOUNT", 0) as Int
            adapter?.clear()
            val adapter1 = GalleryAdapterNew(this,photocount,photoImages!!, false)
            adapter = adapter1
            if (albumgridview != null) {
                albumgridview?.adapter = adapter1
            }
            imgNoMedia = findViewById(R.id.imgNoMedia)

        } catch (e: Exception) {
            exceptiontrack.TrackLog(e)
        }

    }

    /**
     * Handles upload broadcasts from ImageUploadServiceNew. For each returned path it may delete
     * the file, saves MSG and RESPONSECODE to preferences and, on success, increments
     * PHOTOAVAILABLECOUNT. With two paths and a stored count of 3, the count becomes 5.
     */
    private var uploadReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                // A missing flag reads as false, which skips straight to dismissing the dialog and
                // showing the message.
                val CompleteStatus = intent.getBooleanExtra("CompleteStatus", false)
                val MSG = intent.getStringExtra("MSG")
                if (CompleteStatus) {
                    // Missing codes default to -1, so the success test below fails for them.
                    val RESPONSECODE = intent.getIntExtra("RESPONSECODE", -1)
                    val ERRCODE = intent.getIntExtra("ERRCODE", -1)
                    val AllImgPaths = intent.getStringArrayExtra("AllImgPaths")
                    if (AllImgPaths != null) {
                        for (ImgPath in AllImgPaths) {
                            // Only paths containing both resource strings are deleted; other paths
                            // are left on disk.
                            if (ImgPath.contains(getString(R.string.app_file_index)) && ImgPath.contains(getString(R.string.app_name))) {
                                File(ImgPath).delete()
                            }
                            val intent1 = Intent()
                            intent1.putExtra("RESPONSECODE", RESPONSECODE)
                            intent1.putExtra("ERRCODE", ERRCODE)
                            intent1.putExtra("MESSAGE", MSG)
                            intent1.putExtra("CompleteStatus", true)
                            intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            SharedDataFile.sharedDataContext().savePref("MESSAGE", MSG)
                            SharedDataFile.sharedDataContext().savePref("RESPONSECODE", RESPONSECODE)
                            if (RESPONSECODE == 1 && ERRCODE == 0) {
                                dialog.dismiss()
                                val photoAvailableCount = SharedDataFile.sharedDataContext().getPref("PHOTOAVAILABLECOUNT", 0) as Int
                                SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLECOUNT", photoAvailableCount + 1)
                                SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLE", "Y")
                                // The result is set and the activity finished one second later,
                                // after the snackbar below has already been shown.
                                Handler().postDelayed({
                                    activity.setResult(Activity.RESULT_OK, intent1)
                                    activity.finish()
                                }, 1000)
                            }
                        }
                    }
                }
                // After a success branch the dialog is already dismissed, so this check avoids a
                // second dismiss.
                if(dialog.isShowing)
                    dialog.dismiss()
                // Runs for every non-null intent, whatever the outcome, using MSG even when it is
                // null.
                Config.showSnackBar(toolbar, MSG, -1)
            }
        }
    }


    /**
     * Requires a network connection and at least one selected grid item. It returns the URIs as
     * strings through setResult, and offline it shows a snackbar anchored to the placeholder view.
     */
    private fun onNextClickEvent() {
        if (Config.getInstance().isNetworkAvailable) {
            if (adapter!!.selected.size > 0) {
                if(profPicAdapter != null){
                    allPath = profPicAdapter!!.profilePictureSelection
                }else{
                    allPath = adapter!!.selected.map { it.sdcardUri }.toTypedArray()
                }
                if (allPath.isNotEmpty()){


                    val the_string_list = ArrayList<String>()

                    for(item in allPath){
                        // A null URI becomes the string "null", because Kotlin's toString on a
                        // nullable value yields "null".
                        the_string_list.add(item.toString())
                    }

                    val intent = Intent()
                    intent.putStringArrayListExtra("selectedPhoto", the_string_list)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
        } else {
            Snackbar.make(imgNoMedia, getString(R.string.network_error), Snackbar.LENGTH_SHORT).show()
        }


    }

    /**
     * Shows the blocking dialog, then compresses each URI on a new thread and starts the upload
     * service with the resulting paths.
     */
    private fun startImageUpload(resultBundle: Bundle?){
        if(!dialog.isShowing)
            dialog.show()
        val imgBundle = resultBundle
        Thread(object : Runnable {
            override fun run() {
                val allImgPaths=arrayOfNulls<String>(allPath.size)
                for(i in allPath.indices){
                    // A null URI or a null compressor result leaves a null entry at that index, so
                    // indexes stay aligned with allPath.
                    val file: File? = allPath[i]?.let { CompressorNew.getDefault()?.compressToFile(it) }
                    allImgPaths[i]=file?.path
                }

                // Reuses the incoming extras so their keys reach the service; ImgIndex is set to 0
                // only when no extras arrived.
                val bundle = imgBundle ?: Bundle()
                if (imgBundle == null) {
                    bundle.putInt("ImgIndex", 0)
                }
                bundle.putString("FromPage", "")
                bundle.putStringArray("AllImgPaths", allImgPaths)

                val intent = Intent(applicationContext, ImageUploadServiceNew::class.java)
                intent.putExtras(bundle)
                startService(intent)
            }
        }).start()

    }

    /**
     * Only request code 6709 is handled: success starts the upload and any other result closes
     * this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result of the crop screen
        if (requestCode == 6709) {
            if (resultCode == Activity.RESULT_OK) {
                startImageUpload(data?.extras)
            } else {
                finish()
            }
        }
    }

    /**
     * The binding and toolbar are set up before mTitle is looked up, and the grid is filled before
     * checkImageStatus reads it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding  = DataBindingUtil.setContentView(this, R.layout.activity_choose_profile_picture_new)
        mBinding.apply {
            viewModel = chooseProfilePictureViewModelNew
        }

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
        if (intent.extras != null) {
            if (intent.extras!!.getString("frompage") != null) {
                frompage = intent.extras!!.getString("frompage")
            }
        }

        supportActionBar!!.title = null
        toolbar.setBackgroundResource(R.color.white)
        mTitle = toolbar.findViewById(R.id.toolbar_title)

        mBinding.toolbar.toolbarTitle.setTextColor(resources.getColor(R.color.black))
        mBinding.toolbar.chatLay.visibility = View.GONE
        mBinding.toolbar.toolbarTitle.text = resources.getString(R.string.album)
        mBinding.toolbar.toolbarTitle1.visibility = View.GONE

        activity = this
        mViewFliper = findViewById(R.id.mviewfliper)
        handler = Handler()

        val mIntent = intent
        // A null AlbumName compares unequal here and reaches the else branch, which yields an
        // empty list.
        if (mIntent.getStringExtra("AlbumName").equals("All Pictures", ignoreCase = true)) {
            initi(getGalleryPhotos())
        } else {
            val albumName = mIntent.getStringExtra("AlbumName")
            initi(if (albumName != null) initPhotoImages(albumName) else ArrayList<CustomGalleryNew>())
        }

        checkImageStatus()

        // Non-cancelable, so the dialog stays until the receiver dismisses it.
        dialog= ProgressDialog(this)
        dialog.setMessage(getString(R.string.uploading_photo))
        dialog.setCancelable(false)
        val uploadAction = ConstantsNew.getUploadAction(this)
        val filter = IntentFilter(uploadAction)
        // Registered with LocalBroadcastManager, so only in-process broadcasts with the upload
        // action arrive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, filter)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.gallery_menus, menu)
        menu.findItem(R.id.gallery_upload)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver)
    }

    /**
     * Back finishes without setResult, so the caller receives Activity.RESULT_CANCELED.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Both handled items still fall through to the superclass call.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.gallery_upload -> onNextClickEvent()
            else -> {
            }
        }



        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on every menu invalidation, so each invalidation hides Next again and rebuilds its dark
     * title. It also assigns nextpage, which selectedPhotoCount and makeuploadvisible need.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        nextpage = menu.findItem(R.id.gallery_upload)
        nextpage.setVisible(false)
        nextpage.setTitle(getString(R.string.next))
        val s = SpannableString(nextpage.title)
        val color = Color.parseColor("#1f1f1f")
        // The span runs from index 0 to the title length, so it colors the whole title.
        s.setSpan(ForegroundColorSpan(color), 0, nextpage.title.length, 0)
        nextpage.title = s

        return super.onPrepareOptionsMenu(menu)
    }


    /**
     * Shows the selection text in the title. A count of 0 hides Next and invalidates the menu,
     * which reruns onPrepareOptionsMenu.
     */
    fun selectedPhotoCount(count: String, photoCount: Int) {
        mTitle.setTextColor(resources.getColor(R.color.reg_border_hint))
        mTitle.text = (count)


        if (photoCount == 0) {
            nextpage.setVisible(false)
            supportInvalidateOptionsMenu()
        }
        this.photoCount = photoCount

    }

    /**
     * Restyles the Next title and shows it without invalidating the menu, so a later invalidation
     * hides it again.
     */
    fun makeuploadvisible() {

        nextpage.setTitle(getString(R.string.next))
        val s = SpannableString(nextpage.title)
        val color = Color.parseColor("#1f1f1f")
        s.setSpan(ForegroundColorSpan(color), 0, nextpage.title.length, 0)
        nextpage.title = s

        nextpage.setVisible(true)
    }

}
