/*
 * Data binding of res/layout/report_dialog.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.feedback.ReportBlockViewmodel;

public class ReportDialogBinding extends ViewDataBinding {
    public final TextView tvMemname;
    public final ImageView reportCancel;
    public final ImageView chatReportCancel;
    public final View reportBorder;
    public final RadioGroup radioGroupReport;
    public final TextView btnRepSubmit;
    public final LinearLayout llVerContainer;
    public final TextView tvReportMsg;

    /**
     * These fields are the views the code reads. btn_rep_close has no field and is reached only
     * through setViewmodel.
     */
    public ReportDialogBinding(View root) {
        super(root);
        this.tvMemname = root.findViewById(R.id.tvMemname);
        this.reportCancel = root.findViewById(R.id.report_cancel);
        this.chatReportCancel = root.findViewById(R.id.chatReportCancel);
        this.reportBorder = root.findViewById(R.id.reportBorder);
        this.radioGroupReport = root.findViewById(R.id.radioGroupReport);
        this.btnRepSubmit = root.findViewById(R.id.btn_rep_submit);
        this.llVerContainer = root.findViewById(R.id.llVerContainer);
        this.tvReportMsg = root.findViewById(R.id.tvReportMsg);
    }

    private ReportBlockViewmodel mViewmodel;

    public ReportBlockViewmodel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Sets the variable; the views the layout bound to ReportBlockViewmodel.reportBlockAction(View) send their clicks to it.
     */
    public void setViewmodel(ReportBlockViewmodel viewmodel) {
        this.mViewmodel = viewmodel;
        // Submit, close and both cancel views share one handler, which gets the clicked View to
        // tell them apart.
        bindClick(R.id.btn_rep_submit, viewmodel == null ? null : v -> viewmodel.reportBlockAction(v));
        // btn_rep_close is looked up only here and is skipped without error if the layout lacks
        // it.
        bindClick(R.id.btn_rep_close, viewmodel == null ? null : v -> viewmodel.reportBlockAction(v));
        bindClick(R.id.report_cancel, viewmodel == null ? null : v -> viewmodel.reportBlockAction(v));
        bindClick(R.id.chatReportCancel, viewmodel == null ? null : v -> viewmodel.reportBlockAction(v));
    }

    /**
     * A null listener clears the click handler. A missing id is skipped rather than failing.
     */
    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
