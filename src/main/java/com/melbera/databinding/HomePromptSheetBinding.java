/*
 * Binding of res/layout/home_prompt_sheet.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/**
 * Caches the prompt sheet's views once, so callers need not look them up again.
 */
public class HomePromptSheetBinding extends ViewDataBinding {
    public final android.widget.ImageView ivPromptImg;
    public final android.widget.TextView tvPromptTitle;
    public final android.widget.TextView tvPromptMessage;
    public final android.widget.TextView tvPromptTimer;
    public final android.widget.RadioGroup rgPromptOptions;
    public final android.widget.Button btnPromptPrimary;
    public final android.widget.TextView tvPromptSecondary;

    /**
     * Each field is null if home_prompt_sheet.xml lacks the id. A view of another type under the
     * id throws ClassCastException here.
     */
    public HomePromptSheetBinding(View root) {
        super(root);
        this.ivPromptImg = root.findViewById(R.id.iv_prompt_img);
        this.tvPromptTitle = root.findViewById(R.id.tv_prompt_title);
        this.tvPromptMessage = root.findViewById(R.id.tv_prompt_message);
        this.tvPromptTimer = root.findViewById(R.id.tv_prompt_timer);
        this.rgPromptOptions = root.findViewById(R.id.rg_prompt_options);
        this.btnPromptPrimary = root.findViewById(R.id.btn_prompt_primary);
        this.tvPromptSecondary = root.findViewById(R.id.tv_prompt_secondary);
    }
}
