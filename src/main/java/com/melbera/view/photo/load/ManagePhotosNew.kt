/*
 * Runs a screen that shows the signed-in member's photos in a grid, opens one at full size, and
 * lets the member delete photos or make one the main photo through server calls. Each request is
 * enqueued on RetroConnectNew with the activity as listener, and onReceiveResult branches on the
 * request type. A list load reorders the photos main-first and refills the grid adapter, while
 * successful delete and make-main replies either reload the list or finish. Making a photo main
 * runs in a fixed order: crop screen, crop request, then the set-main request. A ViewFlipper holds
 * the grid as child 0 and the enlarge page as child 1, and the back key, the home button and the
 * options menu all read that child together with selected_pic and selected_photo_list.
 */
package com.melbera.view.photo.load

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.melbera.R
import com.melbera.databinding.ActivityManagePhotosNewBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.photo.CustomGalleryNew
import com.melbera.model.photo.EnlargePhotoParserNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.BaseActivity
import com.melbera.util.Config
import com.melbera.util.Constants
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.cropnew.CropNew
import com.melbera.view.photo.AddPhotoActivity
import com.melbera.viewmodel.photo.ManagePhotosViewModelNew

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.Locale
import java.util.Observable
import java.util.Observer

import retrofit2.Call
import retrofit2.Response

/**
 * Observer receives click and result notifications from ManagePhotosViewModelNew;
 * NetRequestListenerNew receives the replies of the requests this class enqueues.
 */
class ManagePhotosNew : BaseActivity(), Observer, NetRequestListenerNew {
    /**
     * Shared by the list, delete, crop and make-main steps; created non-cancelable in onCreate and
     * made cancelable by the first reply in onReceiveResult.
     */
    private var dialog: ProgressDialog? = null
    lateinit var mBinding: ActivityManagePhotosNewBinding
    /**
     * Created on the first successful list load and then kept; later loads only refill adapterData
     * and notify it.
     */
    private var managePhotoAdapter: ManagePhotoAdapter? = null
    private var mtoolbar: Toolbar? = null
    /**
     * Latest parsed list reply; after onReceiveResult its photo list is main-first, and
     * selected_pic and selected_photo_list are indexes into that list.
     */
    private var enlargePhoto: EnlargePhotoParserNew? = null
    private var menu_delete: MenuItem? = null
    private var menu_makeusmain: MenuItem? = null
    private var urlParser: UrlParserNew? = null
    /**
     * Index, in the main-first list, of the photo on the enlarge page; 0 is the main photo itself.
     */
    private var selected_pic: Int = 0
    /**
     * Bitmap written to the cache file that is handed to the crop screen.
     */
    private var imgInBmp: Bitmap? = null
    private var managePhotosViewModelNew : ManagePhotosViewModelNew = ManagePhotosViewModelNew(this)
    /**
     * Null when RetroConnectNew gives no Retrofit instance; each call built from it is then
     * skipped through the safe calls.
     */
    private val retroApiCall: ApiInterface? = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    private val mListener = this
    private val exceptiontrack = ExceptionTrack.getInstance()
    /**
     * Photo-list indexes picked in selection mode, each a grid Data index plus one, so they line
     * up with enlargePhoto's list; its size drives the toolbar title and the menu items.
     */
    private var selected_photo_list: java.util.ArrayList<Int>? = null
    /**
     * Grid entries for every photo except index 0 of the reordered list, so Data[k] is photo k +
     * 1.
     */
    private var adapterData: java.util.ArrayList<CustomGalleryNew>? = null
    /**
     * Selection mode: while true the grid shows checkboxes and taps toggle selection instead of
     * opening a photo.
     */
    private var isLongClickActive :Boolean = false
    /**
     * Cap on the selection count; long-press listeners are attached only when it is above 1, and
     * selectImage adds only while the list is below it.
     */
    private var enablelongclick :Int = 0
    /**
     * Photo id captured by makeDeleteApiCall and sent later by invokeDeleteApiCall.
     */
    private var deletePhotoId : String = ""
    /**
     * photoId, photoUrl and photoPath are set only in changeToEnlargePhotoPage and become the
     * first three crop parameters; callCropApi reading the lateinit ones before that page has ever
     * opened throws.
     */
    private var photoId : String = ""
    private lateinit var photoUrl : String
    private lateinit var photoPath : String
    lateinit var allPath:Array<String>


    /**
     * Asks for delete confirmation; Cancel only closes the dialog, and Ok goes on to
     * confirmDeleteClick.
     */
    private fun showAlertDialog(message: String) {
        val alertDialog = AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
        alertDialog.setMessage(message)
        alertDialog.setTitle(getString(R.string.delete_photo))
        alertDialog.setNegativeButton(getString(R.string.cancel_txt)) { dialog, which ->
        }
        alertDialog.setPositiveButton(getString(R.string.Ok)) { dialog, which -> confirmDeleteClick(dialog, which) }
        val alert = alertDialog.create()
        // Any exception while showing is logged, and the delete step is then not reached.
        try {
            // getButton returns the buttons only once the dialog is showing, so the colors are
            // applied in the show listener.
            alert.setOnShowListener {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.gm_btn_bg))
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.gm_btn_bg))
            }
            alert.show()
        } catch (e: Exception) {
            exceptiontrack.TrackLog(e)
        }
    }

    /**
     * Resets the error views and loads the photo list for the matri id stored under MMMATRI; the
     * reply arrives in onReceiveResult as ENLARGE_PHOTO, which hides errorLyt on success.
     */
    fun DisplayPhotos() {
        mBinding.errorLyt.setVisibility(View.VISIBLE)
        mBinding.noPhotoError.setVisibility(View.GONE)
        mBinding.noPhotoError.setText("")
        mBinding.toolbar.toolbarTitle.setText(getString(R.string.txt_mng_phts))
        if (Config.getInstance().isNetworkAvailable) {
            dialog?.show()
            val matriId = SharedDataFile.sharedDataContext().getPref("MMMATRI", "") as String
            val photoDisplayServerApi: Call<EnlargePhotoParserNew>? = retroApiCall?.enlargephotodisplay(UrlParserNew.urlGenerator(RequestTypeNew.ENLARGE_PHOTO, "", ""),
                    UrlParserNew.getAPIParam(RequestTypeNew.ENLARGE_PHOTO, arrayOf(matriId)), matriId)
            if (photoDisplayServerApi != null) {
                // The activity is the listener, so the reply or failure comes back to
                // onReceiveResult or onReceiveError.
                RetroConnectNew.getInstance().addToEnqueue(photoDisplayServerApi, mListener, RequestTypeNew.ENLARGE_PHOTO)
                // The call is also kept in the shared RetroConnectNew.mCallList.
                RetroConnectNew.mCallList.add(photoDisplayServerApi)
            }
        } else {
            // Offline, the error text stays visible and a tap on it retries this same load.
            mBinding.errorLyt.setVisibility(View.VISIBLE)
            mBinding.noPhotoError.setVisibility(View.VISIBLE)
            mBinding.noPhotoError.setOnClickListener { onDisplayRetryClick(it) }
        }
    }

    /**
     * Opens the enlarge page for one index of the main-first list: the current profile picture
     * passes 0, and grid taps pass their Data index plus one.
     */
    fun changeToEnlargePhotoPage(selected_pic: Int) {


        this.selected_pic = selected_pic

        // at the photo's own size, so that the crop's rectangle is in the stored photo's pixels
        Glide.with(this.applicationContext).load(enlargePhoto?.getPHOTODET()?.getPHOTO()?.get(selected_pic)?.getPHOTOURL())
        .override(Target.SIZE_ORIGINAL).into((mBinding.enlargepic))
        // Moving from child 0 to child 1 switches to the enlarge page; the menu is then rebuilt so
        // onPrepareOptionsMenu shows the enlarge-page items.
        val viewFlipper : ViewFlipper? = mBinding.managePhotoViewflipper
        viewFlipper?.showNext()
        supportInvalidateOptionsMenu()
        // The id, url and path are kept for a later crop and make-main request; the !! throws if
        // no list has been loaded.
        photoId = enlargePhoto?.getPHOTODET()?.getPHOTO()!!.get(selected_pic).getPHOTOID()
        photoUrl = enlargePhoto?.getPHOTODET()?.getPHOTO()!!.get(selected_pic).getPHOTOURL()
        photoPath = enlargePhoto?.getPHOTODET()?.getPHOTO() !!.get(selected_pic).getPHOTOPATH()
    }

    /**
     * Starts a delete of the photo at selected_pic; offline it only dismisses the dialog and shows
     * a snackbar.
     */
    fun makeDeleteApiCall() {
        if (Config.getInstance().isNetworkAvailable) {
            deletePhotoId = "" + enlargePhoto?.getPHOTODET()?.getPHOTO()?.get(selected_pic)?.getPHOTOID()
            dialog?.setMessage(getString(R.string.photo_delete_progress_msg))
            dialog?.show()
            // The request is not sent in this method: ManagePhotosTask with action 1 is posted to
            // run after 5000 ms on this thread's looper, with the progress dialog showing
            // meanwhile.
            Handler().postDelayed(ManagePhotosTask(this, 1), 5000)
        } else {
            dialog?.dismiss()
            Config.showSnackBar(mBinding.managePhotoViewflipper, resources.getString(R.string.network_error), Snackbar.LENGTH_SHORT)
        }
    }

    /**
     * Handles only crop results, add-photo results and request code 1002; every other code returns
     * before the reload at the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A confirmed crop passes its rectangle to callCropApi; this branch returns without
            // reloading, since the reload follows the make-main reply.
            CropNew.REQUEST_CROP -> {
                if (resultCode == RESULT_OK) {
                    val extras = data!!.extras
                    if (extras != null) {
                        callCropApi(extras)

                    }
                }
                return
            }
            // The list reloads only when the add screen returns RESULT_OK with CompleteStatus
            // true; any other outcome returns early.
            AddPhotoActivity.ADD_PHOTO_REQUEST_CODE -> {
                if (resultCode == RESULT_OK) {
                    val file_completion: Boolean = data!!.getBooleanExtra("CompleteStatus", false)
                    if (!file_completion) {
                        return
                    }
                } else {
                    return
                }
            }
            // For 1002, a nonzero RESPONSECODE preference is shown through its stored MESSAGE and
            // reset to 0, and the list reloads in either case.
            1002 -> {
                val errCode =
                        SharedDataFile.sharedDataContext().getPref("RESPONSECODE", 0) as Int
                if (errCode != 0) {
                    val errMsg = SharedDataFile.sharedDataContext().getPref("MESSAGE", "") as String
                    Config.showSnackBar(mBinding.managePhotoViewflipper, errMsg, Snackbar.LENGTH_SHORT)
                    SharedDataFile.sharedDataContext().savePref("RESPONSECODE", 0)
                }
            }
            else -> return
        }
        DisplayPhotos()
    }

    /**
     * Sends the rectangle the crop screen returned, with each missing extra read as 0; offline
     * nothing is sent and no message is shown.
     */
    private fun callCropApi(extras: Bundle) {
        val posX = extras.getInt("ImgPosX", 0)
        val posY = extras.getInt("ImgPosY", 0)
        val imgHeight = extras.getInt("ImgHeight", 0)
        val imgWidth = extras.getInt("ImgWidth", 0)

        if (Config.getInstance().isNetworkAvailable) {
            // Parameter order is id, url, path, x, y, width, height; for example a 400 by 400
            // square at 20, 60 sends 20, 60, 400, 400 after the three photo fields.
            val params = arrayOf(photoId, photoUrl, photoPath, posX.toString(), posY.toString(),
                    imgWidth.toString(), imgHeight.toString())

            // cropping goes through the image Retrofit instance, not the default one
            val imageApiCall = RetroConnectNew.getInstance().retrofitImage()?.create(ApiInterface::class.java)
            val photoCrop : Call<EnlargePhotoParserNew>? = imageApiCall?.photoCrop(
                    UrlParserNew.urlGenerator(RequestTypeNew.PHOTO_CROP, "", ""),
                    UrlParserNew.getAPIParam(RequestTypeNew.PHOTO_CROP, params),
                    MmatchApplication.getMatriID()
            )

            // The reply lands in onReceiveResult as PHOTO_CROP, which then asks for the make-main
            // change.
            if (photoCrop != null) {
                RetroConnectNew.getInstance().addToEnqueue(photoCrop, this, RequestTypeNew.PHOTO_CROP)
            }
        }
    }

    /**
     * Binds the layout, registers for view-model notifications and starts the first load; the
     * dialog and both lists are created before DisplayPhotos so its reply finds them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_manage_photos_new)
        mBinding.viewModel = managePhotosViewModelNew
        // update() then receives the view-model's click and result notifications.
        managePhotosViewModelNew.addObserver(this)
        urlParser = UrlParserNew()
        dialog = ProgressDialog(this)
        dialog!!.isIndeterminate = false
        dialog!!.setCancelable(false)
        dialog!!.setMessage("loading")
        adapterData = java.util.ArrayList()
        selected_photo_list = java.util.ArrayList()
        mtoolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mtoolbar)

        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left)
            supportActionBar?.setTitle(null)
        }
        mtoolbar?.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
        mBinding.toolbar.toolbarTitle.setText(getString(R.string.manage_photos).uppercase(Locale.getDefault()))
        isLongClickActive = false
        DisplayPhotos()
    }
    /**
     * Items come from the menu resource; which ones show is decided in onPrepareOptionsMenu after
     * each supportInvalidateOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.photoview_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Back steps out one level: from the enlarge page to the grid, from selection mode to the
     * plain grid, and from the plain grid out of the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBinding.managePhotoViewflipper != null && mBinding.managePhotoViewflipper?.getDisplayedChild() == 1) {
                mBinding.managePhotoViewflipper?.showPrevious()
                supportInvalidateOptionsMenu()
            } else if (mBinding.managePhotoViewflipper != null && mBinding.managePhotoViewflipper?.getDisplayedChild() == 0) {
                val selectedPhotoCont = selected_photo_list?.size!!
                if (selectedPhotoCont > 0) {
                    selected_photo_list?.clear()
                    supportInvalidateOptionsMenu()
                    isLongClickActive =false
                    managePhotoAdapter?.notifyDataSetChanged()

                } else {
                    finish()
                }
            }
            // Back is consumed here, so the default handling does not also finish the activity.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The home button repeats the back-key steps; delete and make-main check the network before
     * acting.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            if (mBinding.managePhotoViewflipper.getDisplayedChild() == 1) {
                mBinding.managePhotoViewflipper.showPrevious()
                supportInvalidateOptionsMenu()
            } else {
                val selectCont = selected_photo_list?.size!!
                if (selectCont > 0) {
                    selected_photo_list?.clear()
                    supportInvalidateOptionsMenu()
                    isLongClickActive = false
                    managePhotoAdapter?.notifyDataSetChanged()

                } else {
                    finish()
                }
            }
        } else if (id == R.id.delete_photo) {
            if (Config.getInstance().isNetworkAvailable) {
                // The plural confirmation text is used when more than one photo is selected, for
                // example three selections.
                val msg: String = if (selected_photo_list!!.size > 1) {
                    getString(R.string.multiple_photo_delete_confirmation)
                } else {
                    getString(R.string.photo_delete_confirmation)
                }
                showAlertDialog(msg)
            } else {
                if (mBinding.managePhotoViewflipper != null) {
                    Snackbar.make(mBinding.managePhotoViewflipper, getString(R.string.network_error), Snackbar.LENGTH_SHORT).show()
                }
            }

        } else if (id == R.id.make_us_main) {
            if (Config.getInstance().isNetworkAvailable) {
                // On the enlarge page the photo is selected_pic; on the grid it is the first
                // selection, which is already a photo-list index.
                val selected_photoPosition = if (mBinding.managePhotoViewflipper != null && mBinding.managePhotoViewflipper.getDisplayedChild() == 1) {
                    selected_pic
                } else {
                    selected_photo_list!![0]
                }
                val selectedPhoto = enlargePhoto?.getPHOTODET()?.getPHOTO()?.get(selected_photoPosition)
                // Only a photo with PHOTOSTATUS 1 goes to cropping and make-main; any other status
                // shows error14.
                if (selectedPhoto?.getPHOTOSTATUS() == 1) {
                    try {
                        // The cache file is deleted and created again on each attempt, so the crop
                        // starts from a fresh file.
                        val file = File(cacheDir, "cropped.jpg")
                        if (file.exists()) {
                            file.delete()
                        }
                        if (!file.exists()) file.createNewFile()
                        // the photo the enlarge page shows is the one to crop
                        imgInBmp = (mBinding.enlargepic.drawable as? BitmapDrawable)?.bitmap
                        val os = FileOutputStream(file)
                        // If the drawable is not a BitmapDrawable the bitmap is null and the file
                        // stays empty; PNG ignores the quality value of 100.
                        imgInBmp?.compress(Bitmap.CompressFormat.PNG, 100, os)

                        val path = file.absolutePath
                        val imguri = Uri.fromFile(file)
                        // allPath and path both name the same cached file.
                        allPath = arrayOf(path)
                        // The request code is selected_pic, and onActivityResult only handles crop
                        // results under CropNew.REQUEST_CROP.
                        CropNew.of(allPath, imguri, path).asSquare().start(this)

                    } catch (e: IOException) {
                        // Creating or writing the cache file failed.
                        Toast.makeText(this.applicationContext, this.getString(R.string.Error_in_cropping), Toast.LENGTH_SHORT).show()

                    }
                } else {
                    Toast.makeText(this.applicationContext, resources.getString(R.string.error14), Toast.LENGTH_LONG).show()
                }
            } else {
                if (mBinding.managePhotoViewflipper != null) {
                    Snackbar.make(mBinding.managePhotoViewflipper, getString(R.string.network_error), Snackbar.LENGTH_SHORT).show()
                }
            }
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Rebuilt after each supportInvalidateOptionsMenu: on the grid the items follow the selection
     * count, on the enlarge page they follow selected_pic.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu_delete = menu.findItem(R.id.delete_photo)
        menu_makeusmain = menu.findItem(R.id.make_us_main)
        if (mBinding.managePhotoViewflipper != null && mBinding.managePhotoViewflipper?.getDisplayedChild() == 0) {
            menu_delete?.isVisible = false
            menu_makeusmain?.isVisible = false
            // Title example: two selections give "2" followed by txt_sel.
            if (selected_photo_list?.size == 0) {
                mBinding.toolbar.toolbarTitle.setAllCaps(true)
                mBinding.toolbar.toolbarTitle.setText(getString(R.string.txt_mng_phts))
                menu_delete?.isVisible = false
                menu_makeusmain?.isVisible = false
            } else {
                mBinding.toolbar.toolbarTitle.setAllCaps(false)
                mBinding.toolbar.toolbarTitle.setText(selected_photo_list?.size.toString() + getString(R.string.txt_sel))
            }
            // One selection shows both items; two or more show only delete, since make-main takes
            // a single photo.
            if (selected_photo_list?.size == 1) {
                menu_makeusmain?.isVisible = true
                menu_delete?.isVisible = true
            } else if (selected_photo_list?.size!! > 1) {
                menu_delete?.isVisible = true
                menu_makeusmain?.isVisible = false
            }
        } else if (mBinding.managePhotoViewflipper != null && mBinding.managePhotoViewflipper?.getDisplayedChild() == 1) {
            mBinding.toolbar.toolbarTitle.setText(getString(R.string.txt_mng_phts))
            menu_delete?.isVisible = true
            // Index 0 is already the main photo, so make-main is hidden for it.
            if (selected_pic == 0) {
                menu_makeusmain?.isVisible = false
            } else {
                menu_makeusmain?.isVisible = true
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * A failed request of any type lands here; the error views show and any selection is dropped.
     */
    override fun onReceiveError(requestType: Int, Error: String, apiurl: String) {
        dialog?.dismiss()
        mBinding.noPhotoError.setVisibility(View.VISIBLE)
        mBinding.errorLyt.setVisibility(View.VISIBLE)
        mBinding.toolbar.toolbarTitle.setText(getString(R.string.txt_mng_phts))
        selected_photo_list?.clear()
        supportInvalidateOptionsMenu()
    }

    /**
     * Dispatches replies by request type; each branch parses with dataConvertor and counts
     * RESPONSECODE 1 with ERRCODE 0 as success.
     */
    override fun onReceiveResult(requestType: Int, response: Response<*>, apiurl: String) {
        try {
            // From the first reply on, the shared dialog can be cancelled by the user.
            dialog?.setCancelable(true)
            if (response.toString() != "") {
                if (requestType == RequestTypeNew.ENLARGE_PHOTO) {
                    enlargePhoto = RetroConnectNew.getInstance().dataConvertor(response, EnlargePhotoParserNew::class.java)
                    if (enlargePhoto != null && enlargePhoto!!.getRESPONSECODE() == 1 && enlargePhoto!!.getERRCODE() == 0) {
                        SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLE", "Y")
                        SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLECOUNT", enlargePhoto?.getTOTALPHOTOS())
                        mBinding.textViewName.setText(SharedDataFile.sharedDataContext().getPref("GMMNAME", "") as String)
                        val age = SharedDataFile.sharedDataContext().getPref("AGE", 0) as Int
                        mBinding.textViewAge.setText(age.toString() + " " + this.getString(R.string.txt_yrs))

                        // A TOTALPHOTOS above 0 fills the page; 0 shows the no-photo text and
                        // stores PHOTOAVAILABLE N with a count of 0.
                        if (enlargePhoto?.getTOTALPHOTOS()!! > 0) {
                            mBinding.totalPhotoCount.setText("" + this.getString(R.string.MY_PHOTO) + "(" + (enlargePhoto?.getPHOTODET()?.getPHOTO()?.size) + ")")
                            isLongClickActive = false

                            /*For swap the main photo to 0 th position*/
                            if (adapterData == null) {
                                adapterData = java.util.ArrayList()
                            } else {
                                adapterData!!.clear()
                            }

                            // The server order is rebuilt with the MAINPHOTO == "1" entry first
                            // and the rest kept in order. The copies carry id, status, main flag,
                            // url and the path the enlarge page reads.
                            val mainPhoto: EnlargePhotoParserNew.PhotoInfo = EnlargePhotoParserNew.PhotoInfo()
                            // Trace: server order A, M, B with M marked main becomes M, A, B. When
                            // several are marked main the last one is kept; when none is, an empty
                            // PhotoInfo takes index 0.
                            val rotateList: MutableList<EnlargePhotoParserNew.PhotoInfo> = java.util.ArrayList()
                            for (i in enlargePhoto?.getPHOTODET()?.getPHOTO()!!) {
                                if (i.getMAINPHOTO() == "1") {
                                    mainPhoto.setMAINPHOTO(i.getMAINPHOTO())
                                    mainPhoto.setPHOTOID(i.getPHOTOID())
                                    mainPhoto.setPHOTOSTATUS(i.getPHOTOSTATUS())
                                    mainPhoto.setPHOTOURL(i.getPHOTOURL())
                                    mainPhoto.setPHOTOPATH(i.getPHOTOPATH())
                                } else {
                                    val photo: EnlargePhotoParserNew.PhotoInfo = EnlargePhotoParserNew.PhotoInfo()
                                    photo.setMAINPHOTO(i.getMAINPHOTO())
                                    photo.setPHOTOID(i.getPHOTOID())
                                    photo.setPHOTOSTATUS(i.getPHOTOSTATUS())
                                    photo.setPHOTOURL(i.getPHOTOURL())
                                    photo.setPHOTOPATH(i.getPHOTOPATH())
                                    rotateList.add(photo)
                                }
                            }
                            // The list is refilled in place, so selected_pic and
                            // selected_photo_list from here on index this order.
                            enlargePhoto?.getPHOTODET()?.getPHOTO()?.clear()
                            enlargePhoto?.getPHOTODET()?.getPHOTO()?.add(mainPhoto)
                            enlargePhoto?.getPHOTODET()?.getPHOTO()?.addAll(rotateList)
                            //End Swap main image at 0th position

                            //glide image get from PHOTO URL
                            Glide.with(this.applicationContext).load(enlargePhoto?.getPHOTODET()?.getPHOTO()!!.get(0).getPHOTOURL()).into((mBinding.profilePicCurrent))
                            // Index 0 goes to profilePicCurrent, so the grid gets photos 1 onward;
                            // with M, A, B, adapterData becomes A, B.
                            var index = 0
                            for (photo in enlargePhoto?.getPHOTODET()?.getPHOTO()!!) {
                                if (index != 0) { // skip the first index to display next images
                                    val galleryItem = CustomGalleryNew()
                                    galleryItem.setSeleted(false)
                                    galleryItem.setSdcardPath(photo.getPHOTOURL())
                                    adapterData?.add(galleryItem)
                                }
                                index++
                            }
                            // Old selections are dropped because their indexes refer to the
                            // previous list.
                            selected_photo_list?.clear()
                            // The adapter holds adapterData by reference, so refilling that list
                            // and notifying is enough on later loads.
                            if (managePhotoAdapter == null) {
                                managePhotoAdapter = ManagePhotoAdapter(adapterData!!, this)
                                mBinding.managePhotoGrid.setAdapter(managePhotoAdapter)
                            }
                            managePhotoAdapter?.notifyDataSetChanged()

                            mBinding.noPhotoError.setVisibility(View.GONE)
                            mBinding.errorLyt.setVisibility(View.GONE)
                            supportInvalidateOptionsMenu()
                        } else {
                            SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLE", "N")
                            SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLECOUNT", 0)
                            mBinding.noPhotoError.setVisibility(View.VISIBLE)
                            mBinding.noPhotoError.setText(this.getString(R.string.txt_no_photo_found))
                            mBinding.errorLyt.setVisibility(View.VISIBLE)

                        }
                    } else {
                        val errCode = this.getString(R.string.error) + enlargePhoto?.getERRCODE()
                        // The text shown is the string named error<ERRCODE> (R.string.error is the
                        // prefix of those names).
                        mBinding.noPhotoError.setText(getResources().getIdentifier(errCode, "string", getPackageName()))

                        mBinding.noPhotoError.setVisibility(View.VISIBLE)
                        mBinding.errorLyt.setVisibility(View.VISIBLE)

                    }
                    // The dialog closes here for every list reply, including the reload that
                    // follows a delete or make-main.
                    dialog?.dismiss()
                } else if (requestType == RequestTypeNew.DELETE_PHOTO) {
                    val delResPrser = RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                    if (delResPrser != null && delResPrser.getRESPONSECODE() == 1 && delResPrser.getERRCODE() == 0) {
                        // GMMPHOTO is cleared on every successful delete.
                        SharedDataFile.sharedDataContext().savePref("GMMPHOTO", "")
                        // A size of 1 means the deleted photo was the last one; ManagePhotosTask
                        // with action 0 is then posted 1000 ms later, leaving time for the
                        // snackbar.
                        if ((enlargePhoto?.getPHOTODET()?.getPHOTO()?.size == 1)) {
                            SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLE", "N")
                            SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLECOUNT", 0)
                            dialog?.dismiss()
                            Config.showSnackBar(mBinding.enlargepic, delResPrser.getMSG(), Snackbar.LENGTH_SHORT)
                            Handler().postDelayed(ManagePhotosTask(this, 0), 1000)
                        } else {
                            // The dialog stays open with the updating text until the reload's
                            // reply closes it.
                            dialog?.setMessage(getString(R.string.Updating_Photos))
                            if (mBinding.managePhotoViewflipper != null && mBinding.managePhotoViewflipper.getDisplayedChild() == 1) {
                                mBinding.managePhotoViewflipper.showPrevious()
                            }
                            DisplayPhotos()
                        }
                    } else {
                        dialog?.dismiss()
                    }
                } else if (requestType == RequestTypeNew.PHOTO_CROP) {

                    val cropRes = RetroConnectNew.getInstance().dataConvertor(response,EnlargePhotoParserNew::class.java)
                    // Only a successful crop goes on to the make-main request for the same
                    // photoId.
                    if (cropRes != null && cropRes.ERRCODE == 0 && cropRes.RESPONSECODE == 1) {

                        dialog?.setMessage(getString(R.string.photo_makmain_progress_msg))
                        dialog?.show()

                        val makeMainServerApiCall = retroApiCall?.setMainPhoto(UrlParserNew.urlGenerator(RequestTypeNew.MAKE_MAIN_PHOTO, "", ""),
                                UrlParserNew.getAPIParam(RequestTypeNew.MAKE_MAIN_PHOTO, arrayOf(photoId)),
                                MmatchApplication.getMatriID()
                        )
                        if (makeMainServerApiCall != null) {
                            RetroConnectNew.getInstance().addToEnqueue(makeMainServerApiCall, mListener, RequestTypeNew.MAKE_MAIN_PHOTO)
                        }
                    } else {
                        // A failed crop stops the chain with a retry hint.
                        Config.showSnackBar(mBinding.enlargepic, getString(R.string.try_again), Snackbar.LENGTH_SHORT)
                    }
                } else if (requestType == RequestTypeNew.MAKE_MAIN_PHOTO) {
                    val makeMainResPrser = RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                    if (makeMainResPrser != null && makeMainResPrser.RESPONSECODE == 1 && makeMainResPrser.ERRCODE == 0) {
                        // With a single photo in the list, the activity sets MAKE_MAIN_PHOTO as
                        // its result code and closes instead of reloading.
                        if (enlargePhoto?.getPHOTODET()?.getPHOTO()?.size == 1) {
                            SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLE", "N")
                            SharedDataFile.sharedDataContext().savePref("PHOTOAVAILABLECOUNT", 0)
                            setResult(RequestTypeNew.MAKE_MAIN_PHOTO, Intent())
                            finish()
                        } else {
                            // Same reload path as after a successful delete.
                            dialog?.setMessage(getString(R.string.Updating_Photos))
                            if (mBinding.managePhotoViewflipper != null && mBinding.managePhotoViewflipper.getDisplayedChild() == 1) {
                                mBinding.managePhotoViewflipper.showPrevious()
                            }
                            DisplayPhotos()
                        }
                    } else {
                        dialog?.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            // Parsing or view failures are logged and the dialog is closed so the screen is not
            // left blocked.
            exceptiontrack.TrackLog(e)
            dialog?.dismiss()
        }
    }

    /**
     * Coming back to this activity reloads the photos from scratch in this same instance.
     */
    override fun onRestart() {
        super.onRestart()
        DisplayPhotos()
    }

    /**
     * Grid adapter whose position 0 is an add-photo tile and whose position p shows Data[p - 1],
     * which is photo p of enlargePhoto's main-first list.
     */
    inner class ManagePhotoAdapter(internal var Data: java.util.ArrayList<CustomGalleryNew>, internal var mContext: Context) : BaseAdapter() {

        override fun getCount(): Int {
            // One extra cell for the add tile: two photos in Data give a count of 3.
            return Data.size + 1
        }

        override fun getItem(position: Int): CustomGalleryNew {
            return Data[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Stored in each cell view's tag so recycled cells skip findViewById.
         */
        inner class ViewHolder {
            internal var picture: ImageView? = null
            internal var isSelected: CheckBox? = null
        }

        /**
         * Set on the first inflation in getView.
         */
        internal lateinit var inflater: LayoutInflater
        override fun getView(position: Int, vi: View?, parent: ViewGroup): View? {
            var view = vi
            val holder: ViewHolder
            try {
                // A null view is a new cell; otherwise the cell is recycled and its holder is read
                // back from the tag.
                if (view == null) {

                    inflater = LayoutInflater.from(this@ManagePhotosNew)
                    view = inflater.inflate(R.layout.gallery_item_new, parent, false)
                    holder = ViewHolder()
                    holder.picture = view!!.findViewById(R.id.imgQueue)
                    holder.isSelected = view.findViewById(R.id.imgQueueMultiSelected)
                    view.tag = holder
                } else
                    holder = view.tag as ViewHolder
                if (position == 0) {


                    // The add-photo image is set here only for en or in; for other languages this
                    // code sets no image on the tile.
                    val locale =  Constants.getCurrentLanguage();
                    if (locale.equals("en", ignoreCase = true)|| locale.equals("in", ignoreCase = true)){
                        holder.picture!!.setImageDrawable(ContextCompat.getDrawable(
                            mContext,
                             R.drawable.bt_add_photo))
                    }

                    // Here `this` is the adapter; onAddPhotoClick takes its context to start the
                    // add screen.
                    holder.picture!!.setOnClickListener { v -> onAddPhotoClick(this) }
                    holder.isSelected!!.visibility = View.GONE
                } else {
                    // Cell p loads the URL of Data[p - 1]; the listeners get that Data index, and
                    // Imageclick adds 1 back to reach the photo list.
                    Glide.with(mContext.applicationContext).load(Data[position - 1].getSdcardPath())
                            .into(holder.picture!!)
                    if (enablelongclick > 1) {
                        holder.picture!!.setOnLongClickListener(ImageLongclick(position - 1))
                    }
                    holder.picture!!.setOnClickListener(Imageclick(position - 1))
                    // Outside selection mode each bound item's selected flag is reset, so leaving
                    // the mode clears the checks on the next redraw.
                    if (isLongClickActive) {
                        holder.isSelected!!.visibility = View.VISIBLE
                        holder.isSelected!!.isChecked = Data[position - 1].isSeleted()
                        holder.isSelected!!.setOnClickListener(ImageSelectListner(position - 1))
                    } else {
                        Data[position - 1].setSeleted(false)
                        holder.isSelected!!.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
            // Exceptions while binding are swallowed and the view is returned as it stands.
            return view
        }

        /**
         * Toggles Data[i] and mirrors it into selected_photo_list as i + 1, refusing a new pick
         * once the list holds enablelongclick entries; with a cap of 3 and three picked, a fourth
         * pick is flipped back and the limit toast shows.
         */
        fun selectImage(i: Int) {
            Data[i].setSeleted((!Data[i].isSeleted()))
            if (Data[i].isSeleted()) {
                if (selected_photo_list?.size!! < enablelongclick) {
                    selected_photo_list?.add(i + 1)
                } else if (selected_photo_list != null && selected_photo_list?.size == enablelongclick) {
                    Data[i].setSeleted(!Data[i].isSeleted())
                    Toast.makeText(this@ManagePhotosNew, getString(R.string.Only) + enablelongclick + getString(R.string.Photos_can_be_deleted_at_once), Toast.LENGTH_SHORT).show()
                }
            } else {
                // remove with an Int on this list removes that value, not the element at that
                // index.
                selected_photo_list?.remove(i + 1)
            }
            if (selected_photo_list != null && selected_photo_list?.size == 1) {
                menu_makeusmain?.isVisible = true
                menu_delete?.isVisible = true
            }
            menu_makeusmain?.isVisible = false
            // No selections restores the manage-photos title; otherwise the title shows the count.
            if (selected_photo_list?.size == 0) {
                mBinding.toolbar.toolbarTitle.setAllCaps(true)
                mBinding.toolbar.toolbarTitle.setText(getString(R.string.manage_photos))
                menu_delete?.isVisible = false
            } else {
                mBinding.toolbar.toolbarTitle.setAllCaps(false)
                mBinding.toolbar.toolbarTitle.setText(selected_photo_list?.size.toString() + getString(R.string.txt_sel))
            }
            // Redraws so the checkboxes match the Data flags.
            notifyDataSetChanged()
        }

        /**
         * Tap on a photo cell: toggles selection in selection mode, otherwise opens the enlarge
         * page at photo index position + 1.
         */
        internal inner class Imageclick(internal var position: Int) : View.OnClickListener {
            override fun onClick(v: View) {
                if (isLongClickActive) {
                    selectImage(position)
                } else {
                    changeToEnlargePhotoPage(position + 1)
                }
            }

        }
        /**
         * Long press enters selection mode with this cell selected; returning true consumes the
         * press so the tap listener does not also fire.
         */
        internal inner class ImageLongclick(internal var position: Int) : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                isLongClickActive = true
                selectImage(position)
                return true
            }
        }
        /**
         * Tap on a cell's checkbox.
         */
        internal inner class ImageSelectListner(internal var position: Int?) : View.OnClickListener {
            override fun onClick(v: View) {
                selectImage(position!!)
            }
        }
    }

    /**
     * Retries the list load from the offline error text.
     */
    private fun onDisplayRetryClick(it: View) {
        DisplayPhotos()
    }


    // opens the add-photo screen unless the upload limit is already reached
    private fun onAddPhotoClick(it: ManagePhotoAdapter) {
        // PHOTOUPCOUNT is read as text and parsed; a value that is not a number keeps
        // DEFAULT_IMAGE_UPLOAD_MAX_COUNT.
        val uploadCount = SharedDataFile.sharedDataContext().getPref("PHOTOUPCOUNT", Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT).toString()
        var maxCount = Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT
        try {
            maxCount = uploadCount.toInt()
        } catch (e: NumberFormatException) {
        }
        // The count includes the main photo; with a limit of 10 and 10 photos the snackbar shows
        // instead of the add screen. The !! throws when no list has loaded.
        if (enlargePhoto?.getPHOTODET()?.getPHOTO()?.size!! < maxCount) {
            startActivityForResult(Intent(it.mContext, AddPhotoActivity::class.java), AddPhotoActivity.ADD_PHOTO_REQUEST_CODE)
        } else {
            Config.showSnackBar(mBinding.managePhotoViewflipper,
                    String.format(getResources().getString(R.string.photo_count), maxCount.toString()), Snackbar.LENGTH_SHORT)
        }
    }

    /**
     * Leaves with DELETE_PHOTO as the result code.
     */
    private fun finishWithDeleteResult() {
        setResult(RequestTypeNew.DELETE_PHOTO, Intent())
        finish()
    }

    /**
     * Sorts the selection ascending before the delete starts; the dialog and button arguments are
     * not read.
     */
    private fun confirmDeleteClick(dialog : DialogInterface,button: Int){
        if (selected_photo_list!!.size > 0) {
            Collections.sort(selected_photo_list!!)
        }
        makeDeleteApiCall()
    }
    /**
     * Sends the delete for deletePhotoId, so makeDeleteApiCall must have set it first; the reply
     * comes back as DELETE_PHOTO.
     */
    private fun invokeDeleteApiCall(){
        try {
            val deletePhotoCall = retroApiCall?.deletephoto(UrlParserNew.urlGenerator(RequestTypeNew.DELETE_PHOTO, "", ""),
                    UrlParserNew.getAPIParam(RequestTypeNew.DELETE_PHOTO, arrayOf(deletePhotoId)),
                    MmatchApplication.getMatriID())
            if (deletePhotoCall != null) {
                RetroConnectNew.getInstance().addToEnqueue(deletePhotoCall, mListener, RequestTypeNew.DELETE_PHOTO)
            }
        } catch (e: Exception) {
            exceptiontrack.TrackLog(e)
        }
    }

    /**
     * Handles view-model notifications: a View argument is dispatched by its id, a CommonResult by
     * its request type.
     */
    override fun update(o: Observable?, arg: Any?) {
       try {
           when(arg){

               is View -> {
                 when(arg.getId()){

                     // The no-photo text opens the add screen for a result, so a completed upload
                     // reloads the list in onActivityResult.
                     R.id.no_photo_error -> startActivityForResult(Intent(applicationContext, AddPhotoActivity::class.java), AddPhotoActivity.ADD_PHOTO_REQUEST_CODE)
                     // The fab returns the flipper to the grid and opens the add screen without a
                     // result, so the reload on return comes from onRestart.
                     R.id.fab_button -> {
                         mBinding.managePhotoViewflipper.showPrevious()
                         menu_delete?.isVisible = false
                         menu_makeusmain?.isVisible = false
                         startActivity(Intent(this, AddPhotoActivity::class.java))
                     }
                     // The current profile picture is index 0 of the main-first list.
                     R.id.profilePic_current -> changeToEnlargePhotoPage(0)
                 }
               }

           }

           when (arg) {
               is CommonResult -> {
                   if (arg.responseType == 1) {
                       when (arg.reqType) {
                           RequestTypeNew.SEND_FEEDBACK -> {
                               val any = arg.response
                               if (any != null) {
                                   val apiresponse = RetroConnectNew.getInstance().dataConvertor(any, BasicCommonParserNew::class.java)
                                   if (apiresponse != null) {
                                       if (apiresponse.getRESPONSECODE() == 1) {
                                           apiresponse.getERRCODE()
                                       }
                                   }
                               }
                           }

                       }
                   }

               }
           }
       }
       catch (ex : Exception){
         ex.printStackTrace()
       }
    }

    /**
     * Static entry points let other classes reach this activity's private steps, with the activity
     * passed in.
     */
    companion object {
        /** ManagePhotosTask action 0: leaves with the delete result. */
        @JvmStatic
        fun finishWithDeleteResult(managePhotos: ManagePhotosNew) {
            managePhotos.finishWithDeleteResult()
        }

        /** ManagePhotosTask's other actions: sends the delete request. */
        @JvmStatic
        fun invokeDeleteApiCall(managePhotos: ManagePhotosNew) {
            managePhotos.invokeDeleteApiCall()
        }

        /** NavigationClickListener kind 5: retry of the photo list. */
        @JvmStatic
        fun onViewClicked(managePhotos: ManagePhotosNew, view: View) {
            managePhotos.onDisplayRetryClick(view)
        }

        /** ActivityDialogClickListener kind 3: Ok on the delete confirmation. */
        @JvmStatic
        fun onDialogButtonClick(managePhotos: ManagePhotosNew, dialog: DialogInterface, which: Int) {
            managePhotos.confirmDeleteClick(dialog, which)
        }
    }
}
