/*
 * Shows a promotional chat screen whose dialog is built from the launching intent's extras. Each
 * extra that is present is copied into a map, which is handed to ChatPromoActivityDialog, and the
 * dialog is shown if it was created. A tap on the root layout finishes the activity.
 */
package com.melbera.view.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melbera.R;
import com.melbera.util.BaseActivity;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatPromoActivity extends BaseActivity {
    public Dialog mutualbanner;

    static final void dismissAndClose(ChatPromoActivity $this$dismissAndClose, View it) {
        $this$dismissAndClose.getMutualbanner().isShowing();
        $this$dismissAndClose.finish();
    }

    static final void closeActivity(ChatPromoActivity $this$closeActivity, View it) {
        $this$closeActivity.finish();
    }

    @NotNull
    public final Dialog getMutualbanner() {
        return this.mutualbanner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_promos);
        // The dialog is created only when extras exist; without extras, nothing is shown.
        if (getIntent().getExtras() != null) {
            // Each extra is read by name, and extras that are absent are left out of the map
            // rather than stored as null.
            String date = getIntent().getStringExtra("message");
            String name = getIntent().getStringExtra("sendername");
            String senderMatri = getIntent().getStringExtra("senderId");
            String oppPhoto = getIntent().getStringExtra("oppmemphoto");
            HashMap<String, String> map = new HashMap<>();
            if (date != null) {
                map.put("message", date);
            }
            if (name != null) {
                map.put("sendername", name);
            }
            if (senderMatri != null) {
                // The sender id is read from the "senderId" extra but stored under the lowercase
                // key "senderid", which is the key the dialog receives.
                map.put("senderid", senderMatri);
            }
            if (oppPhoto != null) {
                map.put("oppmemphoto", oppPhoto);
            }
            // Keeps the dialog in the field so the null check below and the click helpers can
            // reach it.
            this.setMutualbanner(new ChatPromoActivityDialog(this, map));
        }
        setTitle(null);
        if (this.mutualbanner != null) {
            this.getMutualbanner().show();
        }
        ((ConstraintLayout)this.findViewById(R.id.promomainll)).setOnClickListener(view -> dismissAndClose(this, view));
        ((ConstraintLayout)this.findViewById(R.id.promomainll)).setOnClickListener(view -> closeActivity(this, view));
    }

    public final void setMutualbanner(@NotNull Dialog mutualbanner) {
        this.mutualbanner = mutualbanner;
    }

}
