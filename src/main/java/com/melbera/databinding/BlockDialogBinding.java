/*
 * Data binding of res/layout/block_dialog.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.feedback.ReportBlockViewmodel;

/**
 * The submit, close and cancel buttons have no fields. They are reached only by id through
 * bindClick.
 */
public class BlockDialogBinding extends ViewDataBinding {
    public final LinearLayout llBlockMaincontent;
    public final TextView tvMemname;
    public final TextView tvBlockExit;
    public final TextView tvCon;
    public final LinearLayout llBlockedContent;
    public final ImageView oppsmemImg;
    public final TextView tvBlockcon;

    public BlockDialogBinding(View root) {
        super(root);
        this.llBlockMaincontent = root.findViewById(R.id.llBlockMaincontent);
        this.tvMemname = root.findViewById(R.id.tvMemname);
        this.tvBlockExit = root.findViewById(R.id.tvBlockExit);
        this.tvCon = root.findViewById(R.id.tvCon);
        this.llBlockedContent = root.findViewById(R.id.llBlockedContent);
        this.oppsmemImg = root.findViewById(R.id.oppsmemImg);
        this.tvBlockcon = root.findViewById(R.id.tvBlockcon);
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
        // Each listener passes the clicked view to reportBlockAction, which must tell the three
        // buttons apart. A null view model clears all three listeners.
        bindClick(R.id.btn_block_submit, viewmodel == null ? null : v -> viewmodel.reportBlockAction(v));
        // The id btn__block_close has a double underscore and is used exactly as the layout names
        // it.
        bindClick(R.id.btn__block_close, viewmodel == null ? null : v -> viewmodel.reportBlockAction(v));
        bindClick(R.id.block_cancel, viewmodel == null ? null : v -> viewmodel.reportBlockAction(v));
    }

    /**
     * An id the inflated root lacks is skipped instead of throwing on a null view.
     */
    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
