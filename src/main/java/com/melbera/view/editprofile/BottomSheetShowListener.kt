package com.melbera.view.editprofile

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melbera.R
import com.melbera.view.photo.PhotoActivity

/**
 * Opens PhotoActivity's reward sheet fully expanded and keeps it so: a drag puts it straight back
 * to expanded, so the sheet is left only through its own button.
 */
class BottomSheetShowListener(private val activity: PhotoActivity) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        // design_bottom_sheet is the sheet frame inside a BottomSheetDialog; any other dialog, or
        // a missing sheet, is left alone.
        val bottomSheet = (dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(sheet: View, newState: Int) {
                // Snapping back as soon as a drag starts is what stops the sheet being pulled down
                // or hidden.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(sheet: View, slideOffset: Float) {
            }
        })
    }
}
