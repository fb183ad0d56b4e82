package com.melbera.view.photo

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melbera.R
import com.melbera.databinding.RewardDialogBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.photo.EnlargePhotoParserNew
import com.melbera.util.BaseActivity
import com.melbera.util.MmatchApplication
import com.melbera.view.editprofile.BottomSheetShowListener
import com.melbera.view.home.HomeFragment
import com.melbera.viewmodel.photo.AddPhotoViewModel
import java.util.Observer
import imageloader.ImageLoader

class PhotoActivity : BaseActivity(), Observer, View.OnClickListener {

    private var mViewModel = AddPhotoViewModel(this)


    private lateinit var bottomSheetDialog: BottomSheetDialog
    private var fromSelfieSuccessNotif = false
    private var isRewardPageOpen = false
    private lateinit var mProgress: ProgressDialog

    private lateinit var rewardDialogBinding: RewardDialogBinding
    private var chatOppUserName = ""

    var photoLandFrom = ""

    var todayViewCnt = ""
    fun setUploadReceiver(uploadReceiver: BroadcastReceiver){
        this.uploadReceiver = uploadReceiver
    }

    /**
     * from selects the message: "load", "delete", "upload" or "selfiupload"; any other value falls
     * back to the upload message.
     */
    fun showProgress(from:String) {
        // A progress dialog already showing keeps its current message; a second call is ignored
        // rather than stacking dialogs.
        if (!mProgress.isShowing) {
            mProgress.setTitle(getString(R.string.please_wait))
            when (from) {
                "load" -> mProgress.setMessage(getString((R.string.loading_dots)))
                "delete" -> mProgress.setMessage(getString(R.string.photo_delete_progress_msg))
                "upload" -> mProgress.setMessage(getString(R.string.uploading_photo))
                "selfiupload" -> {
                    // The selfie-specific message is used only when the page is in the take-selfie
                    // state; other selfie uploads show the generic upload message.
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
        // Main content is hidden while the reward sheet is shown and made visible again by the
        // dismiss listener.
        mBinding.scrollMainLay.visibility =View.GONE
        mBinding.bottomlay.visibility =View.GONE
        // REWARDCHATSTART is 1 while the reward sheet is open and set to 2 on dismissal.
        StoreSharedPrefData.INSTANCE.savePrefValue("REWARDCHATSTART",1,MmatchApplication.getContext())
        isRewardPageOpen = true
        bottomSheetDialog = BottomSheetDialog(this,R.style.SheetDialog)
        rewardDialogBinding = DataBindingUtil.inflate(getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            R.layout.reward_dialog,
            findViewById<ConstraintLayout>(R.id.container),
            false)

        rewardDialogBinding.viewmodel = mViewModel
        mViewModel.addObserver(this)
        // This second assignment replaces the dialog built with R.style.SheetDialog, so only this
        // full-screen style takes effect.
        bottomSheetDialog = BottomSheetDialog(this,
            R.style.ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen)
        bottomSheetDialog.onSaveInstanceState().clear()
        bottomSheetDialog.setContentView(rewardDialogBinding.root)
        // Outside touches and cancel are both disabled so the sheet closes only through code,
        // keeping the dismiss listener's restore step the single exit path.
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.window?.attributes?.windowAnimations = R.style.rewardTransition
        setupFullHeight(bottomSheetDialog)

        bottomSheetDialog.setOnShowListener(BottomSheetShowListener(this))

        if (rewardType== ConstantsNew.superChatReward){
            rewardDialogBinding.rewardNote2.text = getString(R.string.superChatRewardNote)
            rewardDialogBinding.rewardSubmit.text = getString(R.string.createPwdSubmitBtn)
            ImageLoader.with(this)
                .load(R.drawable.giftboxsuperchat)
                .into(rewardDialogBinding.rewardGiftBox)
        }else if (rewardType== ConstantsNew.verifiedBadgeReward){

            val isSkipAddMorePhoto = StoreSharedPrefData.INSTANCE.getPref("SKIP_ADDMOREPHOTO",false, this) as Boolean
            val availablePhotoCnt = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount",0, this) as Int
            rewardDialogBinding.rewardNote2.text = getString(R.string.verifiedBadgeRewardNote)
            // The "complete my profile" text wins over the landing-source texts when more photos
            // were not skipped and exactly one photo is available.
            if(!isSkipAddMorePhoto&&availablePhotoCnt==1){
                rewardDialogBinding.rewardSubmit.text = getString(R.string.complete_my_profile)
            }else if(photoLandFrom=="EditProfile"||photoLandFrom=="Matches"||photoLandFrom=="Login"){
                rewardDialogBinding.rewardSubmit.text = getString(R.string.rewardmatchessubmit)
            }else if(photoLandFrom=="Chat"){
                rewardDialogBinding.rewardSubmit.text = getString(R.string.rewardchatsubmit,chatOppUserName)
            }else{
                rewardDialogBinding.rewardSubmit.text = getString(R.string.complete_my_profile)
            }
            // The selfie-success notification overrides whichever button text was chosen above.
            if(fromSelfieSuccessNotif) {
                rewardDialogBinding.rewardSubmit.text = getString(R.string.rewardmatchessubmit)
            }
            ImageLoader.with(this)
                .load(R.drawable.giftboxverifybadge)
                .into(rewardDialogBinding.rewardGiftBox)
        }

        // Back presses never fall through to default handling: every path returns true, so the
        // non-cancelable sheet stays until code here navigates or shows the exit popup.
        bottomSheetDialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(p0: DialogInterface?, keyCode: Int, p2: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // While editPrimaryPhotoState is set, the photoLandFrom checks are skipped and
                    // the exit popup is always shown.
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
                return true
            }
        })

        // Dismissal marks the reward flow as finished by storing 2 under REWARDCHATSTART and
        // restores the main layout hidden in showRewardDialog; the isRewardPageOpen check makes
        // this run once per opened sheet.
        bottomSheetDialog.setOnDismissListener {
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


    companion object {
        var mainPhotoUri: String = ""
        var holderPosition: Int = 0
        lateinit var photoList: ArrayList<String>

        var photoUploadState = false

        lateinit var photoWithData: ArrayList<EnlargePhotoParserNew.PhotoInfo>
        var enlargePhotoApiPhotoCount = 0

        var exitDialogState = false
        var fromCompleteProfileDialog = false
        var photoPageState: String = ""
        var from: String = ""

        @JvmField
        var selfieCompleteState = false

        var rewardType = 0
        var fromNotifyIncomlete = false

        /**
         * Returns the registration page name for the first entry of proCompleteList equal to "0",
         * skipping indices 0, 1, 2, 18, 19 and 20; returns "" when no other entry is "0" or the
         * list is empty.
         */
        fun getIncompletePage():String{
            // For a list of 21 entries this is 20, so the loop visits indices 0 through 20
            // inclusive.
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
    }
}
