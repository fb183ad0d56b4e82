/*
 * Routes a dialog button click back to the screen that built the dialog. Each constructor records
 * which of six screen types it got, and onClick switches on that tag, casts the stored object back
 * and calls that screen's static handler with the dialog and the button index.
 */
package com.melbera.view.editprofile;

import android.content.DialogInterface;

import com.melbera.view.home.HomeScreenNew;
import com.melbera.view.photo.PhotoActivity;
import com.melbera.view.photo.load.ManagePhotosNew;
import com.melbera.view.registration.RegistrationActivity;
import com.melbera.view.usableprofilereg.UsableProfileRegActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
   // Selects which activity handles the dialog button
   public final int kind;
   /**
    * Stored as Object so one class can serve all six screens. The casts in onClick are correct
    * only because the constructor that stored this also set the matching kind.
    */
   public final Object activity;

   public ActivityDialogClickListener(EditProfileActivity activity) {
      this.kind = 0;
      this.activity = activity;
   }

   public ActivityDialogClickListener(HomeScreenNew activity) {
      this.kind = 1;
      this.activity = activity;
   }

   public ActivityDialogClickListener(PhotoActivity activity) {
      this.kind = 2;
      this.activity = activity;
   }

   public ActivityDialogClickListener(ManagePhotosNew activity) {
      this.kind = 3;
      this.activity = activity;
   }

   public ActivityDialogClickListener(RegistrationActivity activity) {
      this.kind = 4;
      this.activity = activity;
   }

   public ActivityDialogClickListener(UsableProfileRegActivity activity) {
      this.kind = 5;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // kind is final and only the constructors set it, to a value from 0 to 5.
      switch (kind) {
         case 0:
            EditProfileActivity.onExitConfirmClick((EditProfileActivity) activity, dialog, which);
            return;
         case 1:
            HomeScreenNew.onDialogButtonClick((HomeScreenNew) activity, dialog, which);
            return;
         case 2:
            PhotoActivity.onDialogButtonClick((PhotoActivity) activity, dialog, which);
            return;
         case 3:
            ManagePhotosNew.onDialogButtonClick((ManagePhotosNew) activity, dialog, which);
            return;
         case 4:
            RegistrationActivity.onDialogButtonClick((RegistrationActivity) activity, dialog, which);
            return;
         // Only kind 5, from the UsableProfileRegActivity constructor, reaches this branch.
         default:
            UsableProfileRegActivity.onDialogButtonClick((UsableProfileRegActivity) activity, dialog, which);
            return;
      }
   }
}
