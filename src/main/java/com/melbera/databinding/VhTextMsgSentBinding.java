/*
 * Binding of res/layout/vh_text_msg_sent.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class VhTextMsgSentBinding extends ViewDataBinding {
    public final android.widget.TextView tvMsg;
    public final android.widget.TextView tvTime;

    /**
     * Uses the same ids as the received row, so code filling either row can treat both alike.
     */
    public VhTextMsgSentBinding(View root) {
        super(root);
        this.tvMsg = root.findViewById(R.id.tv_msg);
        this.tvTime = root.findViewById(R.id.tv_time);
    }
}
