package com.melbera.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.settings.SettingsViewModelNew;

/**
 * Binding of res/layout/fragment_account.xml: the views the code uses, and the variables it sets.
 */
public class FragmentAccountBinding extends ViewDataBinding {
    public final TextView textViewDelete;
    public final TextView accountLogout;

    /**
     * Each field is looked up once, here. If the layout lacks an id, findViewById leaves that
     * field null, and setViewModel then throws on it.
     */
    public FragmentAccountBinding(View root) {
        super(root);
        textViewDelete = root.findViewById(R.id.textView_Delete);
        accountLogout = root.findViewById(R.id.accountLogout);
    }

    private SettingsViewModelNew viewModel;

    /**
     * Null removes both listeners. The check is needed because a method reference on a null
     * receiver throws NullPointerException as soon as it is created.
     */
    public void setViewModel(SettingsViewModelNew viewModel) {
        this.viewModel = viewModel;
        // the layout bound these views' clicks to the view model's action
        textViewDelete.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
        accountLogout.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
    }

    public SettingsViewModelNew getViewModel() {
        return viewModel;
    }
}
