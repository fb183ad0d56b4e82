package com.melbera.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.settings.SettingsViewModelNew;

/**
 * Binding of res/layout/fragment_delete_account.xml: the views the code uses, and the variables it sets.
 */
public class FragmentDeleteAccountBinding extends ViewDataBinding {
    public final ConstraintLayout constraintLayoutDeleteView;
    public final TextView textViewDeleteReason;
    public final EditText etReasonDetail;
    public final TextView btnReasonSubmit;

    /**
     * Lookups run once. R.id names are case-sensitive, so btn_reason_Submit must match the
     * layout's id exactly, or this does not compile.
     */
    public FragmentDeleteAccountBinding(View root) {
        super(root);
        constraintLayoutDeleteView = root.findViewById(R.id.constraintLayoutDeleteView);
        textViewDeleteReason = root.findViewById(R.id.textViewDeleteReason);
        etReasonDetail = root.findViewById(R.id.etReasonDetail);
        btnReasonSubmit = root.findViewById(R.id.btn_reason_Submit);
    }

    private SettingsViewModelNew viewModel;

    /**
     * Only the submit button is wired. The action receives the clicked view, not etReasonDetail's
     * text. Null removes the listener, and the check avoids a NullPointerException from the method
     * reference.
     */
    public void setViewModel(SettingsViewModelNew viewModel) {
        this.viewModel = viewModel;
        // the layout bound these views' clicks to the view model's action
        btnReasonSubmit.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
    }

    public SettingsViewModelNew getViewModel() {
        return viewModel;
    }
}
