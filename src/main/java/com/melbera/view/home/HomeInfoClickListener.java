/*
 * Routes view clicks for two adapters: HomeInfoAdapter card actions for kinds 0 to 2, and
 * FilterTypeAdapter item clicks for kind 3. The adapter and binding fields are untyped so one
 * class can hold either pair, and onClick casts them back based on kind.
 */
package com.melbera.view.home;

import android.view.View;

import com.melbera.databinding.ItemCardBinding;
import com.melbera.view.editprofile.FilterTypeAdapter;

public final class HomeInfoClickListener implements View.OnClickListener {
    // selects the handler that onClick dispatches to; 3 is the FilterTypeAdapter case
    public final int kind;
    public final Object adapter;
    public final Object binding;
    public final int position;

    /**
     * Callers must pass a kind from 0 to 2; a code of 3 or more sends this adapter and binding
     * into the FilterTypeAdapter branch, where the casts throw ClassCastException.
     */
    public HomeInfoClickListener(HomeInfoAdapter adapter, int position,
            ItemCardBinding binding, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.binding = binding;
    }

    /**
     * Unlike the other constructor, the holder comes before position and kind is always 3.
     */
    public HomeInfoClickListener(FilterTypeAdapter adapter,
            FilterTypeAdapter.ViewHolder binding, int position) {
        super();
        this.kind = 3;
        this.adapter = adapter;
        this.binding = binding;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                HomeInfoAdapter.onSkipClickWrapper((HomeInfoAdapter) adapter, position,
                        (ItemCardBinding) binding, v);
                break;
            case 1:
                HomeInfoAdapter.onDailyActionChatWrapper((HomeInfoAdapter) adapter, position,
                        (ItemCardBinding) binding, v);
                break;
            case 2:
                HomeInfoAdapter.onInterestClickWrapper((HomeInfoAdapter) adapter, position,
                        (ItemCardBinding) binding, v);
                break;
            default:
                FilterTypeAdapter.onFilterTypeClick((FilterTypeAdapter) adapter,
                        (FilterTypeAdapter.ViewHolder) binding, position, v);
                break;
        }
    }
}
