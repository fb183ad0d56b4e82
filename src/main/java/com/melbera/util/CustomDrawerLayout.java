/*
 * Extends DrawerLayout so that a touch-interception ArrayIndexOutOfBoundsException yields false
 * instead of propagating. The back key also bypasses the drawer's own key handling, and
 * measurement always passes exact sizes to DrawerLayout.
 */
package com.melbera.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException ex) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key down returns false and back key up returns true, neither calling super, so
        // DrawerLayout's own back handling in these callbacks never runs; other keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // DrawerLayout throws unless it is measured with EXACTLY specs, so each incoming size is
        // rewrapped as EXACTLY, e.g. AT_MOST 1080 becomes EXACTLY 1080; an UNSPECIFIED spec may
        // carry size 0 and then measures as 0.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.getSize(widthMeasureSpec),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.getSize(heightMeasureSpec),
                        View.MeasureSpec.EXACTLY));
    }
}
