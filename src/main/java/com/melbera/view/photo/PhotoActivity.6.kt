package com.melbera.view.photo

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melbera.R
import com.melbera.model.api.IntPrefLoader
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.BaseActivity
import java.util.HashMap
import java.util.Observer

// This file shows part 6 of 8 of the PhotoActivity class. This part holds the code that
// opens the photo bottom sheet dialog, sets up its views for each source or state, and
// wires up the click listeners.
class PhotoActivity : BaseActivity(), Observer,View.OnClickListener {
    private var bottomSheetDialog2: BottomSheetDialog? = null

    /**
     * This is lateinit, so reading it before the first openDialog call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog

    fun openDialog(from: String) {
        // Each call builds a fresh dialog and replaces the field. Views hidden or shown by an
        // earlier call carry no state into this one, and the old dialog is not dismissed here.
        bottomSheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
        bottomSheetDialog.setContentView(R.layout.add_photo_dialog)
        // There is no else branch. An unknown "from" value leaves every view in its layout
        // default, but the dialog is still shown and wired below.
        when (from) {
            // Every branch sets the same group of sections explicitly. That makes exactly one
            // content section visible per source, whatever the layout defaults are.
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
                // Close is made visible only in the rejection and back-button states. The
                // add-photo and skip-selfie branches leave it at its layout default.
                bottomSheetDialog.findViewById<ImageView>(R.id.close)?.visibility = View.VISIBLE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.photoRejectLay)?.visibility =
                    View.VISIBLE
                // Only the title is replaced here. The button and note keep their layout text,
                // because this dialog is always newly inflated.
                bottomSheetDialog.findViewById<TextView>(R.id.photoRejectTitle)?.text =
                    getString(R.string.photo_verification_failed)
                bottomSheetDialog.findViewById<LinearLayout>(R.id.ll_selfie_failed)?.visibility =
                    View.GONE

            }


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
                // The back-button and selfie-rejection states reuse the photo-rejection layout.
                // They hide its icon and replace its button and title text, so the rejection texts
                // must be reset whenever that layout is shown for a photo rejection.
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
                // The note is hidden here instead of being rewritten, unlike the back-button
                // state, which sets the note text.
                bottomSheetDialog.findViewById<TextView>(R.id.photoRejectNote)?.visibility =
                    View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.ll_selfie_failed)?.visibility =
                    View.VISIBLE

                // Reads the stored integer flag, defaulting to 0 when unset. Only the exact value
                // 1 switches the edit button to the primary-photo text; any other value keeps the
                // plain edit-photo text.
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
            FROM_TAKE_SELFIE_COMPLETED -> {
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieSkip)?.visibility = View.GONE
                bottomSheetDialog.findViewById<LinearLayout>(R.id.selfieDoneLay)?.visibility =
                    View.VISIBLE
                bottomSheetDialog.findViewById<TextView>(R.id.exitNote)?.visibility = View.GONE
                // Close is hidden so the completed sheet cannot be dismissed by its own button
                // during the automatic redirect.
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

        // Listeners are attached after show(). The views exist from setContentView onward, so the
        // order does not affect lookup. Ids missing from the layout are skipped by the safe call.
        bottomSheetDialog.show()


        // Every control routes to this activity's onClick, which must tell the controls apart by
        // view id.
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
        // The completed-selfie sheet has no close button and no exit layout. This block logs the
        // event and then leaves the screen on its own, so the user does not need to dismiss
        // anything.
        if (from == FROM_TAKE_SELFIE_COMPLETED) {
            val map: MutableMap<String, Any> = HashMap()
            val nameValue = StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", this@PhotoActivity)
            // The cast assumes the stored "MMMATRI" value is a String. Any other stored type
            // throws here, before the event is logged or the redirect is scheduled. An unset value
            // falls back to the empty default.
            map["MATRIID"] = nameValue as String
            AppsFlyerLib.getInstance()
                .logEvent(this@PhotoActivity, "Add Selfi Registration complete Screen", map)

            // Handler() with no argument binds to the current thread's looper, so the posted block
            // runs on the thread that called openDialog.
            val mHandler = Handler()
            // The one-second delay keeps the selfie-done layout on screen before Home opens. If
            // the activity is finishing before the delay ends, this still starts Home and calls
            // finish again.
            mHandler.postDelayed({
                startActivity(
                    Intent(
                        this@PhotoActivity,
                        HomeFragmentActivity::class.java
                    )
                )
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                // Finishing removes this screen from the back stack, so Back from Home does not
                // return to the photo flow.
                finish()
            }, 1000)

        }
    }
}

// Values of the "from" argument of openDialog.
private const val FROM_ADD_PHOTO_OPTION = "addPhotoOption"

/**
 * These strings are compared with "from" exactly and case-sensitively, so a caller's spelling must
 * match.
 */
private const val FROM_ADD_PHOTO_REJECTION = "addPhotoRejection"

private const val FROM_SKIP_SELFIE = "SkipSelfie"

private const val FROM_BACK_BUTTON = "backButton"

private const val FROM_TAKE_SELFIE_REJECTION = "TakeSelfieRejection"

private const val FROM_TAKE_SELFIE_COMPLETED = "TakeSelfieCompleted"
