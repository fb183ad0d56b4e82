package com.melbera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.settings.SettingsViewModelNew;

/**
 * Binding of res/layout/activity_settings.xml: the views the code uses, and the variables it sets.
 */
public class ActivitySettingsBinding extends ViewDataBinding {
    /**
     * setViewmodel uses these fields directly. The four clickable rows must exist in the inflated
     * layout, or setting a listener fails on a null field.
     */
    public final ToolbarLayoutBinding toolbar;
    public final LinearLayout layoutSetting;
    public final TextView tvNotifications;
    public final TextView tvLanguage;
    public final TextView tvAccount;
    public final TextView tvMembershipSettings;
    public final FrameLayout fragmentContainer;

    public ActivitySettingsBinding(View root) {
        super(root);
        toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        layoutSetting = root.findViewById(R.id.layoutSetting);
        tvNotifications = root.findViewById(R.id.tv_Notifications);
        tvLanguage = root.findViewById(R.id.tv_Language);
        tvAccount = root.findViewById(R.id.tv_Account);
        tvMembershipSettings = root.findViewById(R.id.tv_membership_settings);
        fragmentContainer = root.findViewById(R.id.fragment_container);
    }

    private SettingsViewModelNew viewmodel;

    /**
     * All four rows call the same settingsAction, which gets the clicked view. A null view model
     * detaches every listener.
     */
    public void setViewmodel(SettingsViewModelNew viewmodel) {
        this.viewmodel = viewmodel;
        // the layout bound these views' clicks to the view model's action
        tvNotifications.setOnClickListener(viewmodel == null ? null : viewmodel::settingsAction);
        tvLanguage.setOnClickListener(viewmodel == null ? null : viewmodel::settingsAction);
        tvAccount.setOnClickListener(viewmodel == null ? null : viewmodel::settingsAction);
        tvMembershipSettings.setOnClickListener(viewmodel == null ? null : viewmodel::settingsAction);
    }

    public SettingsViewModelNew getViewmodel() {
        return viewmodel;
    }
}
