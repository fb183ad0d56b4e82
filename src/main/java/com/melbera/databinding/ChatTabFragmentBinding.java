/*
 * Binding of res/layout/chat_tab_fragment.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class ChatTabFragmentBinding extends ViewDataBinding {
    public final android.widget.FrameLayout chatCont;
    public final androidx.recyclerview.widget.RecyclerView rvChatList;
    public final android.widget.ProgressBar pbLoader;
    public final android.widget.LinearLayout llEmptyChat;
    public final android.widget.TextView chatEmptyText;
    public final android.widget.Button chatEmptyBtn;
    public final ErrorLayoutBinding errorLayout;
    private com.melbera.viewmodel.chat.ChatTabViewModel mViewModel;

    public ChatTabFragmentBinding(View root) {
        super(root);
        // The root itself is the FrameLayout. This cast throws ClassCastException if the layout's
        // root becomes another type.
        this.chatCont = (android.widget.FrameLayout) root;
        this.rvChatList = root.findViewById(R.id.rv_chat_list);
        this.pbLoader = root.findViewById(R.id.pb_loader);
        this.llEmptyChat = root.findViewById(R.id.ll_empty_chat);
        this.chatEmptyText = root.findViewById(R.id.chat_empty_text);
        this.chatEmptyBtn = root.findViewById(R.id.chat_empty_btn);
        // The included error view gets its own ErrorLayoutBinding, whose constructor casts it to
        // FrameLayout.
        this.errorLayout = new ErrorLayoutBinding(root.findViewById(R.id.error_layout));
    }

    public com.melbera.viewmodel.chat.ChatTabViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(com.melbera.viewmodel.chat.ChatTabViewModel value) {
        this.mViewModel = value;
        // Only the empty-state button is wired. A null view model removes its listener. The error
        // layout's retry button gets no listener here.
        chatEmptyBtn.setOnClickListener(value == null ? null : v -> value.onContinue(v));
    }
}
