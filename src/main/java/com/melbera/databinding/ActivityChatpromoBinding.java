/*
 * Binding of res/layout/activity_chatpromo.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/**
 * Views only, with no variables or listeners, so callers attach all behaviour. A view whose id the
 * layout lacks leaves its field null.
 */
public class ActivityChatpromoBinding extends ViewDataBinding {
    public final android.widget.ImageView memImg;
    public final android.widget.ImageView partnerImg;
    public final android.widget.TextView tvBothliked;
    public final android.widget.Button btnChather;
    public final android.widget.TextView tvSkip;

    public ActivityChatpromoBinding(View root) {
        super(root);
        this.memImg = root.findViewById(R.id.mem_img);
        this.partnerImg = root.findViewById(R.id.partner_img);
        this.tvBothliked = root.findViewById(R.id.tv_bothliked);
        this.btnChather = root.findViewById(R.id.btn_chather);
        this.tvSkip = root.findViewById(R.id.tv_skip);
    }
}
