package com.melbera.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.settings.WebviewViewmodel;

/**
 * Binding of res/layout/activity_web_view.xml: the views the code uses, and the variables it sets.
 */
public class ActivityWebViewBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final WebView webView;
    public final ProgressBar progressBar;

    public ActivityWebViewBinding(View root) {
        super(root);
        toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        webView = root.findViewById(R.id.webView);
        progressBar = root.findViewById(R.id.progressBar);
    }

    private WebviewViewmodel viewModel;

    /**
     * Only stores the model. No view or listener reads it, so null is accepted and has no effect.
     */
    public void setViewModel(WebviewViewmodel viewModel) {
        this.viewModel = viewModel;
    }

    public WebviewViewmodel getViewModel() {
        return viewModel;
    }
}
