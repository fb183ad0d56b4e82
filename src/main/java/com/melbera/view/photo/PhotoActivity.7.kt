package com.melbera.view.photo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melbera.R
import com.melbera.databinding.ActivityMainPhotoBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.photo.AppStateNew
import com.melbera.util.BaseActivity
import com.melbera.util.Constants
import imageloader.ImageLoader
import bitmaptransform.ImageListener
import bitmaptransform.ImageTransform
import java.util.ArrayList
import java.util.HashMap
import java.util.Observer

class PhotoActivity : BaseActivity(), Observer, View.OnClickListener {
    lateinit var mAppState: AppStateNew
    lateinit var mBinding: ActivityMainPhotoBinding
    private lateinit var bottomSheetDialog2: BottomSheetDialog
    lateinit var recyclerAdapter: RecyclerAdapter
    lateinit var allPath: Array<String?>
    var selfieLand = ""
    var photoLandFrom = ""
    var messagetype = 0
    var mainPhotoId = ""
    var currentPhotoId = ""
    var fromSelfieSuccessNotif = false
    var mainPhotoStatus = 0
    var PhotoRejection = false
    var logingender = ""
    var liveness_status = 0
    var registrationFlowFlag = 1
    var isRewardPageOpen = false
    var editPrimaryPhotoState = false
    var liveness_response: String = ""
    var backPressFromTakeSelfie = false
    var faceDetectionFlag: Int = 0
    var chatOppUserName: String = ""

    /**
     * Listeners are bound after show() because the content view is replaced on every call and the
     * old views are gone.
     */
    fun openDialog2(from: String) {
        bottomSheetDialog2.setContentView(R.layout.add_photo_dialog)

        // Only the add-photo option hides the other sections; any other value shows the layout as
        // inflated.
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
        val intent = Intent(this, AddPhotoActivity::class.java)
        // The picker result is expected back under request code 555.
        startActivityForResult(intent, 555)
    }

    fun photoSelectFromCamera() {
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
                // Counts slots that are not one of the two placeholder values; a duplicate path
                // still counts each time.
                if (photoList[i] != "2131231119" && photoList[i] != "2131231122") {
                    noOfPic++
                }
            }

            if (noOfPic > 0) {
                // With photos already present the camera shot replaces the tapped slot; into an
                // empty grid it always goes to slot 0.
                photoList[holderPosition] = allPath[0].toString()
                // Five slots in all; with 2 photos already present and this one added, 5 - (2 + 1)
                // = 2 more may be picked.
                Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 5 - (noOfPic + 1)
            } else {
                photoList[0] = allPath[0].toString()
                Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 4
                mBinding.photoDragDropRecyclerView.scrollToPosition(0);
            }
            setSubmitButtonColor(noOfPic + 1)
            recyclerAdapter.notifyDataSetChanged()
        } else if (photoPageState == ConstantsNew.takeSelfieField) {

            // In selfie mode the captured image is uploaded at once rather than placed in a slot;
            // a null path uploads an empty list.
            val imagePathList: ArrayList<String> = ArrayList()
            val selfiePath = allPath[0]
            if (selfiePath != null) {
                imagePathList.add(0, selfiePath)
            }
            var parameters: HashMap<String, Any> = HashMap()
            // The event carries the stored id under MATRIID; an empty string is sent when none is
            // stored.
            parameters["MATRIID"] =
                StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this) as String
            AppsFlyerLib.getInstance().logEvent(
                this, "Add Selfi  Photo Screen",
                parameters
            )

            uploadPhoto(imagePathList)
        }
    }

    fun photoSelectFromGallery(imagePath: Array<String>) {
        var currentPosOn = 0
        // The first path goes to the chosen slot, the rest fill empty slots in turn
        var nextImageIndex = 1
        // In the single-photo mode only the first picked path is used and the count becomes 1.
        if (photoPageState == ConstantsNew.addPhotoField) {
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
                        // From the last slot every empty slot is scanned from 0 upward instead of
                        // wrapping from holderPosition.
                        holderPosition == 4 -> {
                            for (i in 0 until photoList.size) {
                                if (photoList[i] == "2131231119" || photoList[i] == "2131231122") {
                                    // Stops filling once the picked paths run out, so leftover
                                    // empty slots keep their placeholder.
                                    if (imagePath.size > nextImageIndex) {
                                        photoList[i] = imagePath[nextImageIndex]
                                        nextImageIndex++
                                    }
                                }
                            }
                        }
                        else -> {
                            // Walks the three slots after holderPosition, wrapping past 4 back to
                            // 0; from slot 2 it checks 3, 4, then 0.
                            for (i in (holderPosition + 1) until (holderPosition + 4)) {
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
                // Recounted after filling, because some picked paths may not have found an empty
                // slot.
                var totalPhotoSelected = 0
                for (i in 0 until photoList.size) {
                    if (photoList[i] != "2131231119" && photoList[i] != "2131231122") {
                        totalPhotoSelected++
                    }
                }
                Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 5 - totalPhotoSelected
                // The submit button is driven by the real photo count, not by how many paths were
                // picked.
                currentPosOn = totalPhotoSelected
            } else {
                // With an empty grid the paths are laid from slot 0 in order; more than five paths
                // would run past the list.
                var cnt = 0
                for (i in imagePath) {
                    photoList[cnt] = i
                    cnt++
                }
                // Counts every non-placeholder slot after the copy, not just the paths copied, to
                // set the remaining quota.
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
        // Zero here leaves the submit button in its unfilled look.
        setSubmitButtonColor(currentPosOn)
    }

    fun setPhotoToMainHolder(uri: String) {
        mainPhotoUri = uri
        mBinding.deletePhoto.visibility = View.VISIBLE
        mBinding.mainPhotoSingleBorder.setBackgroundResource(R.drawable.curved_rec_main_photo_section)
        // content and network URIs load as they are; anything else is taken as a bare file path
        // and given a file scheme.
        val displayUri =
            if (Uri.parse(uri).scheme.equals("content", true) || URLUtil.isNetworkUrl(uri))
                uri
            else
                "file://$uri"

        val setTrans = ImageTransform(10)
        ImageLoader.with(this).load(displayUri)
            .transform(
              ImageListener(),
                setTrans
            ).into(mBinding.mainPhotoSingle)

    }

    /**
     * Genders other than M or F leave rewardType unchanged.
     */
    fun setRewardType() {
        when (logingender) {
            "M" -> rewardType = ConstantsNew.superChatReward
            "F" -> rewardType = ConstantsNew.verifiedBadgeReward
            else -> {
            }
        }
    }

    fun setSubmitButtonColor(noOfPic: Int) {
        // Every refresh also clears the error note, so a shown error disappears once the count
        // changes.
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

    /**
     * Shared across instances, so grid slots and page state survive recreating this activity.
     */
    companion object {
        lateinit var photoList: ArrayList<String>

        var holderPosition = 0
        var photoPageState: String = ""

        var rewardType = 0
        var mainPhotoUri = ""
    }
}
