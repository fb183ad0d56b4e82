package com.melbera.view.photo

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.net.toUri
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.melbera.R
import com.melbera.databinding.ActivityMainPhotoBinding
import com.melbera.databinding.RewardDialogBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.photo.AppStateNew
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.view.usableprofilereg.UsableProfileRegActivity
import com.melbera.viewmodel.photo.AddPhotoViewModel

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhotoActivity : BaseActivity(), Observer, View.OnClickListener {

    lateinit var mBinding: ActivityMainPhotoBinding
    private val mViewModel = AddPhotoViewModel(this)
    private lateinit var mProgress: ProgressDialog
    lateinit var mAppState: AppStateNew
    lateinit var allPath: Array<String>
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var rewardDialogBinding: RewardDialogBinding
    private var isRewardPageOpen = false
    private var photoLandFrom: String = ""
    var mainPhotoId: String = ""
        private set
    var currentPhotoId: String = ""
        private set

    var backPressFromTakeSelfie = false
        private set

    var faceDetectionFlag = 0
        private set
    var liveness_status = 0
        private set
    var liveness_response: String = ""
        private set
    private var registrationFlowFlag = 1

    var editPrimaryPhotoState = false
        private set

    var chatOppUserName: String = ""
        private set
    var messagetype = 0
        private set
    var fromSelfieSuccessNotif = false
        private set
    var logingender: String = ""
        private set
    var mainPhotoStatus = 0
        private set

    companion object {
        private var exitDialogState = false
        private var photoUploadState = false
        private var rewardType = 0
        private var photoPageState: String = ""
        private var fromNotifyIncomlete = false
    }

    fun uploadPhoto(finalPhotoList: ArrayList<String>) {
        if (ConstantsNew.isNetworkAvailable()) {
            // An empty list means nothing is left to upload, so the page advances directly. On the
            // add-photo page the flow moves on to the take-selfie screen, and on the take-selfie
            // page it opens the completion dialog.
            if (finalPhotoList.size == 0) {
                photoUploadState = true
                // photoUploadState is set just above and then cleared in whichever branch runs, so
                // it only matters as a one-shot flag inside this call.
                if (photoPageState == ConstantsNew.addPhotoField && photoUploadState) {
                    photoUploadState = false
                    photoPageState = ConstantsNew.takeSelfieField
                    inflatePhotoScreens()
                } else if (photoPageState == ConstantsNew.takeSelfieField && photoUploadState) {
                    photoUploadState = false
                    openDialog("TakeSelfieCompleted")
                }
            } else {
                // The progress message depends on the page: "selfiupload" is used while on the
                // take-selfie page and "upload" otherwise.
                showProgress(if (photoPageState == ConstantsNew.takeSelfieField) "selfiupload" else "upload")
                // The upload coroutine runs on the main dispatcher, and progress is dismissed
                // through update() when the view model notifies this observer.
                CoroutineScope(Dispatchers.Main).launch {
                    UploadPhotoCoroutine(finalPhotoList, this@PhotoActivity).launch()
                }
            }
        } else {
            ConstantsNew.showSnackBar(
                mBinding.root,
                resources.getString(R.string.network_error),
                Snackbar.LENGTH_SHORT
            )
        }
    }

    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }


    /**
     * scroll when user enter the addmore photo
     * */
    fun scrollToAddPhotoTitle() = mBinding.run {
        scrollMainLay.smoothScrollTo(0, addPhotoTitle.top)
    }

    private fun clickRegPhotoSubmit() {
        mBinding.regPhotoSubmit.performClick()
    }

    /**
     * These five reward types open the reward dialog after turning off the CREDITREWARDENABLE
     * preference. The analytics trial event is "101" when isSuperReward is 0 and "113" otherwise.
     */
    fun showRewardDialog() =
        if (rewardType == ConstantsNew.superSwipeReward || rewardType == ConstantsNew.likesReward || rewardType == ConstantsNew.superLikeReward || rewardType == ConstantsNew.superChatReward
            || rewardType == ConstantsNew.messageReward
        ) {
            ConstantsNew.savePrefData("CREDITREWARDENABLE", false)
            val parametersTrial = HashMap<String, String>()
            if (ConstantsNew.isSuperReward == 0) {
                parametersTrial["TrailEvent"] = "101"
            } else {
                parametersTrial["TrailEvent"] = "113"
            }
            openDialog("RewardDialog")
            AnalyticsManager.trackEvent(ConstantsNew.trialEvent, parametersTrial, this@PhotoActivity)
        } else {
            // Every other reward type adds the gift credit and leaves this screen. An
            // unread-message reward goes to the home screen with an empty GiftCreditMsg, and all
            // remaining types go to account settings with "Dashboard Account".
            ConstantsNew.giftcreditAdd()
            val bundle: Bundle?
            val intent: Intent = if (rewardType == ConstantsNew.unReadmsg) {
                bundle = Bundle()
                bundle.putString("GiftCreditMsg", "")
                Intent(
                    this@PhotoActivity,
                    HomeScreenNew::class.java
                )
            } else {
                bundle = Bundle()
                bundle.putString("GiftCreditMsg", "Dashboard Account")
                Intent(this@PhotoActivity, AccountSettingsNewActivity::class.java)
            }

            intent.putExtras(bundle)
            startActivity(intent)
            finish()
        }

    override fun update(observable: Observable?, arg: Any?) {
        dismissProgress()
    }

    override fun onClick(view: View?) {
    }

    /**
     * detects faces in the selected gallery photos
     *
     * */
    fun faceDetectionFromGallery(imagePathArray: Array<String>) {
        if (imagePathArray.isEmpty()) {
            dismissProgress()
            return
        }
        var finalImageList = ArrayList<String>()
        var failedPhotoCount = 0
        // A separate detector and detection task are created for each path, and every success
        // callback updates the shared counters below.
        imagePathArray.forEachIndexed { index, imagePath ->
            val mFaceImageDetection: InputImage = InputImage.fromFilePath(this, Uri.parse(imagePath))
            val detector = FaceDetection.getClient(
                FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                    .build()
            )

            detector.process(mFaceImageDetection)
                .addOnSuccessListener { faceDetected ->
                    // Task completed successfully
                    if (faceDetected.size == 0) {
                        failedPhotoCount++
                    } else {
                        finalImageList.add(imagePathArray[index])
                    }
                    // Detection runs asynchronously per image, so this finishing step fires when
                    // the last-indexed image's callback arrives, which is not necessarily after
                    // the others have finished. Results from images still pending at that moment
                    // are not counted or forwarded.
                    if (index == imagePathArray.size - 1) {
                        // When at least one image had no face, a toast is shown, with wording that
                        // depends on whether the user is on the add-photo page.
                        if (failedPhotoCount != 0) ConstantsNew.showToastMessage(
                            if (photoPageState == ConstantsNew.addPhotoField) {
                                getString(R.string.notHumanError)
                            } else {
                                getString(R.string.notHumanFaceError)
                            },
                            this
                        )
                        if (finalImageList.size != 0) {
                            // This copies the list of accepted paths into an array with the same
                            // order and size, for example three kept paths become a three-element
                            // array.
                            val mImageArray = Array(finalImageList.size) { "" }
                            for (i in 0 until finalImageList.size) {
                                mImageArray[i] = finalImageList[i]
                            }
                            photoSelectFromGallery(mImageArray)
                        }
                        dismissProgress()
                    }
                }
                .addOnFailureListener { e ->
                    // Task failed with an exception
                    dismissProgress()
                }
        }
    }

    /**
     * detects a face in the camera photo
     *
     * */
    fun faceDetectionFromCamera() {
        val mFaceCaptureImageDetection: InputImage = InputImage.fromFilePath(this, mAppState.path.toUri())
        val detector = FaceDetection.getClient(
            FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .build()
        )

        detector.process(mFaceCaptureImageDetection)
            .addOnSuccessListener { faceDetected ->
                // Task completed successfully
                if (faceDetected.size > 0) {
                    photoSelectFromCamera()
                } else {
                    ConstantsNew.showToastMessage(
                        getString(R.string.notHumanError),
                        this
                    )
                }
                dismissProgress()
            }
            .addOnFailureListener { e ->
                // Task failed with an exception
                dismissProgress()
            }
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()

        // The sheet is made as tall as the whole display and then expanded, so it opens at full
        // height rather than peeking.
        layoutParams.height = windowHeight
        bottomSheet.layoutParams = layoutParams
        behavior.C(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * exit popup
     */
    private fun showExitPopup(): Boolean {
        // This flag stays true while the dialog is visible and is reset by the dismiss listener.
        // That listener also runs after Yes, No, or cancelling.
        exitDialogState = true
        val dialog: AlertDialog.Builder = AlertDialog.Builder(this, R.style.exitDialogStyle)
            .setMessage(getString(R.string.Do_you_want_exit_from_app))
            .setCancelable(true)
            .setPositiveButton(
                this.getString(R.string.Yes)
            ) { _, _ ->
                AnalyticsManager.sendEvent(this@PhotoActivity, "Registration", "exitapp", "addphoto_exit")
                finish()
            }
            .setNegativeButton(this.getString(R.string.No), null)
        dialog.setOnDismissListener { exitDialogState = false }
        dialog.show()
        // This always returns false.
        return false
    }

    /**
     * closes the bottom sheet and continues to the next page or the reward dialog
     */
    private fun closeBottomSheetAndContinue() {
        // The page state is reset to add-photo before navigating away, so a later return starts
        // from that page.
        photoPageState = ConstantsNew.addPhotoField
        bottomSheetDialog.dismiss()
        // Users arriving from login who already qualify for the usable-profile or home flow leave
        // here and skip the reward. Those who don't qualify get the super-chat reward. Every other
        // entry point decides its reward through setRewardType().
        if (photoLandFrom == "Login") {
            if (ConstantsNew.goToUsableOrHomePage()) {
                // Opening an incomplete registration from a notification takes priority, and the
                // flag is consumed so that this redirect happens only once.
                if (fromNotifyIncomlete && incompletePage != "") {
                    fromNotifyIncomlete = false
                    val integrationIntent = Intent(this, UsableProfileRegActivity::class.java)
                    integrationIntent.putExtra("FROM_NOTIFYREGINCOMPLETE", "REGINCOMPLETE")
                    integrationIntent.putExtra("MatchesLand", incompletePage)
                    startActivity(integrationIntent)
                } else {
                    // Message type 3 leads to the package details screen, and every other message
                    // type leads to home.
                    val integrationIntent = if (messagetype == 3) {
                        Intent(this, PackagedetailsActivity::class.java).apply {
                            putExtra("messageType", messagetype)
                        }
                    } else {
                        Intent(this, HomeScreenNew::class.java)
                    }
                    startActivity(integrationIntent)
                }
                this.finish()
                return
            }
            rewardType = ConstantsNew.superChatReward
        } else {
            setRewardType()
        }
        showRewardDialog()
    }


    private fun onChangePrimaryPhoto() {
        // The edit-primary-photo state is true only while the dialog is being opened, and it is
        // cleared right after.
        editPrimaryPhotoState = intent.getBooleanExtra("MOVE_TO_EDITPROFILE", false)
        if (editPrimaryPhotoState) {
            inflatePhotoScreens()
            openDialog("EditPrimaryPhoto")
            dismissProgress()
            editPrimaryPhotoState = false
        }
    }

    private fun showRewardBottomSheetPopup() {
        // If the reward dialog binding was never inflated, nothing is shown.
        if ((this::rewardDialogBinding.isInitialized)) {
            val cridetRewardBottomSheetDialog =
                BottomSheetDialog(this@PhotoActivity, R.style.CustomBottomSheetDialogTheme)
            cridetRewardBottomSheetDialog.setContentView(rewardDialogBinding.root)
            cridetRewardBottomSheetDialog.setOnDismissListener { dialog ->
                isRewardPageOpen = false
            }
            cridetRewardBottomSheetDialog.setOnShowListener { dialog ->
                BottomSheetBehavior.from((rewardDialogBinding.root.parent as View))
                    .run {
                        C(BottomSheetBehavior.STATE_EXPANDED)
                    }
                BottomSheetBehavior.from((rewardDialogBinding.root.parent as View))
                    .z(object: BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(
                            bottomSheet: View,
                            newState: Int
                        ) {
                            when(newState) {
                                BottomSheetBehavior.STATE_EXPANDED -> {}
                                BottomSheetBehavior.STATE_COLLAPSED -> {}
                                BottomSheetBehavior.STATE_HIDDEN -> {}
                                // Dragging forces the sheet straight back to expanded, so the user
                                // cannot drag the reward sheet down to close it.
                                BottomSheetBehavior.STATE_DRAGGING -> { BottomSheetBehavior.from((rewardDialogBinding.root.parent as View)).C(
                                    BottomSheetBehavior.STATE_EXPANDED
                                ) }
                                BottomSheetBehavior.STATE_SETTLING -> {}
                                BottomSheetBehavior.STATE_HALF_EXPANDED -> {}
                            }

                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {

                        }
                    })
            }

            cridetRewardBottomSheetDialog.run {
                show()
            }
        }
    }


    private fun selfieSkipTo() {
        // Skipping the selfie is saved before any navigation, so the skip holds even when the
        // activity finishes right away.
        StoreSharedPrefData.INSTANCE.savePrefValue("SKIP_TAKESELFIE", true, this)
        photoPageState = ConstantsNew.addMorePhotoField
        // For the edit profile, chat and matches entry points, skipping the selfie just returns to
        // the previous screen.
        if (photoLandFrom == "EditProfile" || photoLandFrom == "Chat" || photoLandFrom == "Matches") {
            super.onBackPressed()
            this.finish()
        } else if (photoLandFrom == "Login") {
            val skipAddMorePhoto =
                StoreSharedPrefData.INSTANCE.getPref("SKIP_ADDMOREPHOTO", false, this) as Boolean
            val availablePhotoCount =
                StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount", 0, this) as Int
            val incompletePage = ConstantsNew.goToUsableInCompletePage()
            // An incomplete usable-profile page takes precedence, but only while
            // registrationFlowFlag is 1.
            if (incompletePage != "" && registrationFlowFlag == 1) {
                val integrationIntent = Intent(this, UsableProfileRegActivity::class.java)
                integrationIntent.putExtra("MatchesLand", incompletePage)
                startActivity(integrationIntent)
                this.finish()
            } else if (!skipAddMorePhoto && (availablePhotoCount == 1)) {
                inflatePhotoScreens()
            } else {
                if (ConstantsNew.goToUsableOrHomePage()) {
                    // USEABLEPROFILE is reset to 0 on both routes to the home screen.
                    StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, this)
                    val integrationIntent = Intent(this, HomeScreenNew::class.java)
                    startActivity(integrationIntent)
                    this.finish()
                } else {
                    if (fromNotifyIncomlete && PhotoActivity.incompletePage != "") {
                        fromNotifyIncomlete = false
                        val integrationIntent = Intent(this, UsableProfileRegActivity::class.java)
                        integrationIntent.putExtra("FROM_NOTIFYREGINCOMPLETE", "REGINCOMPLETE")
                        integrationIntent.putExtra("MatchesLand", PhotoActivity.incompletePage)
                        startActivity(integrationIntent)
                        this.finish()
                    } else {
                        if (messagetype == 3) {
                            val integrationIntent =
                                Intent(this, PackagedetailsActivity::class.java)
                            integrationIntent.putExtra("messageType", messagetype)
                            startActivity(integrationIntent)
                            this.finish()
                        } else {
                            StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, this)
                            val integrationIntent = Intent(this, HomeScreenNew::class.java)
                            startActivity(integrationIntent)
                            this.finish()
                        }

                    }
                }
            }
        } else {
            inflatePhotoScreens()
        }
    }


    private fun onCheckBPOMStatus() {
        val bpomStatus = StoreSharedPrefData.INSTANCE.getPref("GOTO_BPOM", 0, this@PhotoActivity) as Int
        // GOTO_BPOM is a one-time trigger: it is reset to 0 after the selfie flow starts.
        if (bpomStatus == 1) {
            onSelfieFlow()
            StoreSharedPrefData.INSTANCE.savePrefValue("GOTO_BPOM", 0, this@PhotoActivity)
        } else if (messagetype == 3) {
            onSkip()
        } else {
            // The reward is shown again only if the reward page was flagged as open. Resuming then
            // treats the selfie as skipped and moves on to add-more-photos.
            if (isRewardPageOpen) {
                isRewardPageOpen = false
                backPressFromTakeSelfie = false
                StoreSharedPrefData.INSTANCE.savePrefValue("SKIP_TAKESELFIE", true, this)
                photoPageState = ConstantsNew.addMorePhotoField
                setRewardType()
                showRewardDialog()
            }
        }
    }


    fun cameraPermissionDeny() {
        Toast.makeText(this, getString(R.string.enable_camera_permission), Toast.LENGTH_SHORT).show()
    }

    /**
     * on Change the photo title
     *
     * */
    fun changeAddPhotoTitleandNote() = mBinding.run {
            addPhotoTitle.text = getString(R.string.addMorePhotoTitle)
            addPhotoTitleNote.text = getString(R.string.addMorePhotoTitleNote)
        }

    /**
     * deletes the photo that has the given url
     *
     * */
    fun callPhotoDeleteAPI(photoUrl: String) {
        var deletePhotoId = ""
        // If several photos share this URL, the last matching ID is used. When there is no match,
        // nothing is deleted and no progress dialog appears.
        if (photoWithData != null) {
            for (i in photoWithData!!.indices) {
                if (photoWithData!![i].PHOTOURL == photoUrl) {
                    deletePhotoId = photoWithData!![i].PHOTOID
                }
            }
        }
        if (deletePhotoId.isNotEmpty()) {
            showProgress("delete")
            mViewModel.deletePhotoAPIcall(deletePhotoId)
        }
    }


    fun showProgress(from: String) {
        val message: String
        when (from) {
            "selfieskip" -> {
                message = getString(R.string.saving_skip_take_selfie)
            }
            "selfiupload" -> {
                message = getString(R.string.uploading_selfie)
            }
            "delete" -> {
                message = getString(R.string.deleting_photo)
            }
            "upload" -> {
                message = getString(R.string.uploading_text)
            }
            "deleteprimary" -> {
                message = getString(R.string.deleting_photo)
            }
            else -> {
                // For an unknown caller, the message reads "uploading photo" if the dialog is
                // already showing and the loading text otherwise.
                message = if (mProgress.isShowing) getString(R.string.uploading_photo) else getString(
                    R.string.loadingText
                )
            }
        }

        mProgress.apply {
            setMessage(message)

            // The same dialog instance is reused: only its message changes, and it is shown only
            // when it is not already visible.
            if (!isShowing) {
                show()
            }
        }
    }

    fun dismissProgress() {
        // This does nothing when the dialog is already hidden, so callers can call it repeatedly
        // without harm.
        if (mProgress.isShowing) {
            mProgress.dismiss()
        }
    }
}
