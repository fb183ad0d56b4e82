package com.melbera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.melbera.R;
import com.melbera.viewmodel.settings.SettingsViewModelNew;

/**
 * Binding of res/layout/fragment_language.xml: the views the code uses, and the variables it sets.
 */
public class FragmentLanguageBinding extends ViewDataBinding {
    public final FrameLayout layoutMain;
    public final LinearLayout languageSettingView;
    public final RecyclerView languageListView;
    public final LinearLayout languageProgressLayout;

    /**
     * Each lookup runs once, and a missing id leaves its field null.
     */
    public FragmentLanguageBinding(View root) {
        super(root);
        layoutMain = root.findViewById(R.id.layoutMain);
        languageSettingView = root.findViewById(R.id.languageSettingView);
        languageListView = root.findViewById(R.id.languageListView);
        languageProgressLayout = root.findViewById(R.id.languageProgressLayout);
    }

    private SettingsViewModelNew viewmodel;

    /**
     * Only stores the view model for getViewmodel. No view gets a listener from it, unlike the
     * account and delete bindings. Null just clears the stored value.
     */
    public void setViewmodel(SettingsViewModelNew viewmodel) {
        this.viewmodel = viewmodel;
    }

    public SettingsViewModelNew getViewmodel() {
        return viewmodel;
    }
}
