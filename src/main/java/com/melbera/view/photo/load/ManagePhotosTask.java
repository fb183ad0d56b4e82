/*
 * Runs one step on a ManagePhotosNew when executed: action 0 calls finishWithDeleteResult, and any
 * other value calls invokeDeleteApiCall.
 */
package com.melbera.view.photo.load;

public final class ManagePhotosTask implements Runnable {
    public final int action;
    public final ManagePhotosNew managePhotos;

    public ManagePhotosTask(ManagePhotosNew managePhotosNew, int action) {
            this.action = action;
            this.managePhotos = managePhotosNew;
        }

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                ManagePhotosNew.finishWithDeleteResult(this.managePhotos);
                break;
            // Any action other than 0, negative values included, reaches this branch.
            default:
                ManagePhotosNew.invokeDeleteApiCall(this.managePhotos);
    }

    }

}
