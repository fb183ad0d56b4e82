package com.melbera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.melbera.R;
import com.melbera.viewmodel.upgrade.CancelMembershipViewmodel;

/**
 * Binding of res/layout/activity_recurring.xml: the views the code uses, and the variables it sets.
 */
public class ActivityRecurringBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final LinearLayout mainView;
    public final LinearLayout cancelMembershipCont;
    public final TextView membershipRenewalOff;
    public final RecyclerView membershipBenefitRecycler;
    public final TextView btnContinueMembsership;
    public final TextView txtCancelmembership;
    public final TextView noRecords;
    public final LinearLayout rlAutoSubmit;
    public final ImageView imgBack;
    public final TextView tvDiscontinuation;
    public final RadioButton rbFound;
    public final RadioButton rbTaking;
    public final RadioButton rbPayNeed;
    public final AppCompatButton btnSubmit;
    public final LinearLayout rlAutorenewal;
    public final AppCompatButton btnviewMatches;
    public final LinearLayout cancelRequestProgress;

    /**
     * Field types must match the layout's view classes. btnSubmit and btnviewMatches must be
     * AppCompatButton or a subclass, or findViewById's cast throws ClassCastException.
     */
    public ActivityRecurringBinding(View root) {
        super(root);
        toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        mainView = root.findViewById(R.id.mainView);
        cancelMembershipCont = root.findViewById(R.id.cancelMembershipCont);
        membershipRenewalOff = root.findViewById(R.id.membershipRenewalOff);
        membershipBenefitRecycler = root.findViewById(R.id.membershipBenefitRecycler);
        btnContinueMembsership = root.findViewById(R.id.btn_continue_membsership);
        txtCancelmembership = root.findViewById(R.id.txt_cancelmembership);
        noRecords = root.findViewById(R.id.noRecords);
        rlAutoSubmit = root.findViewById(R.id.rlAutoSubmit);
        imgBack = root.findViewById(R.id.img_back);
        tvDiscontinuation = root.findViewById(R.id.tv_discontinuation);
        rbFound = root.findViewById(R.id.rb_found);
        rbTaking = root.findViewById(R.id.rb_taking);
        rbPayNeed = root.findViewById(R.id.rb_pay_need);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        rlAutorenewal = root.findViewById(R.id.rlAutorenewal);
        btnviewMatches = root.findViewById(R.id.btnview_matches);
        cancelRequestProgress = root.findViewById(R.id.cancelRequestProgress);
    }

    private CancelMembershipViewmodel viewModel;

    public void setViewModel(CancelMembershipViewmodel viewModel) {
        // Only the continue and cancel views are wired here. The radio buttons, submit and
        // view-matches buttons get no listener from this setter. Passing null clears both
        // listeners.
        this.viewModel = viewModel;
        // the layout bound these views' clicks to the view model's action
        btnContinueMembsership.setOnClickListener(viewModel == null ? null : viewModel::observeView);
        // Both views share observeView, so it must branch on the view it receives. The fields are
        // dereferenced directly and must exist in the layout.
        txtCancelmembership.setOnClickListener(viewModel == null ? null : viewModel::observeView);
    }

    /**
     * Null until setViewModel is called.
     */
    public CancelMembershipViewmodel getViewModel() {
        return viewModel;
    }
}
