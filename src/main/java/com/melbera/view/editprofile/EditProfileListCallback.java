/*
 * Receives the result of a Play Services task for the edit-profile screen. A success always goes
 * to the camera face handler, and a failure goes to one of two error handlers chosen by kind.
 */
package com.melbera.view.editprofile;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public final class EditProfileListCallback implements OnSuccessListener<Object>, OnFailureListener {
   public final int kind;
   public final EditProfileActivity activity;

   public EditProfileListCallback(EditProfileActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void onFailure(Exception e) {
      switch (kind) {
         case 1:
            EditProfileActivity.onFaceDetectionError(activity, e);
            return;
         // Any kind other than 1 is treated as a camera face-detection failure.
         default:
            EditProfileActivity.onCameraFaceDetectionFailed(activity, e);
            return;
      }
   }

   @Override
   public void onSuccess(Object result) {
      // kind is ignored on success, and a result that is not a List makes the cast throw
      // ClassCastException.
      EditProfileActivity.onCameraFacesDetected(activity, (List) result);
   }
}
