/*
 * Adapts Play Services task callbacks to static PhotoActivity handlers: every success is passed on
 * as a List, while a failure goes to onTaskFailed when kind is 1 and to onPhotosLoadFailed for any
 * other kind.
 */
package com.melbera.view.photo;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

// Forwards task results to PhotoActivity; kind selects the failure handler.
public final class PhotoActivityListener implements OnFailureListener, OnSuccessListener<Object> {
   public final int kind;
   public final PhotoActivity activity;

   public PhotoActivityListener(PhotoActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void onFailure(Exception e) {
      switch (this.kind) {
         case 1:
            PhotoActivity.onTaskFailed(this.activity, e);
            return;
         default:
            PhotoActivity.onPhotosLoadFailed(this.activity, e);
            return;
      }
   }

   @Override
   public void onSuccess(Object result) {
      // The result is cast unchecked to a raw List before it is handed to onPhotosLoaded.
      PhotoActivity.onPhotosLoaded(this.activity, (List) result);
   }
}
