/*
 * Lets the user take a photo with the camera, compresses it and hands it to an upload service,
 * then closes with a result once the upload reports back. onCreate builds the gallery fragment,
 * the progress dialog and a local broadcast receiver. The view model's click reaches update, which
 * starts the camera. onActivityResult checks the captured file and calls startImageUpload, which
 * compresses on a worker thread and starts ImageUploadServiceNew. The service's broadcast lands in
 * uploadReceiver, which cleans up files, updates shared preferences and finishes the activity
 * after a one-second delay.
 */
package com.melbera.view.photo

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.snackbar.Snackbar
import com.melbera.R
import com.melbera.databinding.ActivityAddPhotosNewBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.photo.AppStateNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.BaseActivity
import com.melbera.util.Config
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.view.photo.load.CompressorNew
import com.melbera.view.photo.load.GalleryFolderFragment
import com.melbera.viewmodel.photo.AddPhotoViewModelNew
import com.melbera.viewmodel.photo.ImageBrowserNew
import java.io.File
import java.util.Observable
import java.util.Observer

class AddPhotoActivity : BaseActivity(), Observer {

    lateinit var mBinding: ActivityAddPhotosNewBinding

    private lateinit var mAppState: AppStateNew

    private val addPhotoViewModelNew = AddPhotoViewModelNew(this)

    /**
     * Receives upload progress and results sent on the action from ConstantsNew.getUploadAction,
     * and runs on the main thread because LocalBroadcastManager delivers there.
     */
    private val uploadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val complete = intent.getBooleanExtra("CompleteStatus", false)
                var showMessage = intent.getStringExtra("MSG")
                val result = intent.getStringExtra("choosePhotoResult")
                val imagePathAll = intent.getStringArrayExtra("choosePhotoValue")
                // A "choosePhotoResult" of "ok" short-circuits everything else: the incoming
                // intent itself becomes the activity result, and no files are deleted or
                // preferences touched.
                if (result == "ok") {
                    val handler = Handler()
                    handler.postDelayed({
                        this@AddPhotoActivity.setResult(Activity.RESULT_OK, intent)
                        this@AddPhotoActivity.finish()
                    }, 1000)
                } else {

                    if (complete) {
                        val resposeCode = intent.getIntExtra("RESPONSECODE", -1)
                        val erroCode = intent.getIntExtra("ERRCODE", -1)
                        val AllImgPaths = intent.getStringArrayExtra("AllImgPaths")
                        if (AllImgPaths != null) {
                            for (path in AllImgPaths) {
                                // A file is deleted only when its path contains both string
                                // resources, so files outside that naming are left on disk.
                                if (path.contains(getString(R.string.app_file_index))) {
                                    if (path.contains(getString(R.string.app_name))) {
                                        val file = File(path)
                                        file.delete()
                                    }
                                }
                                // The result intent and the two preference writes are repeated for
                                // every path in AllImgPaths, so the values from the final
                                // iteration are what remain.
                                val returnIntent = Intent()
                                returnIntent.putExtra("RESPONSECODE", resposeCode)
                                returnIntent.putExtra("ERRCODE", erroCode)
                                returnIntent.putExtra("MESSAGE", showMessage)
                                returnIntent.putExtra("CompleteStatus", true)
                                returnIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                SharedDataFile.sharedDataContext().savePref("MESSAGE", showMessage)
                                SharedDataFile.sharedDataContext().savePref("RESPONSECODE", resposeCode)
                                // Only the pair response code 1 with error code 0 counts as
                                // success; any other pair falls through to the snackbar without
                                // finishing.
                                if (resposeCode == 1 && erroCode == 0) {
                                    if (dialog.isShowing) {
                                        dialog.dismiss()
                                    }
                                    // The stored count is read as an Int with default 0 and bumped
                                    // by one per successful path, e.g. a stored 2 becomes 3.
                                    val count = SharedDataFile.sharedDataContext().getPref("PHOTOAVAILABLECOUNT", 0) as Int
                                    SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLECOUNT", count + 1)
                                    SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLE", "Y")
                                    val handler = Handler()
                                    handler.postDelayed({
                                        this@AddPhotoActivity.setResult(Activity.RESULT_OK, returnIntent)
                                        this@AddPhotoActivity.finish()
                                    }, 1000)
                                }
                            }
                        }
                    }
                    // Runs for every non-"ok" broadcast, complete or not, so the snackbar shows
                    // the "MSG" extra even on success, during the one-second wait before finish.
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    Config.showSnackBar(mBinding.galleryPage, showMessage, Snackbar.LENGTH_SHORT)

                }
            }
        }
    }

    /**
     * Filled in onActivityResult and read by startImageUpload's worker thread; reading it before
     * that assignment throws, being lateinit.
     */
    lateinit var allPath: Array<String?>

    /**
     * Must exist before the receiver is registered, since the receiver dismisses it; onCreate
     * creates it first for that reason.
     */
    lateinit var dialog: ProgressDialog

    var exceptiontrack: ExceptionTrack = ExceptionTrack.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is needed by the receiver's snackbar and by onActivityResult's retry click,
        // so it is set before anything else in onCreate.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_photos_new)
        mBinding.viewModel = addPhotoViewModelNew
        // Registers this activity so the view model's notifications arrive in update.
        addPhotoViewModelNew.addObserver(this)

        mAppState = AppStateNew.getInstance()

        mBinding.toolbar.toolbarTitle.text = resources.getString(R.string.photo_album)
        mBinding.toolbar.toolbarTitle.setTextColor(resources.getColor(R.color.reg_border_hint))
        mBinding.toolbar.chatLay.visibility = android.view.View.GONE
        setSupportActionBar(mBinding.toolbar.toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left)
            supportActionBar?.title = null
        }

        loadGalleryFolder()

        dialog = ProgressDialog(this)
        dialog.setMessage(getString(R.string.uploading_photo))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // Registered last in onCreate and removed in onDestroy, so broadcasts are only handled
        // while the activity exists.
        val filter = IntentFilter(ConstantsNew.getUploadAction(this))
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver)
    }

    fun loadGalleryFolder() {
        val fragment = GalleryFolderFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is added, not replaced, into pageContainer under the tag "GalleryFolder".
        transaction.add(R.id.pageContainer, fragment, "GalleryFolder")
        transaction.commit()
    }

    override fun update(observable: Observable?, data: Any?) {
        if (data is View) {
            // The gallery page's click takes the photo with the camera app, for the TAKE_PICTURE
            // branch of onActivityResult (whose failure clicks here again).
            val outputMediaFile = ImageBrowserNew.getOutputMediaFile(applicationContext) ?: return
            // The path is kept in the shared app state because onActivityResult needs it after the
            // camera returns; the camera itself receives a content URI from the FileProvider
            // authority "<package>.fileprovider".
            mAppState.photoUri = Uri.fromFile(outputMediaFile)
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "$packageName.fileprovider", outputMediaFile)), RequestTypeNew.TAKE_PICTURE)
        }
    }

    /**
     * A null bundle means a fresh upload starting at image index 0; a given bundle is extended in
     * place with the compressed paths.
     */
    private fun startImageUpload(resultBundle: Bundle?) {
        if (!dialog.isShowing) {
            dialog.show()
        }
        // Compression can be slow, so it runs on a plain thread; startService is then called from
        // that thread.
        Thread(object : Runnable {
            override fun run() {
                // compressedPaths keeps the same length and order as allPath. An entry stays null when there
                // is no default compressor or compression returns nothing.
                val compressedPaths = arrayOfNulls<String>(allPath.size)
                var index = 0
                for (str in allPath) {
                    // allPath holds file paths, which have no scheme for the content resolver
                    val imageUri = Uri.fromFile(File(str!!))
                    val compressedImageFile = CompressorNew.getDefault()?.compressToFile(imageUri)
                    compressedPaths[index++] = compressedImageFile?.absolutePath
                }

                var uploadBundle = resultBundle
                if (uploadBundle == null) {
                    uploadBundle = Bundle()
                    uploadBundle.putInt("ImgIndex", 0)
                }
                // AllImgPaths carries the compressed paths, not the originals, and is what the
                // receiver later reads back to delete files.
                uploadBundle.putString("FromPage", "")
                uploadBundle.putStringArray("AllImgPaths", compressedPaths)
                val intent = Intent(applicationContext, ImageUploadServiceNew::class.java)
                intent.putExtras(uploadBundle)
                startService(intent)
            }
        }).start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RequestTypeNew.TAKE_PICTURE) {
            try {
                // The captured photo is always treated as a one-element list so the upload path
                // handles single and multiple images the same way.
                allPath = arrayOfNulls(1)
                allPath[0] = mAppState.photoUri?.path
                // Size is in whole kilobytes by integer division, so a file of 800 bytes gives 0
                // and is not uploaded, while 5000 bytes gives 4.
                val size = File(allPath[0]!!).length() / 1024
                if (size > 0) {
                    // The preference defaults to "N", so without a stored value no upload starts.
                    val visible = SharedDataFile.sharedDataContext().getPref("PHOTOAVAILABLE", "N") as String
                    if (visible.equals("N", ignoreCase = true)) {
                        // no upload is started while the profile has no photo yet
                    } else if (allPath.size != 0) {
                        startImageUpload(null)
                    }
                }
            } catch (e: Exception) {
                // Any failure here, such as a missing photo path making the !! throw, is logged
                // before the retry click.
                exceptiontrack.TrackLog(e)
                mBinding.galleryPage.performClick()
            }

        } else if (requestCode == UPLOAD_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Request codes used with startActivityForResult and onActivityResult.
     */
    companion object {

        const val ADD_PHOTO_REQUEST_CODE = 111
        const val UPLOAD_IMAGE_REQUEST_CODE = 555
    }
}
