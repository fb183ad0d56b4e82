/*
 * Binding of res/layout/fragment_chat_online_temp.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

public class FragmentChatOnlineTempBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView rvChatList;
    public final android.widget.ProgressBar pbLoader;
    public final ErrorLayoutBinding errorLayout;

    public FragmentChatOnlineTempBinding(View root) {
        super(root);
        this.rvChatList = root.findViewById(R.id.rv_chat_list);
        this.pbLoader = root.findViewById(R.id.pb_loader);
        // errorLayout wraps whatever view carries the id error_layout. Renaming that id in the
        // layout changes what is passed in here.
        this.errorLayout = new ErrorLayoutBinding(root.findViewById(R.id.error_layout));
    }
}
