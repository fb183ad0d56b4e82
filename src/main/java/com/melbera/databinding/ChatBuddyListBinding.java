/*
 * Binding of res/layout/chat_buddy_list.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/**
 * Holds only the expandable list. There are no variables or listeners to set.
 */
public class ChatBuddyListBinding extends ViewDataBinding {
    public final android.widget.ExpandableListView simpleExpandableListView;

    public ChatBuddyListBinding(View root) {
        super(root);
        this.simpleExpandableListView = root.findViewById(R.id.simpleExpandableListView);
    }
}
