package com.melbera.view.photo

import android.content.Intent
import android.view.View
import android.webkit.URLUtil
import android.widget.Toast
import com.appsflyer.AppsFlyerLib
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melbera.R
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.photo.EnlargePhotoParserNew
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.util.Constants
import com.melbera.util.RequestTypeNew
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.usableprofilereg.UsableProfileRegActivity
import com.melbera.viewmodel.photo.AddPhotoViewModel
import java.util.Observable
import java.util.Observer

class PhotoActivity : BaseActivity(), Observer, View.OnClickListener {

    private var backPressFromTakeSelfie: Boolean = false

    private lateinit var bottomSheetDialog: BottomSheetDialog

    private var fromSelfieSuccessNotif: Boolean = false

    private var mainPhotoStatus = 0
    /**
     * The view model is created during field initialisation with this activity as its argument.
     */
    private var mViewModel = AddPhotoViewModel(this)

    private var photoLandFrom: String = ""

    private var mainPhotoId: String = ""

    private var currentPhotoId: String = ""

    private var todayViewCnt: String = ""

    /**
     * 1 enables the registration redirects to the usable-profile screen; nothing shown here
     * changes it.
     */
    private var registrationFlowFlag = 1
    override fun update(observable: Observable?, data: Any?) {

        if(data is View){
            when{
                data.id == R.id.toolbarBackButton -> {
                    // Back from the selfie step returns to the add-photo step inside this screen.
                    // In any other state the click is not consumed here.
                    if(photoPageState==ConstantsNew.takeSelfieField){
                        backPressFromTakeSelfie = true
                        photoPageState = ConstantsNew.addPhotoField
                        inflatePhotoScreens()
                        return
                    }
                }

                data.id == R.id.rewardSubmit -> {
                    bottomSheetDialog.dismiss()
                    // A super chat reward is always followed by the verified badge dialog. Only
                    // the badge reward continues the flow.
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

                                // An empty string means nothing in the usable profile is
                                // incomplete. The redirect applies only while the registration
                                // flow flag is 1.
                                val goToPageVal = ConstantsNew.goToUsableInCompletePage()

                                if(goToPageVal != ""&& registrationFlowFlag == 1){
                                    val intent = Intent(this, UsableProfileRegActivity::class.java)
                                    intent.putExtra("MatchesLand", goToPageVal)
                                    startActivity(intent)
                                    finish()
                                    return

                                }

                                // The add-more-photos page is shown only when the user has not
                                // skipped it before and exactly one photo exists.
                                if (
                                    !skipAddMorePhotoPagePrefVal &&
                                    availablePhotoCount == 1
                                ) {
                                    photoPageState = ConstantsNew.addMorePhotoField
                                    inflatePhotoScreens()
                                    return
                                } else {

                                    // From login, the home screen is used only when todayViewCnt
                                    // is "0". Other login cases, and edit profile or matches, fall
                                    // through to the splash screen.
                                    if(photoLandFrom=="Login"){
                                        if(todayViewCnt == "0"){
                                            goToHomeScreen()
                                            return
                                        }
                                    }else if(photoLandFrom=="EditProfile" || photoLandFrom=="Matches"){
                                        // Edit profile and matches go on to the splash screen below
                                    }else if(photoLandFrom=="Chat"){
                                        // Chat entry returns through back navigation; the flag is
                                        // static so the previous screen can read it.
                                        selfieCompleteState = true
                                        onBackPressed()
                                        return
                                    }else{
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
                    // Set only when the user comes back from the selfie step. In that case the
                    // main photo is already on the server and is deleted through the API, but only
                    // while its status is 0.
                    if(backPressFromTakeSelfie){
                        if(mainPhotoStatus==0){
                            backPressFromTakeSelfie = false
                            showProgress("delete")
                            mViewModel.deletePhotoAPIcall(mainPhotoId)
                        }
                    }else{

                        mainPhotoUri = ""
                        k1.c_2.b(this).r.c(this)
                            .c(R.drawable.no_photo_pp)
                            .v(mBinding.mainPhotoSingle)
                        mBinding.deletePhoto.visibility = View.GONE
                        mBinding.mainPhotoSingleBorder.setBackgroundResource(0)
                        mBinding.regPhotoSubmit.setBackgroundResource(R.drawable.curved_rec_not_fill_btn)
                        mBinding.regPhotoSubmit.setTextColor(resources.getColor(R.color.optionBlue))
                    }
                }

                data.id == R.id.mainPhotoSingle -> {
                    holderPosition = 0
                    // The picker opens only when the holder is empty; a filled holder must be
                    // cleared with the delete button first.
                    if (mainPhotoUri == "") {
                        openDialog("addPhotoOption")
                    }
                }

                data.id == R.id.photoSkip -> {
                    if(photoPageState==ConstantsNew.addMorePhotoField){
                        // Persisting the skip stops the reward handler from sending the user back
                        // to this page later.
                        StoreSharedPrefData.INSTANCE.savePrefValue(
                            "SKIP_ADDMOREPHOTO",
                            true,
                            this
                        )

                        // The usable-profile page is used only for registration entry points with
                        // an incomplete page pending. Every named entry point goes home instead.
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
                        openDialog("SkipSelfie")
                        return
                    }

                }

                data.id == R.id.regPhotoSubmit -> {
                    if(photoPageState==ConstantsNew.addPhotoField){

                        if (mBinding.deletePhoto.visibility == View.VISIBLE) {
                             // A network URL means the main photo is already stored, so the flow
                             // moves on to the selfie step without uploading again.
                             if (URLUtil.isNetworkUrl(mainPhotoUri)) {
                                 photoPageState=ConstantsNew.takeSelfieField
                                 inflatePhotoScreens()
                                 return
                            } else {
                                 setSubmitButtonColor(1)
                                 val squarePhotoList: ArrayList<String> = ArrayList()
                                 squarePhotoList.add(0, mainPhotoUri)
                                 uploadPhoto(squarePhotoList)
                                 return
                             }
                        }

                    }else if(photoPageState==ConstantsNew.takeSelfieField){
                        mViewModel.cameraPermissionCheck()
                        return
                    }else if(photoPageState==ConstantsNew.addMorePhotoField){

                        // Only locally picked entries count. Padding strings and network URLs,
                        // which are already on the server, are skipped, so uploading starts only
                        // when at least one new photo was chosen.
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
                            // Same filter as the count above, so squarePhotoList holds exactly
                            // uriCnt entries in the order they appear on screen.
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
                        return
                    }


                    // Reached only when nothing could be submitted: no photo was picked on the
                    // add-photo step, or no new photo was picked on the add-more step.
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
                    // Every branch treats responseType 1 as transport success; anything else shows
                    // a retry toast without parsing.
                    if (data.responseType != 1) {
                        Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                        return
                    }

                    val response = data.response
                    val bcpn : EnlargePhotoParserNew? =   response?.let { RetroConnectNew.getInstance().dataConvertor(it, EnlargePhotoParserNew::class.java) }

                    // A null parse, RESPONSECODE other than 1 or ERRCODE other than 0 counts as
                    // failure, and the server message, which may be null, is shown.
                    if (bcpn == null || bcpn.RESPONSECODE != 1 || bcpn.ERRCODE != 0) {

                        Toast.makeText(applicationContext, bcpn?.MSG, Toast.LENGTH_LONG).show()
                        return
                    }

                    // An empty photo list leaves the screen unchanged after the progress indicator
                    // is dismissed.
                    if(bcpn.PHOTODET?.PHOTO==null || bcpn.PHOTODET?.PHOTO?.count()==0 ){
                        return
                    }


                    setPhotoToMainHolder(bcpn.PHOTODET?.PHOTO!![0].PHOTOURL)
                    setSubmitButtonColor(1)
                    // Status 0 keeps the pending notice and the delete button visible and
                    // remembers the id and status, so deleting after returning from the selfie
                    // step can use them.
                    if(bcpn.PHOTODET?.PHOTO!![0].PHOTOSTATUS==0){
                        mBinding.photoUnderValidLayout.visibility = View.VISIBLE
                        mBinding.deletePhoto.visibility = View.VISIBLE
                        mainPhotoId = bcpn.PHOTODET?.PHOTO!![0].PHOTOID
                        mainPhotoStatus = bcpn.PHOTODET?.PHOTO!![0].PHOTOSTATUS
                    }else if(bcpn.PHOTODET?.PHOTO!![0].PHOTOSTATUS==1){
                        mBinding.photoUnderValidLayout.visibility = View.GONE
                        mBinding.deletePhoto.visibility = View.GONE
                        mainPhotoUri = ""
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
                    val bcpn : BasicCommonParserNew? =   response?.let { RetroConnectNew.getInstance().dataConvertor(it, BasicCommonParserNew::class.java) }

                    if (bcpn == null || bcpn.RESPONSECODE != 1 || bcpn.ERRCODE != 0) {

                        Toast.makeText(applicationContext, bcpn?.MSG, Toast.LENGTH_LONG).show()
                        return
                    }


                    // On success the id of the photo just sent becomes the main photo id.
                    mainPhotoId = currentPhotoId
                    Toast.makeText(applicationContext, bcpn.MSG, Toast.LENGTH_LONG).show()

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
                    val bcpn : BasicCommonParserNew? =   response?.let { RetroConnectNew.getInstance().dataConvertor(it, BasicCommonParserNew::class.java) }

                    if (bcpn == null || bcpn.RESPONSECODE != 1 || bcpn.ERRCODE != 0) {

                        Toast.makeText(applicationContext, bcpn?.MSG, Toast.LENGTH_LONG).show()

                        return
                    }

                    val availablePhotoCount : Int = StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount",0,this) as Int
                    // The stored count is decremented locally after a successful delete and is not
                    // read back from the server.
                    StoreSharedPrefData.INSTANCE.savePrefValue("availablePhotoCount", (availablePhotoCount-1),this)



                    mainPhotoUri = ""
                    setSubmitButtonColor(0)
                    k1.c_2.b(this).r.c(this)
                        .c(R.drawable.no_photo_pp)
                        .v(mBinding.mainPhotoSingle)
                    mBinding.deletePhoto.visibility = View.GONE
                    mBinding.mainPhotoSingleBorder.setBackgroundResource(0)
                    mBinding.photoUnderValidLayout.visibility = View.GONE
                    Toast.makeText(applicationContext, bcpn.MSG, Toast.LENGTH_LONG).show()
                    return
                }
                //endregion
                photoLandFrom != "Login" -> return

                else -> {
                    dismissProgress()


                    val eppn : EnlargePhotoParserNew? =   data.response?.let { RetroConnectNew.getInstance().dataConvertor(it, EnlargePhotoParserNew::class.java) }

                    // A failed call from the login entry falls through to the splash screen
                    // instead of staying on this page.
                    if (data.responseType != 1) {
                        //Goto Splash Page
                        goToSplashScreen()
                        Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
                        return
                    }



                    if (eppn == null || eppn.RESPONSECODE != 1 || eppn.ERRCODE != 0) {

                        Toast.makeText(applicationContext, eppn?.MSG, Toast.LENGTH_SHORT).show()
                        goToSplashScreen()
                        return
                    }
                    // A null photo array is not an error: the count is reset and the current
                    // layout is left as it is.
                    if(eppn.PHOTODET?.PHOTO==null){
                        enlargePhotoApiPhotoCount = 0
                        return
                    }


                    mBinding.regPhotoSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
                    mBinding.regPhotoSubmit.setTextColor(resources.getColor(R.color.white))

                    photoList.clear()
                    photoWithData.clear()

                    // Entries with an empty URL are dropped from both lists, so photoList and
                    // photoWithData stay index-aligned with each other but not with the server
                    // array.
                    for (i in 0..eppn.PHOTODET?.PHOTO?.count()!!.minus(1)) {
                        if(eppn.PHOTODET?.PHOTO!![i].PHOTOURL != ""){
                            photoList.add(eppn.PHOTODET?.PHOTO!![i].PHOTOURL)
                            photoWithData.add(eppn.PHOTODET?.PHOTO!![i])
                        }
                    }


                    // This count includes entries with an empty URL, so it can be larger than the
                    // number of real photos added above.
                    enlargePhotoApiPhotoCount = eppn.PHOTODET?.PHOTO?.count()!!
                    // Index 0 is read without a size check; an empty but non-null PHOTO array
                    // would throw here.
                    mainPhotoId = eppn.PHOTODET?.PHOTO!![0].PHOTOID

                    // The upload limit is global and is recomputed on every listing response as
                    // six minus the returned photo count, so four photos leave room for two more;
                    // more than six would make it negative.
                    Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = (6-eppn.PHOTODET?.PHOTO?.count()!!)
                    // The list is padded with the same string that the submit handler skips, so
                    // the grid always shows six cells, e.g. four photos plus two padding entries.
                    if(eppn.PHOTODET?.PHOTO?.count()!! < 6){
                        val remainingPhotoCount : Int = 6-eppn.PHOTODET?.PHOTO?.count()!!
                        for (i in 0 until remainingPhotoCount) {
                            photoList.add("2131231119")
                        }
                    }



                    mBinding.mainPhotoSingle.visibility = View.GONE
                    mBinding.photoDragDropRecyclerView.visibility = View.VISIBLE
                    changeAddPhotoTitleandNote()
                    recyclerAdapter.notifyDataSetChanged()
                }
            }
        }


    }


    /**
     * State here is static, so it outlives the activity instance and is shared by every
     * PhotoActivity. photoList and photoWithData must be assigned before the listing branch
     * touches them.
     */
    companion object {


        private var holderPosition = 0

        lateinit var photoList: ArrayList<String>
        lateinit var photoWithData: ArrayList<EnlargePhotoParserNew.PhotoInfo>

        @JvmField
        var selfieCompleteState: Boolean = false

        var photoPageState: String = ""
        var rewardType = 0
        var mainPhotoUri : String = ""
        var incompletePage: String = ""


        private var enlargePhotoApiPhotoCount = 0

    }
}
