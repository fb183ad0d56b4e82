package com.melbera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.settings.SettingsViewModelNew;

/**
 * Binding of res/layout/activity_membership_details.xml: the views the code uses, and the variables it sets.
 */
public class ActivityMembershipDetailsBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final LinearLayout premiumPackdet;
    public final LinearLayout llPaidmemdet;
    public final TextView tvPackExpireDate;
    public final TextView btnRenewAccount;
    public final LinearLayout showProgress;

    /**
     * Field types must match the layout's view classes, or the cast throws ClassCastException. The
     * toolbar include gets its own binding.
     */
    public ActivityMembershipDetailsBinding(View root) {
        super(root);
        toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        premiumPackdet = root.findViewById(R.id.premiumPackdet);
        llPaidmemdet = root.findViewById(R.id.llPaidmemdet);
        tvPackExpireDate = root.findViewById(R.id.tvPackExpireDate);
        btnRenewAccount = root.findViewById(R.id.btn_renewAccount);
        showProgress = root.findViewById(R.id.showProgress);
    }

    private SettingsViewModelNew viewModel;

    public void setViewModel(SettingsViewModelNew viewModel) {
        // Only btnRenewAccount gets a listener, and it must exist in the layout because it is
        // dereferenced directly. Passing null clears the listener, and a later call replaces it.
        this.viewModel = viewModel;
        // the layout bound these views' clicks to the view model's action
        btnRenewAccount.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
    }

    /**
     * Null until setViewModel is called.
     */
    public SettingsViewModelNew getViewModel() {
        return viewModel;
    }
}
