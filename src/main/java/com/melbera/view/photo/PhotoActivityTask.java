/*
 * Wraps a PhotoActivity callback as a Runnable: kind 0 runs runPostedAction, kind 1 runs
 * runQueuedAction, and every other value runs runDeferredAction, each called statically with the
 * stored activity.
 */
package com.melbera.view.photo;

// Runs one of PhotoActivity's actions, selected by kind.
public final class PhotoActivityTask implements Runnable {
   public final int kind;
   public final PhotoActivity activity;

   public PhotoActivityTask(PhotoActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            PhotoActivity.runPostedAction(this.activity);
            return;
         case 1:
            PhotoActivity.runQueuedAction(this.activity);
            return;
         default:
            PhotoActivity.runDeferredAction(this.activity);
            return;
      }
   }
}
