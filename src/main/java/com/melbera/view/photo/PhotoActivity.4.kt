package com.melbera.view.photo

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.quarofen.livenesscheck.LivenessResponse
import com.appsflyer.AppsFlyerLib
import com.melbera.R
import com.melbera.SplashScreen
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.IntPrefReader
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.BaseActivity
import com.melbera.util.Constants
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.view.home.HomeScreenNew
import com.melbera.viewmodel.photo.AddPhotoViewModel
import k1.ImageLoader
import java.util.Observer

/**
 * Screen for the main photo, the selfie check and extra photos. Which layout is shown depends on
 * photoPageState, and inflatePhotoScreens() picks it. It listens through java.util.Observer.
 */
class PhotoActivity : BaseActivity(), Observer, View.OnClickListener {
    var isRewardPageOpen = false
    private var editPrimaryPhotoState = false
    var PhotoRejection = false
    private var backPressFromTakeSelfie = false
    private var faceDetectionFlag = 0
    private var liveness_status = 0
    private var liveness_response = ""
    var photoLandFrom = ""
    var selfieLand = ""
    private var logingender = ""
    var todayViewCnt = ""
    var registrationFlowFlag = 1
    private var mViewModel = AddPhotoViewModel(this)
    private val exceptiontrack = ExceptionTrack.getInstance()
    lateinit var allPath: Array<String?>
    lateinit var recyclerAdapter: RecyclerAdapter

    /**
     * These values live in the companion, so they belong to the process, not to one screen. They
     * survive when the activity is recreated and are shared by every PhotoActivity.
     */
    companion object {
        private var enlargePhotoApiPhotoCount = 0
        private var fromCompleteProfileDialog = false
        private var photoPageState = ""
        private var mainPhotoUri = ""
    }

    fun goToEditPrimaryPhotoPage() {
        val intent=Intent(this, EditProfileActivity::class.java)
        intent.putExtra("FROM_SELFIEREJECTDIALOG",true)
        startActivity(intent)
        finish()
    }

    fun goToHomeScreen(){
        // USEABLEPROFILE is stored as 0 before the home screen opens.
        StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE",0,this)

        startActivity(Intent(this, HomeScreenNew::class.java))
        finish()
    }

    /**
     * finish() only marks the activity to close, so starting the splash screen after it still
     * works.
     */
    fun goToSplashScreen(){
        finish()
        startActivity(Intent(applicationContext, SplashScreen::class.java))
    }

    fun inflatePhotoScreens(){
        mBinding.scrollMainLay.visibility=View.VISIBLE
        mBinding.bottomlay.visibility=View.VISIBLE
        if (photoPageState==ConstantsNew.rewardPage){
            setRewardType()
            showRewardDialog()
        }else if (photoPageState==ConstantsNew.addPhotoField){
            mainPhotoUri = ""
            ImageLoader.with(this).load(R.drawable.no_photo_pp)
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
            // The add-photo page takes a single main photo, so the upload limit is 1 here. The
            // add-more page raises it to 5.
            Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT=1
            // The rejection flag is cleared before the dialog opens, so the dialog shows only once
            // per rejection.
            if (PhotoRejection){
                PhotoRejection=false
                openDialog("addPhotoRejection")
            }
            // When coming back from the selfie page, the main photo is fetched again from the
            // server. The border background is cleared first and a progress indicator covers the
            // call.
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
            // Resets the shared photo counter every time the selfie page is laid out.
            enlargePhotoApiPhotoCount=0

            // The flag defaults to 0 when the preference is absent.
            val takeSelfieFrom = IntPrefReader.read(StoreSharedPrefData.INSTANCE, "SELFIEMANDATORYFRAUDUSERFLAG", 0, "null cannot be cast to non-null type kotlin.Int") as Int
            if( takeSelfieFrom == 1 ) {
                mBinding.photoSkip.visibility = View.VISIBLE
                mBinding.rewardTitle.visibility = View.VISIBLE
            }else{
                mBinding.photoSkip.visibility = View.VISIBLE
                mBinding.rewardTitle.visibility = View.VISIBLE
            }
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
            // The back button shows only when the page was not opened from Login, EditProfile,
            // Chat or Matches.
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

            // The first task runs 500 ms later, after the scroll layout has been drawn.
            mBinding.scrollMainLay.postDelayed(PhotoActivityTask(this,1),500)

            // The selfie-rejection dialog needs a pending rejection that did not come from the
            // complete-profile dialog. It also needs TAKESELFIESTATUS equal to "2", which defaults
            // to "0". Either way the rejection flag is cleared.
            if (PhotoRejection && !fromCompleteProfileDialog){
                val takeselfieStatus = StringPrefLoader.load(
                    StoreSharedPrefData.INSTANCE, "TAKESELFIESTATUS",
                    "0", "null cannot be cast to non-null type kotlin.String") as String
                PhotoRejection=false
                if (takeselfieStatus == "2") {
                    openDialog("TakeSelfieRejection")
                }
            }
            // This is cleared on every selfie-page layout, so it only affects the layout right
            // after it was set.
            fromCompleteProfileDialog = false
            // Entering from EditProfile, Chat or Matches, outside primary-photo editing, queues
            // the second task on the submit button. That task runs after the button is laid out.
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
            photoList.add("2131231119")
            photoList.add("2131231119")
            photoList.add("2131231119")
            photoList.add("2131231119")
            photoList.add("2131231119")
            recyclerAdapter = RecyclerAdapter(this, photoList)
            mBinding.photoDragDropRecyclerView.adapter=recyclerAdapter
            mBinding.photoDragDropRecyclerView.layoutManager=LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
            mBinding.photoDragDropRecyclerView.isNestedScrollingEnabled=true
            Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 5
            setSubmitButtonColor(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 666 returns the liveness (selfie) check result.
        if (requestCode == 666) {
            // Result of the liveness (selfie) check
            try {
                if (resultCode == Activity.RESULT_OK) {
                    val livenessResult = data?.getParcelableExtra<Parcelable>("liveness_result") as LivenessResponse?
                    val imagePathOfSelfie = "file://" + livenessResult?.selfieFilePath
                    val livenessApiResponse = livenessResult?.livenessApiResponse
                    if (photoPageState==ConstantsNew.takeSelfieField){
                        val finalPhotoList = ArrayList<String>()
                        // The selfie is always the only entry, at index 0.
                        finalPhotoList.add(0,imagePathOfSelfie)
                        val eventValue: MutableMap<String, Any> = HashMap()
                        eventValue["MATRIID"] = StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this) as String
                        AppsFlyerLib.getInstance().logEvent(this, "Add Selfi  Photo Screen", eventValue)

                        // If the liveness response or its status is missing, this throws. The
                        // catch below then logs it and no upload happens.
                        liveness_status = livenessApiResponse?.livenessStatus!!.toInt()
                        liveness_response=livenessApiResponse.toString()
                        uploadPhoto(finalPhotoList)
                    }
                }else{
                    // When the check is cancelled on the selfie page, and the page was opened from
                    // EditProfile, Chat or Matches, the screen closes. It stays open while the
                    // primary photo is being edited.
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
                    // The camera returns a single photo, so the array holds one slot.
                    allPath = arrayOfNulls(1)
                    allPath[0] = mAppState.photoUri?.toString() ?: null

                    // A flag value of 1 sends the photo through face detection, and any other
                    // value uploads it directly. The same rule applies to gallery picks.
                    if (faceDetectionFlag==1){
                        // With no photo URI stored, face detection is skipped and nothing further
                        // happens.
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
        } else if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
            // Photos picked from the gallery
            try {
                // If the extra is missing, the cast throws. The catch then dismisses the progress
                // indicator and logs the exception.
                val selectedPhotos = data?.getStringArrayListExtra("selectedPhoto") as ArrayList<String>
                val selectedPhoto= data.getStringArrayListExtra("selectedPhoto")

                // An empty selection returns without doing anything.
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

}
