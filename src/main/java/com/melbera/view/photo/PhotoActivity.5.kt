package com.melbera.view.photo

import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melbera.R
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.IntPrefLoader
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.photo.AppStateNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.util.Constants
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.viewmodel.photo.AddPhotoViewModel
import java.util.Observer

/**
 * Single screen for the add-photo and take-selfie steps; which one shows is held in the shared
 * photoPageState, and photoLandFrom ("Login", "EditProfile", "Chat", "Matches" or empty) decides
 * where back and edit lead.
 */
class PhotoActivity : BaseActivity(), Observer, View.OnClickListener {

    private var PhotoRejection = false
    private var backPressFromTakeSelfie = false
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var bottomSheetDialog2: BottomSheetDialog
    private var editPrimaryPhotoState = false
    private var faceDetectionFlag = 0
    private var isRewardPageOpen = false
    private lateinit var mProgress: ProgressDialog
    private var messagetype = 0
    /**
     * Built with this activity as its context and observed from onCreate, so results come back
     * through update().
     */
    private var mViewModel: AddPhotoViewModel = AddPhotoViewModel(this)
    private var photoLandFrom: String = ""
    private var logingender: String = ""
    private var todayViewCnt: String = ""
    private var chatOppUserName: String = ""
    private var registrationFlowFlag = 1

    override fun onClick(v: View) {
        when (v.id) {
            R.id.editPhotoBtn -> {
                // back to edit screen
                if (photoPageState == ConstantsNew.takeSelfieField) {
                    // Users flagged for a mandatory selfie who arrived from login can't leave the
                    // selfie step toward edit profile; they only go to the primary photo editor.
                    if (IntPrefLoader.getIntPrefOrThrow(
                            StoreSharedPrefData.INSTANCE,
                            "SELFIEMANDATORYFRAUDUSERFLAG",
                            0,
                            "null cannot be cast to non-null type kotlin.Int"
                        ) as kotlin.Int == 1 && photoLandFrom == "Login"
                    ) {
                        goToEditPrimaryPhotoPage()
                        return
                    }
                    val availCnt = StoreSharedPrefData.INSTANCE.getPref(
                        "availablePhotoCount", 0, this
                    ) as kotlin.Int
                    if (photoLandFrom == "Chat" || photoLandFrom == "Matches") {
                        val intent = Intent(this, EditProfileActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else if (photoLandFrom == "EditProfile") {
                        onBackPressed()
                    } else if (availCnt <= 1 && photoLandFrom != "Login") {
                        photoPageState = ConstantsNew.addPhotoField
                        backPressFromTakeSelfie = true
                        inflatePhotoScreens()
                    } else {
                        val intent = Intent(this, EditProfileActivity::class.java)
                        // Tells the edit profile screen that the selfie step was left without a
                        // selfie.
                        intent.putExtra("TAKESELFIEREJECTED", true)
                        startActivity(intent)
                        finish()
                    }
                }
            }
            R.id.photoRejectAddPhotoBtn -> {
                // add photo page
                if (photoPageState == ConstantsNew.addPhotoField) {
                    openDialog2("addPhotoOption")
                } else if (photoPageState == ConstantsNew.takeSelfieField) {
                    // On the selfie step this button reuses the submit button's click handling
                    // rather than adding its own path.
                    mBinding.regPhotoSubmit.performClick()
                }
            }
            R.id.fromCamera, R.id.takeSelfie -> {
                //camera
                mViewModel.cameraPermissionCheck()
            }
            R.id.fromGallery -> {
                // gallery
                mViewModel.storagePermissionCheck()
            }
            R.id.takeSelfieBtn -> {
                selfieSkipTo()
            }
            R.id.yesButton -> {
                finish()
            }
        }
        // Every handled click closes the first bottom sheet if it was ever created; the lateinit
        // check avoids an exception before that.
        if (::bottomSheetDialog.isInitialized) {
            bottomSheetDialog.dismiss()
        }
    }

    override fun onBackPressed() {
        if (editPrimaryPhotoState && photoPageState == ConstantsNew.takeSelfieField) {
            goToEditPrimaryPhotoPage()
        } else if (photoLandFrom == "EditProfile" && photoPageState == ConstantsNew.takeSelfieField || photoLandFrom == "Chat" && photoPageState == ConstantsNew.takeSelfieField || photoLandFrom == "Matches" && photoPageState == ConstantsNew.takeSelfieField) {
            super.onBackPressed()
        } else {
            val availCnt = StoreSharedPrefData.INSTANCE.getPref(
                "availablePhotoCount", 0, this
            ) as kotlin.Int
            // Unlike the edit button, this needs exactly one saved photo; with zero the exit popup
            // shows instead.
            if (photoPageState == ConstantsNew.takeSelfieField && availCnt == 1 && photoLandFrom != "Login") {
                photoPageState = ConstantsNew.addPhotoField
                backPressFromTakeSelfie = true
                inflatePhotoScreens()
            } else if (!isRewardPageOpen) {
                //exit screen
                showExitPopup()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_photo)
        mBinding.viewmodel = mViewModel
        mViewModel.addObserver(this)
        mAppState = AppStateNew.getInstance()
        ConstantsNew.hideSoftKeyboard(this)
        // Lists are replaced on each create, since the companion state holding other page data
        // outlives the activity.
        photoList = ArrayList()
        photoWithData = ArrayList()
        mProgress = ProgressDialog(this, R.style.AppProgressDialogTheme)
        mProgress.setCancelable(false)

        // Only the origins handled below are recorded; any other value leaves photoLandFrom empty
        // and keeps the current page state.
        if (intent.getStringExtra("PhotoLandFrom") != null) {

            if (intent.getStringExtra("PhotoLandFrom") == "Login") {
                photoLandFrom = "Login"
                // From login, the starting step comes from the "PhotoLand" extra; without it the
                // shared state left from earlier is kept.
                intent?.getStringExtra("PhotoLand")?.also {
                    photoPageState = it
                }
                intent?.getBooleanExtra("FROM_NOTIFYREGINCOMPLETE", false)?.also {
                    fromNotifyIncomlete = it
                }
                intent?.getBooleanExtra("FROM_SELFIESUCCESSNOTIFICATION", false)?.also {
                    fromSelfieSuccessNotif = it
                }
                intent?.getBooleanExtra("PhotoRejection", false)?.also {
                    // Only ever set to true here, so a false extra never clears a rejection flag
                    // set elsewhere.
                    if(it){
                        PhotoRejection = true
                    }
                }
            } else if (intent.getStringExtra("PhotoLandFrom") == "EditProfile" || intent.getStringExtra(
                    "PhotoLandFrom"
                ) == "Chat" || intent.getStringExtra("PhotoLandFrom") == "Matches"
            ) {
                if (intent.getStringExtra("PhotoLandFrom") == "Chat") {
                    // Wrapped in a template, so a missing extra is stored as the text "null", not
                    // as null.
                    chatOppUserName = "${intent.getStringExtra("ChatOppUserName")}"
                }
                photoLandFrom = "${intent.getStringExtra("PhotoLandFrom")}"
                // These origins always open on the selfie step.
                photoPageState = ConstantsNew.takeSelfieField
            }
        }

        if (intent.getStringExtra("PhotoLandState") != null) {
            if (intent.getStringExtra("PhotoLandState") == "EditPrimaryPhoto") {
                // Editing the primary photo is handled as a rejection flow too, and makes back
                // from the selfie step go to the primary photo editor.
                PhotoRejection = true
                editPrimaryPhotoState = true
            }
        }

        if (intent != null) {
            // Zero means no message type, so the default field value stays.
            if (intent.getIntExtra("messageType", 0) != 0) {
                messagetype = intent.getIntExtra("messageType", 0)
            }
        }
        registrationFlowFlag =
            SharedDataFile.sharedDataContext().getPref("REGISTRATIONFLOWFLAG", 1) as Int
        faceDetectionFlag =
            SharedDataFile.sharedDataContext().getPref("FACEDETECTIONFLAG", 0) as Int
        bottomSheetDialog2 = BottomSheetDialog(this, R.style.SheetDialog)
        mBinding.regPhotoSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
        mBinding.regPhotoSubmit.setTextColor(resources.getColor(R.color.optionBlue))
        logingender = SharedDataFile.sharedDataContext().getPref("MMGENDER", "M") as String
        todayViewCnt = SharedDataFile.sharedDataContext().getPref("TODAYVIEWCNT", "0") as String
        // Must run after the origin, state and flags above are read, because the layout shown
        // depends on them.
        inflatePhotoScreens()
        val intentFilter = IntentFilter(ConstantsNew.getUploadAction(this))
        // Registered here and unregistered in onDestroy; both must stay paired to avoid leaking
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, intentFilter)
    }

    override fun onDestroy() {
        // Companion fields survive the activity, so they are reset here or the next launch would
        // start from stale state.
        photoPageState = ConstantsNew.addPhotoField
        enlargePhotoApiPhotoCount = 0
        mainPhotoUri = ""
        photoList.clear()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver)
        // Restores the shared upload limit to 6, in case this flow changed it.
        Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // camera and storage
            124 -> {
                var denyPermission = false
                // A single denied entry counts as denial of the whole request; empty results, such
                // as a cancelled request, count as granted.
                for (index in permissions.indices) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        denyPermission = true
                    }
                }
                if (denyPermission) {
                    // On denial the user is sent to settings, then the denial handler runs.
                    ConstantsNew.settingsRedirection(this)
                    cameraPermissionDeny()
                } else {
                    mViewModel.cameraStoragePermissionCheck()
                }
            }
            // gallery
            129 -> {
                var denyPermission = false
                for (index in permissions.indices) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        denyPermission = true
                    }
                }
                if (denyPermission) {
                    ConstantsNew.settingsRedirection(this)
                    storagePermissionDeny()
                } else {
                    openGallery()
                }
            }
            // front camera
            130 -> {
                var denyPermission = false
                for (index in permissions.indices) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        denyPermission = true
                    }
                }
                if (denyPermission) {
                    ConstantsNew.settingsRedirection(this)
                    // The front camera request uses the storage denial handler.
                    storagePermissionDeny()
                } else {
                    invokeFrontCamera()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                return
            }
        }
        ConstantsNew.permissionsList.clear()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(this, "registration/addphoto")
        // A sheet still showing after returning from the camera, gallery or settings is closed.
        if (bottomSheetDialog2.isShowing) {
            bottomSheetDialog2.dismiss()
        }
    }

    companion object {
        private var enlargePhotoApiPhotoCount = 0
        private var fromNotifyIncomlete = false
        var photoPageState: String = ConstantsNew.addPhotoField
        var mainPhotoUri: String = ""
    }
}
