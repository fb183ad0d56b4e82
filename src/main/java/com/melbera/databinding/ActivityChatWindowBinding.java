/*
 * Binding of res/layout/activity_chat_window.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/**
 * Holds the views of activity_chat_window by id. An id missing from the inflated layout leaves its
 * field null, since findViewById returns null for it.
 */
public class ActivityChatWindowBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final androidx.recyclerview.widget.RecyclerView rvMessages;
    public final android.widget.ProgressBar pbLoader;
    public final android.widget.TextView tvUpgrade;
    public final android.widget.LinearLayout llCompose;
    public final android.widget.EditText etMessage;
    public final android.widget.Button btnSend;

    /**
     * Each field's type must match the view class in the layout, or findViewById's cast throws
     * ClassCastException. The toolbar include gets its own binding, built from the view with id
     * toolbar.
     */
    public ActivityChatWindowBinding(View root) {
        super(root);
        this.toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        this.rvMessages = root.findViewById(R.id.rv_messages);
        this.pbLoader = root.findViewById(R.id.pb_loader);
        this.tvUpgrade = root.findViewById(R.id.tv_upgrade);
        this.llCompose = root.findViewById(R.id.ll_compose);
        this.etMessage = root.findViewById(R.id.et_message);
        this.btnSend = root.findViewById(R.id.btn_send);
    }
}
