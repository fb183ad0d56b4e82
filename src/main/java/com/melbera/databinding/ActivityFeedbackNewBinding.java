/*
 * Data binding of res/layout/activity_feedback_new.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.feedback.FeedbackViewModelNew;

/**
 * Holds the feedback screen's toolbar, main layout and fragment container, plus the view model
 * that receives the clicks of two rows.
 */
public class ActivityFeedbackNewBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final LinearLayout layoutFeedBack;
    public final FrameLayout fragmentContainer;

    public ActivityFeedbackNewBinding(View root) {
        super(root);
        this.toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        this.layoutFeedBack = root.findViewById(R.id.layoutFeedBack);
        this.fragmentContainer = root.findViewById(R.id.fragment_container);
    }

    private FeedbackViewModelNew mViewModel;

    /**
     * Null until setViewModel is called.
     */
    public FeedbackViewModelNew getViewModel() {
        return mViewModel;
    }

    /**
     * Sets the variable; the views the layout bound to FeedbackViewModelNew.feedbackAction(View) send their clicks to it.
     */
    public void setViewModel(FeedbackViewModelNew viewModel) {
        // Calling again replaces both listeners, and passing null clears them. tv_App_Review and
        // tv_Language are not fields; they are found under the root each time and skipped if
        // absent.
        this.mViewModel = viewModel;
        bindClick(R.id.tv_App_Review, viewModel == null ? null : v -> viewModel.feedbackAction(v));
        bindClick(R.id.tv_Language, viewModel == null ? null : v -> viewModel.feedbackAction(v));
    }

    /**
     * Looks each id up under the root on every call; an id missing from the layout is ignored
     * instead of throwing.
     */
    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
