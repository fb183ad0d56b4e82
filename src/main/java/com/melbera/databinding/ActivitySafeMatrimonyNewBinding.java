/*
 * Data binding of res/layout/activity_safe_matrimony_new.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.melbera.R;
import com.melbera.viewmodel.safematrimony.SafeMatrimonyModelNew;

/**
 * Holds the layout's views by id and sends their clicks to the view model given to setViewModel.
 */
public class ActivitySafeMatrimonyNewBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final TextView safeTitle;
    public final TextView safeDescription;
    public final View view1;
    public final TextView safeIdentify;
    public final View view2;
    public final TextView safeReport;
    public final TextView safeQuestion;
    public final TextView safeAnswer;
    public final EditText etName;
    public final TextInputLayout etAbuseTxtInputLayout;
    public final EditText etAboutMe;
    public final TextView btnSave;
    public final TextView safeCall;
    public final TextView safeMail;

    public ActivitySafeMatrimonyNewBinding(View root) {
        super(root);
        // The toolbar is an included layout, so it gets its own binding around the view found
        // under R.id.toolbar.
        this.toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        this.safeTitle = root.findViewById(R.id.safeTitle);
        this.safeDescription = root.findViewById(R.id.safeDescription);
        this.view1 = root.findViewById(R.id.view1);
        this.safeIdentify = root.findViewById(R.id.safe_identify);
        this.view2 = root.findViewById(R.id.view2);
        this.safeReport = root.findViewById(R.id.safe_report);
        this.safeQuestion = root.findViewById(R.id.safeQuestion);
        this.safeAnswer = root.findViewById(R.id.safeAnswer);
        this.etName = root.findViewById(R.id.etName);
        this.etAbuseTxtInputLayout = root.findViewById(R.id.etAbuseTxtInputLayout);
        this.etAboutMe = root.findViewById(R.id.etAboutMe);
        this.btnSave = root.findViewById(R.id.btnSave);
        this.safeCall = root.findViewById(R.id.safe_call);
        this.safeMail = root.findViewById(R.id.safe_mail);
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
        // A null view model clears every listener, so the previous model gets no more clicks.
        bindClick(R.id.safe_identify, viewModel == null ? null : v -> viewModel.safeMatrimonyAction(v));
        bindClick(R.id.safe_report, viewModel == null ? null : v -> viewModel.safeMatrimonyAction(v));
        bindClick(R.id.safe_call, viewModel == null ? null : v -> viewModel.safeMatrimonyAction(v));
        bindClick(R.id.safe_mail, viewModel == null ? null : v -> viewModel.safeMatrimonyAction(v));
        // etAbuse has no field here. bindClick looks it up under the root and skips it when the
        // inflated layout has no such view.
        bindClick(R.id.etAbuse, viewModel == null ? null : v -> viewModel.safeMatrimonyAction(v));
        bindClick(R.id.btnSave, viewModel == null ? null : v -> viewModel.safeMatrimonyAction(v));
    }

    /**
     * The view is looked up under the root on each call. An id missing from the inflated layout is
     * ignored instead of throwing on a null view.
     */
    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
