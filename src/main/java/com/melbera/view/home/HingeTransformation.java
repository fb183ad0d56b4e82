/*
 * Rotates each ViewPager2 page about a pivot at its horizontal centre and 50 pixels down, by -15
 * degrees per unit of page offset.
 */
package com.melbera.view.home;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import org.jetbrains.annotations.NotNull;

public final class HingeTransformation implements ViewPager2.PageTransformer {

    private final float ROTATION;

    public HingeTransformation() {
        ROTATION = -15.0F;
    }

    @Override
    public void transformPage(@NotNull View page, float position) {
        int w = page.getWidth();

        // Example: position 1 turns the page -15 degrees, position -0.5 turns it 7.5 degrees, and
        // the centred page at 0 stays upright.
        float rotation = ROTATION * position;

        page.setPivotX(0.5F * (float)w);
        page.setPivotY((float)50);
        page.setTranslationX(0.0F);
        page.setRotation(rotation);
    }
}
