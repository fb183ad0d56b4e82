/*
 * Handles key events on the activity's bottom sheet dialog. A back-key press for
 * photoUnderValidation dismisses the sheet and, while EditProfileActivity.showExit is set, clears
 * it and shows the exit popup. Every path returns true, so the dialog never handles any key
 * itself, including back from other sources.
 */
package com.melbera.view.editprofile

import android.content.DialogInterface
import android.view.KeyEvent
import com.melbera.model.api.ConstantsNew

class OpenDialogKeyListener(
    val from: String,
    val activity: EditProfileActivity
) : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event == null) {
                return true
            }

            if (event.action == KeyEvent.ACTION_DOWN) {
                if (from == ConstantsNew.photoUnderValidation) {
                    // Clearing the flag before showing the popup means the next such back press
                    // only dismisses the sheet.
                    if (EditProfileActivity.showExit) {
                        EditProfileActivity.showExit = false
                        activity.bottomSheetDialog.dismiss()
                        activity.showExitPopup()
                    } else
                        activity.bottomSheetDialog.dismiss()

                    return true
                }
            }

        }
        return true
    }


}
