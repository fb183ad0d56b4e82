/*
 * Forwards radio group selection changes to either a HomeFragment or a ViewProfileActivity
 * handler. The constructor used fixes kind, 0 for the fragment and 1 for the activity, and
 * onCheckedChanged casts the untyped target back according to kind, so the two must stay paired.
 */
package com.melbera.view.home;

import android.widget.RadioGroup;

import com.melbera.view.viewprofile.ViewProfileActivity;

public final class HomeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    // 0 dispatches to HomeFragment, otherwise to ViewProfileActivity
    public final int kind;
    public final Object target;

    public HomeCheckedChangeListener(HomeFragment target) {
        super();
        this.kind = 0;
        this.target = target;
    }

    public HomeCheckedChangeListener(ViewProfileActivity target) {
        super();
        this.kind = 1;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0:
                HomeFragment.onPromotionGroupChecked((HomeFragment) target, group, checkedId);
                break;
            // Kind 1 is the only other value either constructor sets.
            default:
                ViewProfileActivity.onRadioGroupCheckedChanged((ViewProfileActivity) target, group, checkedId);
                break;
        }
    }
}
