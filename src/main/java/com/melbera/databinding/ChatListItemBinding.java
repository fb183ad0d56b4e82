/*
 * Binding of res/layout/chat_list_item.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/**
 * No variables are bound, so none of the row's text or image is set in this class.
 */
public class ChatListItemBinding extends ViewDataBinding {
    public final android.widget.LinearLayout chatItemRoot;
    public final android.widget.ImageView chatItemImage;
    public final android.widget.TextView chatItemName;
    public final android.widget.TextView chatItemMessage;
    public final android.widget.TextView chatItemTime;
    public final android.widget.TextView chatItemUnread;

    public ChatListItemBinding(View root) {
        super(root);
        // The root itself is the row's LinearLayout. This cast throws ClassCastException if the
        // layout's root becomes another type.
        this.chatItemRoot = (android.widget.LinearLayout) root;
        this.chatItemImage = root.findViewById(R.id.chat_item_image);
        this.chatItemName = root.findViewById(R.id.chat_item_name);
        this.chatItemMessage = root.findViewById(R.id.chat_item_message);
        this.chatItemTime = root.findViewById(R.id.chat_item_time);
        this.chatItemUnread = root.findViewById(R.id.chat_item_unread);
    }
}
