/*
 * Passes a loaded photo list to the edit-profile screen or to the photo screen. Along with it go
 * the shared state captured when the task was started. kind picks the owner's static handler, and
 * the task result is cast to a List.
 */
package com.melbera.view.editprofile;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.internal.Ref;

import com.melbera.view.photo.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

public final class PhotoListSuccessListener implements OnSuccessListener<Object> {
   // 0: EditProfileActivity, 1: PhotoActivity
   public final int kind;
   /**
    * Kotlin Ref holders are shared by reference, so changes the handler makes are seen by the code
    * that created this listener.
    */
   public final Ref.IntRef options;
   /**
    * Shares one mutable reference to the id list with the creator, rather than a copy taken at
    * construction.
    */
   public final Ref.ObjectRef<ArrayList<String>> ids;
   public final String[] table;
   /**
    * Passed to the handler unchanged, so any retry logic lives in the owner's handler.
    */
   public final int retryCount;
   public final Object owner;

   public PhotoListSuccessListener(Ref.IntRef options, Ref.ObjectRef<ArrayList<String>> ids, String[] table, int retryCount, EditProfileActivity owner) {
      this.kind = 0;
      this.options = options;
      this.ids = ids;
      this.table = table;
      this.retryCount = retryCount;
      this.owner = owner;
   }

   public PhotoListSuccessListener(Ref.IntRef options, Ref.ObjectRef<ArrayList<String>> ids, String[] table, int retryCount, PhotoActivity owner) {
      this.kind = 1;
      this.options = options;
      this.ids = ids;
      this.table = table;
      this.retryCount = retryCount;
      this.owner = owner;
   }

   @Override
   public final void onSuccess(Object result) {
      switch (kind) {
         case 0:
            EditProfileActivity.onPhotoListLoaded(options, ids, table, retryCount, (EditProfileActivity) owner, (List) result);
            return;
         // Only the PhotoActivity constructor sets a kind other than 0.
         default:
            PhotoActivity.onPhotoListLoaded(options, ids, table, retryCount, (PhotoActivity) owner, (List) result);
            return;
      }
   }
}
