/*
 * Handles a click either on an edit-preferences location item or on the delete screen's button.
 * The constructor used sets kind and the two objects, which onClick casts back.
 */
package com.melbera.view.editprofile;

import android.content.Context;
import android.view.View;

import com.melbera.util.ArrayClass;
import com.melbera.view.settings.DeleteFragment;

public final class LocationClickListener implements View.OnClickListener {
   // 0: location item, 1: delete screen
   public final int kind;
   /**
    * Either an EditPrefLocationAdapter (kind 0) or a DeleteFragment (kind 1).
    */
   public final Object target;
   /**
    * The ArrayClass for kind 0 or the Context for kind 1, handed through unchanged to the handler.
    */
   public final Object argument;

   public LocationClickListener(EditPrefLocationAdapter adapter, ArrayClass array) {
      this.kind = 0;
      this.target = adapter;
      this.argument = array;
   }

   public LocationClickListener(DeleteFragment fragment, Context context) {
      this.kind = 1;
      this.target = fragment;
      this.argument = context;
   }

   @Override
   public final void onClick(View view) {
      switch (kind) {
         case 0:
            EditPrefLocationAdapter.onLocationItemClick((EditPrefLocationAdapter) target, (ArrayClass) argument, view);
            return;
         // Only the DeleteFragment constructor sets a kind other than 0.
         default:
            DeleteFragment.onDeleteButtonClick((DeleteFragment) target, (Context) argument, view);
            return;
      }
   }
}
