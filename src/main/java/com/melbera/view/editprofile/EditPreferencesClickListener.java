/*
 * Sends a click on the edit-preferences screen to the location editor or to the option handler,
 * chosen by a kind the caller supplies.
 */
package com.melbera.view.editprofile;

import android.view.View;

public final class EditPreferencesClickListener implements View.OnClickListener {
   public final int kind;
   public final EditPreferencesActivity activity;

   public EditPreferencesClickListener(EditPreferencesActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (kind) {
         case 0:
            EditPreferencesActivity.onEditLocationClick(activity, view);
            return;
         // kind comes from the caller unchecked, so every value other than 0 lands here.
         default:
            EditPreferencesActivity.onOptionClick(activity, view);
            return;
      }
   }
}
