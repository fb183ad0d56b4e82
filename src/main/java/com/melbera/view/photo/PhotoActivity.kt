/*
 * Drives the photo steps of a profile flow in one activity: a single main photo, a selfie taken
 * through a liveness SDK or the front camera, and further photos in a horizontal list. The
 * process-wide photoPageState picks the step, and inflatePhotoScreens redraws the layout for it,
 * so most handlers set the state and then call that method. Taps reach update as View
 * notifications from the bound view model, or reach onClick from bottom sheets, while server
 * replies reach update as CommonResult values. Picked or captured photos go through
 * onActivityResult, optional face detection and photoSelectFromCamera or photoSelectFromGallery,
 * then out through uploadPhoto. Results come back as a local broadcast to uploadReceiver, which
 * picks the next step or activity from shared preferences and profile-completion state. onCreate
 * must run first: it assigns the binding, the progress dialog and the shared photo lists, and
 * registers the receiver that onDestroy unregisters.
 */
package com.melbera.view.photo

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Html
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.quarofen.livenesscheck.LivenessHelper
import co.quarofen.livenesscheck.LivenessResponse
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.melbera.R
import com.melbera.SplashScreen
import com.melbera.databinding.ActivityMainPhotoBinding
import com.melbera.databinding.RewardDialogBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.IntPrefLoader
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.photo.AppStateNew
import com.melbera.model.photo.EnlargePhotoParserNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.util.Config
import com.melbera.util.Constants
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.editprofile.BottomSheetShowListener
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.view.editprofile.PhotoListSuccessListener
import com.melbera.view.home.HomeFragment
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.view.usableprofilereg.UsableProfileRegActivity
import com.melbera.viewmodel.photo.AddPhotoViewModel
import com.melbera.viewmodel.photo.ImageBrowserNew
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap
import java.util.Observable
import java.util.Observer

/**
 * Acts as an Observer so that the view model's notifications land in update, and as a
 * View.OnClickListener for the buttons inside the bottom sheets that openDialog and openDialog2
 * build. Page state lives partly in instance fields and partly in the companion, so a new instance
 * can inherit companion values that an earlier one left behind, until onCreate or onDestroy resets
 * some of them.
 */
class PhotoActivity: BaseActivity(), Observer, View.OnClickListener {

    private val exceptiontrack = ExceptionTrack.getInstance()
    /**
     * Built during construction with this activity, before onCreate runs; onCreate then binds it
     * to the layout and registers this activity as its observer, so update receives nothing before
     * that point.
     */
    var mViewModel = AddPhotoViewModel(this)
    /**
     * Stays "" unless onCreate finds PhotoLandFrom equal to "Login", "EditProfile", "Chat" or
     * "Matches". Many routing checks treat "" as the plain registration flow, for example showing
     * the toolbar back button on the selfie page or offering the add-more page.
     */
    var photoLandFrom : String = ""
    /**
     * Replaced by every call to openDialog and showRewardDialog, so it always points at the most
     * recent sheet. The rewardSubmit branch of update dismisses it without a check, which relies
     * on showRewardDialog having assigned it; onClick checks isInitialized before dismissing.
     */
    private lateinit var bottomSheetDialog : BottomSheetDialog
    /**
     * Created once in onCreate and reused by openDialog2, which only swaps its content; onResume
     * dismisses it if it is still showing when the screen comes back.
     */
    private lateinit var bottomSheetDialog2 : BottomSheetDialog
    /**
     * Taken from the "messageType" extra only when that extra is non-zero. The value 3 sends
     * several exits to PackagedetailsActivity instead of the home screen.
     */
    var messagetype: Int = 0
    var selfieLand : String = ""
    /**
     * Set by showRewardDialog and cleared by the reward sheet's dismiss listener. While true,
     * onBackPressed shows no exit popup, and onCheckBPOMStatus treats the reward as the current
     * step.
     */
    var isRewardPageOpen : Boolean = false
    /**
     * Set from the intent in onCreate and consumed once by inflatePhotoScreens, which clears it
     * and opens the matching rejection sheet for the add-photo or selfie page.
     */
    var PhotoRejection : Boolean = false
    /**
     * Holds the server id of the first photo, taken from an enlarge-photo reply. The deletePhoto
     * branch of update sends it to the delete API when the user has come back from the selfie
     * step.
     */
    var mainPhotoId : String = ""
    /**
     * Copied into mainPhotoId when a MAIN_PHOTO request succeeds.
     */
    var currentPhotoId : String = ""
    var fromSelfieSuccessNotif : Boolean = false
    var logingender : String = ""
    var todayViewCnt : String = ""
    /**
     * A one-element array holding the camera photo's uri string. The TAKE_PICTURE branch of
     * onActivityResult assigns it before photoSelectFromCamera reads it, so that method must not
     * run before a camera result has arrived.
     */
    lateinit var allPath : Array<String?>
    /**
     * When true, the add-photo layout reloads the already uploaded main photo through the enlarge
     * API, and the delete button calls the delete API instead of only clearing the local preview.
     */
    var backPressFromTakeSelfie : Boolean = false
    /**
     * Set from the MOVE_TO_EDITPROFILE extra or the EditPrimaryPhoto land state. While true, back
     * on the selfie page goes to EditProfileActivity, and the automatic selfie start is skipped.
     */
    var editPrimaryPhotoState : Boolean = false
    /**
     * Read from the FACEDETECTIONFLAG preference in onCreate; only the value 1 routes camera and
     * gallery results through face detection before they are accepted.
     */
    var faceDetectionFlag : Int = 0
    /**
     * Both values are filled from the liveness result just before the selfie upload starts.
     */
    var liveness_status : Int = 0
    lateinit var mAppState : AppStateNew
    lateinit var mBinding : ActivityMainPhotoBinding
    private lateinit var mProgress : ProgressDialog
    /**
     * Records PHOTOSTATUS only when the enlarge reply reports 0; the delete button sends a delete
     * request only while this is 0.
     */
    var mainPhotoStatus : Int = 0
    /**
     * Created in the add-more branch of inflatePhotoScreens. The Login listing branch of update
     * and both photoSelect methods call notifyDataSetChanged on it, so that branch must have run
     * first.
     */
    lateinit var recyclerAdapter : RecyclerAdapter
    private lateinit var rewardDialogBinding : RewardDialogBinding
    var liveness_response : String = ""
    var chatOppUserName : String = ""
    /**
     * Defaults to 1 when the REGISTRATIONFLOWFLAG preference is absent. With 1, finished steps go
     * to UsableProfileRegActivity whenever an incomplete registration page remains.
     */
    var registrationFlowFlag : Int = 1

    /**
     * These values live in the companion, so they belong to the process, not to one screen. They
     * survive when the activity is recreated and are shared by every PhotoActivity. photoList and
     * photoWithData must be assigned before the listing branch touches them.
     */
    companion object {
        /**
         * Request code for the gallery picker started by openGallery; the matching
         * onActivityResult branch acts only on RESULT_OK.
         */
        const val UPLOAD_IMAGE_REQUEST_CODE = 555
        /**
         * One of ConstantsNew.addPhotoField, takeSelfieField, addMorePhotoField or rewardPage, as
         * tested by inflatePhotoScreens. onDestroy puts it back to addPhotoField so the next
         * instance starts at the first step unless its intent says otherwise.
         */
        var photoPageState : String = ConstantsNew.addPhotoField
        var from : String = ConstantsNew.addPhotoField
        var rewardType : Int = ConstantsNew.superChatReward
        /**
         * "" means no main photo. A network URL here means the photo is already on the server, and
         * any other value is a local uri or path that still has to be uploaded.
         */
        var mainPhotoUri : String = ""
        /**
         * Number of photos in the last Login listing reply; reset to 0 on an empty listing, on the
         * selfie page and in onDestroy.
         */
        var enlargePhotoApiPhotoCount : Int = 0
        /**
         * Slots for the add-more list: each entry is a local path or uri, a network URL, or one of
         * the placeholder strings the code treats as an empty slot. RecyclerAdapter is given this
         * same list object, so in-place edits appear after notifyDataSetChanged.
         */
        lateinit var photoList : ArrayList<String>
        /**
         * Filled in step with photoList from a listing reply, so callPhotoDeleteAPI can find a
         * photo id by its URL.
         */
        lateinit var photoWithData : ArrayList<EnlargePhotoParserNew.PhotoInfo>
        /**
         * Index of the slot the next camera or gallery photo goes to on the add-more page; the
         * main-photo tap sets it to 0.
         */
        var holderPosition : Int = 0
        /**
         * Each successful branch of uploadReceiver acts only while this is true and clears it, so
         * a repeated success broadcast does not route a second time.
         */
        var photoUploadState : Boolean = false
        /**
         * Suppresses the selfie rejection check once; inflatePhotoScreens clears it after its
         * selfie branch runs.
         */
        var fromCompleteProfileDialog : Boolean = false
        @JvmField var selfieCompleteState : Boolean = false
        /**
         * Set from the FROM_NOTIFYREGINCOMPLETE extra; the routing that uses it clears it, so the
         * notification path is followed once.
         */
        var fromNotifyIncomlete : Boolean = false
        /**
         * True while the exit popup is up; the reward sheet's back-key handler then swallows the
         * key instead of opening a second popup.
         */
        var exitDialogState : Boolean = false

        /**
         * The registration page name for the first entry of proCompleteList equal to "0",
         * skipping indices 0, 1, 2, 18, 19 and 20; "" when no other entry is "0" or the list is
         * empty.
         */
        val incompletePage: String
            get() {
                // Worked case: with 22 entries, where index 3 is "1", index 4 is "1" and index 5
                // is "0", the loop skips 0 to 2, passes 3 and 4, and returns getRegPageName(5).
                // The value is recomputed on every read, so a caller that reads it twice sees the
                // current list each time.
                val proCompleteSize = ConstantsNew.proCompleteList.size -1
                for (item: Int in 0..proCompleteSize) {
                    if (item!=0&&item!=1&&item!=2&&item!=18&&item!=19&&item!=20){
                        if (ConstantsNew.proCompleteList[item]=="0"){
                            return ConstantsNew.getRegPageName(item)
                        }
                    }
                }
                return ""
            }

        /** Face detection of the camera photo failed (PhotoActivityListener kind 1). */
        @JvmStatic
        fun onTaskFailed(activity: PhotoActivity, e: Exception) {
            // The progress dialog was opened before detection began, so it is closed here; the
            // error is only logged, and the photo is dropped without a message to the user.
            activity.dismissProgress()
            activity.exceptiontrack.TrackLog(e)
        }

        /** Face detection of a gallery photo failed (PhotoActivityListener kinds 0 and 2). */
        @JvmStatic
        fun onPhotosLoadFailed(activity: PhotoActivity, e: Exception) {
            // Same handling as onTaskFailed: close the spinner and log the error; no photo from
            // the batch is added by this path.
            activity.dismissProgress()
            activity.exceptiontrack.TrackLog(e)
        }

        /**
         * Faces found in the camera photo: with at least one the photo is taken into the page,
         * otherwise the user is told it is not a human photo.
         */
        @JvmStatic
        fun onPhotosLoaded(activity: PhotoActivity, faceDetected: List<*>) {
            // The face list only has to be non-empty; how many faces were found and their
            // landmarks are not checked.
            if (faceDetected.isNotEmpty()) {
                activity.photoSelectFromCamera()
            } else {
                ConstantsNew.showToastMessage(activity.getString(R.string.notHumanError), activity)
            }
            // Runs after either branch; photoSelectFromCamera may already have started an upload
            // by then.
            activity.dismissProgress()
        }

        /**
         * Faces found in one of the gallery photos. finished counts the detections that have
         * come back, accepted holds the paths with a face; when the last detection is back the
         * accepted photos are taken into the page in their picked order.
         */
        @JvmStatic
        fun onPhotoListLoaded(finished: Ref.IntRef, accepted: Ref.ObjectRef<ArrayList<String>>,
                              imagePathArray: Array<String>, index: Int, activity: PhotoActivity,
                              faceDetected: List<*>) {
            // Every detection that reports here adds one, whatever its outcome, so the counter
            // reaches the array size on the last reply.
            finished.element++
            if (faceDetected.isNotEmpty()) {
                accepted.element.add(imagePathArray[index])
            }
            // Only the call that brings the counter up to the array size goes on; earlier replies
            // return after recording their result.
            if (finished.element < imagePathArray.size) return
            // One toast covers the whole batch, however many photos failed; its text depends on
            // whether the main photo or the add-more page is showing.
            if (accepted.element.size < imagePathArray.size) {
                ConstantsNew.showToastMessage(
                    if (photoPageState == ConstantsNew.addPhotoField) activity.getString(R.string.notHumanError)
                    else activity.getString(R.string.notHumanFaceError), activity)
            }
            // accepted fills in the order detections finish, which can differ from pick order.
            // Example: picked [a, b, c], replies arrive for c, then a, then b with no face:
            // accepted is [c, a], and filtering the picked array gives [a, c].
            val inOrder = imagePathArray.filter { accepted.element.contains(it) }
            if (inOrder.isNotEmpty()) {
                activity.photoSelectFromGallery(inOrder.toTypedArray())
            }
            activity.dismissProgress()
        }

        /** PhotoActivityTask kind 0: brings the page title into view. */
        @JvmStatic
        fun runPostedAction(activity: PhotoActivity) {
            activity.scrollToAddPhotoTitle()
        }

        /** PhotoActivityTask kind 1, posted once the selfie page is drawn: scrolls to its title. */
        @JvmStatic
        fun runQueuedAction(activity: PhotoActivity) {
            activity.scrollToAddPhotoTitle()
        }

        /**
         * PhotoActivityTask kind 2, posted on the submit button when the selfie step is opened
         * from EditProfile, Chat or Matches: starts the selfie at once.
         */
        @JvmStatic
        fun runDeferredAction(activity: PhotoActivity) {
            activity.clickRegPhotoSubmit()
        }

        /** Yes on the exit dialog: leaves the registration photo flow. */
        @JvmStatic
        fun onDialogButtonClick(activity: PhotoActivity, dialog: DialogInterface?, which: Int) {
            AnalyticsManager.sendEvent(activity, "Registration", "exitapp", "addphoto_exit")
            activity.finish()
        }
    }

    /**
     * A bare path gets the file scheme here; a uri string (the camera's file uri) is parsed as
     * given, as are gallery paths.
     */
    fun faceDetectionFromCamera(context : Context, finalPhotoList : String){
        try {
            // The spinner opens before detection and stays up until a listener or the catch below
            // closes it.
            showProgress("load")
            // High-accuracy landmark detection and face classification
            val highAccuracyOpts = FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .build()

            // A new detector with accurate mode, all landmarks and classification is built for
            // each call.
            val detector = FaceDetection.getClient(highAccuracyOpts)

            val image: InputImage = InputImage.fromFilePath(context, Uri.parse(finalPhotoList).let { if (it.scheme == null) Uri.parse("file://$finalPhotoList") else it })
            // Detection runs asynchronously: this returns at once and the photo is only taken into
            // the page from the success listener.
            detector.process(image)
                .addOnSuccessListener(PhotoActivityListener(this,0))
                .addOnFailureListener(PhotoActivityListener(this,1))
        }catch (e : Exception){
            dismissProgress()
            exceptiontrack.TrackLog(e)
        }
    }

    /**
     * Starts one detection per picked path. The same counter and result list, wrapped in Ref
     * holders so every listener changes the same objects, are handed to a PhotoListSuccessListener
     * for each index; failures go to a PhotoActivityListener of kind 2.
     */
    fun faceDetectionFromGallery(context : Context, imagePathArray : Array<String>){
        try {
            showProgress("load")
            // Starts at 0; each success reply raises it toward the number of picked paths.
            var configHolder = Ref.IntRef()
            val finalCompressedPath = Ref.ObjectRef<ArrayList<String>>()
            finalCompressedPath.element = ArrayList()
            // High-accuracy landmark detection and face classification
            val highAccuracyOpts = FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .build()

            val detector = FaceDetection.getClient(highAccuracyOpts)
            // Unlike the camera variant, these paths are parsed as given, with no file scheme
            // added.
            for (i in imagePathArray.indices) {
                //detecting the face whether it is a human face or not!
                val image: InputImage = InputImage.fromFilePath(context, Uri.parse(imagePathArray[i]))
                detector.process(image)
                    .addOnSuccessListener(PhotoListSuccessListener(configHolder, finalCompressedPath, imagePathArray, i, this))
                    .addOnFailureListener(PhotoActivityListener(this,2))
            }
        }catch (e : Exception){
            dismissProgress()
            exceptiontrack.TrackLog(e)
        }
    }

    /**
     * Called after camera permission is granted (request code 130 in onRequestPermissionsResult).
     * It either starts the liveness SDK or launches the system camera with an output file.
     */
    fun invokeFrontCamera(){
        try {
            // LIVENESSFLAG defaults to 0 when unset, which selects the system camera.
            val liveness = StoreSharedPrefData.INSTANCE.getPref("LIVENESSFLAG", 0, this) as Int
            // The liveness SDK is used only on the selfie page with the flag set to 1; the
            // add-photo and add-more pages always use the system camera.
            if(liveness==1 && photoPageState == ConstantsNew.takeSelfieField){
                //liveness check through the liveness SDK
                if(ConstantsNew.isNetworkAvailable()){
                    LivenessHelper
                        .with(this, getString(R.string.livenessKey))
                        .start()
                }else{
                    ConstantsNew.showSnackBar(mBinding.root, resources.getString(R.string.network_error), Snackbar.LENGTH_SHORT)
                }
            }else{
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // When no output file can be created, the user gets the camera-access snackbar and
                // no intent is sent.
                val outputMediaFile = ImageBrowserNew.getOutputMediaFile(applicationContext)
                if (outputMediaFile != null) {
                    // Kept in the shared app state because the camera result does not carry the
                    // file location; the TAKE_PICTURE branch of onActivityResult reads it back
                    // from here.
                    mAppState.photoUri = Uri.fromFile(outputMediaFile)
                    if (mAppState.photoUri != null) {
                        mAppState.fromCamera = true
                        // The FileProvider authority is the package name plus ".fileprovider"; it
                        // must match the provider declared in the app manifest, or getUriForFile
                        // throws and the catch below only logs it.
                        val packageName = applicationContext.packageName + ".fileprovider"
                        val photoURI: Uri =
                            FileProvider.getUriForFile(this, packageName, outputMediaFile)
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        // These three extras ask for the front lens; camera apps that do not read
                        // them open their default lens.
                        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                        takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                        takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                        startActivityForResult(takePictureIntent, RequestTypeNew.TAKE_PICTURE)
                    } else {
                        Config.showSnackBar(mBinding.root, getString(R.string.unable_access_camera), Snackbar.LENGTH_LONG)
                    }
                } else {
                    Config.showSnackBar(mBinding.root, getString(R.string.unable_access_camera), Snackbar.LENGTH_LONG)
                }
            }
        }catch (e : Exception){
            exceptiontrack.TrackLog(e)
        }
    }

    /**
     * Registered in onCreate on ConstantsNew.getUploadAction's action and unregistered in
     * onDestroy. It turns an upload result broadcast into the next step: stay and redraw, show a
     * reward, or start another activity and finish.
     */
    var uploadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // A missing CompleteStatus counts as false, which takes the failure branch at the
                // bottom.
                val status = intent.getBooleanExtra("CompleteStatus", false)
                var selfieStatusInt = 0
                // selfieStatus is optional. When present it is saved as a string under
                // TAKESELFIESTATUS, which inflatePhotoScreens later compares with "2"; the value 1
                // also calls updateProCompleteState(2).
                if(intent.extras!=null && intent.extras!!.containsKey("selfieStatus")) {
                    selfieStatusInt = intent.getIntExtra("selfieStatus", 0)
                    if(selfieStatusInt==1){
                        ConstantsNew.updateProCompleteState(2)
                    }
                    StoreSharedPrefData.INSTANCE.savePrefValue("TAKESELFIESTATUS", selfieStatusInt.toString(), this@PhotoActivity)
                }
                val message = intent.getStringExtra("MSG")
                if (status) {
                    // Missing codes read as -1, which never equals the success pair checked below.
                    val responseCode = intent.getIntExtra("RESPONSECODE", -1)
                    val resultCode = intent.getIntExtra("ERRCODE", -1)
                    val myPath = intent.getStringArrayExtra("AllImgPaths")
                    val returnIntent = Intent()
                    returnIntent.putExtra("RESPONSECODE", responseCode)
                    returnIntent.putExtra("ERRCODE", resultCode)
                    returnIntent.putExtra("MESSAGE", message)
                    returnIntent.putExtra("CompleteStatus",true)
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    // Message and response code are also written to SharedDataFile, so they
                    // outlive this broadcast.
                    SharedDataFile.sharedDataContext().savePref("MESSAGE",message)
                    SharedDataFile.sharedDataContext().savePref("RESPONSECODE",responseCode)
                    // Only a result of RESPONSECODE 1 with ERRCODE 0 counts as a successful
                    // upload; any other pair under CompleteStatus true dismisses the progress
                    // dialog and shows the server message without navigating.
                    if (responseCode == 1 && resultCode == 0) {
                        // Main photo uploaded. Example: availablePhotoCount 0 becomes 1; then, if
                        // the selfie is done and SKIP_ADDMOREPHOTO is false, the next page is
                        // add-more.
                        if(photoPageState == ConstantsNew.addPhotoField && photoUploadState){
                            var availablePhotoCnt = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount",0,this@PhotoActivity) as Int
                            availablePhotoCnt++
                            StoreSharedPrefData.INSTANCE.savePrefValue("availablePhotoCount",availablePhotoCnt,this@PhotoActivity)
                            ConstantsNew.updateProCompleteState(1)
                            dismissProgress()
                            photoUploadState = false
                            val skipAddMorePhoto = StoreSharedPrefData.INSTANCE.getPref("SKIP_ADDMOREPHOTO",false, this@PhotoActivity) as Boolean
                            val availablePhotoCount = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount",0, this@PhotoActivity) as Int
                            // With more than two completion entries, routing depends on them; with
                            // two or fewer, this screen always finishes after choosing a
                            // destination.
                            if(ConstantsNew.proCompleteList.size > 2){
                                var takeSelfieBool = false
                                // An incomplete usable-profile page takes precedence over every
                                // other step, but only when registrationFlowFlag is 1.
                                val landTo = ConstantsNew.goToUsableInCompletePage()
                                if(landTo!="" && registrationFlowFlag == 1) {
                                    val intent = Intent(this@PhotoActivity, UsableProfileRegActivity::class.java)
                                    intent.putExtra("MatchesLand", landTo)
                                    startActivity(intent)
                                    finish()
                                    return
                                }
                                // Entry 2 equal to "2" or "0" means the selfie step comes next;
                                // any other value goes on to add-more or leaves the screen.
                                if (ConstantsNew.proCompleteList[2]=="2" || ConstantsNew.proCompleteList[2]=="0") {
                                    takeSelfieBool = true
                                }
                                if(takeSelfieBool){
                                    photoPageState = ConstantsNew.takeSelfieField
                                }else{
                                    // Add-more is offered only when exactly one photo exists and
                                    // the user has not skipped it before; a count of 2 or more
                                    // goes straight to the exit routing.
                                    if(!(skipAddMorePhoto) && availablePhotoCount==1){
                                        photoPageState = ConstantsNew.addMorePhotoField
                                    }else{
                                        if(messagetype == 3){
                                            val kycIntent = Intent(this@PhotoActivity, PackagedetailsActivity::class.java)
                                            kycIntent.putExtra("messageType", messagetype)
                                            startActivity(kycIntent)
                                            finish()
                                            return
                                        } else {
                                            if(registrationFlowFlag == 1){
                                                // incompletePage is read twice here and recomputed
                                                // each time from ConstantsNew.proCompleteList.
                                                if(incompletePage!=""){
                                                    val intent = Intent(this@PhotoActivity, UsableProfileRegActivity::class.java)
                                                    intent.putExtra("MatchesLand", incompletePage)
                                                    startActivity(intent)
                                                    finish()
                                                }else{
                                                    StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE",0,this@PhotoActivity)
                                                    val intent = Intent(this@PhotoActivity, HomeScreenNew::class.java)
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            }else{
                                                StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE",0,this@PhotoActivity)
                                                val intent = Intent(this@PhotoActivity, HomeScreenNew::class.java)
                                                startActivity(intent)
                                                finish()
                                            }
                                            return
                                        }
                                    }
                                }
                            }else{
                                // Short completion list: a notification-started flow resumes the
                                // incomplete page; otherwise messagetype 3 goes to packages and
                                // anything else to home.
                                if(fromNotifyIncomlete){
                                    fromNotifyIncomlete = false
                                    if(incompletePage!=""){
                                        val intent = Intent(this@PhotoActivity, UsableProfileRegActivity::class.java)
                                        intent.putExtra("FROM_NOTIFYREGINCOMPLETE","REGINCOMPLETE")
                                        intent.putExtra("MatchesLand", incompletePage)
                                        startActivity(intent)
                                        finish()
                                        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                                        inflatePhotoScreens()
                                        return
                                    }else{
                                        StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE",0,this@PhotoActivity)
                                        val intent = Intent(this@PhotoActivity, HomeScreenNew::class.java)
                                        startActivity(intent)
                                        finish()
                                        return
                                    }
                                }else if(messagetype == 3){
                                    val intent = Intent(this@PhotoActivity, PackagedetailsActivity::class.java)
                                    intent.putExtra("messageType", messagetype)
                                    startActivity(intent)
                                }else {
                                    StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE",0,this@PhotoActivity)
                                    val intent = Intent(this@PhotoActivity, HomeScreenNew::class.java)
                                    startActivity(intent)
                                }
                                finish()
                                return
                            }

                            // Reached only after the state moved to the selfie or add-more page
                            // above; the layout is redrawn for that new state.
                            Toast.makeText(this@PhotoActivity.applicationContext, message, Toast.LENGTH_SHORT).show()
                            inflatePhotoScreens()
                        }else if(photoPageState == ConstantsNew.takeSelfieField && photoUploadState){
                            dismissProgress()
                            photoUploadState = false
                            if(selfieStatusInt == 1){
                                setRewardType()
                                showRewardDialog()
                            }
                        }else if(photoPageState == ConstantsNew.addMorePhotoField && photoUploadState){
                            dismissProgress()
                            photoUploadState = false
                            StoreSharedPrefData.INSTANCE.savePrefValue("SKIP_ADDMOREPHOTO",true, this@PhotoActivity)
                            if(ConstantsNew.goToUsableOrHomePage()){
                                // The incomplete-page route applies only to the plain registration
                                // flow; Login, EditProfile, Chat and Matches go home.
                                if(incompletePage!="" && (photoLandFrom !="Login" && photoLandFrom !="EditProfile" && photoLandFrom !="Chat" && photoLandFrom !="Matches")){
                                    if(photoLandFrom == ""){
                                        val intent = Intent(this@PhotoActivity, UsableProfileRegActivity::class.java)
                                        if(registrationFlowFlag == 1){
                                            intent.putExtra("RegLand", ConstantsNew.enterPhoneNumber)
                                        }
                                        startActivity(intent)
                                    }
                                }else {
                                    StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE",0,this@PhotoActivity)
                                    val intent = Intent(this@PhotoActivity, HomeScreenNew::class.java)
                                    startActivity(intent)
                                }
                            }else{
                                val intent = Intent(this@PhotoActivity, UsableProfileRegActivity::class.java)
                                startActivity(intent)
                            }
                            finish()
                        }
                    } else {
                        dismissProgress()
                        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Upload not complete: on the selfie page, selfieStatus 2 opens the selfie
                    // rejection sheet; otherwise only the server message is shown.
                    dismissProgress()
                    if(photoPageState == ConstantsNew.takeSelfieField){
                        if(selfieStatusInt == 2){
                            openDialog("TakeSelfieRejection")
                        }else{
                            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                        }
                    }else{
                        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }catch (e : Exception){
                // Any exception while routing still closes the spinner, so the screen is not left
                // blocked.
                dismissProgress()
                exceptiontrack.TrackLog(e)
            }
        }
    }


    /**
     * data is either a View, dispatched by its id, or a CommonResult, dispatched by its reqType;
     * any other type is ignored. View branches that fall through without a return end the method
     * with nothing more done.
     */
    override fun update(observable: Observable?, data: Any?) {

        if(data is View){
            when{
                data.id == R.id.toolbarBackButton -> {
                    // The toolbar back button acts only on the selfie page. It returns to
                    // add-photo with backPressFromTakeSelfie set, which makes the redraw reload
                    // the uploaded main photo from the server.
                    if(photoPageState==ConstantsNew.takeSelfieField){
                        backPressFromTakeSelfie = true
                        photoPageState = ConstantsNew.addPhotoField
                        inflatePhotoScreens()
                        return
                    }
                }

                data.id == R.id.rewardSubmit -> {
                    // Dismissing fires the reward sheet's dismiss listener, which restores the
                    // main layout before any navigation below.
                    bottomSheetDialog.dismiss()
                    // Reward sequence: "M" users start at superChatReward, so the first submit
                    // shows the verified-badge sheet and the second submit routes on; "F" users
                    // start at verifiedBadgeReward and route after one submit.
                    when (rewardType) {
                        ConstantsNew.superChatReward -> {
                            rewardType = ConstantsNew.verifiedBadgeReward

                            showRewardDialog()
                            return
                        }
                        ConstantsNew.verifiedBadgeReward -> {
                            if(fromSelfieSuccessNotif){
                                goToHomeScreen()
                                return
                            }else{

                                val skipAddMorePhotoPagePrefVal: Boolean =
                                    StoreSharedPrefData.INSTANCE.getPref(
                                        "SKIP_ADDMOREPHOTO",
                                        false,
                                        this
                                    ) as Boolean

                                val availablePhotoCount: Int =
                                    StoreSharedPrefData.INSTANCE.getPref(
                                        "availablePhotoCount",
                                        0,
                                        this
                                    ) as Int

                                val goToPageVal = ConstantsNew.goToUsableInCompletePage()

                                // An incomplete usable-profile page wins over everything else when
                                // registrationFlowFlag is 1.
                                if(goToPageVal != ""&& registrationFlowFlag == 1){
                                    val intent = Intent(this, UsableProfileRegActivity::class.java)
                                    intent.putExtra("MatchesLand", goToPageVal)
                                    startActivity(intent)
                                    finish()
                                    return

                                }

                                // Worked case: one photo and no earlier skip opens add-more; two
                                // photos, or an earlier skip, go to the per-source routing below.
                                if (
                                    !skipAddMorePhotoPagePrefVal &&
                                    availablePhotoCount == 1
                                ) {
                                    photoPageState = ConstantsNew.addMorePhotoField
                                    inflatePhotoScreens()
                                    return
                                } else {

                                    // From Login, a TODAYVIEWCNT of "0" goes home; any other count
                                    // falls through to the splash screen.
                                    if(photoLandFrom=="Login"){
                                        if(todayViewCnt == "0"){
                                            goToHomeScreen()
                                            return
                                        }
                                    }else if(photoLandFrom=="EditProfile" || photoLandFrom=="Matches"){
                                        // Edit profile and matches go on to the splash screen below
                                    }else if(photoLandFrom=="Chat"){
                                        // Marks the selfie done and leaves through onBackPressed,
                                        // whose Chat branch on the selfie page closes the
                                        // activity.
                                        selfieCompleteState = true
                                        onBackPressed()
                                        return
                                    }else{
                                        // Plain registration flow: continue with the add-more
                                        // page.
                                        photoPageState = ConstantsNew.addMorePhotoField
                                        inflatePhotoScreens()
                                        return
                                    }
                                    goToSplashScreen()
                                }


                            }
                        }
                    }
                }

                data.id == R.id.deletePhoto -> {
                    // After returning from the selfie step the photo is already on the server, so
                    // deletion goes through the API, and only while its status is 0. With any
                    // other status the tap does nothing.
                    if(backPressFromTakeSelfie){
                        if(mainPhotoStatus==0){
                            backPressFromTakeSelfie = false
                            showProgress("delete")
                            mViewModel.deletePhotoAPIcall(mainPhotoId)
                        }
                    }else{

                        // Before any upload, deletion is local only: the preview, delete icon,
                        // border and submit colour are reset and nothing is sent.
                        mainPhotoUri = ""
                        Glide.with(this)
                            .load(R.drawable.no_photo_pp)
                            .into(mBinding.mainPhotoSingle)
                        mBinding.deletePhoto.visibility = View.GONE
                        mBinding.mainPhotoSingleBorder.setBackgroundResource(0)
                        mBinding.regPhotoSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                        mBinding.regPhotoSubmit.setTextColor(resources.getColor(R.color.optionBlue))
                    }
                }

                data.id == R.id.mainPhotoSingle -> {
                    // holderPosition is reset to 0, and the chooser opens only while no main photo
                    // is set; tapping a filled main photo does nothing.
                    holderPosition = 0
                    if (mainPhotoUri == "") {
                        openDialog("addPhotoOption")
                    }
                }

                data.id == R.id.photoSkip -> {
                    // Skip on add-more: the skip is stored so this page is not offered again, then
                    // the same routing as a finished add-more upload runs.
                    if(photoPageState==ConstantsNew.addMorePhotoField){
                        StoreSharedPrefData.INSTANCE.savePrefValue(
                            "SKIP_ADDMOREPHOTO",
                            true,
                            this
                        )

                        if(incompletePage != "" && photoLandFrom!="Login" && photoLandFrom!="EditProfile" && photoLandFrom!="Chat" && photoLandFrom!="Matches"){
                            val intent = Intent(this, UsableProfileRegActivity::class.java)
                            if(registrationFlowFlag == 1){
                                intent.putExtra("RegLand", ConstantsNew.enterPhoneNumber)
                            }

                            startActivity(intent)
                            finish()

                        }else{
                            StoreSharedPrefData.INSTANCE.savePrefValue(
                                "USEABLEPROFILE",
                                0,
                                this
                            )
                            val intent = Intent(this, HomeScreenNew::class.java)
                            startActivity(intent)
                            finish()
                        }

                        return
                    }else if(photoPageState==ConstantsNew.takeSelfieField){
                        // Skip on the selfie page opens the SkipSelfie sheet, whose takeSelfieBtn
                        // is handled in onClick by selfieSkipTo.
                        openDialog("SkipSelfie")
                        return
                    }

                }

                data.id == R.id.regPhotoSubmit -> {
                    if(photoPageState==ConstantsNew.addPhotoField){

                        // The delete icon shows once a photo has been picked (setPhotoToMainHolder
                        // makes it visible), and a network URL means the photo came from the
                        // server. Either case counts as having a main photo.
                        if (mBinding.deletePhoto.visibility == View.VISIBLE || URLUtil.isNetworkUrl(mainPhotoUri)) {
                             // An already uploaded photo is not sent again; the page moves
                             // straight to the selfie step.
                             if (URLUtil.isNetworkUrl(mainPhotoUri)) {
                                 photoPageState=ConstantsNew.takeSelfieField
                                 inflatePhotoScreens()
                                 return
                            } else {
                                 // A local photo is uploaded as a one-entry list; the next step is
                                 // then chosen by uploadReceiver.
                                 setSubmitButtonColor(1)
                                 val squarePhotoList: ArrayList<String> = ArrayList()
                                 squarePhotoList.add(0, mainPhotoUri)
                                 uploadPhoto(squarePhotoList)
                                 return
                             }
                        }

                    }else if(photoPageState==ConstantsNew.takeSelfieField){
                        // The selfie starts with a permission check in the view model; a grant
                        // comes back through onRequestPermissionsResult.
                        mViewModel.cameraPermissionCheck()
                        return
                    }else if(photoPageState==ConstantsNew.addMorePhotoField){

                        // Counts slots that still need uploading, skipping placeholder strings and
                        // network URLs. Example: [url, localA, placeholder, placeholder,
                        // placeholder, placeholder] gives 1, and the upload list is [localA].
                        var uriCnt = 0
                        for (i in photoList.indices) {
                            if (photoList[i]!="2131231119"
                                && photoList[i]!="2131231122"
                                && !URLUtil.isNetworkUrl(photoList[i])
                            ) {
                                ++uriCnt
                            }
                        }


                        if (uriCnt != 0) {

                            setSubmitButtonColor(1)
                            val squarePhotoList: ArrayList<String> = ArrayList()
                            var count = 0
                            // Builds the upload list in slot order, using the same filter as the
                            // count above.
                            for (i in photoList.indices) {
                                if (photoList[i]!="2131231119"
                                    && photoList[i]!="2131231122"
                                    && !URLUtil.isNetworkUrl(photoList[i])
                                ) {
                                    squarePhotoList.add(count, photoList[i])
                                    ++count

                                }
                            }

                            AnalyticsManager.sendEvent(
                                this, "Registration",
                                "registration/addphoto", "Next"
                            )

                            val eventValues: HashMap<String, Any> = HashMap<String, Any>()
                            val matriId: String =
                                StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this) as String
                            eventValues["MATRIID"] = matriId

                            AppsFlyerLib.getInstance().logEvent(this, "Add Photo Screen", eventValues)
                            uploadPhoto(squarePhotoList)
                            return
                        }

                    }else{
                        // rewardPage or any other state: the submit tap does nothing.
                        return
                    }


                    // Reached when the current page has nothing to upload: the button is greyed
                    // and the no-photo error is shown.
                    mBinding.regPhotoSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                    mBinding.regPhotoSubmit.setTextColor(resources.getColor(R.color.optionBlue))
                    mBinding.submitBtnLayout.setBackgroundColor(resources.getColor(R.color.white))
                    mBinding.errorNote.visibility = View.VISIBLE
                    mBinding.errorNote.text  = getString(R.string.noPhotoErrorMsg)
                    return
                }
            }
        }else if(data is CommonResult){


            when {
                //region enlargePhotoApi
                data.reqType== RequestTypeNew.ENLARGE_PHOTO -> {
                    dismissProgress()
                    // responseType other than 1 is treated as a transport failure; only a toast is
                    // shown.
                    if (data.responseType != 1) {
                        Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                        return
                    }

                    val response = data.response
                    // A null response gives null here, which the check below turns into a toast
                    // with no message.
                    val enlargePhoto : EnlargePhotoParserNew? =   response?.let { RetroConnectNew.getInstance().dataConvertor(it, EnlargePhotoParserNew::class.java) }

                    if (enlargePhoto == null || enlargePhoto.RESPONSECODE != 1 || enlargePhoto.ERRCODE != 0) {

                        Toast.makeText(applicationContext, enlargePhoto?.MSG, Toast.LENGTH_LONG).show()
                        return
                    }

                    // A reply with no photos leaves the page unchanged; the spinner is already
                    // closed.
                    if(enlargePhoto.PHOTODET?.PHOTO==null || enlargePhoto.PHOTODET?.PHOTO?.count()==0 ){
                        return
                    }


                    // The first photo in the reply becomes the main photo. Status 0 shows the
                    // under-validation note and the delete icon and records the id and status for
                    // deleting; status 1 hides both and leaves the recorded values as they were.
                    setPhotoToMainHolder(enlargePhoto.PHOTODET?.PHOTO!![0].PHOTOURL)
                    setSubmitButtonColor(1)
                    if(enlargePhoto.PHOTODET?.PHOTO!![0].PHOTOSTATUS==0){
                        mBinding.photoUnderValidLayout.visibility = View.VISIBLE
                        mBinding.deletePhoto.visibility = View.VISIBLE
                        mainPhotoId = enlargePhoto.PHOTODET?.PHOTO!![0].PHOTOID
                        mainPhotoStatus = enlargePhoto.PHOTODET?.PHOTO!![0].PHOTOSTATUS
                    }else if(enlargePhoto.PHOTODET?.PHOTO!![0].PHOTOSTATUS==1){
                        mBinding.photoUnderValidLayout.visibility = View.GONE
                        mBinding.deletePhoto.visibility = View.GONE
                    }

                    return
                }
                //endregion

                data.reqType== RequestTypeNew.MAIN_PHOTO -> {
                    dismissProgress()
                    if (data.responseType != 1) {
                        Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                        return
                    }

                    val response = data.response
                    val result : BasicCommonParserNew? =   response?.let { RetroConnectNew.getInstance().dataConvertor(it, BasicCommonParserNew::class.java) }

                    if (result == null || result.RESPONSECODE != 1 || result.ERRCODE != 0) {

                        Toast.makeText(applicationContext, result?.MSG, Toast.LENGTH_LONG).show()
                        return
                    }


                    // The server confirmed a new main photo, so currentPhotoId becomes the id that
                    // later delete calls use.
                    mainPhotoId = currentPhotoId
                    Toast.makeText(applicationContext, result.MSG, Toast.LENGTH_LONG).show()

                    return
                }

                //region DeletePhoto
                data.reqType== RequestTypeNew.DELETE_PHOTO -> {
                    dismissProgress()
                    if (data.responseType != 1) {
                        Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                        return
                    }

                    val response = data.response
                    val result : BasicCommonParserNew? =   response?.let { RetroConnectNew.getInstance().dataConvertor(it, BasicCommonParserNew::class.java) }

                    if (result == null || result.RESPONSECODE != 1 || result.ERRCODE != 0) {

                        Toast.makeText(applicationContext, result?.MSG, Toast.LENGTH_LONG).show()

                        return
                    }

                    // The stored count drops by one. Example: 1 becomes 0, so after the next
                    // main-photo upload the count is 1 again and the add-more page can be offered.
                    val availablePhotoCount : Int = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount",0,this) as Int
                    StoreSharedPrefData.INSTANCE.savePrefValue("availablePhotoCount", (availablePhotoCount-1),this)



                    // Local state and preview are reset to the empty main photo, matching the
                    // server after the delete.
                    mainPhotoUri = ""
                    setSubmitButtonColor(0)
                    Glide.with(this)
                            .load(R.drawable.no_photo_pp)
                            .into(mBinding.mainPhotoSingle)
                    mBinding.deletePhoto.visibility = View.GONE
                    mBinding.mainPhotoSingleBorder.setBackgroundResource(0)
                    mBinding.photoUnderValidLayout.visibility = View.GONE
                    Toast.makeText(applicationContext, result.MSG, Toast.LENGTH_LONG).show()
                    return
                }
                //endregion
                photoLandFrom != "Login" -> return

                else -> {
                    // Reached only for other request types, and only when the screen was opened
                    // from Login. The reply is read as a photo listing that fills the add-more
                    // list.
                    dismissProgress()


                    val enlargePhoto : EnlargePhotoParserNew? =   data.response?.let { RetroConnectNew.getInstance().dataConvertor(it, EnlargePhotoParserNew::class.java) }

                    // In this Login listing path, a failed call or an error reply sends the user
                    // to the splash screen instead of leaving the page half-filled.
                    if (data.responseType != 1) {
                        //Goto Splash Page
                        goToSplashScreen()
                        Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                        return
                    }



                    if (enlargePhoto == null || enlargePhoto.RESPONSECODE != 1 || enlargePhoto.ERRCODE != 0) {

                        Toast.makeText(applicationContext, enlargePhoto?.MSG, Toast.LENGTH_SHORT).show()
                        goToSplashScreen()
                        return
                    }
                    // A null or empty photo array is not an error: the count is reset and the
                    // current layout is left as it is.
                    if(enlargePhoto.PHOTODET?.PHOTO==null || enlargePhoto.PHOTODET?.PHOTO?.count()==0){
                        enlargePhotoApiPhotoCount = 0
                        return
                    }


                    mBinding.regPhotoSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                    mBinding.regPhotoSubmit.setTextColor(resources.getColor(R.color.white))

                    // Both lists are cleared and refilled together; entries with an empty PHOTOURL
                    // are left out of both, so index i in photoList matches index i in
                    // photoWithData for listed photos.
                    photoList.clear()
                    photoWithData.clear()

                    for (i in 0..enlargePhoto.PHOTODET?.PHOTO?.count()!!.minus(1)) {
                        if(enlargePhoto.PHOTODET?.PHOTO!![i].PHOTOURL != ""){
                            photoList.add(enlargePhoto.PHOTODET?.PHOTO!![i].PHOTOURL)
                            photoWithData.add(enlargePhoto.PHOTODET?.PHOTO!![i])
                        }
                    }


                    // This counts every photo in the reply, including any skipped above for an
                    // empty URL.
                    enlargePhotoApiPhotoCount = enlargePhoto.PHOTODET?.PHOTO?.count()!!
                    // Index 0 is present here, since an empty PHOTO array returned above.
                    mainPhotoId = enlargePhoto.PHOTODET?.PHOTO!![0].PHOTOID

                    // Worked case: 2 photos give an upload limit of 4, and four placeholders are
                    // appended, so the list shows 2 photos and 4 empty slots, six in all.
                    Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = (6-enlargePhoto.PHOTODET?.PHOTO?.count()!!)
                    if(enlargePhoto.PHOTODET?.PHOTO?.count()!! < 6){
                        val remainingPhotoCount : Int = 6-enlargePhoto.PHOTODET?.PHOTO?.count()!!
                        for (i in 0 until remainingPhotoCount) {
                            photoList.add("2131231119")
                        }
                    }



                    // Switches from the single main photo to the list; recyclerAdapter must
                    // already exist from the add-more branch of inflatePhotoScreens.
                    mBinding.mainPhotoSingle.visibility = View.GONE
                    mBinding.photoDragDropRecyclerView.visibility = View.VISIBLE
                    changeAddPhotoTitleandNote()
                    recyclerAdapter.notifyDataSetChanged()
                }
            }
        }


    }

    /**
     * With an empty list nothing is uploaded and the step counts as done: add-photo moves to the
     * selfie page, and the selfie page opens the completed sheet, which goes home after one
     * second. A non-empty list starts UploadPhotoCoroutine and returns at once.
     */
    fun uploadPhoto(finalPhotoList: ArrayList<String>) {
        if (ConstantsNew.isNetworkAvailable()) {
            if (finalPhotoList.size == 0) {
                // Set and cleared in the same call, so a later broadcast does not see a pending
                // upload from this path.
                photoUploadState = true
                if (photoPageState == ConstantsNew.addPhotoField && photoUploadState) {
                    photoUploadState = false
                    photoPageState = ConstantsNew.takeSelfieField
                    inflatePhotoScreens()
                } else if (photoPageState == ConstantsNew.takeSelfieField && photoUploadState) {
                    photoUploadState = false
                    openDialog("TakeSelfieCompleted")
                }
            } else {
                // On the selfie page the spinner says a selfie is uploading; every other page uses
                // the generic upload message.
                showProgress(if (photoPageState == ConstantsNew.takeSelfieField) "selfiupload" else "upload")
                // The coroutine runs on the main dispatcher; the spinner stays up after this
                // returns, and uploadReceiver's branches close it when a result broadcast arrives.
                CoroutineScope(Dispatchers.Main).launch {
                    UploadPhotoCoroutine(finalPhotoList, this@PhotoActivity).launch()
                }
            }
        } else {
            // Without a network connection no upload starts and nothing is closed; the user only
            // sees a snackbar.
            ConstantsNew.showSnackBar(
                mBinding.root,
                resources.getString(R.string.network_error),
                Snackbar.LENGTH_SHORT
            )
        }
    }

    /**
     * Full display height in pixels, used by setupFullHeight to stretch the reward sheet.
     */
    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * scroll when user enter the addmore photo
     * */
    fun scrollToAddPhotoTitle() = mBinding.run {
        // Scrolls the main scroll view until the title's top edge is at its top; the title has to
        // be laid out for its top value to be current.
        scrollMainLay.smoothScrollTo(0, addPhotoTitle.top)
    }

    private fun clickRegPhotoSubmit() {
        // performClick runs the button's click handling as a user tap would, so the selfie start
        // follows the same path as a manual tap.
        mBinding.regPhotoSubmit.performClick()
    }

    /**
     * detects faces in the selected gallery photos
     *
     * */
    fun faceDetectionFromGallery(imagePathArray: Array<String>) {
        // An empty selection only closes the spinner.
        if (imagePathArray.isEmpty()) {
            dismissProgress()
            return
        }
        var finalImageList = ArrayList<String>()
        var failedPhotoCount = 0
        // One fast-mode detector per path; each reply adds to the shared result list and the
        // failure count captured by the closures.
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
                    // Summary and selection run in the reply for the last index in the array.
                    if (index == imagePathArray.size - 1) {
                        if (failedPhotoCount != 0) ConstantsNew.showToastMessage(
                            if (photoPageState == ConstantsNew.addPhotoField) {
                                getString(R.string.notHumanError)
                            } else {
                                getString(R.string.notHumanFaceError)
                            },
                            this
                        )
                        if (finalImageList.size != 0) {
                            // Copies the accepted paths into an array in the order their replies
                            // arrived.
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
        // Reads the camera file from mAppState; a null photoUri makes the !! throw before
        // detection starts.
        val mFaceCaptureImageDetection: InputImage = InputImage.fromFilePath(this, mAppState.photoUri!!)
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
        // design_bottom_sheet is the container the Material BottomSheetDialog creates when content
        // is set, so this must run after setContentView; a missing container makes the !! throw.
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = getWindowHeight()

        // The sheet's height is set to the full window height and its state to expanded, so the
        // reward sheet covers the screen instead of opening half-way.
        layoutParams.height = windowHeight
        bottomSheet.layoutParams = layoutParams
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * exit popup
     */
    private fun showExitPopup(): Boolean {
        // exitDialogState stays true until the dialog is dismissed by any means, which the reward
        // sheet's key handler checks to avoid opening a second popup.
        exitDialogState = true
        val dialog: AlertDialog.Builder = AlertDialog.Builder(this, R.style.exitDialogStyle)
            .setMessage(getString(R.string.Do_you_want_exit_from_app))
            .setCancelable(true)
            .setPositiveButton(
                this.getString(R.string.Yes)
            ) { dialog, which -> onDialogButtonClick(this@PhotoActivity, dialog, which) }
            .setNegativeButton(this.getString(R.string.No), null)
        dialog.setOnDismissListener { exitDialogState = false }
        dialog.show()
        return false
    }

    /**
     * closes the bottom sheet and continues to the next page or the reward dialog
     */
    private fun closeBottomSheetAndContinue() {
        // Resets the state to add-photo and closes the sheet. From Login, when
        // goToUsableOrHomePage is true, the screen leaves for the incomplete page, packages or
        // home; otherwise the reward sheet opens, starting at superChatReward from Login or at the
        // gender's reward elsewhere.
        photoPageState = ConstantsNew.addPhotoField
        bottomSheetDialog.dismiss()
        if (photoLandFrom == "Login") {
            if (ConstantsNew.goToUsableOrHomePage()) {
                if (fromNotifyIncomlete && incompletePage != "") {
                    fromNotifyIncomlete = false
                    val integrationIntent = Intent(this, UsableProfileRegActivity::class.java)
                    integrationIntent.putExtra("FROM_NOTIFYREGINCOMPLETE", "REGINCOMPLETE")
                    integrationIntent.putExtra("MatchesLand", incompletePage)
                    startActivity(integrationIntent)
                } else {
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
        // Reads MOVE_TO_EDITPROFILE from the intent; when true the layout is redrawn, the
        // EditPrimaryPhoto sheet opens, and the flag is cleared so this happens once.
        editPrimaryPhotoState = intent.getBooleanExtra("MOVE_TO_EDITPROFILE", false)
        if (editPrimaryPhotoState) {
            inflatePhotoScreens()
            openDialog("EditPrimaryPhoto")
            dismissProgress()
            editPrimaryPhotoState = false
        }
    }

    private fun showRewardBottomSheetPopup() {
        // Does nothing until showRewardDialog has inflated rewardDialogBinding.
        if ((this::rewardDialogBinding.isInitialized)) {
            val cridetRewardBottomSheetDialog =
                BottomSheetDialog(this@PhotoActivity, R.style.CustomBottomSheetDialogTheme)
            cridetRewardBottomSheetDialog.setContentView(rewardDialogBinding.root)
            // Closing this sheet marks the reward page as no longer open, which lets back presses
            // show the exit popup again.
            cridetRewardBottomSheetDialog.setOnDismissListener { dialog ->
                isRewardPageOpen = false
            }
            cridetRewardBottomSheetDialog.setOnShowListener { dialog ->
                BottomSheetBehavior.from((rewardDialogBinding.root.parent as View))
                    .run {
                        setState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                BottomSheetBehavior.from((rewardDialogBinding.root.parent as View))
                    .addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(
                            bottomSheet: View,
                            newState: Int
                        ) {
                            when(newState) {
                                BottomSheetBehavior.STATE_EXPANDED -> {}
                                BottomSheetBehavior.STATE_COLLAPSED -> {}
                                BottomSheetBehavior.STATE_HIDDEN -> {}
                                // A drag is answered by forcing the expanded state again, so the
                                // user cannot pull the sheet down.
                                BottomSheetBehavior.STATE_DRAGGING -> { BottomSheetBehavior.from((rewardDialogBinding.root.parent as View)).setState(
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
        // The skip is stored and the state moves to add-more before routing, so a later redraw
        // shows the add-more page.
        StoreSharedPrefData.INSTANCE.savePrefValue("SKIP_TAKESELFIE", true, this)
        photoPageState = ConstantsNew.addMorePhotoField
        if (photoLandFrom == "EditProfile" || photoLandFrom == "Chat" || photoLandFrom == "Matches") {
            // super.onBackPressed bypasses this class's own onBackPressed routing and closes the
            // screen directly.
            super.onBackPressed()
            this.finish()
        } else if (photoLandFrom == "Login") {
            val skipAddMorePhoto =
                StoreSharedPrefData.INSTANCE.getPref("SKIP_ADDMOREPHOTO", false, this) as Boolean
            val availablePhotoCount =
                StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount", 0, this) as Int
            // This local incompletePage shadows the companion property and holds
            // goToUsableInCompletePage's result; the companion value is read below as
            // PhotoActivity.incompletePage.
            val incompletePage = ConstantsNew.goToUsableInCompletePage()
            if (incompletePage != "" && registrationFlowFlag == 1) {
                val integrationIntent = Intent(this, UsableProfileRegActivity::class.java)
                integrationIntent.putExtra("MatchesLand", incompletePage)
                startActivity(integrationIntent)
                this.finish()
            } else if (!skipAddMorePhoto && (availablePhotoCount == 1)) {
                inflatePhotoScreens()
            } else {
                if (ConstantsNew.goToUsableOrHomePage()) {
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
            // Plain registration flow: redraw as the add-more page.
            inflatePhotoScreens()
        }
    }

    private fun onCheckBPOMStatus() {
        // GOTO_BPOM defaults to 0. The value 1 opens the selfie page and is reset to 0 so the jump
        // happens once.
        val bpomStatus = StoreSharedPrefData.INSTANCE.getPref("GOTO_BPOM", 0, this@PhotoActivity) as Int
        if (bpomStatus == 1) {
            photoPageState = ConstantsNew.takeSelfieField
            inflatePhotoScreens()
            StoreSharedPrefData.INSTANCE.savePrefValue("GOTO_BPOM", 0, this@PhotoActivity)
        } else if (messagetype == 3) {
            selfieSkipTo()
        } else {
            // With the reward page open, the selfie counts as skipped and the reward sheet is
            // shown again for the user's gender.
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
        // Scans every stored photo; if several share the URL, the last match supplies the id.
        if (photoWithData != null) {
            for (i in photoWithData!!.indices) {
                if (photoWithData!![i].PHOTOURL == photoUrl) {
                    deletePhotoId = photoWithData!![i].PHOTOID
                }
            }
        }
        // A URL with no matching id sends nothing and shows no spinner.
        if (deletePhotoId.isNotEmpty()) {
            showProgress("delete")
            mViewModel.deletePhotoAPIcall(deletePhotoId)
        }
    }

    fun dismissProgress() {
        // mProgress is assigned in onCreate; the isShowing check lets callers close it more than
        // once without harm.
        if (mProgress.isShowing) {
            mProgress.dismiss()
        }
    }

    fun goToEditPrimaryPhotoPage() {
        val intent=Intent(this, EditProfileActivity::class.java)
        // FROM_SELFIEREJECTDIALOG tells EditProfileActivity how this screen was left.
        intent.putExtra("FROM_SELFIEREJECTDIALOG",true)
        startActivity(intent)
        finish()
    }

    fun goToHomeScreen(){
        // USEABLEPROFILE is set to 0 before going home, as on every other home route in this
        // class.
        StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE",0,this)

        startActivity(Intent(this, HomeScreenNew::class.java))
        finish()
    }

    fun goToSplashScreen(){
        // finish only schedules the close, so the splash screen still starts from this context.
        finish()
        startActivity(Intent(applicationContext, SplashScreen::class.java))
    }

    /**
     * Redraws the page for photoPageState; callers set the state first. Each branch sets the
     * visibility of the views it uses, and also sets the upload limit in
     * Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT (1 here, 5 for add-more, 6 after onDestroy).
     */
    fun inflatePhotoScreens(){
        mBinding.scrollMainLay.visibility=View.VISIBLE
        mBinding.bottomlay.visibility=View.VISIBLE
        // rewardPage hides nothing itself here; showRewardDialog hides the main layout.
        if (photoPageState==ConstantsNew.rewardPage){
            setRewardType()
            showRewardDialog()
        }else if (photoPageState==ConstantsNew.addPhotoField){
            // The add-photo page always starts empty; an uploaded photo comes back only through
            // the enlarge call below when returning from the selfie step.
            mainPhotoUri = ""
            Glide.with(this).load(R.drawable.no_photo_pp)
                .into(mBinding.mainPhotoSingle)
            mBinding.addPhotoTitle.setText(getString(R.string.add_photo_title))
            mBinding.addPhotoTitleNote.setText(Html.fromHtml(getString(R.string.addPhotoTitleNote)))
            mBinding.regTitlePhotoNote.setText(getString(R.string.add_photo_instruction_title_note))
            mBinding.regPhotoSubmit.setText(getString(R.string.createPwdSubmitBtn))
            mBinding.tvSelfieWomen.visibility=View.GONE
            mBinding.selfieTitle.visibility=View.GONE
            mBinding.takeselfieBottomNote.visibility=View.GONE
            mBinding.photoSkip.visibility=View.GONE
            mBinding.deletePhoto.visibility=View.GONE
            mBinding.takeSelfieRewardLayout.visibility=View.GONE
            mBinding.photoDragDropRecyclerView.visibility=View.GONE
            mBinding.photoUnderValidLayout.visibility=View.GONE
            mBinding.addPhotoTitleNote.visibility=View.VISIBLE
            mBinding.regTitlePhotoNote.visibility=View.VISIBLE
            mBinding.regTitlePhotoNoteTitle.visibility=View.VISIBLE
            mBinding.mainPhotoSingleBorder.visibility=View.VISIBLE
            mBinding.toolbarBackButton.visibility=View.GONE
            setSubmitButtonColor(0)
            Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT=1
            // The rejection sheet opens once, since the flag is cleared first.
            if (PhotoRejection){
                PhotoRejection=false
                openDialog("addPhotoRejection")
            }
            // Returning from the selfie step reloads the uploaded main photo; the reply is handled
            // in update under ENLARGE_PHOTO.
            if (backPressFromTakeSelfie){
                mBinding.mainPhotoSingleBorder.setBackgroundResource(0)
                showProgress("load")
                mViewModel.enlargePhotoAPIcall()
            }
        }else if (photoPageState==ConstantsNew.takeSelfieField){

            mBinding.regTitlePhotoNote.text=""
            mBinding.regPhotoSubmit.text=getString(R.string.TakeSelfieButton)
            mBinding.photoSkip.text=getString(R.string.addPhotoDialogNegativeAction)
            mBinding.selfieTitle.visibility=View.GONE
            mBinding.addPhotoTitleNote.visibility=View.GONE
            mBinding.takeselfieBottomNote.visibility=View.GONE
            mBinding.mainPhotoSingleBorder.visibility=View.GONE
            mBinding.photoUnderValidLayout.visibility=View.GONE
            mBinding.photoDragDropRecyclerView.visibility=View.GONE
            mBinding.deletePhoto.visibility=View.GONE
            mBinding.regTitlePhotoNoteTitle.visibility=View.GONE
            mBinding.takeSelfieRewardLayout.visibility=View.VISIBLE
            mBinding.addPhotoTitle.text=getString(R.string.takeSelfieTitle)
            enlargePhotoApiPhotoCount=0

            val takeSelfieFrom = IntPrefLoader.getIntPrefOrThrow(StoreSharedPrefData.INSTANCE, "SELFIEMANDATORYFRAUDUSERFLAG", 0, "null cannot be cast to non-null type kotlin.Int") as Int
            if( takeSelfieFrom == 1 ) {
                mBinding.photoSkip.visibility = View.VISIBLE
                mBinding.rewardTitle.visibility = View.VISIBLE
            }else{
                mBinding.photoSkip.visibility = View.VISIBLE
                mBinding.rewardTitle.visibility = View.VISIBLE
            }
            // logingender defaults to "M". "M" shows both rewards with the male icon; any other
            // value hides the first reward and shows the female text and icon.
            if(logingender=="M") {
                mBinding.takeSelfieFemaleNote.visibility=View.GONE
                mBinding.reward1Title.visibility=View.VISIBLE
                mBinding.reward1Note.visibility=View.VISIBLE
                mBinding.reward2Title.visibility=View.VISIBLE
                mBinding.reward2Note.visibility=View.VISIBLE
                mBinding.rewardTitle.visibility=View.VISIBLE
                mBinding.tvSelfieWomen.visibility=View.GONE
                mBinding.takeSelfieIcon.setImageResource(R.drawable.takeselfiecartoon)
            } else {
                mBinding.rewardTitle.visibility=View.VISIBLE
                mBinding.takeSelfieFemaleNote.visibility=View.GONE
                mBinding.reward1Title.visibility=View.GONE
                mBinding.reward1Note.visibility=View.GONE
                mBinding.reward2Title.visibility=View.VISIBLE
                mBinding.reward2Note.visibility=View.VISIBLE
                mBinding.tvSelfieWomen.visibility=View.VISIBLE
                mBinding.takeSelfieIcon.setImageResource(R.drawable.takeselfiecartoonfemale)
            }
            mBinding.regTitlePhotoNote.visibility=View.INVISIBLE
            // The toolbar back button shows only in the plain registration flow; screens opened
            // from Login, EditProfile, Chat or Matches hide it.
            if (photoLandFrom!="Login" && photoLandFrom!="EditProfile" && photoLandFrom!="Chat" && photoLandFrom!="Matches"){
                mBinding.toolbarBackButton.visibility=View.VISIBLE
            }else{
                mBinding.toolbarBackButton.visibility=View.GONE
            }
            mBinding.submitBtnLayout.setBackgroundColor(resources.getColor(R.color.white))
            if(logingender=="M") {
                mBinding.takeSelfieFemaleNote.visibility=View.GONE
                mBinding.reward1Title.visibility=View.VISIBLE
                mBinding.reward1Note.visibility=View.VISIBLE
                mBinding.reward2Title.visibility=View.VISIBLE
                mBinding.reward2Note.visibility=View.VISIBLE
                mBinding.rewardTitle.visibility=View.VISIBLE
                mBinding.tvSelfieWomen.visibility=View.GONE
                mBinding.takeSelfieIcon.setImageResource(R.drawable.takeselfiecartoon)
            } else {
                mBinding.rewardTitle.visibility=View.VISIBLE
                mBinding.takeSelfieFemaleNote.visibility=View.GONE
                mBinding.reward1Title.visibility=View.GONE
                mBinding.reward1Note.visibility=View.GONE
                mBinding.reward2Title.visibility=View.VISIBLE
                mBinding.reward2Note.visibility=View.VISIBLE
                mBinding.tvSelfieWomen.visibility=View.VISIBLE
                mBinding.takeSelfieIcon.setImageResource(R.drawable.takeselfiecartoonfemale)
            }
            setSubmitButtonColor(1)

            // The 500 ms delay gives the changed layout time to be measured before the title's top
            // value is read for scrolling.
            mBinding.scrollMainLay.postDelayed(PhotoActivityTask(this,1),500)

            // A rejected selfie, stored as "2" under TAKESELFIESTATUS by uploadReceiver, reopens
            // the rejection sheet unless this screen came from the complete-profile dialog.
            if (PhotoRejection && !fromCompleteProfileDialog){
                val takeselfieStatus = StringPrefLoader.getStringPrefOrThrow(
                    StoreSharedPrefData.INSTANCE, "TAKESELFIESTATUS",
                    "0", "null cannot be cast to non-null type kotlin.String") as String
                PhotoRejection=false
                if (takeselfieStatus == "2") {
                    openDialog("TakeSelfieRejection")
                }
            }
            fromCompleteProfileDialog = false
            // post waits until the button is attached and laid out; it is skipped when editing the
            // primary photo, where the EditPrimaryPhoto sheet opens instead.
            if ((photoLandFrom=="EditProfile"||photoLandFrom=="Chat"||photoLandFrom=="Matches")&&!editPrimaryPhotoState)
                mBinding.regPhotoSubmit.post(PhotoActivityTask(this,2))
        }else if ((photoPageState == ConstantsNew.addMorePhotoField)) {
            mBinding.addPhotoTitle.text = getString(R.string.addMorePhotoTitle)
            mBinding.addPhotoTitleNote.text = getString(R.string.addMorePhotoTitleNote)
            mBinding.regTitlePhotoNote.text = getString(R.string.add_photo_instruction_title_note)
            mBinding.photoSkip.text = getString(R.string.addMorePhotoSkip)
            mBinding.regPhotoSubmit.text = getString(R.string.photo_verficationdonetxt)
            mBinding.tvSelfieWomen.visibility=View.GONE
            mBinding.deletePhoto.visibility=View.GONE
            mBinding.selfieTitle.visibility=View.GONE
            mBinding.takeSelfieRewardLayout.visibility=View.GONE
            mBinding.takeselfieBottomNote.visibility = View.GONE
            mBinding.mainPhotoSingleBorder.visibility = View.GONE
            mBinding.photoUnderValidLayout.visibility = View.GONE
            mBinding.addPhotoTitleNote.visibility = View.VISIBLE
            mBinding.regTitlePhotoNote.visibility=View.VISIBLE
            mBinding.regTitlePhotoNoteTitle.visibility=View.VISIBLE
            mBinding.photoSkip.visibility = View.VISIBLE
            mBinding.photoDragDropRecyclerView.visibility=View.VISIBLE
            mBinding.toolbarBackButton.visibility=View.GONE
            // Five placeholder slots for the drag-and-drop photo list
            photoList.clear()
            photoList.add("2131231119")
            photoList.add("2131231119")
            photoList.add("2131231119")
            photoList.add("2131231119")
            photoList.add("2131231119")
            // A new adapter is built over the same photoList object each time, so later in-place
            // slot changes show after notifyDataSetChanged.
            recyclerAdapter = RecyclerAdapter(this, photoList)
            mBinding.photoDragDropRecyclerView.adapter=recyclerAdapter
            mBinding.photoDragDropRecyclerView.layoutManager=LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
            mBinding.photoDragDropRecyclerView.isNestedScrollingEnabled=true
            Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 5
            setSubmitButtonColor(0)
        }
    }

    /**
     * Three results are handled: 666 for the liveness SDK, TAKE_PICTURE for the system camera, and
     * UPLOAD_IMAGE_REQUEST_CODE for the gallery picker. Errors in each are logged and not shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 666) {
            // Result of the liveness (selfie) check
            try {
                if (resultCode == Activity.RESULT_OK) {
                    val livenessResult = data?.getParcelableExtra<Parcelable>("liveness_result") as LivenessResponse?
                    val imagePathOfSelfie = "file://" + livenessResult?.selfieFilePath
                    val livenessApiResponse = livenessResult?.livenessApiResponse
                    // The selfie is uploaded only while the selfie page is active; a result that
                    // arrives on another page is dropped.
                    if (photoPageState==ConstantsNew.takeSelfieField){
                        val finalPhotoList = ArrayList<String>()
                        finalPhotoList.add(0,imagePathOfSelfie)
                        val eventValue: MutableMap<String, Any> = HashMap()
                        eventValue["MATRIID"] = StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this) as String
                        AppsFlyerLib.getInstance().logEvent(this, "Add Selfi  Photo Screen", eventValue)

                        // A missing API response makes the !! throw, so the catch logs it and no
                        // upload starts.
                        liveness_status = livenessApiResponse?.livenessStatus!!.toInt()
                        liveness_response=livenessApiResponse.toString()
                        uploadPhoto(finalPhotoList)
                    }
                }else{
                    // A cancelled selfie opened from EditProfile, Chat or Matches closes this
                    // screen, unless the primary photo is being edited.
                    if ((photoLandFrom=="EditProfile"&&photoPageState==ConstantsNew.takeSelfieField)||photoLandFrom=="Chat"&&photoPageState==ConstantsNew.takeSelfieField||photoLandFrom=="Matches"&&photoPageState==ConstantsNew.takeSelfieField){
                        if (!editPrimaryPhotoState)
                            super.onBackPressed()
                    }
                }
            }catch (e:Exception){
                exceptiontrack.TrackLog(e)
            }
        } else if (requestCode == RequestTypeNew.TAKE_PICTURE) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // A fresh one-element array is built for each camera result, holding the uri
                    // that invokeFrontCamera saved.
                    allPath = arrayOfNulls(1)
                    allPath[0] = mAppState.photoUri?.toString() ?: null

                    if (faceDetectionFlag==1){
                        // A null uri returns without detection or selection.
                        val selectedPath = allPath[0]?:return
                        faceDetectionFromCamera(this,selectedPath)
                    }else{
                        photoSelectFromCamera()
                    }
                }else{
                    if ((photoLandFrom=="EditProfile"&&photoPageState==ConstantsNew.takeSelfieField)||photoLandFrom=="Chat"&&photoPageState==ConstantsNew.takeSelfieField||photoLandFrom=="Matches"&&photoPageState==ConstantsNew.takeSelfieField){
                        if (!editPrimaryPhotoState)
                            super.onBackPressed()
                    }
                }
            }catch (e:Exception){
                exceptiontrack.TrackLog(e)
            }
        } else if (requestCode == UPLOAD_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Photos picked from the gallery
            try {
                // A missing selectedPhoto extra makes this cast throw, and the catch closes the
                // spinner and logs the error.
                val selectedPhotos = data?.getStringArrayListExtra("selectedPhoto") as ArrayList<String>
                val selectedPhoto= data.getStringArrayListExtra("selectedPhoto")

                if (selectedPhoto == null || selectedPhotos.size==0) return
                if (faceDetectionFlag==1){
                    faceDetectionFromGallery(this,selectedPhotos.toTypedArray())
                }else{
                    photoSelectFromGallery(selectedPhotos.toTypedArray())
                }
            }catch (e:Exception){
                dismissProgress()
                exceptiontrack.TrackLog(e)
            }
        }
    }

    /**
     * Handles taps inside the bottom sheets. After the matched branch, or for ids with no branch
     * such as close and cancelButton, the current bottomSheetDialog is dismissed; the openDialog2
     * sheet is not closed here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.editPhotoBtn -> {
                // back to edit screen
                if (photoPageState == ConstantsNew.takeSelfieField) {
                    // A flagged account that came from Login has to change its primary photo in
                    // EditProfileActivity first.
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
                        intent.putExtra("TAKESELFIEREJECTED", true)
                        startActivity(intent)
                        finish()
                    }
                }
            }
            R.id.photoRejectAddPhotoBtn -> {
                // add photo page
                if (photoPageState == ConstantsNew.addPhotoField) {
                    // openDialog2 uses its own sheet because this tap comes from
                    // bottomSheetDialog, which is dismissed at the end of onClick; openDialog
                    // would replace that reference and the new sheet would be dismissed at once.
                    openDialog2("addPhotoOption")
                } else if (photoPageState == ConstantsNew.takeSelfieField) {
                    // On the selfie page the retry button restarts the selfie through the submit
                    // button.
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
            // Exactly one photo and not from Login: back goes from the selfie page to the
            // add-photo page instead of leaving.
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
        // The binding must exist before the view model is attached, and both before any redraw.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_photo)
        mBinding.viewmodel = mViewModel
        mViewModel.addObserver(this)
        mAppState = AppStateNew.getInstance()
        ConstantsNew.hideSoftKeyboard(this)
        // New empty lists replace any left in the companion by an earlier instance, before
        // inflatePhotoScreens or a listing reply uses them.
        photoList = ArrayList()
        photoWithData = ArrayList()
        // Created before any call can reach showProgress or dismissProgress; it cannot be
        // cancelled by the user.
        mProgress = ProgressDialog(this, R.style.AppProgressDialogTheme)
        mProgress.setCancelable(false)

        // Only the four known PhotoLandFrom values change photoLandFrom; any other value leaves it
        // "" and leaves photoPageState as the companion holds it.
        if (intent.getStringExtra("PhotoLandFrom") != null) {

            if (intent.getStringExtra("PhotoLandFrom") == "Login") {
                photoLandFrom = "Login"
                // From Login, an optional PhotoLand extra picks the starting page.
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
                    if(it){
                        PhotoRejection = true
                    }
                }
            } else if (intent.getStringExtra("PhotoLandFrom") == "EditProfile" || intent.getStringExtra(
                    "PhotoLandFrom"
                ) == "Chat" || intent.getStringExtra("PhotoLandFrom") == "Matches"
            ) {
                if (intent.getStringExtra("PhotoLandFrom") == "Chat") {
                    // The string template turns a missing ChatOppUserName into the text "null".
                    chatOppUserName = "${intent.getStringExtra("ChatOppUserName")}"
                }
                photoLandFrom = "${intent.getStringExtra("PhotoLandFrom")}"
                // Screens opened from EditProfile, Chat or Matches always start on the selfie
                // page.
                photoPageState = ConstantsNew.takeSelfieField
            }
        }

        if (intent.getStringExtra("PhotoLandState") != null) {
            // Editing the primary photo raises both flags, so the redraw opens the rejection sheet
            // once and back leads to EditProfileActivity.
            if (intent.getStringExtra("PhotoLandState") == "EditPrimaryPhoto") {
                PhotoRejection = true
                editPrimaryPhotoState = true
            }
        }

        if (intent != null) {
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
        // The layout is drawn before the receiver is registered, so a broadcast never finds an
        // undrawn page.
        inflatePhotoScreens()
        val intentFilter = IntentFilter(ConstantsNew.getUploadAction(this))
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, intentFilter)
    }

    override fun onDestroy() {
        // Companion values are reset because they outlive this instance; the next PhotoActivity
        // then starts at the add-photo step with an upload limit of 6.
        photoPageState = ConstantsNew.addPhotoField
        enlargePhotoApiPhotoCount = 0
        mainPhotoUri = ""
        photoList.clear()
        // Matches the registration in onCreate, so broadcasts stop reaching this instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver)
        Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each handled request code fails if any one permission was denied: the user is sent to
        // settings and a toast is shown. A full grant goes on to the next step.
        when (requestCode) {
            // camera and storage
            124 -> {
                var denyPermission = false
                for (index in permissions.indices) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        denyPermission = true
                    }
                }
                if (denyPermission) {
                    ConstantsNew.settingsRedirection(this)
                    cameraPermissionDeny()
                } else {
                    // Camera and storage granted: the view model continues its own permission
                    // sequence.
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
                    // Gallery permission granted: the picker opens and returns under
                    // UPLOAD_IMAGE_REQUEST_CODE.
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
                    storagePermissionDeny()
                } else {
                    invokeFrontCamera()
                }
            }
            else -> {
                // Unknown request codes return before the shared permission list is cleared.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                return
            }
        }
        // Clears the shared list of requested permissions after a handled code, so the next
        // request starts empty.
        ConstantsNew.permissionsList.clear()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(this, "registration/addphoto")
        // Closes the openDialog2 sheet on return, for example after the camera or gallery screen.
        if (bottomSheetDialog2.isShowing) {
            bottomSheetDialog2.dismiss()
        }
    }

    fun openDialog(from: String) {
        // Each call builds a new sheet, and the from value picks which parts of add_photo_dialog
        // show; an unknown value leaves the layout's defaults.
        bottomSheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
        bottomSheetDialog.setContentView(R.layout.add_photo_dialog)
        when (from) {
            // Add-photo options only: the camera and gallery chooser.
            FROM_ADD_PHOTO_OPTION -> {
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieSkip)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.exitDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoDialog)?.visibility =
                    View.VISIBLE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<TextView>(R.id.editPhotoBtn)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.ll_selfie_failed)?.visibility =
                    View.GONE

            }
            // Failed photo check: the rejection block with the verification-failed title and a
            // close icon.
            FROM_ADD_PHOTO_REJECTION -> {
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieSkip)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.exitDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<TextView>(R.id.editPhotoBtn)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<ImageView>(R.id.close)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility =
                    View.VISIBLE
                bottomSheetDialog.findViewById<TextView>(R.id.photoRejectTitle)?.text =
                    getString(R.string.photo_verification_failed)
                bottomSheetDialog.findViewById<LinearLayout>(R.id.ll_selfie_failed)?.visibility =
                    View.GONE

            }


            // Only the skip-selfie block shows; its takeSelfieBtn leads to selfieSkipTo.
            FROM_SKIP_SELFIE -> {
                bottomSheetDialog.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.exitDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.ll_selfie_failed)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieSkip)?.visibility =
                    View.VISIBLE

            }
            FROM_BACK_BUTTON -> {
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieSkip)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.exitDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<ImageView>(R.id.close)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.ll_selfie_failed)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility =
                    View.VISIBLE
                bottomSheetDialog.findViewById<TextView>(R.id.editPhotoBtn)?.visibility =
                    View.VISIBLE
                bottomSheetDialog.findViewById<ImageView>(R.id.photoRejectIcon)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<TextView>(R.id.photoRejectAddPhotoBtn)?.text =
                    getString(R.string.selfieFailureBtnTxt)
                bottomSheetDialog.findViewById<TextView>(R.id.photoRejectTitle)?.text =
                    getString(R.string.selfieRejectionTitle)
                bottomSheetDialog.findViewById<TextView>(R.id.photoRejectNote)?.text =
                    getString(R.string.SelfieTitleNote)

            }
            // Failed selfie: the rejection block with the selfie-failed title and an edit button,
            // whose label depends on SELFIEMANDATORYFRAUDUSERFLAG.
            FROM_TAKE_SELFIE_REJECTION -> {
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieSkip)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.exitDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<ImageView>(R.id.close)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility =
                    View.VISIBLE
                bottomSheetDialog.findViewById<ImageView>(R.id.photoRejectIcon)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<TextView>(R.id.editPhotoBtn)?.visibility =
                    View.VISIBLE
                bottomSheetDialog.findViewById<TextView>(R.id.photoRejectAddPhotoBtn)?.text =
                    getString(R.string.selfieFailureBtnTxt)
                bottomSheetDialog.findViewById<TextView>(R.id.photoRejectTitle)?.text =
                    getString(R.string.selfieFailedTitle)
                bottomSheetDialog.findViewById<TextView>(R.id.photoRejectNote)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.ll_selfie_failed)?.visibility =
                    View.VISIBLE

                if ((IntPrefLoader.getIntPrefOrThrow(
                        StoreSharedPrefData.INSTANCE,
                        "SELFIEMANDATORYFRAUDUSERFLAG",
                        0,
                        "null cannot be cast to non-null type kotlin.Int"
                    ) as Int) == 1
                ) {
                    bottomSheetDialog.findViewById<TextView>(R.id.editPhotoBtn)
                        ?.setText(getString(R.string.editPrimaryPhoto))
                } else {
                    bottomSheetDialog.findViewById<TextView>(R.id.editPhotoBtn)
                        ?.setText(getString(R.string.editPhoto))
                }

            }
            // Selfie done: only the completed block shows, with no close icon.
            FROM_TAKE_SELFIE_COMPLETED -> {
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieSkip)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility =
                    View.VISIBLE
                bottomSheetDialog.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
                bottomSheetDialog.findViewById<ImageView>(R.id.close)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.exitDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoDialog)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility =
                    View.GONE

                bottomSheetDialog.findViewById<TextView>(R.id.editPhotoBtn)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.ll_selfie_failed)?.visibility =
                    View.GONE

            }
        }

        bottomSheetDialog.show()


        // Listeners are set after show, on whichever views the layout contains; missing ones are
        // skipped by the safe calls.
        bottomSheetDialog.findViewById<TextView>(R.id.fromFb)?.setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.fromCamera)?.setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.fromGallery)?.setOnClickListener(this)
        bottomSheetDialog.findViewById<ImageView>(R.id.close)?.setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.yesButton)?.setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.cancelButton)?.setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.photoRejectAddPhotoBtn)
            ?.setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.editPhotoBtn)?.setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.takeSelfie)?.setOnClickListener(this)
        bottomSheetDialog.findViewById<TextView>(R.id.takeSelfieBtn)?.setOnClickListener(this)
        if (from == FROM_TAKE_SELFIE_COMPLETED) {
            val map: MutableMap<String, Any> = HashMap()
            val nameValue = StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this@PhotoActivity)
            map["MATRIID"] = nameValue as String
            AppsFlyerLib.getInstance()
                .logEvent(this@PhotoActivity, "Add Selfi Registration complete Screen", map)

            // Handler() uses the calling thread's looper; after 1000 ms the home screen starts
            // with a fade and this screen finishes.
            val mHandler = Handler()
            mHandler.postDelayed({
                startActivity(
                    Intent(
                        this@PhotoActivity,
                        HomeScreenNew::class.java
                    )
                )
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                finish()
            }, 1000)

        }
    }

    fun openDialog2(from: String) {
        // setContentView replaces the content of the one shared sheet on each call; only
        // "addPhotoOption" changes the layout's default visibility.
        bottomSheetDialog2.setContentView(R.layout.add_photo_dialog)

        if (from.equals("addPhotoOption")) {
            bottomSheetDialog2.findViewById<LinearLayout>(R.id.selfieSkip)?.visibility = View.GONE
            bottomSheetDialog2.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility = View.GONE
            bottomSheetDialog2.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
            bottomSheetDialog2.findViewById<LinearLayout>(R.id.exitDialog)?.visibility = View.GONE
            bottomSheetDialog2.findViewById<LinearLayout>(R.id.photoDialog)?.visibility = View.VISIBLE
            bottomSheetDialog2.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility = View.GONE
            bottomSheetDialog2.findViewById<LinearLayout>(R.id.ll_selfie_failed)?.visibility = View.GONE

        }

        bottomSheetDialog2.show()
        bottomSheetDialog2.findViewById<TextView>(R.id.fromFb)?.setOnClickListener(this)
        bottomSheetDialog2.findViewById<TextView>(R.id.fromCamera)?.setOnClickListener(this)
        bottomSheetDialog2.findViewById<TextView>(R.id.fromGallery)?.setOnClickListener(this)
        bottomSheetDialog2.findViewById<ImageView>(R.id.close)?.setOnClickListener(this)
        bottomSheetDialog2.findViewById<TextView>(R.id.yesButton)?.setOnClickListener(this)
        bottomSheetDialog2.findViewById<TextView>(R.id.cancelButton)?.setOnClickListener(this)
        bottomSheetDialog2.findViewById<TextView>(R.id.photoRejectAddPhotoBtn)?.setOnClickListener(this)
    }

    fun openGallery() {
        // The picker returns the chosen paths in the selectedPhoto string-list extra, which
        // onActivityResult reads.
        val intent = Intent(this, AddPhotoActivity::class.java)
        // The picker result is expected back under UPLOAD_IMAGE_REQUEST_CODE.
        startActivityForResult(intent, UPLOAD_IMAGE_REQUEST_CODE)
    }

    fun photoSelectFromCamera() {
        // On add-photo the camera photo becomes the main photo and the submit button turns green,
        // even if the path is null.
        if (photoPageState == ConstantsNew.addPhotoField) {
            val path = allPath[0]
            if (path != null) {
                setPhotoToMainHolder(path)
            }
            setSubmitButtonColor(1)

        } else if (photoPageState == ConstantsNew.addMorePhotoField) {
            var noOfPic = 0

            // Slots holding one of these resource ids as text are empty placeholders
            for (i in 0 until photoList.size) {
                // Counts filled slots; network URLs of uploaded photos count as filled.
                if (photoList[i] != "2131231119" && photoList[i] != "2131231122") {
                    noOfPic++
                }
            }

            // Worked case: 2 filled slots and holderPosition 3 put the photo in slot 3 and set the
            // limit to 5 - 3 = 2. With no filled slots the photo goes to slot 0 and the limit is
            // 4.
            if (noOfPic > 0) {
                photoList[holderPosition] = allPath[0].toString()
                Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 5 - (noOfPic + 1)
            } else {
                photoList[0] = allPath[0].toString()
                Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 4
                mBinding.photoDragDropRecyclerView.scrollToPosition(0);
            }
            setSubmitButtonColor(noOfPic + 1)
            recyclerAdapter.notifyDataSetChanged()
        } else if (photoPageState == ConstantsNew.takeSelfieField) {

            // A selfie is uploaded straight away. A null path leaves the list empty, and
            // uploadPhoto then treats the selfie as done and opens the completed sheet.
            val imagePathList: ArrayList<String> = ArrayList()
            val selfiePath = allPath[0]
            if (selfiePath != null) {
                imagePathList.add(0, selfiePath)
            }
            var parameters: HashMap<String, Any> = HashMap()
            parameters["MATRIID"] =
                StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this) as String
            AppsFlyerLib.getInstance().logEvent(
                this, "Add Selfi  Photo Screen",
                parameters
            )

            uploadPhoto(imagePathList)
        }
    }

    /**
     * currentPosOn ends as the number of photos now held: 1 on add-photo, the filled slot count on
     * add-more, and 0 on any other page, which greys the submit button.
     */
    fun photoSelectFromGallery(imagePath: Array<String>) {
        var currentPosOn = 0
        // The first path goes to the chosen slot, the rest fill empty slots in turn
        var nextImageIndex = 1
        if (photoPageState == ConstantsNew.addPhotoField) {
            // Add-photo keeps only the first picked path.
            setPhotoToMainHolder(imagePath[0])
            currentPosOn++
        } else if (photoPageState == ConstantsNew.addMorePhotoField) {
            var noOfPic = 0

            for (i in 0 until photoList.size) {
                if (photoList[i] != "2131231119" && photoList[i] != "2131231122") {
                    noOfPic++
                }
            }
            if (noOfPic > 0) {
                photoList[holderPosition] = imagePath[0]
                if (imagePath.size > 1) {
                    when {
                        // From the last slot there is nothing after it, so empty slots are filled
                        // from slot 0 upward.
                        holderPosition == 4 -> {
                            for (i in 0 until photoList.size) {
                                if (photoList[i] == "2131231119" || photoList[i] == "2131231122") {
                                    if (imagePath.size > nextImageIndex) {
                                        photoList[i] = imagePath[nextImageIndex]
                                        nextImageIndex++
                                    }
                                }
                            }
                        }
                        else -> {
                            // Walks the four slots after holderPosition, wrapping past 4 back to
                            // 0; from slot 2 it checks 3, 4, 0, then 1.
                            for (i in (holderPosition + 1) until (holderPosition + 5)) {
                                var index = i
                                if (index > 4) {
                                    index -= 5
                                }
                                if (photoList[index] == "2131231119" || photoList[index] == "2131231122") {
                                    if (imagePath.size > nextImageIndex) {
                                        photoList[index] = imagePath[nextImageIndex]
                                        nextImageIndex++
                                    }
                                }
                            }
                        }
                    }
                }
                var totalPhotoSelected = 0
                for (i in 0 until photoList.size) {
                    if (photoList[i] != "2131231119" && photoList[i] != "2131231122") {
                        totalPhotoSelected++
                    }
                }
                Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 5 - totalPhotoSelected
                currentPosOn = totalPhotoSelected
            } else {
                // An empty list is filled from slot 0 in pick order; the pick must not hold more
                // paths than the list has slots.
                var cnt = 0
                for (i in imagePath) {
                    photoList[cnt] = i
                    cnt++
                }
                for (i in 0 until photoList.size) {
                    if (photoList[i] != "2131231119" && photoList[i] != "2131231122") {
                        currentPosOn++
                    }
                }
                Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 5 - currentPosOn
                mBinding.photoDragDropRecyclerView.scrollToPosition(0);
            }
            recyclerAdapter.notifyDataSetChanged()
        }
        setSubmitButtonColor(currentPosOn)
    }

    fun setPhotoToMainHolder(uri: String) {
        // mainPhotoUri keeps the raw value, not the display form, so the isNetworkUrl checks on
        // submit still see the original.
        mainPhotoUri = uri
        mBinding.deletePhoto.visibility = View.VISIBLE
        mBinding.mainPhotoSingleBorder.setBackgroundResource(R.drawable.curved_rec_main_photo_section)
        // uris with a scheme (content, file) and network URLs load as they are; anything else is
        // taken as a bare file path and given a file scheme.
        val displayUri =
            if (Uri.parse(uri).scheme != null || URLUtil.isNetworkUrl(uri))
                uri
            else
                "file://$uri"

        // Glide applies the transforms in order: the image is centre-cropped first, then its
        // corners are rounded with a 10 px radius.
        val setTrans = RoundedCorners(10)
        Glide.with(this).load(displayUri)
            .transform(
              CenterCrop(),
                setTrans
            ).into(mBinding.mainPhotoSingle)

    }

    fun setRewardType() {
        // Any gender other than "M" or "F" leaves rewardType as it was.
        when (logingender) {
            "M" -> rewardType = ConstantsNew.superChatReward
            "F" -> rewardType = ConstantsNew.verifiedBadgeReward
            else -> {
            }
        }
    }

    /**
     * Only zero versus non-zero matters: 0 greys the button and any other count turns it green.
     * Every call also hides the error note and resets the bar background.
     */
    fun setSubmitButtonColor(noOfPic: Int) {
        mBinding.submitBtnLayout.setBackgroundColor(resources.getColor(R.color.refine_transparent))
        mBinding.errorNote.visibility = View.GONE
        if (noOfPic != 0) {
            mBinding.regPhotoSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
            mBinding.regPhotoSubmit.setTextColor(resources.getColor(R.color.white))
        } else {
            mBinding.regPhotoSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
            mBinding.regPhotoSubmit.setTextColor(resources.getColor(R.color.optionBlue))
        }
    }

    fun showProgress(from:String) {
        // A call while the dialog is showing changes nothing, including its message.
        if (!mProgress.isShowing) {
            mProgress.setTitle(getString(R.string.please_wait))
            when (from) {
                "load" -> mProgress.setMessage(getString((R.string.loading_dots)))
                "delete" -> mProgress.setMessage(getString(R.string.photo_delete_progress_msg))
                "upload" -> mProgress.setMessage(getString(R.string.uploading_photo))
                "selfiupload" -> {
                    if (photoPageState==ConstantsNew.takeSelfieField){
                        mProgress.setMessage(getString(R.string.selfiUploadMsg))}
                        else {
                    mProgress.setMessage(getString(R.string.uploading_photo))}
                }
                else -> mProgress.setMessage(getString(R.string.uploading_photo))
            }
            mProgress.show()
        }
    }

    fun showRewardDialog(){
        // The main page is hidden while the reward sheet is up; the sheet's dismiss listener shows
        // it again.
        mBinding.scrollMainLay.visibility =View.GONE
        mBinding.bottomlay.visibility =View.GONE
        // REWARDCHATSTART is 1 while the reward sheet is open and becomes 2 when it is dismissed.
        StoreSharedPrefData.INSTANCE.savePrefValue("REWARDCHATSTART",1,MmatchApplication.getContext())
        isRewardPageOpen = true
        bottomSheetDialog = BottomSheetDialog(this,R.style.SheetDialog)
        // Inflated with the container as parent only for layout parameters (attach is false);
        // setContentView adds it to the sheet below.
        rewardDialogBinding = DataBindingUtil.inflate(getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            R.layout.reward_dialog,
            findViewById<ConstraintLayout>(R.id.container),
            false)

        // The reward layout binds to the same view model; update handles its submit under
        // R.id.rewardSubmit.
        rewardDialogBinding.viewmodel = mViewModel
        // java.util.Observable ignores an observer that is already registered, so this adds no
        // second delivery.
        mViewModel.addObserver(this)
        bottomSheetDialog = BottomSheetDialog(this,
            R.style.ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen)
        bottomSheetDialog.onSaveInstanceState().clear()
        bottomSheetDialog.setContentView(rewardDialogBinding.root)
        // Neither outside touches nor cancel close the sheet; only the submit flow or the key
        // handler below leave it.
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.window?.attributes?.windowAnimations = R.style.rewardTransition
        setupFullHeight(bottomSheetDialog)

        bottomSheetDialog.setOnShowListener(BottomSheetShowListener(this))

        if (rewardType== ConstantsNew.superChatReward){
            rewardDialogBinding.rewardNote2.text = getString(R.string.superChatRewardNote)
            rewardDialogBinding.rewardSubmit.text = getString(R.string.createPwdSubmitBtn)
            Glide.with(this)
                .load(R.drawable.giftboxsuperchat)
                .into(rewardDialogBinding.rewardGiftBox)
        }else if (rewardType== ConstantsNew.verifiedBadgeReward){

            val isSkipAddMorePhoto = StoreSharedPrefData.INSTANCE.getPref("SKIP_ADDMOREPHOTO",false, this) as Boolean
            val availablePhotoCnt = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount",0, this) as Int
            rewardDialogBinding.rewardNote2.text = getString(R.string.verifiedBadgeRewardNote)
            // Worked case: one photo and no add-more skip gives "complete my profile"; otherwise
            // the text depends on where the screen came from. A selfie-success notification
            // overrides all of these.
            if(!isSkipAddMorePhoto&&availablePhotoCnt==1){
                rewardDialogBinding.rewardSubmit.text = getString(R.string.complete_my_profile)
            }else if(photoLandFrom=="EditProfile"||photoLandFrom=="Matches"||photoLandFrom=="Login"){
                rewardDialogBinding.rewardSubmit.text = getString(R.string.rewardmatchessubmit)
            }else if(photoLandFrom=="Chat"){
                rewardDialogBinding.rewardSubmit.text = getString(R.string.rewardchatsubmit,chatOppUserName)
            }else{
                rewardDialogBinding.rewardSubmit.text = getString(R.string.complete_my_profile)
            }
            if(fromSelfieSuccessNotif) {
                rewardDialogBinding.rewardSubmit.text = getString(R.string.rewardmatchessubmit)
            }
            Glide.with(this)
                .load(R.drawable.giftboxverifybadge)
                .into(rewardDialogBinding.rewardGiftBox)
        }

        bottomSheetDialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(p0: DialogInterface?, keyCode: Int, p2: KeyEvent?): Boolean {
                // Back on the reward sheet: EditProfile and Chat mark the selfie done and leave,
                // Matches sets HomeFragment's back flag and leaves, and an exit popup already
                // showing swallows the key. Any other case, including editing the primary photo,
                // opens the exit popup.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(editPrimaryPhotoState){
                    }else{
                    if(photoLandFrom=="EditProfile"||photoLandFrom=="Chat"){
                        selfieCompleteState = true
                        onBackPressed()
                        return true
                    }else if(photoLandFrom=="Matches"){
                       HomeFragment.fromBackPressAction = true
                        onBackPressed()
                        return true
                    }else if(exitDialogState){
                        return true
                    } }
                    showExitPopup()
                }
                // Every key is reported as handled, so the sheet never closes itself on back or on
                // any other key.
                return true
            }
        })

        bottomSheetDialog.setOnDismissListener {
            // Only a dismiss while the reward page counts as open restores the main layout and
            // stores the finished reward state.
            if (isRewardPageOpen){
                isRewardPageOpen = false
                StoreSharedPrefData.INSTANCE.savePrefValue("REWARDCHATSTART",2,this)
                mBinding.scrollMainLay.visibility =View.VISIBLE
                mBinding.bottomlay.visibility =View.VISIBLE
            }
        }

        bottomSheetDialog.show()
    }

    fun storagePermissionDeny(){
        Toast.makeText(
            this,
            getString(R.string.enable_storage_permission),
            Toast.LENGTH_SHORT
        ).show()
    }
}

// Values of the "from" argument of openDialog.
private const val FROM_ADD_PHOTO_OPTION = "addPhotoOption"

/**
 * Passed by inflatePhotoScreens when an add-photo rejection is pending.
 */
private const val FROM_ADD_PHOTO_REJECTION = "addPhotoRejection"

/**
 * Passed when skip is tapped on the selfie page.
 */
private const val FROM_SKIP_SELFIE = "SkipSelfie"

private const val FROM_BACK_BUTTON = "backButton"

/**
 * Passed by uploadReceiver for selfie status 2 and by inflatePhotoScreens when TAKESELFIESTATUS is
 * "2".
 */
private const val FROM_TAKE_SELFIE_REJECTION = "TakeSelfieRejection"

/**
 * Passed by uploadPhoto when the selfie list is empty; openDialog then goes home after one second.
 */
private const val FROM_TAKE_SELFIE_COMPLETED = "TakeSelfieCompleted"
