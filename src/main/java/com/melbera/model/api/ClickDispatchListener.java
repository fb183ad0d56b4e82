/*
 * Sends a click to one of two actions fixed when the listener is built. The image constructor sets
 * mode 0, and a click then retries the image load through ConstantsNew.Companion with the stored
 * placeholder, context, URL and image view, plus the clicked view. The edit-text constructor sets
 * mode 1, and its click goes to the fragment only if that fragment is itself a click listener.
 * Fields are kept as Object and cast back in onClick, so mode 0 relies on its constructor having
 * stored exactly those types.
 */
package com.melbera.model.api;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import kotlin.jvm.internal.Ref;

import com.melbera.view.settings.DeleteFragment;

public final class ClickDispatchListener implements View.OnClickListener {

    public final Object target;
    public final Object secondary;
    public final Context context;
    public final Object payload;
    public final int mode;

    public ClickDispatchListener(
            EditText editText,
            DeleteFragment fragment,
            Context context,
            Ref.ObjectRef<String> feedbackHolder
    ) {
        this.mode = 1;
        this.target = editText;
        this.secondary = fragment;
        this.context = context;
        this.payload = feedbackHolder;
    }

    public ClickDispatchListener(
            ImageView placeholder,
            Context context,
            String imageUrl,
            ImageView imageView
    ) {
        this.mode = 0;
        this.target = placeholder;
        this.context = context;
        this.payload = imageUrl;
        this.secondary = imageView;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects the image retry; 1 and any other value fall to the default branch.
        switch (mode) {
            case 0:
                ConstantsNew.Companion.retryImageLoad(
                        (ImageView) target,
                        context,
                        (String) payload,
                        (ImageView) secondary,
                        v
                );
                break;
            default:
                // No screen holds a feedback handler under this listener (nothing constructs mode
                // 1); the click goes to the fragment when it handles clicks itself.
                if (secondary instanceof View.OnClickListener) {
                    ((View.OnClickListener) secondary).onClick(v);
                }
                break;
        }
    }
}
