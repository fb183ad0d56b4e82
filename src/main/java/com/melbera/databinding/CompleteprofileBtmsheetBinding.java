/*
 * Binding of res/layout/completeprofile_btmsheet.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class CompleteprofileBtmsheetBinding extends ViewDataBinding {
    public final android.widget.LinearLayout llCpClose;
    public final android.widget.Button btnCpSubmit;
    private com.melbera.view.home.HomeViewModel mViewmodel;

    public CompleteprofileBtmsheetBinding(View root) {
        super(root);
        this.llCpClose = root.findViewById(R.id.ll_cp__close);
        this.btnCpSubmit = root.findViewById(R.id.btn_cp_submit);
    }

    public com.melbera.view.home.HomeViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * The close area and the submit button both go to dailySwipeActions with the clicked view. A
     * null model clears both listeners.
     */
    public void setViewmodel(com.melbera.view.home.HomeViewModel value) {
        this.mViewmodel = value;
        llCpClose.setOnClickListener(value == null ? null : v -> value.dailySwipeActions(v));
        btnCpSubmit.setOnClickListener(value == null ? null : v -> value.dailySwipeActions(v));
    }
}
