/*
 * Routes a view click to one of four static CustomPagerAdapter handlers, picked by the kind code
 * fixed at construction. The adapter, position and view holder captured when the listener was
 * created are forwarded unchanged with the clicked view, so the handler receives the position as
 * it was at creation time.
 */
package com.melbera.view.home;

import android.view.View;

public final class CustomPagerHolderClickListener implements View.OnClickListener {
    // selects the handler that onClick dispatches to
    public final int kind;
    public final CustomPagerAdapter adapter;
    public final int position;
    public final CustomPagerAdapter.CustomPagerViewHolder holder;

    public CustomPagerHolderClickListener(CustomPagerAdapter adapter, int position,
            CustomPagerAdapter.CustomPagerViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                CustomPagerAdapter.bindInterestClick(adapter, position, holder, v);
                break;
            case 1:
                CustomPagerAdapter.bindSkipClick(adapter, position, holder, v);
                break;
            case 2:
                CustomPagerAdapter.bindSlideLeftClick(adapter, position, holder, v);
                break;
            // Every kind outside 0 to 2 falls through to the slide-right handler, so any other
            // code still triggers that action.
            default:
                CustomPagerAdapter.bindSlideRightClick(adapter, position, holder, v);
                break;
        }
    }
}
