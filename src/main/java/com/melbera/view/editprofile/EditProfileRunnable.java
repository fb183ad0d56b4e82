/*
 * Defers one of two edit-profile actions, so it can be posted to a handler or view queue. Kind 0
 * scrolls to the target view, and any other kind refreshes the views.
 */
package com.melbera.view.editprofile;

public final class EditProfileRunnable implements Runnable {
   public final int kind;
   public final EditProfileActivity activity;

   public EditProfileRunnable(EditProfileActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0:
            EditProfileActivity.scrollToTargetView(activity);
            return;
         default:
            EditProfileActivity.refreshViews(activity);
            return;
      }
   }
}
