/*
 * Data binding of res/layout/fragment_feedback.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.feedback.FeedbackViewModelNew;

public class FragmentFeedbackBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final TextView textViewContent;
    public final EditText etfeedback;
    public final TextView btnSubmit;
    public final TextView contactTxt;

    public FragmentFeedbackBinding(View root) {
        super(root);
        this.toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        this.textViewContent = root.findViewById(R.id.textViewContent);
        this.etfeedback = root.findViewById(R.id.etfeedback);
        this.btnSubmit = root.findViewById(R.id.btnSubmit);
        this.contactTxt = root.findViewById(R.id.contactTxt);
    }

    private FeedbackViewModelNew mViewModel;

    public FeedbackViewModelNew getViewModel() {
        return mViewModel;
    }

    /**
     * Sets the variable; the views the layout bound to FeedbackViewModelNew.feedbackAction(View) send their clicks to it.
     */
    public void setViewModel(FeedbackViewModelNew viewModel) {
        this.mViewModel = viewModel;
        // These are lambdas, so a null viewModel would only fail at click time. The check leaves
        // the views with no listener instead.
        bindClick(R.id.btnSubmit, viewModel == null ? null : v -> viewModel.feedbackAction(v));
        bindClick(R.id.contactTxt, viewModel == null ? null : v -> viewModel.feedbackAction(v));
    }

    /**
     * Looks the view up again under the root on every call and skips ids not found. A layout
     * lacking btnSubmit or contactTxt therefore does not throw here.
     */
    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
