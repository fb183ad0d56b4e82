package com.melbera.view.photo

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import co.quarofen.livenesscheck.LivenessHelper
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
import com.melbera.model.photo.EnlargePhotoParserNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.BaseActivity
import com.melbera.util.Config
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.view.editprofile.PhotoListSuccessListener
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.view.usableprofilereg.UsableProfileRegActivity
import com.melbera.viewmodel.photo.AddPhotoViewModel
import com.melbera.viewmodel.photo.ImageBrowserNew
import holder.ConfigHolder
import holder.ValueHolder
import java.util.ArrayList
import java.util.Observer

class PhotoActivity: BaseActivity(), Observer, View.OnClickListener {

    private val exceptiontrack = ExceptionTrack.getInstance()
    var mViewModel = AddPhotoViewModel(this)
    var photoLandFrom : String = ""
    private lateinit var bottomSheetDialog : BottomSheetDialog
    private lateinit var bottomSheetDialog2 : BottomSheetDialog
    var messagetype: Int = 0
    var selfieLand : String = ""
    private var isRewardPageOpen : Boolean = false
    private var PhotoRejection : Boolean = false
    var mainPhotoId : String = ""
    var currentPhotoId : String = ""
    private var fromSelfieSuccessNotif : Boolean = false
    var logingender : String = ""
    var todayViewCnt : String = ""
    lateinit var allPath : Array<String>
    private var backPressFromTakeSelfie : Boolean = false
    private var editPrimaryPhotoState : Boolean = false
    private var faceDetectionFlag : Int = 0
    private var liveness_status : Int = 0
    lateinit var mAppState : AppStateNew
    lateinit var mBinding : ActivityMainPhotoBinding
    private lateinit var mProgress : ProgressDialog
    private var mainPhotoStatus : Int = 0
    lateinit var recyclerAdapter : RecyclerAdapter
    private lateinit var rewardDialogBinding : RewardDialogBinding
    private var liveness_response : String = ""
    private var chatOppUserName : String = ""

    companion object {
        const val UPLOAD_IMAGE_REQUEST_CODE = 555
        var photoPageState : String = ConstantsNew.addPhotoField
        var from : String = ConstantsNew.addPhotoField
        var rewardType : Int = ConstantsNew.superChatReward
        var mainPhotoUri : String = ""
        private var enlargePhotoApiPhotoCount : Int = 0
        lateinit var photoList : ArrayList<String>
        lateinit var photoWithData : ArrayList<EnlargePhotoParserNew.PhotoInfo>
        private var holderPosition : Int = 0
        var photoUploadState : Boolean = false
        private var fromCompleteProfileDialog : Boolean = false
        @JvmField var selfieCompleteState : Boolean = false
        var fromNotifyIncomlete : Boolean = false
        var exitDialogState : Boolean = false

    }

    var registrationFlowFlag : Int = 1
    /**
     * The path is raw, so the file scheme is added here; gallery paths are parsed as given.
     */
    fun faceDetectionFromCamera(context : Context, finalPhotoList : String){
        try {
            showProgress("load")
            // High-accuracy landmark detection and face classification
            val highAccuracyOpts = FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .build()

            val detector = FaceDetection.getClient(highAccuracyOpts)

            // fromFilePath throws on an unreadable file, landing in the catch, which dismisses the
            // progress started above.
            val image: InputImage = InputImage.fromFilePath(context, Uri.parse("file://$finalPhotoList"))
            // Detection is asynchronous; the listener codes 0 (success) and 1 (failure) tell the
            // shared listener which outcome it is handling, and it is responsible for closing the
            // progress dialog.
            detector.process(image)
                .addOnSuccessListener(PhotoActivityListener(this,0))
                .addOnFailureListener(PhotoActivityListener(this,1))
        }catch (e : Exception){
            dismissProgress()
            exceptiontrack.TrackLog(e)
        }
    }

    /**
     * One detection is started per path with a shared result list and ConfigHolder, so the success
     * listener receives the index to tell results apart, since completion order is not guaranteed.
     */
    fun faceDetectionFromGallery(context : Context, imagePathArray : Array<String>){
        try {
            showProgress("load")
            var configHolder = ConfigHolder()
            val finalCompressedPath = ValueHolder<ArrayList<String>>()
            finalCompressedPath.value = ArrayList()
            // High-accuracy landmark detection and face classification
            val highAccuracyOpts = FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .build()

            val detector = FaceDetection.getClient(highAccuracyOpts)
            for (i in imagePathArray.indices) {
                //detecting the face whether it is a human face or not!
                val image: InputImage = InputImage.fromFilePath(context, Uri.parse(imagePathArray[i]))
                // If building one image throws, the loop stops but detections already started keep
                // running after the progress dialog has been dismissed.
                detector.process(image)
                    .addOnSuccessListener(PhotoListSuccessListener(configHolder, finalCompressedPath, imagePathArray, i, this))
                    .addOnFailureListener(PhotoActivityListener(this,2))
            }
        }catch (e : Exception){
            dismissProgress()
            exceptiontrack.TrackLog(e)
        }
    }

    fun invokeFrontCamera(){
        try {
            // The liveness SDK is used only when the stored flag is 1 and the page is in the
            // selfie state; every other case falls back to the system camera.
            val liveness = StoreSharedPrefData.INSTANCE.getPref("LIVENESSFLAG", 0, this) as Int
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
                val outputMediaFile = ImageBrowserNew.getOutputMediaFile(applicationContext)
                if (outputMediaFile != null) {
                    // The file URI is kept in app state for reading the result on return, while
                    // the camera receives a FileProvider content URI, because file URIs cannot be
                    // shared with another app.
                    mAppState.photoUri = Uri.fromFile(outputMediaFile)
                    if (mAppState.photoUri != null) {
                        mAppState.isFromCamera = true
                        // This authority must match the provider declared in the manifest or
                        // getUriForFile throws.
                        val packageName = "com.malaysianmuslimmatch.fileprovider"
                        val photoURI: Uri =
                            FileProvider.getUriForFile(this, packageName, outputMediaFile)
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        // These facing extras are unofficial hints; camera apps that ignore them
                        // open their default lens.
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

    var uploadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val status = intent.getBooleanExtra("CompleteStatus", false)
                var selfieStatusInt = 0
                // selfieStatus is optional; when absent it stays 0, which neither marks completion
                // nor triggers the rejection dialog further down.
                if(intent.extras!=null && intent.extras!!.containsKey("selfieStatus")) {
                    selfieStatusInt = intent.getIntExtra("selfieStatus", 0)
                    // A selfie status of 1 marks step 2 of profile completion; the raw value is
                    // persisted either way so later screens can read it.
                    if(selfieStatusInt==1){
                        ConstantsNew.updateProCompleteState(2)
                    }
                    StoreSharedPrefData.INSTANCE.savePrefValue("TAKESELFIESTATUS", selfieStatusInt.toString(), this@PhotoActivity)
                }
                val message = intent.getStringExtra("MSG")
                if (status) {
                    val responseCode = intent.getIntExtra("RESPONSECODE", -1)
                    val resultCode = intent.getIntExtra("ERRCODE", -1)
                    val myPath = intent.getStringArrayExtra("AllImgPaths")
                    val returnIntent = Intent()
                    returnIntent.putExtra("RESPONSECODE", responseCode)
                    returnIntent.putExtra("ERRCODE", resultCode)
                    returnIntent.putExtra("MESSAGE", message)
                    returnIntent.putExtra("CompleteStatus",true)
                    // returnIntent is filled but never delivered in this method; REORDER_TO_FRONT
                    // only matters if it is later used to relaunch an existing activity.
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    // Message and response code are persisted even when the codes signal failure,
                    // so the last server reply is visible to other screens.
                    SharedDataFile.sharedDataContext().savePref("MESSAGE",message)
                    SharedDataFile.sharedDataContext().savePref("RESPONSECODE",responseCode)
                    // Only a result of RESPONSECODE 1 with ERRCODE 0 counts as a successful
                    // upload; any other pair under CompleteStatus true falls through with no
                    // navigation and no progress dismissal.
                    if (responseCode == 1 && resultCode == 0) {
                        if(photoPageState == ConstantsNew.addPhotoField && photoUploadState){
                            var availablePhotoCnt = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount",0,this@PhotoActivity) as Int
                            // The stored count is raised once per successful main-photo upload,
                            // before any navigation, so a return taken below still leaves it
                            // updated.
                            availablePhotoCnt++
                            StoreSharedPrefData.INSTANCE.savePrefValue("availablePhotoCount",availablePhotoCnt,this@PhotoActivity)
                            ConstantsNew.updateProCompleteState(1)
                            dismissProgress()
                            // Cleared before routing so a repeated broadcast for the same upload
                            // does not run this branch a second time.
                            photoUploadState = false
                            val skipAddMorePhoto = StoreSharedPrefData.INSTANCE.getPref("SKIP_ADDMOREPHOTO",false, this@PhotoActivity) as Boolean
                            // Read back after the save above, so a first upload starting from zero
                            // yields 1, which is the value that routes to the add-more-photo
                            // screen.
                            val availablePhotoCount = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount",0, this@PhotoActivity) as Int
                            // proCompleteList is read at index 2 below, so the size guard must
                            // stay above that read or a short list would throw, which the catch
                            // would swallow after the count was already bumped.
                            if(ConstantsNew.proCompleteList.size > 2){
                                var takeSelfieBool = false
                                val landTo = ConstantsNew.goToUsableInCompletePage()
                                // A non-empty landing page from goToUsableInCompletePage takes
                                // priority over every other route, but only in the registration
                                // flow (flag 1).
                                if(landTo!="" && registrationFlowFlag == 1) {
                                    val intent = Intent(this@PhotoActivity, UsableProfileRegActivity::class.java)
                                    intent.putExtra("MatchesLand", landTo)
                                    startActivity(intent)
                                    finish()
                                    return
                                }
                                // Entry 2 equal to "2" or "0" forces the selfie step before any
                                // add-more or home routing is considered.
                                if (ConstantsNew.proCompleteList[2]=="2" || ConstantsNew.proCompleteList[2]=="0") {
                                    takeSelfieBool = true
                                }
                                if(takeSelfieBool){
                                    photoPageState = ConstantsNew.takeSelfieField
                                }else{
                                    // Add-more-photo is offered only while it has not been skipped
                                    // and exactly one photo is on file; a second photo or a prior
                                    // skip moves on.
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
                                // The flag is one-shot: it is cleared before routing so a later
                                // upload in the same process does not reuse the notification path.
                                if(fromNotifyIncomlete){
                                    fromNotifyIncomlete = false
                                    if(incompletePage!=""){
                                        val intent = Intent(this@PhotoActivity, UsableProfileRegActivity::class.java)
                                        intent.putExtra("FROM_NOTIFYREGINCOMPLETE","REGINCOMPLETE")
                                        intent.putExtra("MatchesLand", incompletePage)
                                        startActivity(intent)
                                        finish()
                                        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                                        // The screen refresh runs after finish(), so it only
                                        // affects this closing instance's views.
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

                            Toast.makeText(this@PhotoActivity.applicationContext, message, Toast.LENGTH_SHORT).show()
                            inflatePhotoScreens()
                        }else if(photoPageState == ConstantsNew.takeSelfieField && photoUploadState){
                            dismissProgress()
                            photoUploadState = false
                            // The reward dialog appears only when the server confirms the selfie
                            // with status 1; other statuses just close the progress dialog.
                            if(selfieStatusInt == 1){
                                setRewardType()
                                showRewardDialog()
                            }
                        }else if(photoPageState == ConstantsNew.addMorePhotoField && photoUploadState){
                            dismissProgress()
                            photoUploadState = false
                            // The skip flag is set after any add-more upload so that screen is not
                            // offered again.
                            StoreSharedPrefData.INSTANCE.savePrefValue("SKIP_ADDMOREPHOTO",true, this@PhotoActivity)
                            if(ConstantsNew.goToUsableOrHomePage()){
                                // Routing back into registration is suppressed for Login,
                                // EditProfile, Chat and Matches entry points, and when
                                // photoLandFrom is any other non-empty value nothing is started
                                // before finish().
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
                    }
                } else {
                    dismissProgress()
                    if(photoPageState == ConstantsNew.takeSelfieField){
                        // Status 2 on a failed selfie upload means a rejection and gets a
                        // dedicated dialog rather than the plain server message.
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
                dismissProgress()
                exceptiontrack.TrackLog(e)
            }
        }
    }

}
