/*
 * Binding of res/layout/error_layout.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/**
 * Also built by ChatTabFragmentBinding around its included error_layout view.
 */
public class ErrorLayoutBinding extends ViewDataBinding {
    public final android.widget.FrameLayout errorRoot;
    public final android.widget.LinearLayout gmmNorecords;
    public final android.widget.ImageView noChatBg;
    public final android.widget.TextView errorMessage;
    public final android.widget.TextView errorNote1;
    public final android.widget.Button btnRetry;

    public ErrorLayoutBinding(View root) {
        super(root);
        // The root must be a FrameLayout, or this cast throws ClassCastException. btnRetry gets no
        // listener in this class.
        this.errorRoot = (android.widget.FrameLayout) root;
        this.gmmNorecords = root.findViewById(R.id.gmm_norecords);
        this.noChatBg = root.findViewById(R.id.no_chat_bg);
        this.errorMessage = root.findViewById(R.id.error_message);
        this.errorNote1 = root.findViewById(R.id.errorNote1);
        this.btnRetry = root.findViewById(R.id.btn_retry);
    }
}
