/*
 * Data binding of res/layout/report_abuse_popup_new.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.safematrimony.SafeMatrimonyModelNew;

public class ReportAbusePopupNewBinding extends ViewDataBinding {

    /**
     * No view is cached. The only view the code touches, icon_close, is looked up when the view
     * model is set.
     */
    public ReportAbusePopupNewBinding(View root) {
        super(root);
    }

    private SafeMatrimonyModelNew mViewModel;

    public SafeMatrimonyModelNew getViewModel() {
        return mViewModel;
    }

    /**
     * Sets the variable; the views the layout bound to SafeMatrimonyModelNew.safeMatrimonyAction(View) send their clicks to it.
     */
    public void setViewModel(SafeMatrimonyModelNew viewModel) {
        this.mViewModel = viewModel;
        // A null view model clears icon_close's listener. A layout without icon_close is silently
        // skipped.
        bindClick(R.id.icon_close, viewModel == null ? null : v -> viewModel.safeMatrimonyAction(v));
    }

    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
