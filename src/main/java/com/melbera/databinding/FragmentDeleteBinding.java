package com.melbera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.settings.SettingsViewModelNew;

/**
 * Binding of res/layout/fragment_delete.xml: the views the code uses, and the variables it sets.
 */
public class FragmentDeleteBinding extends ViewDataBinding {
    public final ConstraintLayout constraintLayoutChooseOption;
    public final TextView delOpt1;
    public final TextView delOpt2;
    public final TextView delOpt3;
    public final TextView delOpt4;
    public final TextView delOpt5;
    public final LinearLayout optionOneNoteLayout;
    public final TextView optionOneNote;
    public final TextView deleteNote;
    public final TextView optOneDelSuccessTitle;
    public final TextView optOneDelSuccessNote;
    public final TextView optOneReview;
    public final TextView deleteSubmit;

    /**
     * Each lookup runs once, and a missing id leaves its field null. setViewModel dereferences
     * seven of these fields, so the layout must keep those ids.
     */
    public FragmentDeleteBinding(View root) {
        super(root);
        constraintLayoutChooseOption = root.findViewById(R.id.constraintLayoutChooseOption);
        delOpt1 = root.findViewById(R.id.del_opt1);
        delOpt2 = root.findViewById(R.id.del_opt2);
        delOpt3 = root.findViewById(R.id.del_opt3);
        delOpt4 = root.findViewById(R.id.del_opt4);
        delOpt5 = root.findViewById(R.id.del_opt5);
        optionOneNoteLayout = root.findViewById(R.id.optionOneNoteLayout);
        optionOneNote = root.findViewById(R.id.optionOneNote);
        deleteNote = root.findViewById(R.id.deleteNote);
        optOneDelSuccessTitle = root.findViewById(R.id.optOneDelSuccessTitle);
        optOneDelSuccessNote = root.findViewById(R.id.optOneDelSuccessNote);
        optOneReview = root.findViewById(R.id.optOneReview);
        deleteSubmit = root.findViewById(R.id.deleteSubmit);
    }

    private SettingsViewModelNew viewModel;

    /**
     * The five options, deleteSubmit and optOneReview all share settingsAction, which gets the
     * clicked view as its only clue to which was tapped. The account and delete-account bindings
     * send clicks to the same action. Null removes all seven listeners. The check avoids the
     * NullPointerException a method reference on null throws when created.
     */
    public void setViewModel(SettingsViewModelNew viewModel) {
        this.viewModel = viewModel;
        // the layout bound these views' clicks to the view model's action
        delOpt1.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
        delOpt2.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
        delOpt3.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
        delOpt4.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
        delOpt5.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
        deleteSubmit.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
        optOneReview.setOnClickListener(viewModel == null ? null : viewModel::settingsAction);
    }

    public SettingsViewModelNew getViewModel() {
        return viewModel;
    }
}
