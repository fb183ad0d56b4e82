/*
 * Dispatches a view click according to which constructor built the listener. Each overload fixes a
 * kind from its argument's type and stores the argument as the single target. Kind 0 calls
 * ConstantsNew.Companion.openPlayStore with a Context, and kind 1 calls dismissDialog with a
 * Dialog. Kind 2 calls the static CropImageActivityNew.onViewClicked, and kinds 3 to 7 take the
 * default branch.
 */
package com.melbera.model.api;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.melbera.view.cropnew.CropImageActivityNew;
import com.melbera.view.editprofile.EditProfileActivity;
import com.melbera.view.home.ViewProfilePagerAdapter;
import com.melbera.view.photo.load.ManagePhotosNew;
import com.melbera.view.upgrade.ChoosePackageFragment;
import com.melbera.view.upgrade.UpgradePayment;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed Object so that every overload can share it. onClick casts it back according to kind,
     * and only the matching constructor sets each kind.
     */
    public final Object target;

    public NavigationClickListener(Dialog dialog) {
        this.kind = 1;
        this.target = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ConstantsNew.Companion.openPlayStore((Context) this.target, view);
                return;
            case 1:
                ConstantsNew.Companion.dismissDialog((Dialog) this.target, view);
                return;
            case 2:
                // onViewClicked is static, so the activity instance is passed to it explicitly
                // along with the clicked view.
                CropImageActivityNew.onViewClicked((CropImageActivityNew) this.target, view);
                return;
            // Kinds 3 to 7 were made for screens' own click handlers, which no file holds (nothing
            // constructs these kinds); the click goes to the screen when it handles clicks itself.
            default:
                if (this.target instanceof View.OnClickListener) {
                    ((View.OnClickListener) this.target).onClick(view);
                }
                return;
        }
    }

    /**
     * Java chooses the overload by the argument's static type. A screen object held in a
     * Context-typed variable therefore gets kind 0 rather than its own kind.
     */
    public NavigationClickListener(Context context) {
        this.kind = 0;
        this.target = context;
    }

    public NavigationClickListener(CropImageActivityNew cropImageActivityNew) {
        this.kind = 2;
        this.target = cropImageActivityNew;
    }

    public NavigationClickListener(EditProfileActivity editProfileActivity) {
        this.kind = 3;
        this.target = editProfileActivity;
    }

    public NavigationClickListener(ViewProfilePagerAdapter viewProfilePagerAdapter) {
        this.kind = 4;
        this.target = viewProfilePagerAdapter;
    }

    public NavigationClickListener(ManagePhotosNew managePhotosNew) {
        this.kind = 5;
        this.target = managePhotosNew;
    }

    public NavigationClickListener(ChoosePackageFragment choosePackageFragment) {
        this.kind = 6;
        this.target = choosePackageFragment;
    }

    public NavigationClickListener(UpgradePayment upgradePayment) {
        this.kind = 7;
        this.target = upgradePayment;
    }
}
