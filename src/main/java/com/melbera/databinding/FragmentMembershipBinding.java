package com.melbera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.melbera.R;
import com.melbera.viewmodel.settings.SettingsViewModelNew;

/**
 * Binding of res/layout/fragment_membership.xml: the views the code uses, and the variables it sets.
 */
public class FragmentMembershipBinding extends ViewDataBinding {
    public final LinearLayout clAutoRenew;
    public final SwitchCompat autoRenewalSwitch;
    public final TextView renewalOffTxt;
    public final TextView tvNextRenewal;
    public final TextView tvRenewalData;
    public final TextView tvAmount;
    public final RecyclerView rvYourBenefits;
    public final LinearLayout errLayout;
    public final TextView oppsTxt;
    public final TextView errorNote1;
    public final LinearLayout showProgress;

    /**
     * showProgress is a LinearLayout here, while other bindings use a ProgressBar under a similar
     * name. The declared type must match the layout's element, or the assignment throws
     * ClassCastException.
     */
    public FragmentMembershipBinding(View root) {
        super(root);
        clAutoRenew = root.findViewById(R.id.clAutoRenew);
        autoRenewalSwitch = root.findViewById(R.id.autoRenewalSwitch);
        renewalOffTxt = root.findViewById(R.id.renewalOffTxt);
        tvNextRenewal = root.findViewById(R.id.tvNextRenewal);
        tvRenewalData = root.findViewById(R.id.tvRenewalData);
        tvAmount = root.findViewById(R.id.tvAmount);
        rvYourBenefits = root.findViewById(R.id.rvYourBenefits);
        errLayout = root.findViewById(R.id.errLayout);
        oppsTxt = root.findViewById(R.id.opps_txt);
        errorNote1 = root.findViewById(R.id.errorNote1);
        showProgress = root.findViewById(R.id.showProgress);
    }

    private SettingsViewModelNew viewModel;

    /**
     * Only stores the view model. autoRenewalSwitch gets no check-change listener from here, so a
     * toggle reaches the view model only if other code attaches one. Null just clears the stored
     * value.
     */
    public void setViewModel(SettingsViewModelNew viewModel) {
        this.viewModel = viewModel;
    }

    public SettingsViewModelNew getViewModel() {
        return viewModel;
    }
}
