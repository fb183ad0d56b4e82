package com.melbera.viewmodel.chat;

import android.view.View;

/**
 * View model of the "my chats" tab: the empty-list button of the layout calls onContinue, which
 * asks the tab to move on to the online members.
 */
public class ChatTabViewModel {
    private ChatTabFragmentCallback chatTabFragmentCallback;

    public void setChatTabFragmentCallback(ChatTabFragmentCallback callback) {
        this.chatTabFragmentCallback = callback;
    }

    /**
     * Does nothing until a callback is set.
     */
    public void onContinue(View view) {
        if (chatTabFragmentCallback != null) {
            chatTabFragmentCallback.onContinueClick();
        }
    }

    public interface ChatTabFragmentCallback {
        void onContinueClick();
    }
}
