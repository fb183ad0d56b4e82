/*
 * Shows the user's profile for editing and keeps the server copy of name, email and photos in step
 * with it. On creation it asks the view model for the profile. The update callback then receives
 * both view clicks and API results. An EDIT_PROFILE result fills a sixteen-row detail list, the
 * name, email and phone fields, a six-slot photo grid and the selfie badge area. Photos come from
 * the camera or from AddPhotoActivity, are face-checked with ML Kit when FACEDETECTIONFLAG is 1,
 * are merged into the shared photoListep and are uploaded through the view model. A local
 * broadcast reports the finished upload. Companion fields outlive each instance, which matters
 * because the screen often finishes and restarts itself or hands a field to
 * UsableProfileRegActivity.
 */
package com.melbera.view.editprofile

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
import android.provider.MediaStore
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.melbera.R
import com.melbera.databinding.ActivityEditProfileBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.entity.EditProfileParser
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.photo.AppStateNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.util.Config
import com.melbera.util.Constants
import com.melbera.util.EditProfileFieldValue
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.photo.AddPhotoActivity
import com.melbera.view.photo.PhotoActivity
import com.melbera.view.photo.RecyclerAdapter
import com.melbera.view.usableprofilereg.UsableProfileRegActivity
import com.melbera.viewmodel.editprofile.EditProfileViewModel
import com.melbera.viewmodel.photo.ImageBrowserNew

import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Collections
import java.util.Observable
import java.util.Observer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Observer of EditProfileViewModel and click listener for the bottom sheet. Clicks forwarded by
 * the view model and API results both arrive in update, which tells them apart by whether arg is a
 * View or a CommonResult.
 */
class EditProfileActivity : BaseActivity(), Observer, View.OnClickListener {

    // get the reference one of data binding object
    lateinit var mBinding: ActivityEditProfileBinding

    // create an object reference of viewmodel class
    private var mViewModel = EditProfileViewModel(this@EditProfileActivity)

    // create a progress bar variable for this class
    private lateinit var mProgress: ProgressDialog
    /**
     * Holds the camera photo Uri and a from-camera flag. invokeFrontCamera writes them and
     * onActivityResult reads the Uri back after the capture returns.
     */
    lateinit var mAppState: AppStateNew

    /**
     * Read from the FACEDETECTIONFLAG preference in onCreate. Only the value 1 sends picked photos
     * through ML Kit face detection before they are placed in the grid. Any other value places
     * them directly.
     */
    var faceDetectionFlag = 0

    /**
     * Receives every exception caught in this class, so failures are logged instead of closing the
     * screen.
     */
    private val exceptiontrack = ExceptionTrack.getInstance()


    /**
     * Setup order matters here. Binding and observer registration come first, so the profile
     * request sent below can report back through update. The companion photo lists are recreated
     * before any result can fill them.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // create an instance for an activity
        mBinding = DataBindingUtil.setContentView(
            this, R.layout.activity_edit_profile

        )

        // set the viewmodel class in data binding layout
        mBinding.viewmodel = mViewModel

        // add the observer in viewmodel
        mViewModel.addObserver(this)

        // Both lists live in the companion object, so each new instance starts from empty lists
        // before the EDIT_PROFILE result rebuilds them.
        photoListep = ArrayList()
        photoWithDataEp = ArrayList()
        mAppState = AppStateNew.getInstance()
        mBinding.basicDetailRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        /*** insatnce for dialog popup  */
        mProgress = ProgressDialog(this@EditProfileActivity,R.style.AppProgressDialogTheme)
        mProgress.setCancelable(false)
        // Overwrites the field default "M" with the stored value. If the preference is missing the
        // result is an empty string, and neither the "M" nor the "F" branches below will match.
        gender = SharedDataFile.sharedDataContext().getPref("MMGENDER", "") as String
        // Defaults to 1. onBackPressed sends rejected users to the incomplete-profile page only
        // when this is 1; otherwise they go straight home.
        registrationFlowFlag = SharedDataFile.sharedDataContext().getPref("REGISTRATIONFLOWFLAG", 1) as Int

        // Converts the screen height from pixels to dp. The branches are tried from the top and
        // the first match wins. For example, 1920 px at density 2.625 gives about 731 dp, which
        // fails the 810 and 790 tests and matches 688, so the list gets ep_800dp. Heights under
        // 520 dp fall to the last branch and get ep_900dp.
        val displayMetrics = resources.displayMetrics
        val dpHeight = displayMetrics.heightPixels / displayMetrics.density
        if (dpHeight >= 810) {
            mBinding.basicDetailRecycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.ep_890dp).toInt())
        } else if (dpHeight >= 790) {
            mBinding.basicDetailRecycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.ep_900dp).toInt())
        } else if (dpHeight >= 688) {
            mBinding.basicDetailRecycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.ep_800dp).toInt())
        } else if (dpHeight >= 680) {
            mBinding.basicDetailRecycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.ep_850dp).toInt())
        } else if (dpHeight >= 640) {
            mBinding.basicDetailRecycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.ep_800dp).toInt())
        } else if (dpHeight >= 592) {
            mBinding.basicDetailRecycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.ep_800dp).toInt())
        } else if (dpHeight >= 590) {
            mBinding.basicDetailRecycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.ep_770dp).toInt())
        } else if (dpHeight >= 520) {
            mBinding.basicDetailRecycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.ep_750dp).toInt())
        } else {
            mBinding.basicDetailRecycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.ep_900dp).toInt())
        }

        // The fresh LayoutParams set above carry no margins, so they are read back, given 10sdp on
        // every side, and assigned again so the view picks up the change.
        val newLp = mBinding.basicDetailRecycler.layoutParams as LinearLayout.LayoutParams
        newLp.setMargins(
            resources.getDimension(R.dimen._10sdp).toInt(),
            resources.getDimension(R.dimen._10sdp).toInt(),
            resources.getDimension(R.dimen._10sdp).toInt(),
            resources.getDimension(R.dimen._10sdp).toInt()
        )
        mBinding.basicDetailRecycler.layoutParams = newLp
        // Read after the layout work and before any photo can be picked, so the camera and gallery
        // paths already see the right value.
        faceDetectionFlag = SharedDataFile.sharedDataContext().getPref("FACEDETECTIONFLAG", 0) as Int

        // Without a network the error layout and a snackbar are shown and no request is sent. The
        // screen then stays on the error layout until it is opened again.
        if (ConstantsNew.isNetworkAvailable()) {
            // The progress dialog stays up until the EDIT_PROFILE branch of update dismisses it,
            // either at once or after a one-second delay.
            showProgress()
            mBinding.mainInnerLayout.visibility = View.VISIBLE
            mBinding.errLayout.visibility = View.GONE
            mBinding.badgeLayout.visibility = View.GONE
            // hit the edit profile request api
            mViewModel.editProfileRequestApiCall("0")
        } else {
            showErrorLayout()
            ConstantsNew.showSnackBar(
                mBinding.root,
                resources.getString(R.string.network_error),
                Snackbar.LENGTH_SHORT
            )
        }

        // Listens for upload-finished broadcasts on the action from ConstantsNew.getUploadAction.
        // onDestroy unregisters the same receiver object, so the two calls must stay paired.
        val photoFilter = IntentFilter(ConstantsNew.getUploadAction(this))
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, photoFilter)

        // intent data for profession rejection case
        val extras =  intent
        if (extras != null) {
            // fewPhotoRejected is a companion flag, so it is overwritten on every launch. It
            // becomes false when the extra is absent.
            fewPhotoRejected =extras.getBooleanExtra("FEWPHOTOREJECTED",false)
        }

        val professionRejectExtras =  intent.extras
        if (professionRejectExtras != null) {
            // containsKey guards keep these flags unchanged when a launch does not carry the
            // extra. profRejectedBackPress is set to true whenever the key is present, even if its
            // value is false.
            if (professionRejectExtras.containsKey("PROFESSIONREJECTED")) {
                professionRejected = getIntent().getBooleanExtra("PROFESSIONREJECTED", false)
                profRejectedBackPress = true
            }
            if (professionRejectExtras.containsKey("TAKESELFIEREJECTED")) {
                takeSelfieRejected = getIntent().getBooleanExtra("TAKESELFIEREJECTED", false)
            }
            if( professionRejectExtras.containsKey("FROM_SELFIEREJECTDIALOG")){
                fromSelfieRejectionDialog =getIntent().getBooleanExtra("FROM_SELFIEREJECTDIALOG",false)
            }
        }

        // Shows the profession-rejection bottom sheet right away. Its button later leads to
        // fieldSelection through onClick.
        if (professionRejected) {
            openDialog("professionRejection")
        }

        // autoScrollFlag and targetView are set just before the screen finishes to open a field
        // editor. The 500 ms delay lets the new layout measure before the scroll view moves to the
        // bottom edge of targetView. onBackPressed clears the flag.
        if (autoScrollFlag) {
            mBinding.scrollView.postDelayed(
                { mBinding.scrollView.smoothScrollTo(0, targetView.bottom) },
                500
            )
        }

        // Runs on every scroll change and only for users with gender "M" and no verify badge. At
        // the very top it shows the first cartoon and button pair. Past 200 px it shows the note
        // with the second pair. Between 1 and 200 px nothing changes. A TAKESELFIESTATUS of "2"
        // adds the rejection title and the info icon, "0" shows the plain state, and any other
        // status returns before the fade back in.
        mBinding.scrollView.getViewTreeObserver().addOnScrollChangedListener {
            val scrollViewY = mBinding.scrollView.getScrollY()
            if (scrollViewY == 0) {
                if (verifyBadge != 0 || gender != "M") {
                    return@addOnScrollChangedListener
                }
                // Read again on each call because the EDIT_PROFILE result and the delete handler
                // can rewrite TAKESELFIESTATUS while the screen is open.
                val selfiestatus = StoreSharedPrefData.INSTANCE.getPref(
                    "TAKESELFIESTATUS",
                    "0",
                    MmatchApplication.getContext()
                ) as String

                mBinding.maleSelfieCartoon1!!.setImageResource(R.drawable.takeselfiecartoon)
                mBinding.maleSelfieCartoon2!!.setImageResource(R.drawable.takeselfiecartoon)
                // Status "2" is the rejected case. It keeps the reward lines, swaps in the
                // rejection title and shows the info icon next to it.
                if (selfiestatus == "2") {
                    mBinding.badgeLayout.animate().alpha(0.0F)
                    commonVisibility2()
                    mBinding.selfieStatusTitle.visibility = View.VISIBLE
                    mBinding.selfieStatusTitle.setText(getString(R.string.selfieRejectionTitle))
                    mBinding.reward1Title.visibility = View.VISIBLE
                    mBinding.reward2Title.visibility = View.VISIBLE
                    mBinding.reward3Title.visibility = View.VISIBLE
                    mBinding.verifiedBadge.visibility = View.GONE
                    mBinding.verified.visibility = View.GONE
                    mBinding.takeselfieNote.visibility = View.GONE
                    mBinding.verifiedBadgeNote.visibility = View.GONE
                    mBinding.infoIcon.visibility = View.VISIBLE
                } else if (selfiestatus == "0") {
                    mBinding.badgeLayout.animate().alpha(0.0F)
                    mBinding.selfieStatusTitle.visibility = View.VISIBLE
                    mBinding.reward1Title.visibility = View.VISIBLE
                    mBinding.reward2Title.visibility = View.VISIBLE
                    mBinding.reward3Title.visibility = View.VISIBLE
                    mBinding.verifiedBadge.visibility = View.GONE
                    mBinding.verified.visibility = View.GONE
                    mBinding.verifiedBadgeNote.visibility = View.GONE
                    mBinding.takeselfieNote.visibility = View.GONE
                    mBinding.infoIcon.visibility = View.GONE
                    commonVisibility2()
                } else {
                    return@addOnScrollChangedListener
                }
                mBinding.maleSelfieCartoon1!!.setImageResource(R.drawable.takeselfiecartoon)
            } else {
                // Scroll positions from 1 to 200 px leave the badge area as it is. This keeps the
                // layout from switching back and forth on small scrolls near the top.
                if (scrollViewY <= 200 || verifyBadge != 0 || gender != "M") {
                    return@addOnScrollChangedListener
                }
                val selfiestatus = StoreSharedPrefData.INSTANCE.getPref(
                    "TAKESELFIESTATUS",
                    "0",
                    MmatchApplication.getContext()
                ) as String
                if (selfiestatus == "0") {
                    mBinding.badgeLayout.animate().alpha(0.0F)
                    commonVisibility1()
                    mBinding.infoIcon.visibility = View.GONE
                    commonVisibility3()
                    mBinding.maleSelfieCartoon2!!.setImageResource(R.drawable.takeselfiecartoon)
                    mBinding.takeselfieNote.setText(getString(R.string.takeselfieNote))
                } else if (selfiestatus == "2") {
                    mBinding.badgeLayout.animate().alpha(0.0F)
                    commonVisibility1()
                    mBinding.infoIcon.visibility = View.VISIBLE
                    commonVisibility3()
                    mBinding.maleSelfieCartoon2!!.setImageResource(R.drawable.takeselfiecartoon)
                    mBinding.takeselfieNote.setText(getString(R.string.takeselfieNote))
                    mBinding.selfieStatusTitle.setText(getString(R.string.selfieRejectionTitle))
                } else {
                    return@addOnScrollChangedListener
                }
            }
            // Reached only when one of the status branches ran. It fades the badge layout back in
            // after the alpha-0 animation started in that branch.
            mBinding.badgeLayout.animate().alpha(1.0F)
        }
    }

    /**
     * Set from the PROFESSIONREJECTED extra in onCreate. It decides whether the sheet's add-photo
     * button calls fieldSelection.
     */
    var professionRejected = false
    /**
     * True when the screen was opened from the selfie rejection dialog. It dismisses progress at
     * once, limits the page to the photo section, and makes back navigation go to the photo flow
     * instead of saving name or email.
     */
    var fromSelfieRejectionDialog = false
    /**
     * Set only when onBackPressed sends both the name and the email updates together.
     */
    var emailNameApiSubmit = false


    /**
     * Observer callback from the view model
     *
     * @param o the observable
     * @param arg values using for update the view from view model class
     */
    override fun update(o: Observable?, arg: Any?) {
        try {
            if (arg is View) {
                // Both take-selfie buttons go to the same PhotoActivity page; commonVisibility2
                // and commonVisibility3 decide which of the two is visible.
                if (arg.id == R.id.takeSelfiebtn1 || arg.id == R.id.takeSelfiebtn2) {
                    gotoTakeSelfiePage()
                } else if (arg.id == R.id.epNameTitle) {
                    // Focuses the name field, asks the soft keyboard to open for it, and puts the
                    // cursor after the last character so typing appends.
                    mBinding.etNameEt.requestFocus()
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(mBinding.etNameEt, InputMethodManager.SHOW_IMPLICIT)
                    mBinding.etNameEt.setSelection(mBinding.etNameEt.length())
                } else if (arg.id == R.id.epEmailTitle) {
                    mBinding.etEmailEt.requestFocus()
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(mBinding.etEmailEt, InputMethodManager.SHOW_IMPLICIT)
                    mBinding.etEmailEt.setSelection(mBinding.etEmailEt.length())
                } else if (arg.id == R.id.editProfileBackBtn) {
                    onBackPressed()
                } else if (arg.id == R.id.epAboutMe || arg.id == R.id.epAboutMeTitle || arg.id == R.id.etAboutMe) {
                    // The screen finishes before starting the editor, and a later launch will
                    // scroll back to the about-me title using the companion flag and view. The
                    // trimmed current text goes along as aboutMeValue.
                    autoScrollFlag = true
                    targetView = mBinding.epAboutMeTitle
                    finish()
                    val registrationIntent = Intent(this@EditProfileActivity, UsableProfileRegActivity::class.java)
                    registrationIntent.putExtra("EditLand", ConstantsNew.aboutMe)
                    registrationIntent.putExtra("aboutMeValue", mBinding.etAboutMe.text.toString().trim())
                    startActivity(registrationIntent)
                } else if (arg.id == R.id.epPhoneNoTitle) {
                    // Passes the decrypted number and country code filled in by the EDIT_PROFILE
                    // result. Both are empty strings if that result has not arrived or had no
                    // phone.
                    autoScrollFlag = true
                    targetView = mBinding.epPhoneNoTitle
                    finish()
                    val registrationIntent = Intent(this@EditProfileActivity, UsableProfileRegActivity::class.java)
                    registrationIntent.putExtra("EditLand", ConstantsNew.enterPhoneNumber)
                    registrationIntent.putExtra("PhoneNumber", decryptedPhNo)
                    registrationIntent.putExtra("PhoneCode", decryptedPhCode)
                    startActivity(registrationIntent)
                } else if (arg.id == R.id.etPhoneNoEt) {
                    // The phone field itself routes the same way as its title, so tapping either
                    // opens the phone editor.
                    autoScrollFlag = true
                    targetView = mBinding.epPhoneNoTitle
                    finish()
                    val registrationIntent = Intent(this@EditProfileActivity, UsableProfileRegActivity::class.java)
                    registrationIntent.putExtra("EditLand", ConstantsNew.enterPhoneNumber)
                    registrationIntent.putExtra("PhoneNumber", decryptedPhNo)
                    registrationIntent.putExtra("PhoneCode", decryptedPhCode)
                    startActivity(registrationIntent)
                } else if (arg.id == R.id.epNameTitle) {
                    mBinding.etNameEt.requestFocus()
                }
            } else if (arg is CommonResult) {

                // Result of the main-photo request sent from onMove. On success the id chosen
                // there becomes mainPhotoId, so dragging the same photo back into slot 0 sends no
                // second request.
                if (arg.reqType == RequestTypeNew.MAIN_PHOTO) {
                    dismissProgress()
                    if (arg.responseType == 1) {
                        // A null response body skips parsing. The failure toast then shows a null
                        // message.
                        val parserObject = if (arg.response == null)
                            null
                        else
                            RetroConnectNew.getInstance()
                                .dataConvertor(
                                    arg.response!!,
                                    BasicCommonParserNew::class.java
                                )
                        if (parserObject != null && parserObject.responsecode == 1 && parserObject.errcode == 0) {
                            mainPhotoId =currentPhotoId
                            Toast.makeText(
                                applicationContext, parserObject.msg,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                applicationContext, parserObject?.msg,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            applicationContext, getString(R.string.try_again),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (arg.reqType == RequestTypeNew.EDIT_PROFILE) {
                    // dismiss the dialog
                    if(fromSelfieRejectionDialog) {
                        // When coming from the selfie rejection dialog the progress closes at
                        // once; otherwise a one-second delay keeps it over the screen while the
                        // rows and grid are filled.
                        dismissProgress()
                    }else {
                        val handler = Handler()
                        handler.postDelayed({ dismissProgress() }, 1000)
                    }

                    // A responseType other than 1 shows the error layout with a try-again toast. A
                    // parsed reply that fails the code checks shows the error layout only.
                    if (arg.responseType == 1) {
                        val parserObject: EditProfileParser?
                        parserObject = if (arg.response == null)
                            null
                        else
                            RetroConnectNew.getInstance()
                                .dataConvertor(arg.response!!, EditProfileParser::class.java)

                        // check the response is success
                        if (parserObject != null && parserObject.responsecode == 1 && parserObject.errcode == 0) {

                            // The redirect string is stored globally and parsed by
                            // profileCompletenessState into proCompleteList. An empty redirect is
                            // replaced by the default pattern so the parse always gets a full
                            // string.
                            if (parserObject.redirect.isNotEmpty()) {
                                ConstantsNew.proCompletenssString = parserObject.redirect
                            } else {
                                ConstantsNew.proCompletenssString = "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0"
                            }
                            ConstantsNew.profileCompletenessState()
                            // Index 2 of the parsed list is stored as TAKESELFIESTATUS and read
                            // straight back. Everything below, and the scroll listener, uses that
                            // stored value.
                            StoreSharedPrefData.INSTANCE.savePrefValue("TAKESELFIESTATUS", ConstantsNew.proCompleteList[2],this)
                            val selfiestatus =
                                StoreSharedPrefData.INSTANCE.getPref("TAKESELFIESTATUS", "0",MmatchApplication.getContext()) as String
                            val skipSelfie = StoreSharedPrefData.INSTANCE.getPref("SKIP_TAKESELFIE",false, this@EditProfileActivity) as Boolean
                            // A user who skipped the selfie step has the completeness state
                            // updated with 2 after the parse above.
                            if(skipSelfie) {
                                ConstantsNew.updateProCompleteState(2)
                            }
                            var epFieldValue: EditProfileFieldValue
                            // Rebuilt on every result. The order of the adds below is the row
                            // order of the detail list: height, marital status, eats, drinks,
                            // smokes, sect, education, profession, location, residency, ethnicity,
                            // country from, religious practice, prayer frequency, move abroad and
                            // time to marry, sixteen rows in all.
                            editFieldList = java.util.ArrayList<EditProfileFieldValue>()

                            // code for display the height
                            var height = parserObject.profile?.basic?.height
                            // Each row follows the same rule. A value of "0" (any case) gives an
                            // empty row. Any other code is turned into a label by
                            // LocalData.getValue with the named array. A missing field becomes the
                            // text null through toString, which is not "0", so it goes to the
                            // lookup.
                            if (height.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.height),
                                    ""
                                )
                            } else {
                                val heightArray = resources.getString(R.string.height)
                                val heightValue = LocalData.getValue(
                                    this,
                                    1,
                                    "HEIGHT_array",
                                    height.toString()
                                )
                                epFieldValue = EditProfileFieldValue(heightArray, heightValue)
                            }

                            editFieldList.add(epFieldValue)

                            // code for display the marital status
                            var maritalstatus = parserObject.profile?.basic?.maritalstatus
                            if (maritalstatus.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.marital_status),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.marital_status)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "MARITALSTATUS_array",
                                    maritalstatus.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for eats halal status display
                            val eatingHabits = parserObject.profile?.basic?.eatinghabits
                            if (eatingHabits.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.eats_halal),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.eats_halal)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "EatingHabitsArray",
                                    eatingHabits.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for drinks habits display
                            val drinkingHabits = parserObject.profile?.basic?.drinkinghabits
                            if (drinkingHabits.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.drinks_alcohol),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.drinks_alcohol)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "DrinkHabitsArray",
                                    drinkingHabits.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for smoking habits display
                            val smokingHabits = parserObject.profile?.basic?.smokinghabits
                            if (smokingHabits.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.smokes),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.smokes)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "SmokeHabitsArray",
                                    smokingHabits.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for sect display
                            val sect = parserObject.profile?.religious?.sect
                            if (sect.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.sect),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.sect)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "SectArray",
                                    sect.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                           editFieldList.add(epFieldValue)

                            // code for educational status display
                            val educational = parserObject.profile?.professional?.education
                            if (educational.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.education),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.education)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "EDUCATION_array",
                                    educational.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for occupation display
                            val occupationDetail = parserObject.profile?.professional?.occupationindetail
                            val occupation = parserObject.profile?.professional?.occupation
                            val profession = resources.getString(R.string.profession)
                            // The free-text occupation detail wins over the coded occupation. The
                            // code is looked up only when the detail is empty and the code is not
                            // "0".
                            if (occupationDetail.toString() != "") {
                                epFieldValue = EditProfileFieldValue(
                                    profession,
                                    occupationDetail.toString()
                                )
                            } else if (occupation.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(profession, "")
                            } else {
                                val array = profession
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "OCCUPATION_array",
                                    occupation.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                           editFieldList.add(epFieldValue)

                            // code for display the city, state, country
                            val city = parserObject.profile?.location?.city
                            val state = parserObject.profile?.location?.state
                            val country = parserObject.profile?.location?.country
                            val currentLoc = resources.getString(R.string.current_location)
                            // If any of city, state or country is "Not Specified" or "0", the row
                            // is left empty. Otherwise the three are joined with commas and no
                            // spaces, so city A, state B and country C show as A,B,C.
                            if (city.toString() == "Not Specified" || city.toString() == "0"
                                || state.toString() == "Not Specified" || state.toString() == "0"
                                || country.toString() == "Not Specified" || country.toString() == "0"
                            ) {
                                epFieldValue = EditProfileFieldValue(currentLoc, "")
                            } else {
                                val cityStateCountry = "$city,$state,$country"
                                epFieldValue = EditProfileFieldValue(currentLoc, cityStateCountry)
                            }
                            editFieldList.add(epFieldValue)

                            // code for citizenship status display
                            val residencyStatus = parserObject.profile?.location?.residencystatus
                            if (residencyStatus.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.resident_status),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.resident_status)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "ResidencyStatusArray",
                                    residencyStatus.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for ethenicity display
                            val ethenicity = parserObject.profile?.family?.ethnicity
                            if (ethenicity.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.ethnicity),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.ethnicity)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "ETHNICITY_array",
                                    ethenicity.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for country from display
                            val countryFrom = parserObject.profile?.location?.countryfrom
                            if (countryFrom.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.country_from),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.country_from)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "CountryArray",
                                    countryFrom.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for practice of religion display
                            val practiceOfReligen = parserObject.profile?.religious?.practiceofreligion
                            if (practiceOfReligen.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.religious_practice),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.religious_practice)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "PRACTICEOFRELIGION_array",
                                    practiceOfReligen.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for prayer frequency display
                            val prayerFrequency = parserObject.profile?.religious?.prayerfrequency
                            if (prayerFrequency.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.prayer_frequency),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.prayer_frequency)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "PRAYERFREQUENCY_array",
                                    prayerFrequency.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for willing to move abroad display
                            val abroad = parserObject.profile?.location?.willingtomoveabroad
                            if (abroad.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.willing_to_move_aboard),
                                    ""
                                )
                            } else {
                                val array = resources.getString(R.string.willing_to_move_aboard)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "WILLINGTOMOVEABROAD_array",
                                    abroad.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                            editFieldList.add(epFieldValue)

                            // code for preferred time to get married display
                            val moveAbroad = parserObject.profile?.location?.wanttogetmarried
                            if (moveAbroad.toString().equals("0", true)) {
                                epFieldValue = EditProfileFieldValue(
                                    resources.getString(R.string.preferred_time_to_get_married),
                                    ""
                                )
                            } else {
                                val array =
                                    resources.getString(R.string.preferred_time_to_get_married)
                                val arrayValue = LocalData.getValue(
                                    this,
                                    1,
                                    "WANTTOGETMARRIED_array",
                                    moveAbroad.toString()
                                )
                                epFieldValue = EditProfileFieldValue(array, arrayValue)
                            }
                           editFieldList.add(epFieldValue)

                            // create the adapter objec and set to reccyclerview
                            mBinding.basicDetailRecycler.isNestedScrollingEnabled = false
                            // A new adapter is built for every result, so the list always matches
                            // the latest editFieldList. Nested scrolling is off because the list
                            // sits inside the outer scroll view.
                            editProfileFieldAdapter = EditProfileFieldAdapter(this@EditProfileActivity, editFieldList)
                            mBinding.basicDetailRecycler.adapter = editProfileFieldAdapter

                            // code for about me description display
                            val aboutMe = parserObject.profile?.aboutme?.profiledescription
                            // "0" means no description, and the letter count is shown instead.
                            // Otherwise the stored text is rendered as HTML markup.
                            if (aboutMe.equals("0", true)) {
                                mBinding.letterCount.visibility = View.VISIBLE
                            } else {
                                mBinding.etAboutMe.text = Html.fromHtml(aboutMe)
                                mBinding.letterCount.visibility = View.GONE
                            }

                            // code for email id display
                            val emailId = parserObject.profile?.getBASIC_DETAILS()?.email
                            // currentEmail keeps what the server has, so onBackPressed can tell
                            // whether the user changed it. Both "0" and an empty value count as no
                            // email.
                            if (emailId.equals("0", true)) {
                                currentEmail = ""
                                mBinding.etEmailEt.setText(currentEmail)
                            } else {
                                if (parserObject.profile?.getBASIC_DETAILS()?.email != "") {
                                    // The value is URL-decoded, decrypted with
                                    // Config.DecryptCredentials, then URL-decoded again as UTF-8.
                                    // onBackPressed applies the reverse steps, encrypt then
                                    // URL-encode, when it sends a new email.
                                    val decodeEmail = URLDecoder.decode(parserObject.profile?.getBASIC_DETAILS()?.email)
                                    currentEmail = URLDecoder.decode(Config.getInstance().DecryptCredentials(decodeEmail), "UTF-8")
                                    mBinding.etEmailEt.setText(currentEmail )
                                } else {
                                    currentEmail = ""
                                    mBinding.etEmailEt.setText(currentEmail )
                                }
                            }

                            // code for name display
                            val nameValue = parserObject.profile?.basic?.name
                            if (nameValue.equals("0", true)) {
                                currentName = ""
                                mBinding.etNameEt.setText(currentName)
                            } else {
                                mBinding.etNameEt.setText(nameValue)
                                // Stored trimmed because onBackPressed compares it with the
                                // trimmed field text. A name with surrounding spaces therefore
                                // does not count as changed.
                                currentName = parserObject.profile?.basic?.name?.trim()
                            }

                            val mobileNo = parserObject.profile?.getBASIC_DETAILS()?.mobileno
                            if (mobileNo.equals("0", true)) {
                                mBinding.etPhoneNoEt.setText("")
                            } else {
                                if (parserObject.profile?.getBASIC_DETAILS()?.mobileno != "") {
                                    // Number and country code go through the same decode and
                                    // decrypt steps as the email. They are kept in fields for the
                                    // phone editor intent and shown as +code, two spaces, then the
                                    // number.
                                    val decodeMobileNo = URLDecoder.decode(parserObject.profile?.getBASIC_DETAILS()?.mobileno)
                                    val decodecountryCode = URLDecoder.decode(parserObject.profile?.getBASIC_DETAILS()?.countrycode)
                                    decryptedPhNo = URLDecoder.decode(
                                        Config.getInstance().DecryptCredentials(decodeMobileNo),
                                        "UTF-8"
                                    )
                                    decryptedPhCode = URLDecoder.decode(
                                        Config.getInstance().DecryptCredentials(decodecountryCode),
                                        "UTF-8"
                                    )
                                    mBinding.etPhoneNoEt.setText("+$decryptedPhCode  $decryptedPhNo")
                                } else {
                                    mBinding.etPhoneNoEt.setText("")
                                }
                            }

                            if (parserObject.profile?.photo?.photoavailable != "") {
                                // Only "Y" fills the grid from the server. An empty value or
                                // anything else resets to six empty slots with an upload limit of
                                // 6.
                                if(parserObject.profile?.photo?.photoavailable == "Y") {
                                    photoListep.clear()
                                    photoWithDataEp.clear()
                                    // Entries with an empty URL are left out of both lists, so
                                    // photoListep and photoWithDataEp stay index-aligned at this
                                    // point.
                                    for (i in (parserObject.profile?.photo?.photodet?.photo?.indices)!!) {
                                        val url = parserObject.profile?.photo?.photodet?.photo?.get(i)?.photourl
                                        if(url != "") {
                                            photoListep.add(parserObject.profile?.photo?.photodet?.photo?.get(i)?.photourl!!)
                                            photoWithDataEp.add(parserObject.profile?.photo?.photodet?.photo!![i])
                                        }
                                    }
                                    // The main photo id is taken from the first entry of the
                                    // server list, even if that entry was skipped above for an
                                    // empty URL.
                                    mainPhotoId=parserObject.profile?.photo?.photodet?.photo!![0].photoid.toString()
                                    val apiPhotoCount = parserObject.profile?.photo?.photodet?.photo?.size!!
                                    // Pads the grid to six slots with the marker string
                                    // 2131231119. The count uses the full server list size, so if
                                    // the server returns 4 photos, 2 markers are added and the
                                    // list holds 6 entries.
                                    if(apiPhotoCount < 6){
                                        val uplodPhotoCount = 6-apiPhotoCount
                                        for (i in 1 .. uplodPhotoCount){
                                            photoListep.add("2131231119")
                                        }
                                    }
                                    photoApiPhotoCount =  apiPhotoCount
                                    // The global upload limit is 6 minus the server photo count,
                                    // so a photocount of "2" allows 4 more picks. A non-numeric
                                    // count throws here, and the outer catch then shows the error
                                    // layout.
                                    Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT =
                                        6-Integer.parseInt(parserObject.profile?.photo?.photocount!!)
                                    inflatePhotoScreens(true)
                                }
                                else{
                                    photoApiPhotoCount = 0
                                    Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6
                                    inflatePhotoScreens(false)
                                }
                            }
                            else{
                                photoApiPhotoCount = 0
                                Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6
                                inflatePhotoScreens(false)
                            }

                            mBinding.selfieStatusTitle.setText(parserObject.selfieheader)
                            mBinding.reward1Title.setText(parserObject.selfiecontent1)
                            mBinding.reward2Title.setText(parserObject.selfiecontent2)
                            mBinding.reward3Title.setText(parserObject.selfiecontent3)
                            // A verified user sees only the badge, its text and the header.
                            // verifyBadge = 1 also makes the scroll listener return early from
                            // then on.
                            if (parserObject.verifybadge == 1) {
                                verifyBadge = 1
                                mBinding.infoIcon.visibility = View.GONE
                                mBinding.selfieStatusTitle.visibility = View.VISIBLE
                                mBinding.verifiedBadge.visibility = View.VISIBLE
                                mBinding.verified.visibility = View.VISIBLE
                                mBinding.verifiedBadgeNote.visibility = View.VISIBLE
                                mBinding.reward1Title.visibility = View.GONE
                                mBinding.reward2Title.visibility = View.GONE
                                mBinding.reward3Title.visibility = View.GONE
                                mBinding.takeselfieNote.visibility = View.GONE
                                mBinding.takeSelfiebtn1.visibility = View.GONE
                                mBinding.takeSelfiebtn2.visibility = View.GONE
                                mBinding.maleSelfieCartoon1.visibility = View.GONE
                                mBinding.maleSelfieCartoon2.visibility = View.GONE
                                mBinding.verifiedBadge!!.setImageResource(R.drawable.rewardbadge)
                                mBinding.verified.setText(this.getString(R.string.badgeBottomText))
                                mBinding.selfieStatusTitle.setText(parserObject.selfieheader)
                                mBinding.verifiedBadgeNote.setText(parserObject.selfiecontent1)
                            } else if (parserObject.verifybadge == 0) {
                                if (gender == "M") {
                                    mBinding.maleSelfieCartoon1!!.setImageResource(R.drawable.takeselfiecartoon)
                                    mBinding.maleSelfieCartoon2!!.setImageResource(R.drawable.takeselfiecartoon)
                                } else if (gender == "F") {
                                    mBinding.maleSelfieCartoon1!!.setImageResource(R.drawable.takeselfiecartoonfemale)
                                    mBinding.maleSelfieCartoon2!!.setImageResource(R.drawable.takeselfiecartoonfemale)
                                }
                                if (selfiestatus == "2") {
                                    if (gender == "M") {
                                        commonVisibility2()
                                        mBinding.selfieStatusTitle.visibility = View.VISIBLE
                                        mBinding.selfieStatusTitle.setText(getString(R.string.selfieRejectionTitle))
                                        mBinding.reward1Title.visibility = View.VISIBLE
                                        mBinding.reward2Title.visibility = View.VISIBLE
                                        mBinding.reward3Title.visibility = View.VISIBLE
                                        mBinding.verifiedBadge.visibility = View.GONE
                                        mBinding.verified.visibility = View.GONE
                                        mBinding.takeselfieNote.visibility = View.GONE
                                        mBinding.verifiedBadgeNote.visibility = View.GONE
                                        mBinding.infoIcon.visibility = View.VISIBLE
                                        mBinding.maleSelfieCartoon1!!.setImageResource(R.drawable.takeselfiecartoon)
                                    } else {
                                        commonVisibility1()
                                        commonVisibility3()
                                        mBinding.infoIcon.visibility = View.VISIBLE
                                        mBinding.maleSelfieCartoon2!!.setImageResource(R.drawable.takeselfiecartoonfemale)
                                        mBinding.selfieStatusTitle.setText(getString(R.string.selfieRejectionTitle))
                                    }
                                } else if (selfiestatus == "0") {
                                    if(gender == "M") {
                                        mBinding.selfieStatusTitle.visibility = View.VISIBLE
                                        mBinding.reward1Title.visibility = View.VISIBLE
                                        mBinding.reward2Title.visibility = View.VISIBLE
                                        mBinding.reward3Title.visibility = View.VISIBLE
                                        mBinding.verifiedBadge.visibility = View.GONE
                                        mBinding.verified.visibility = View.GONE
                                        mBinding.verifiedBadgeNote.visibility = View.GONE
                                        mBinding.takeselfieNote.visibility = View.GONE
                                        mBinding.infoIcon.visibility = View.GONE
                                        commonVisibility2()
                                        mBinding.maleSelfieCartoon1!!.setImageResource(R.drawable.takeselfiecartoon)
                                    } else if (gender == "F") {
                                        commonVisibility1()
                                        commonVisibility3()
                                        mBinding.infoIcon.visibility = View.GONE
                                        mBinding.maleSelfieCartoon2!!.setImageResource(R.drawable.takeselfiecartoonfemale)
                                        mBinding.takeselfieNote.setText(getString(R.string.takeselfieNote))
                                    }
                                }
                            }
                            mBinding.badgeLayout.visibility = View.VISIBLE
                            // Coming from the selfie rejection dialog, every section but the photo
                            // grid is hidden and the titles become the edit-primary-photo ones.
                            if (fromSelfieRejectionDialog) {
                                showPhotoUnderValidationLayout()
                            }
                            // isFirstTimeShowing is a companion flag, so the under-validation
                            // sheet opens once per process. The delete handler can set the flag
                            // back to true.
                            if (selfiestatus == ConstantsNew.photoUnderValidation && isFirstTimeShowing) {
                                isFirstTimeShowing = false
                                openDialog(ConstantsNew.photoUnderValidation)
                            }

                        } else {
                            showErrorLayout()
                        }
                    } else {
                        showErrorLayout()
                        Toast.makeText(
                            applicationContext, getString(R.string.try_again),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                else if(arg.reqType == RequestTypeNew.DELETE_PHOTO){
                    // Result of callPhotoDeleteAPI. The adapter removes the cell at the position
                    // stored there, and the server photo count goes down by one.
                    dismissProgress()
                    if (arg.responseType == 1) {
                        val parserObject = if (arg.response == null)
                            null
                        else
                            RetroConnectNew.getInstance()
                                .dataConvertor(
                                    arg.response!!,
                                    BasicCommonParserNew::class.java
                                )
                        if (parserObject != null && parserObject.responsecode == 1 && parserObject.errcode == 0) {
                            recyclerAdapterep.deletePhotoSucessAction(deletePhotoPosition)
                            photoApiPhotoCount = photoApiPhotoCount -1
                            // On the selfie-rejection path, when one server photo is left, the
                            // selfie status is stored as "2" and the under-validation flag is
                            // re-armed.
                            if(photoApiPhotoCount == 1 && fromSelfieRejectionDialog){
                                isFirstTimeShowing =true
                                StoreSharedPrefData.INSTANCE.savePrefValue("TAKESELFIESTATUS", "2",this)

                            }
                            Toast.makeText(
                                applicationContext, parserObject.msg,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // responsecode 2 with errcode 1 is handled without a message
                            if (!(parserObject != null && parserObject.responsecode == 2 && parserObject.errcode == 1)) {
                                Toast.makeText(
                                    applicationContext, parserObject?.msg,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } else {
                        Toast.makeText(
                            applicationContext, getString(R.string.try_again),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }
        } catch (e: Exception) {
            // Any exception in the handlers above, such as a failed number parse or a null unwrap,
            // replaces the main layout with the error layout and is logged.
            showErrorLayout()
            exceptiontrack.TrackLog(e)
        }
    }
    /**
     * Opens PhotoActivity on the take-selfie page and marks EditProfile as the origin. This screen
     * stays open underneath.
     */
    fun gotoTakeSelfiePage() {
        val photoIntent = Intent(this, PhotoActivity::class.java)
        photoIntent.putExtra("PhotoLandFrom", "EditProfile")
        photoIntent.putExtra("PhotoLand", ConstantsNew.takeSelfieField)
        startActivity(photoIntent)
    }

    /**
     * Shows the progress dialog if it is not already showing
     */
    fun showProgress() {
        // The guard keeps a second show call from stacking dialogs while a request is already
        // running.
        if (!mProgress.isShowing) {
            mProgress.setTitle(getString(R.string.please_wait))
            mProgress.setMessage(getString(R.string.loading_dots))
            mProgress.show()
        }
    }

    /**
     * Dismiss the popup from screen
     */
    fun dismissProgress() {
        // Safe to call from several result paths. It does nothing when the dialog is already gone.
        if (mProgress.isShowing) {
            mProgress.dismiss()
        }
    }

    /**
     * adapter of the basic detail list
     */
    lateinit  var editProfileFieldAdapter: EditProfileFieldAdapter


    /**
     * Static state shared by every instance. It survives the finish-and-restart reloads this
     * screen relies on, so values set before a restart are seen by the next onCreate.
     */
    companion object {
        /**
         * Six grid entries in display order, with index 0 as the main photo. Each entry is a
         * server URL, a local path or one of the marker strings 2131231119 and 2131231122, which
         * are never counted or uploaded.
         */
        lateinit var photoListep: ArrayList<String>

        /**
         * Server photo records in the order received. They map a grid URL back to its photoid for
         * the main-photo and delete requests.
         */
        lateinit var photoWithDataEp: java.util.ArrayList<EditProfileParser.PhotoInfo>
        /**
         * Number of photos in the last server list. The delete handler lowers it by one on each
         * successful delete.
         */
        @JvmField
        var photoApiPhotoCount: Int = 0

        /**
         * create the list for the arraylist from response for edit profile
         */
        lateinit var editFieldList: java.util.ArrayList<EditProfileFieldValue>

        /**
         * set when leaving for a field edit page, so the scroll position is restored on return
         */
        var autoScrollFlag = false


        /*** view variable will be used for scrollview focusing */
        lateinit var targetView: View
        /**
         * Set by onBackPressed before it shows the under-validation sheet, so that pressing back
         * inside the sheet also finishes the screen.
         */
        var showExit = false

        /**
         * Starts as true once per process and is cleared after the under-validation sheet is shown
         * from an EDIT_PROFILE result.
         */
        var isFirstTimeShowing=true
        /**
         * These three flags send onBackPressed to the rejection route instead of the default back
         * action. That route clears them again.
         */
        var profRejectedBackPress = false
        var takeSelfieRejected = false
        var fewPhotoRejected = false

        /**
         * Request code for AddPhotoActivity; onActivityResult compares against it to find the
         * gallery selection.
         */
        const val UPLOAD_IMAGE_REQUEST_CODE = 555

        /**
         * Face detection result of one gallery photo (PhotoListSuccessListener, kind 0). When the
         * last photo is checked, the photos with a face are taken, in the order chosen.
         */
        @JvmStatic
        fun onPhotoListLoaded(finishedCount: Ref.IntRef, finalImageList: Ref.ObjectRef<java.util.ArrayList<String>>,
                              imagePathArray: Array<String>, index: Int, activity: EditProfileActivity, faces: List<*>) {
            // Each photo's callback adds to the shared count, so only the call that brings the
            // count up to the array size goes past the return below. The earlier calls only record
            // whether their photo had a face.
            finishedCount.element++
            if (faces.isNotEmpty()) {
                finalImageList.element.add(imagePathArray[index])
            }
            if (finishedCount.element < imagePathArray.size) return

            // Some photos had no face, so the user is told and the progress dialog is closed. For
            // example, with 3 photos picked and 2 having faces, the list size 2 is below 3, so the
            // toast shows and the 2 still go on.
            if (finalImageList.element.size < imagePathArray.size) {
                activity.dismissProgress()
                val errMessage = activity.getString(R.string.notHumanFaceError)
                ConstantsNew.showToastMessage(errMessage, activity)
            }
            // Detection callbacks finish in any order, so filtering the original array keeps the
            // user's pick order. If no photo had a face nothing is placed or uploaded.
            val result = imagePathArray.filter { finalImageList.element.contains(it) }
            if (result.isNotEmpty()) {
                activity.photoSelectFromGallery(result.toTypedArray())
            }
        }

        /**
         * Face detection result of the camera photo (EditProfileListCallback): a photo without a
         * face is refused, else it takes a free slot
         */
        @JvmStatic
        fun onCameraFacesDetected(activity: EditProfileActivity, faces: List<*>) {
            // A photo without a face closes the progress dialog here. Otherwise the dialog stays
            // up because photoSelectFromCamera goes on into startPhotoUpload.
            if (faces.isEmpty()) {
                activity.dismissProgress()
                val errMessage = activity.getString(R.string.notHumanError)
                ConstantsNew.showToastMessage(errMessage, activity)
            } else {
                activity.photoSelectFromCamera()
            }
        }

        /**
         * Face detection of the camera photo failed (EditProfileListCallback, kind 0)
         */
        @JvmStatic
        fun onCameraFaceDetectionFailed(activity: EditProfileActivity, e: Exception) {
            // Only the progress dialog is closed; the camera photo is not placed and no message is
            // shown.
            activity.dismissProgress()
        }

        /**
         * Face detection of a gallery photo failed (EditProfileListCallback, kind 1)
         */
        @JvmStatic
        fun onFaceDetectionError(activity: EditProfileActivity, e: Exception) {
            // Closes the progress dialog for a failed gallery photo. That photo's result never
            // reaches onPhotoListLoaded.
            activity.dismissProgress()
        }

        /**
         * Exit popup "Yes": closes the screen
         */
        @JvmStatic
        fun onExitConfirmClick(activity: EditProfileActivity, dialog: DialogInterface, which: Int) {
            // The Yes button of the exit popup only finishes this activity.
            activity.finish()
        }
    }


    /**
     * Asks the user to confirm leaving the screen
     */
    fun showExitPopup(): Boolean {

        // Uses the exit dialog style. No leaves the dialog to dismiss itself, and Yes is handled
        // by ActivityDialogClickListener with this activity.
        val dialogBuilder = AlertDialog.Builder(this , R.style.exitDialogStyle)
        dialogBuilder.setMessage(getString(R.string.Do_you_want_exit_from_app))
        dialogBuilder.setCancelable(true)
        dialogBuilder.setPositiveButton(getString(R.string.Yes), ActivityDialogClickListener(this))
        dialogBuilder.setNegativeButton(getString(R.string.No), null)
        dialogBuilder.show()

        // Always returns false. The choice is made later in the dialog, not by this return value.
        return false
    }

    /**
     * Shows info_popup full screen, dropped below v. The selfie title and info icon are hidden
     * while the popup is up and shown again when it is dismissed or its main layout is tapped.
     */
    private fun showInfoPopup(v: View) {
        val mainLayout: ConstraintLayout?
        val titleBar: ConstraintLayout?
        val editProfilePopup: PopupWindow = PopupWindow(this)
        val view: View = layoutInflater.inflate(R.layout.info_popup, null)
        editProfilePopup.setContentView(view)
        editProfilePopup.width = RecyclerView.LayoutParams.MATCH_PARENT
        editProfilePopup.height = RecyclerView.LayoutParams.MATCH_PARENT
        editProfilePopup.isOutsideTouchable = true
        editProfilePopup.isFocusable = true
        // No background drawable is set, so the inflated layout draws the whole popup.
        editProfilePopup.setBackgroundDrawable(null)
        mBinding.selfieStatusTitle.visibility = View.INVISIBLE
        mBinding.infoIcon.visibility = View.INVISIBLE
        editProfilePopup.showAsDropDown(v)
         titleBar =
            editProfilePopup.contentView.findViewById(R.id.popupLayout)
        // The empty click listener makes the title bar consume taps, so they do not reach
        // mainLayout and close the popup.
        if (titleBar != null) {
            titleBar.setOnClickListener {

            }
        }

        val titleSubmit: TextView? =
            editProfilePopup.contentView.findViewById(R.id.popupSubmitBtn)
        if (titleSubmit != null) {
            titleSubmit.setOnClickListener {
                // The submit button opens the selfie page without closing the popup itself.
                gotoTakeSelfiePage()
            }
        }

        mainLayout = editProfilePopup.contentView.findViewById(R.id.mainLayout)
        if (mainLayout != null) {
            mainLayout.setOnClickListener {
                mBinding.selfieStatusTitle.visibility = View.VISIBLE
                mBinding.infoIcon.visibility = View.VISIBLE
                editProfilePopup.dismiss()
            }
        }
        // Restores the title and icon however the popup goes away, including outside touches,
        // which isOutsideTouchable allows.
        editProfilePopup.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                mBinding.selfieStatusTitle.visibility = View.VISIBLE
                mBinding.infoIcon.visibility = View.VISIBLE
            }

        })
    }


    /**
     * Replaced in onCreate by the MMGENDER preference. "M" and "F" choose the cartoon and layout,
     * and only "M" gets the scroll listener changes.
     */
    var gender = "M"

    /**
     * Set to 1 by a verified EDIT_PROFILE result. Any non-zero value turns off the scroll
     * listener's badge changes.
     */
    var verifyBadge = 0
    /**
     * Text state with the header and take-selfie note but no badge or reward lines. update and the
     * scroll listener pair it with commonVisibility3.
     */
    fun commonVisibility1(){
        mBinding.selfieStatusTitle.visibility = View.VISIBLE
        mBinding.verifiedBadge.visibility = View.GONE
        mBinding.verified.visibility = View.GONE
        mBinding.verifiedBadgeNote.visibility = View.GONE
        mBinding.reward1Title.visibility = View.GONE
        mBinding.reward2Title.visibility = View.GONE
        mBinding.reward3Title.visibility = View.GONE
        mBinding.takeselfieNote.visibility = View.VISIBLE
    }
    /**
     * Shows the first cartoon and button and hides the second pair.
     */
    fun commonVisibility2(){
        mBinding.maleSelfieCartoon1.visibility = View.VISIBLE
        mBinding.maleSelfieCartoon2.visibility = View.GONE
        mBinding.takeSelfiebtn1.visibility = View.VISIBLE
        mBinding.takeSelfiebtn2.visibility = View.GONE
    }
    /**
     * Opposite of commonVisibility2: the second cartoon and button are shown and the first pair is
     * hidden.
     */
    fun commonVisibility3(){
        mBinding.maleSelfieCartoon1.visibility = View.GONE
        mBinding.maleSelfieCartoon2.visibility = View.VISIBLE
        mBinding.takeSelfiebtn1.visibility = View.GONE
        mBinding.takeSelfiebtn2.visibility = View.VISIBLE
    }



    /**
     * Id of the server's current main photo. It is compared with currentPhotoId so onMove sends a
     * main-photo request only for a real change.
     */
    var mainPhotoId ="";
    /**
     * Server values as last loaded by update. onBackPressed sends an update only when the field
     * text differs from them.
     */
    var currentName: String? ="";
    var currentEmail: String? ="";
    /**
     * Plain decrypted phone parts from the EDIT_PROFILE result, passed to the phone editor.
     */
    var decryptedPhNo ="";
    var decryptedPhCode ="";
    /**
     * Grid position of the photo whose delete request is running. The DELETE_PHOTO result removes
     * that cell.
     */
    var deletePhotoPosition =0


    /**
     * Handles clicks on the bottom sheet dialog options
     *
     * @param v view value
     */
    override fun onClick(v: View) {
        // fromFb, close and cancel have no case here, so tapping them only dismisses the sheet
        // through the check below.
        when (v.id) {
            R.id.fromCamera -> mViewModel.cameraPermissionCheck()
            R.id.fromGallery -> mViewModel.storagePermissionCheck()
            R.id.yesButton -> finish()
            // The sheet's add-photo button moves on only when the screen was opened for a
            // profession rejection.
            R.id.photoRejectAddPhotoBtn -> if (professionRejected) {
                fieldSelection("7")
            }
        }
        // The isInitialized check keeps the lateinit sheet from being read before openDialog has
        // created one.
        if (this::bottomSheetDialog.isInitialized) {
            bottomSheetDialog.dismiss()
        }

    }

    /**
     * permission rejected message for storage
     */
    fun storagePermissionDeny(){
        val toast = Toast.makeText(
            this@EditProfileActivity,
            getString(R.string.enable_storage_permission),
            Toast.LENGTH_SHORT
        )
        toast.show()
    }

    /**
     * Goto UsableProfileRegActivity of fieldName
     * @param fieldName to load the corresponding layout
     */
    fun fieldSelection(fieldName: String) {
        // Six religious and location fields scroll back to the detail list, and all other fields
        // scroll back to the basic-details header. The screen finishes before starting the editor,
        // so this instance leaves the back stack and a later launch reads the companion flag and
        // view.
        autoScrollFlag = true
        if (fieldName == ConstantsNew.practiceReligion || fieldName == ConstantsNew.prayerFrequency
            || fieldName == ConstantsNew.moveAbroad || fieldName == ConstantsNew.getMarriage
            || fieldName == ConstantsNew.ethnicity || fieldName == ConstantsNew.countryFrom
        ) {
            targetView = mBinding.basicDetailRecycler
        } else {
            targetView = mBinding.epBasicDetails
        }
        finish()
        val registrationIntent = Intent(this@EditProfileActivity, UsableProfileRegActivity::class.java)
        registrationIntent.putExtra("EditLand", fieldName)
        startActivity(registrationIntent)
    }

    /**
     * On Activity Result method
     *
     * @param requestCode intent request code
     * @param resultCode  intent result code
     * @param data        intent data param
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera results are read from mAppState.photoUri, not from data, because the capture was
        // told to write to a chosen file.
        if (requestCode == RequestTypeNew.TAKE_PICTURE) {
            // check the photo is taken from camera or not
            if (resultCode == RESULT_OK) {
                try {
                    // allPath always holds one entry on the camera path. photoSelectFromCamera
                    // reads it through the field.
                    allPath = arrayOfNulls(1)

                    allPath[0] = mAppState.photoUri?.toString()

                    // A null Uri with detection on does nothing, and the progress dialog is not
                    // shown.
                    if (faceDetectionFlag == 1) {

                        // invoke the face detection function
                        if( allPath[0] != null) {
                            faceDetectionFromCamera(this, allPath[0]!!)
                        }
                    } else {
                        // invoke photo from camera function
                        photoSelectFromCamera()
                    }
                }catch (ex: Exception) {
                    exceptiontrack.TrackLog(ex)
                }
            }
            } else if (requestCode == UPLOAD_IMAGE_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {

                    try {
                        // The picked paths come in the selectedPhoto string list. An empty or
                        // absent list places nothing, and any failure here is logged and ignored.
                        val selectedPhoto: ArrayList<String>? = data?.getStringArrayListExtra("selectedPhoto") as java.util.ArrayList<String>
                        if ( data!!.getStringArrayListExtra("selectedPhoto") != null && selectedPhoto != null && selectedPhoto?.size != 0){
                            val selectedPhotoArray = selectedPhoto!!.toTypedArray()

                            // Detection runs on all picked photos at once, and only those with a
                            // face reach photoSelectFromGallery through onPhotoListLoaded.
                            if (faceDetectionFlag == 1) {

                                // invoke the face detection function
                                faceDetectionFromGallery(this, selectedPhotoArray);
                            } else {
                                // invoke photo from gallery function
                                photoSelectFromGallery(selectedPhotoArray)
                            }
                        }
                    }catch (ex: Exception) {
                        exceptiontrack.TrackLog(ex)
                    }
            }
        }
    }

    /**
     * paths of the photos picked for upload
     */
    lateinit var allPath: Array<String?>

    /**
     * Defaults to 1 and is replaced from the REGISTRATIONFLOWFLAG preference in onCreate.
     */
    var registrationFlowFlag = 1

    /**
     * Collects grid entries that are neither markers nor valid URLs, in grid order, and uploads
     * them without showing progress. URLUtil.isValidUrl also accepts file: URIs, so such entries
     * are left out here, unlike in startPhotoUpload, which tests isNetworkUrl.
     */
    fun checkCallPhotoApi(){
        val photoPathEp = java.util.ArrayList<String>()
        for (i in 0 until photoListep.size) {
            if (photoListep[i] != "2131231122" && photoListep[i] != "2131231119") {
                if(!URLUtil.isValidUrl(photoListep[i])) {
                    photoPathEp.add(photoListep[i])
                }
            }
        }
        if (photoPathEp.size > 0) {
            uploadPhoto(photoPathEp)
        }
    }

    /**
     * this function will open the camera for taking pictures
     *
     */
    fun invokeFrontCamera() {
        // Any failure, such as not being able to create the output file, is logged and no camera
        // opens.
        try {

            val m_intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The plain file Uri is kept in the shared app state for reading the result back
            // later. The camera app gets a FileProvider content Uri under the package's
            // fileprovider authority instead.
            val imagePath: File = ImageBrowserNew.getOutputMediaFile(applicationContext)
            // Create save_images_here_path
            mAppState.photoUri =   Uri.fromFile(imagePath)
            if (mAppState.photoUri != null) {
                mAppState.fromCamera = true
                val outputUri = FileProvider.getUriForFile(
                    this,
                    "$packageName.fileprovider", imagePath
                )

                m_intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                // These extras ask for the front camera. The capture intent does not require a
                // camera app to honour them.
                m_intent.putExtra("android.intent.extras.CAMERA_FACING",1)
                m_intent.putExtra("android.intent.extras.LENS_FACING_FRONT",1)
                m_intent.putExtra("android.intent.extra.USE_FRONT_CAMERA",true)
                startActivityForResult(m_intent, RequestTypeNew.TAKE_PICTURE)
            } else {
                Config.showSnackBar(
                    mBinding.root,
                    getString(R.string.unable_access_camera),
                    Snackbar.LENGTH_LONG
                )
            }
        }catch (ex: Exception){
            exceptiontrack.TrackLog(ex)
        }


    }

    /**
     * Compacts the existing photos to the front, appends the camera path, fills the rest up to
     * index 5 with 2131231119, recounts the photos, sets the upload limit and starts the upload.
     * For example, [url1, url2, marker, marker, marker, marker] plus one path gives [url1, url2,
     * path, marker, marker, marker], a count of 3 and a limit of 3.
     */
    fun photoSelectFromCamera(){
        val imagePath = allPath
        var count = 0
        for (i in 0 until photoListep.size) {
            if (photoListep.get(i) != "2131231119" && photoListep.get(i) != "2131231122") {
                count = count + 1
            }
        }

        // The first count only picks the branch. It is computed again after the list changes.
        if (count > 0) {
            val photoPathEp = java.util.ArrayList<String>()
            for (i in 0 until photoListep.size) {
                if (photoListep[i] != "2131231119" && photoListep[i] != "2131231122") {
                    photoPathEp.add(photoListep[i])
                }
            }
            for (i in 0 until photoPathEp.size)
                photoListep[i] = photoPathEp.get(i)
            var j = photoPathEp.size
            for (i in 0 until imagePath.size)
            {
                photoListep[j] = imagePath[i]!!
                j =j+1
            }
            for(i in j until 6)
            {
                photoListep[i] ="2131231119"
            }
            count = 0
            for (i in 0 until photoListep.size) {
                if (photoListep.get(i) != "2131231119" && photoListep.get(i) != "2131231122") {
                    count = count + 1
                }
            }
        } else {
            // With no photos yet, the new paths are written from index 0. This replaces the slot-0
            // marker, and the other slots keep their markers.
            for (i in imagePath.indices)
                photoListep[i] = imagePath[i]!!
            count = 0
            for (i in 0 until photoListep.size) {
                if (photoListep.get(i) != "2131231119" && photoListep.get(i) != "2131231122") {
                    count = count + 1
                }
            }
        }
        // Stores how many more photos may be picked globally. onDestroy puts it back to 6.
        Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = (6-count)
        startPhotoUpload()
    }

    /**
     * Same merge as photoSelectFromCamera, but for several gallery paths. Paths beyond the
     * adapter's item count are dropped. For example, 4 existing photos and 3 picks in a 6-cell
     * grid place 2 picks, and the count becomes 6 with a limit of 0.
     */
    fun photoSelectFromGallery(imagePath: Array<String>){
        try {

            var count = 0
           for (i in 0 until photoListep.size) {
                if (photoListep.get(i) != "2131231119" && photoListep.get(i) != "2131231122") {
                    count = count + 1
                }
            }

            if (count > 0) {
                val photoPathEp = java.util.ArrayList<String>()
                for (i in 0 until photoListep.size) {
                    if (photoListep[i] != "2131231119" && photoListep[i] != "2131231122") {
                        photoPathEp.add(photoListep[i])
                    }
                }
                for (i in 0 until photoPathEp.size)
                    photoListep[i] = photoPathEp.get(i)
                var j = photoPathEp.size
                for (i in 0 until imagePath.size)
                {
                    // skip photos once every slot of the grid is taken
                    if (j != recyclerAdapterep.itemCount) {
                        photoListep[j] = imagePath[i]
                        j =j+1
                    }
                }
                // When every slot was filled, j is 6 and this loop adds no markers.
                for(i in j until 6)
                {
                    photoListep[i] ="2131231119"
                }
                count = 0
                for (i in 0 until photoListep.size) {
                    if (photoListep.get(i) != "2131231119" && photoListep.get(i) != "2131231122") {
                        count = count + 1
                    }
                }
            } else {
                for (i in imagePath.indices)
                    photoListep[i] = imagePath[i]
                count = 0
                for (i in 0 until photoListep.size) {
                    if (photoListep.get(i) != "2131231119" && photoListep.get(i) != "2131231122") {
                        count = count + 1
                    }
                }
            }
            Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = (6-count)
            startPhotoUpload()


        }catch (ex: Exception) {
            exceptiontrack.TrackLog(ex)
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // One refused permission marks the whole request as denied.
        var permissionDenied = false
        for (i in permissions.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionDenied = true
            }
        }
        when (requestCode) {
            // Camera-and-storage request: a denial opens the settings redirection and shows the
            // camera toast. When granted, the view model runs its next permission check.
            124 -> if (permissionDenied) {
                ConstantsNew.settingsRedirection(this)
                cameraPermissionDeny()
            } else {
                // Permission is granted
                mViewModel.cameraStoragePermissionCheck()
            }

            // When granted, the gallery picker opens. A denial goes to settings and shows the
            // storage toast.
            129 -> if (!permissionDenied) {
                openGallery()
            } else {
                ConstantsNew.settingsRedirection(this)
                storagePermissionDeny()
            }

            // When granted, the front camera opens. A denial reuses the storage message.
            130 -> if (!permissionDenied) {
                invokeFrontCamera()
            } else {
                ConstantsNew.settingsRedirection(this)
                storagePermissionDeny()
            }
            else -> {
                // Unknown request codes go to the base class and return early, so permissionsList
                // is cleared only for the three codes above.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                return
            }
        }
        ConstantsNew.permissionsList.clear()
    }

    /**
     * Lets grid cells be dragged in every direction and turns off swiping, since the swipe flags
     * are 0.
     */
    var simpleCallback: ItemTouchHelper.SimpleCallback =
        object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    or ItemTouchHelper.START or ItemTouchHelper.END, 0
        ) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

            val fromPosition = viewHolder.getAdapterPosition()

            val toPosition = target.getAdapterPosition()

            // Fires when a move puts a web-URL photo into slot 0, either by dragging it from slot
            // 1, 3 or 4, or by dropping the slot-0 photo onto one of those slots. In the
            // three-column grid these are the cells that touch slot 0.
            if ((fromPosition == 1 && toPosition ==0 && URLUtil.isValidUrl(photoListep.get(fromPosition))) ||
                (fromPosition == 3 && toPosition ==0 && URLUtil.isValidUrl(photoListep.get(fromPosition))) ||
                (fromPosition == 4 && toPosition ==0 && URLUtil.isValidUrl(photoListep.get(fromPosition))) ||

                (fromPosition == 0 && toPosition ==1 && URLUtil.isValidUrl(photoListep.get(toPosition))) ||
                (fromPosition == 0 && toPosition ==3 && URLUtil.isValidUrl(photoListep.get(toPosition))) ||
                (fromPosition == 0 && toPosition ==4 && URLUtil.isValidUrl(photoListep.get(toPosition)))
            ) {
                // Picks the position whose URL ends up in slot 0 after the swap: fromPosition when
                // dragging toward 0, toPosition when dragging away from 0.
                val mainid =if((fromPosition == 1 && toPosition ==0 && URLUtil.isValidUrl(photoListep.get(fromPosition))) ||
                    (fromPosition == 3 && toPosition ==0 && URLUtil.isValidUrl(photoListep.get(fromPosition))) ||
                    (fromPosition == 4 && toPosition ==0 && URLUtil.isValidUrl(photoListep.get(fromPosition))) ) fromPosition else if((fromPosition == 0 && toPosition ==1 && URLUtil.isValidUrl(photoListep.get(toPosition))) ||
                    (fromPosition == 0 && toPosition ==3 && URLUtil.isValidUrl(photoListep.get(toPosition))) ||
                    (fromPosition == 0 && toPosition ==4 && URLUtil.isValidUrl(photoListep.get(toPosition)))) toPosition else 0
                // Looks up the server id by URL. If several entries match, the last one wins.
                for (i in 0 until photoWithDataEp.size) {
                    if (photoWithDataEp[i].photourl == photoListep.get(mainid)){
                        currentPhotoId= photoWithDataEp[i].photoid.toString()
                    }
                }
                // The request goes out only when the new main photo is known and differs from the
                // current one. Its result is handled in update under MAIN_PHOTO.
                if(currentPhotoId != mainPhotoId && currentPhotoId != "") {
                    showProgress()
                    mViewModel.mainPhotoAPIcall(currentPhotoId)
                }
            }

            // The backing list is swapped by hand so it matches the moved view, since onMove
            // returns false below.
            Collections.swap(photoListep, fromPosition, toPosition)

            recyclerView.getAdapter()!!.notifyItemMoved(fromPosition, toPosition)

            // After the swap a marker may land in slot 0 or leave it, so markers are rewritten:
            // slot 0 holds 2131231122 and every other slot holds 2131231119. The full rebind then
            // redraws the marker cells.
            for (i in 0 until photoListep.size) {
                if (photoListep.get(i) == "2131231119" || photoListep.get(i) == "2131231122"){
                    if (i == 0) photoListep.set(i, "2131231122") else photoListep.set(
                        i,
                        "2131231119"
                    )
                }
            }
            recyclerAdapterep.notifyDataSetChanged()
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }
    }
    /**
     * Id chosen by the last qualifying drag. The MAIN_PHOTO result copies it into mainPhotoId.
     */
    var currentPhotoId =""


    /*** open gallery intent */
    fun openGallery() {
        // AddPhotoActivity returns its picks to onActivityResult under UPLOAD_IMAGE_REQUEST_CODE.
        val intent =
            Intent(this@EditProfileActivity, AddPhotoActivity::class.java)
        startActivityForResult(intent, UPLOAD_IMAGE_REQUEST_CODE)
    }

    /**
     * permission rejected message for camera
     */
     fun cameraPermissionDeny() {
        val toast = Toast.makeText(
            this@EditProfileActivity,
            getString(R.string.enable_camera_permission),
            Toast.LENGTH_SHORT
        )
        toast.show()
    }

    /**
     * Created in inflatePhotoScreens. The delete result and the gallery merge use it, so it must
     * exist before either runs.
     */
    lateinit var recyclerAdapterep: RecyclerAdapter

    fun inflatePhotoScreens(value: Boolean) {
        // Without server photos the grid gets six marker slots, 2131231122 first and 2131231119
        // after it.
        if (!value) {
             photoListep.clear()
             photoListep.add("2131231122")
             photoListep.add("2131231119")
             photoListep.add("2131231119")
             photoListep.add("2131231119")
             photoListep.add("2131231119")
             photoListep.add("2131231119")
        }
        // A new adapter and a new touch helper are made on each call, on a grid of three columns,
        // which gives two rows for the six slots.
        recyclerAdapterep = RecyclerAdapter(this, photoListep)
        mBinding.photoDragDropRecyclerView.adapter = recyclerAdapterep

        mBinding.photoDragDropRecyclerView.layoutManager =GridLayoutManager(this,3);
                val m_itemTouchHelper = ItemTouchHelper(simpleCallback)
        m_itemTouchHelper.attachToRecyclerView(mBinding.photoDragDropRecyclerView)

        mBinding.photoDragDropRecyclerView.isNestedScrollingEnabled = false

    }

    /**
     * Restarts the screen with the same intent. The new onCreate fetches the profile again, while
     * companion state carries over.
     */
    fun reloadEditProfile() {
        finish();
        startActivity(intent);
    }

    /** calls the delete photo api for the photo with the given url */
    fun callPhotoDeleteAPI(photoUrl:String,deletePhotoPosition: Int) {
        // The position is saved before the request so the DELETE_PHOTO result can remove the right
        // cell. No request is sent when the URL is not among the server photos, such as a local
        // path that was never uploaded.
        var deletePhotoId=""
        this.deletePhotoPosition =deletePhotoPosition
        if(photoWithDataEp != null) {
            for (i in 0 until photoWithDataEp.size) {
                if (photoWithDataEp[i].photourl == photoUrl) {
                    deletePhotoId = photoWithDataEp[i].photoid.toString()
                }
            }
        }
        if (deletePhotoId != "") {
            showProgress()
            mViewModel.deletePhotoAPIcall(deletePhotoId)
        }
    }

    /** set while an upload this screen started runs; the photo step's uploads are its own */
    var photoUploadState = false

    /**
     * Handles one broadcast per upload started here, because the gate flag is cleared on entry. On
     * success the message and response code are saved to shared preferences. The screen then
     * reloads unless PhotoActivity is on the take-selfie page. On failure the progress closes and
     * the broadcast message is shown.
     */
    var uploadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
                if (!photoUploadState) return
                photoUploadState = false


                // status of the finished upload
                val success = intent.getBooleanExtra("CompleteStatus", false)
                val msg = intent.getStringExtra("MSG")
                if (success) {
                    val responseCode = intent.getIntExtra("RESPONSECODE", -1)
                    val errorCode = intent.getIntExtra("ERRCODE", -1)
                    val paths = intent.getStringArrayExtra("AllImgPaths")
                    val intent = Intent()
                    intent.putExtra("RESPONSECODE", responseCode)
                    intent.putExtra("ERRCODE", errorCode)
                    intent.putExtra("MESSAGE", msg)
                    intent.putExtra("CompleteStatus", true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    SharedDataFile.sharedDataContext().savePref("MESSAGE", msg)
                    SharedDataFile.sharedDataContext().savePref("RESPONSECODE",responseCode);
                    // check the response is success
                    if (PhotoActivity.photoPageState != ConstantsNew.takeSelfieField) {
                        dismissProgress()
                        reloadEditProfile()

                    }
                } else {
                dismissProgress()
                    Toast.makeText(
                        applicationContext,
                        msg, Toast.LENGTH_SHORT
                    ).show()
            }
        }
    }

    /**
     * start the photo upload activity
     */
     fun startPhotoUpload() {
        // Progress is shown before the list is checked. Only entries that are neither markers nor
        // http or https URLs are sent, which means the local picks, in grid order.
        try {
            showProgress()
            val photoPathEp = java.util.ArrayList<String>()
            if (photoListep.size > 0) {
                for (i in 0 until photoListep.size) {
                    if (photoListep.get(i) != "2131231122" && photoListep.get(i) != "2131231119") {
                        if(!URLUtil.isNetworkUrl(photoListep[i])) {
                            photoPathEp.add(photoListep[i])
                        }
                    }
                }
                if (photoPathEp.size > 0) {
                    uploadPhoto(photoPathEp)
                }
            }
        }catch (ex: Exception){

            exceptiontrack.TrackLog(ex)
        }

    }

    fun uploadPhoto(finalPhotoList: ArrayList<String>) {
        // Runs the view model's upload from a new scope on the main dispatcher. The scope is not
        // tied to this activity's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            mViewModel.uploadPhotoApiCall(finalPhotoList)
        }
    }

    fun showErrorLayout() {
        // Hides the whole main content. Nothing in this class shows it again; a new launch does.
        mBinding.mainInnerLayout.visibility = View.GONE
        mBinding.errLayout.visibility = View.VISIBLE
    }

    /**
     * Leaves only the photo grid visible and retitles the toolbar and note for editing the primary
     * photo.
     */
    fun showPhotoUnderValidationLayout() {
        mBinding.badgeLayout.visibility = View.GONE
        mBinding.epBasicDetails.visibility = View.GONE
        mBinding.epBasicDetailsNote.visibility = View.GONE
        mBinding.infoLayout.visibility = View.GONE
        mBinding.epAboutMeTitle.visibility = View.GONE
        mBinding.epAboutMeTitleNote.visibility = View.GONE
        mBinding.epAboutMe.visibility = View.GONE
        mBinding.epEmailTitle.visibility = View.GONE
        mBinding.etEmailEt.visibility = View.GONE
        mBinding.epNameTitle.visibility = View.GONE
        mBinding.etNameEt.visibility = View.GONE
        mBinding.epPhoneNoTitle.visibility = View.GONE
        mBinding.etPhoneNoEt.visibility = View.GONE
        mBinding.editProfileTitleNote.setText(resources.getString(R.string.editPrimaryPhotoTitleNote))
        mBinding.epToolbarTitle.setText(resources.getString(R.string.editPrimaryPhoto))
    }


    /**
     * Replaced by a new sheet on every openDialog call. onClick dismisses whichever sheet was made
     * last.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog



    /**
     * Opens dialog with animation
     *
     * @param from to identify from & load the corresponding layout for it
     */
    fun openDialog(from: String) {


        // The sheet opens fully expanded instead of peeking, through the behavior of
        // bottomDialog's parent.
        bottomSheetDialog = BottomSheetDialog(this@EditProfileActivity, R.style.SheetDialog)
        bottomSheetDialog.setContentView(R.layout.add_photo_dialog)
        bottomSheetDialog.setOnShowListener {
            BottomSheetBehavior.from(bottomSheetDialog.findViewById<FrameLayout>(R.id.bottomDialog)?.parent as View).state =
                BottomSheetBehavior.STATE_EXPANDED
        }

        // Each mode shows one section of add_photo_dialog and hides the rest. A mode not listed
        // keeps the layout's default visibility.
        if (from == "addPhotoOption") {
            bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility = View.GONE
            bottomSheetDialog.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.exitDialog)?.visibility = View.GONE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.photoDialog)?.visibility = View.VISIBLE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility = View.GONE

        } else if (from == "professionRejection") {
            bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility = View.GONE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.photoDialog)?.visibility = View.GONE
            bottomSheetDialog.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.exitDialog)?.visibility = View.GONE
            bottomSheetDialog.findViewById<TextView>(R.id.editPhotoBtn)?.visibility = View.GONE
            bottomSheetDialog.findViewById<ImageView>(R.id.close)?.visibility = View.VISIBLE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility = View.VISIBLE
            val photoRejectTitle = bottomSheetDialog.findViewById<TextView>(R.id.photoRejectTitle)
            photoRejectTitle?.setText(getString(R.string.professionRejectionTitle))
            val photoRejectNote = bottomSheetDialog.findViewById<TextView>(R.id.photoRejectNote)
            photoRejectNote?.setText(getString(R.string.professionRejectionNote))
            val photoRejectAddPhotoBtn =
                bottomSheetDialog.findViewById<TextView>(R.id.photoRejectAddPhotoBtn)
            photoRejectAddPhotoBtn?.setText(getString(R.string.professionRejectionButtonTxt))
        }
        else if (from ==ConstantsNew.photoUnderValidation) {
            bottomSheetDialog.findViewById<ImageView>(R.id.close)?.visibility = View.VISIBLE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.photoUnderValidationLay)?.visibility = View.VISIBLE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility = View.GONE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.photoDialog)?.visibility = View.GONE
            bottomSheetDialog.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.exitDialog)?.visibility = View.GONE
            bottomSheetDialog.findViewById<TextView>(R.id.editPhotoBtn)?.visibility = View.GONE
            bottomSheetDialog.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility = View.GONE
        }
         // Listeners are attached after show. Views absent from the layout return null and are
         // skipped by the safe calls, and every listener is this activity's onClick.
         bottomSheetDialog.show()

        val fbLay = bottomSheetDialog.findViewById<TextView>(R.id.fromFb)
        fbLay?.setOnClickListener(this)
        val cameraLay = bottomSheetDialog.findViewById<TextView>(R.id.fromCamera)
        cameraLay?.setOnClickListener(this)
        val fromGallery = bottomSheetDialog.findViewById<TextView>(R.id.fromGallery)
        fromGallery?.setOnClickListener(this)
        val closeLay = bottomSheetDialog.findViewById<ImageView>(R.id.close)
        closeLay?.setOnClickListener(this)
        val yesButton = bottomSheetDialog.findViewById<TextView>(R.id.yesButton)
        yesButton?.setOnClickListener(this)
        val cancelButton = bottomSheetDialog.findViewById<TextView>(R.id.cancelButton)
        cancelButton?.setOnClickListener(this)
        val photoRejectAddPhotoBtn = bottomSheetDialog.findViewById<TextView>(R.id.photoRejectAddPhotoBtn)
        photoRejectAddPhotoBtn?.setOnClickListener(this)
        bottomSheetDialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Back is handled on key-up only, so it is consumed once per press. The sheet is
                // dismissed, and the screen also finishes when the under-validation sheet was
                // opened from onBackPressed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    dialog.dismiss()
                    // the under validation sheet shown on back press closes the screen
                    if (from == ConstantsNew.photoUnderValidation && showExit) {
                        finish()
                    }
                    return true
                }
                return false
            }
        })
    }

     override fun onBackPressed() {
        // This path saves neither name nor email. An under-validation status shows the sheet that
        // can close the screen, and any other status moves to the PhotoActivity primary-photo page
        // and finishes.
        if (fromSelfieRejectionDialog) {
            val selfiestatus = StoreSharedPrefData.INSTANCE.getPref(
                "TAKESELFIESTATUS",
                "0",
                MmatchApplication.getContext()
            ) as String
            if(selfiestatus == ConstantsNew.photoUnderValidation){
                showExit = true
                openDialog(ConstantsNew.photoUnderValidation)
            }
            else {
                val photoIntent = Intent(this, PhotoActivity::class.java)
                photoIntent.putExtra("PhotoLandFrom", "EditProfile")
                photoIntent.putExtra("PhotoLandState", "EditPrimaryPhoto")
                photoIntent.putExtra("PhotoLand", ConstantsNew.takeSelfieField)
                startActivity(photoIntent)
                finish()
            }
            return
        }
        // commonValidation returns a pair whose first value is the validity flag.
        val nameSuccess = ConstantsNew.commonValidation(this@EditProfileActivity,"name",mBinding.etNameEt.text.trim().toString())
        val validName =  nameSuccess.first as Boolean
         val emailSuccess = ConstantsNew.commonValidation(this@EditProfileActivity,"email",mBinding.etEmailEt.text.trim().toString())
        val validEmail = emailSuccess.first as Boolean

         // Both requests go out only if both fields changed, are non-empty and are valid.
         // Otherwise the name is tried first, then the email. So a changed name with an invalid
         // changed email sends only the name, and an invalid changed name with a valid changed
         // email sends only the email. The screen goes on leaving without waiting for either
         // reply.
         if (currentName != mBinding.etNameEt.text.trim().toString() && mBinding.etNameEt.text.trim().toString() != "" && mBinding.etEmailEt.text.trim().toString() != "" && currentEmail != mBinding.etEmailEt.text.trim().toString() && validEmail && validName) {
             emailNameApiSubmit = true
             mViewModel.editProfileUpdateApiCall(RequestTypeNew.EDIT_NAME,"31",mBinding.etNameEt.text.trim().toString())
             // The email is encrypted and then URL-encoded, the reverse of the decode steps used
             // when loading it.
             val email: String = URLEncoder.encode(Config.getInstance().encryptCredentials(mBinding.etEmailEt.text.trim().toString()), "UTF-8")
             mViewModel.editProfileUpdateApiCall(RequestTypeNew.EDIT_EMAIL,"30",email)
         } else if (currentName != mBinding.etNameEt.text.trim().toString() && mBinding.etNameEt.text.trim().toString() != "" && validName) {
             mViewModel.editProfileUpdateApiCall(RequestTypeNew.EDIT_NAME,"31",mBinding.etNameEt.text.trim().toString())
         } else if ( currentEmail != mBinding.etEmailEt.text.trim().toString() && mBinding.etEmailEt.text.trim().toString() != "" && validEmail) {
             val email: String = URLEncoder.encode(Config.getInstance().encryptCredentials(mBinding.etEmailEt.text.trim().toString()), "UTF-8")
             mViewModel.editProfileUpdateApiCall( RequestTypeNew.EDIT_EMAIL,"30",email)
         }

        // Rejection route. takeSelfieRejected is always cleared. In the registration flow with an
        // unfinished step, the incomplete page opens and the other two flags stay set. Otherwise
        // home opens and this screen finishes.
        if(takeSelfieRejected || fewPhotoRejected || profRejectedBackPress) {
            takeSelfieRejected = false
            if (registrationFlowFlag == 1) {
                val proCompleteState = ConstantsNew.getProCompleteState(this)
                if (proCompleteState != "") {
                    if (proCompleteState == ConstantsNew.takeSelfieField) {
                        // Marks PhotoActivity as reached from the completeness flow when the
                        // unfinished step is the selfie.
                        PhotoActivity.fromCompleteProfileDialog = true
                    }
                   ConstantsNew.goToIncompletePage(this, "")
                } else {
                    fewPhotoRejected = false
                    profRejectedBackPress = false
                    val homeIntent = Intent(this, HomeScreenNew::class.java)
                    startActivity(homeIntent)
                    finish()
                }
            } else {
                fewPhotoRejected = false
                profRejectedBackPress = false
                val homeIntent = Intent(this, HomeScreenNew::class.java)
                startActivity(homeIntent)
                finish()
            }
        }
        else{
            super.onBackPressed()
        }
        // Cleared after every back press, so the next launch does not auto-scroll unless a field
        // editor sets the flag again.
        autoScrollFlag = false
    }


    /**
     * On destroy method
     */
    override fun onDestroy() {
        // Pairs with the register call in onCreate. Without it the receiver would outlive the
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver)
        // reset the upload limit for the next photo selection
        Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6

        super.onDestroy()
    }

    /**
     * Sends the editprofile screen view on every resume. If PhotoActivity marked the selfie as
     * done, the flag is cleared and the screen restarts to fetch fresh selfie status.
     */
    override fun onResume() {
        super.onResume()
        // send the screen view
        AnalyticsManager.sendScreenView(this, "editprofile")

        if (PhotoActivity.selfieCompleteState) {
            PhotoActivity.selfieCompleteState =false
            finish();
            startActivity(getIntent());
        }
    }

    /****************** trigger the facedetection *******************/

    fun faceDetectionFromCamera(context: Context, finalPhotoList: String) {
        // Shows progress before the asynchronous detection. A failure to read the image closes it
        // here, and the callback closes it for a detection failure or no face.
        try {
            showProgress()
            // Accurate mode with all landmarks and classifications. A minimum face size of 0.1
            // means faces narrower than a tenth of the image width are not reported.
            val highAccuracyOpts = FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setMinFaceSize(0.1f)
                .build()
            val detector = FaceDetection.getClient(highAccuracyOpts)
            // The camera result is a file Uri string, parsed back into a Uri for ML Kit to read.
            val image: InputImage = InputImage.fromFilePath(context, Uri.parse(finalPhotoList))
            // kind 0: a failure is a failed camera detection
            val callback = EditProfileListCallback(this, 0)
            detector.process(image)
                .addOnSuccessListener(callback)
                .addOnFailureListener(callback)
        }catch (ex: Exception){
            dismissProgress()
            exceptiontrack.TrackLog(ex)
        }
    }

    /**
     * Starts one detection per picked path on a shared detector. Each success listener gets its
     * own index but shares the counter and result list, so onPhotoListLoaded can tell when the
     * last result has arrived.
     */
    fun faceDetectionFromGallery(context: Context, imagePathArray: Array<String>) {

       try {
            showProgress()

           // photos checked so far, and the ones with a face (PhotoListSuccessListener hands
           // them to onPhotoListLoaded)
           val finishedCount = Ref.IntRef()
           val finalImageList = Ref.ObjectRef<java.util.ArrayList<String>>()
           finalImageList.element = java.util.ArrayList()

           val highAccuracyOpts = FaceDetectorOptions.Builder()
               .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
               .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
               .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
               .setMinFaceSize(0.1f)
               .build()
           val detector = FaceDetection.getClient(highAccuracyOpts)

           for (i in imagePathArray.indices) {

               // A path that cannot be read throws here, which stops the loop for the remaining
               // paths and closes progress in the catch.
               val image: InputImage = InputImage.fromFilePath(context, Uri.parse(imagePathArray[i]))
               detector.process(image)
                   .addOnSuccessListener(PhotoListSuccessListener(finishedCount, finalImageList, imagePathArray, i, this))
                   .addOnFailureListener(EditProfileListCallback(this, 1))


           }
       }catch (ex: Exception){
           dismissProgress()
            exceptiontrack.TrackLog(ex)
       }
    }


}
