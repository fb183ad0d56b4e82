/*
 * Routes a view click to one of two static CustomPagerAdapter handlers, chosen by the kind code
 * fixed at construction, passing along the stored adapter and the clicked view.
 */
package com.melbera.view.home;

import android.view.View;

public final class CustomPagerClickListener implements View.OnClickListener {
    // selects the handler that onClick dispatches to
    public final int kind;
    public final CustomPagerAdapter adapter;

    public CustomPagerClickListener(CustomPagerAdapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                CustomPagerAdapter.bindSkipCtaClick(adapter, v);
                break;
            // Any kind other than 0, including negatives, lands here.
            default:
                CustomPagerAdapter.bindSelfiePhotoClick(adapter, v);
                break;
        }
    }
}
