package com.melbera.view.editprofile;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Sets the state of the bottom sheet that holds a dialog's content (for example expands it when
 * the dialog shows).
 */
public final class BottomSheetHelper {

    private BottomSheetHelper() {
    }

    /**
     * @param sheetParent      the parent of the dialog's content view (the sheet)
     * @param nullCheckMessage message of the error raised when the sheet is missing
     * @param state            a BottomSheetBehavior state, such as STATE_EXPANDED
     */
    public static void setState(View sheetParent, String nullCheckMessage, int state) {
        // Checked here so a missing sheet fails with the caller's message.
        if (sheetParent == null) {
            throw new NullPointerException(nullCheckMessage);
        }
        // BottomSheetBehavior.from requires the view's layout params to carry a
        // BottomSheetBehavior, so the view must be the sheet itself.
        BottomSheetBehavior.from(sheetParent).setState(state);
    }
}
