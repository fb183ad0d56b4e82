/*
 * Routes a view click to one of four chat-related static handlers on CustomPagerAdapter, picked by
 * the kind code set at construction, forwarding the stored adapter, the position captured at
 * creation and the clicked view.
 */
package com.melbera.view.home;

import android.view.View;

public final class CustomPagerPositionClickListener implements View.OnClickListener {
    // selects the handler that onClick dispatches to
    public final int kind;
    public final CustomPagerAdapter adapter;
    public final int position;

    public CustomPagerPositionClickListener(CustomPagerAdapter adapter, int position,
            int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                CustomPagerAdapter.bindChatClick(adapter, position, v);
                break;
            case 1:
                CustomPagerAdapter.bindChatClickFromCard(adapter, position, v);
                break;
            case 2:
                CustomPagerAdapter.bindChatClickFromLayout(adapter, position, v);
                break;
            // Kinds outside 0 to 2 all land on the mutual-chat handler.
            default:
                CustomPagerAdapter.bindMutualChatClick(adapter, position, v);
                break;
        }
    }
}
