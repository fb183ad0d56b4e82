package com.melbera.viewmodel.photo;

import android.content.Context;
import android.os.Environment;

import com.melbera.R;

import java.io.File;

/**
 * Files for photos taken with the camera: the camera app writes to the file handed out here
 * (shared through the app's FileProvider), named like the app's other temporary photo files so the
 * upload receivers clean it up.
 */
public final class ImageBrowserNew {

    private ImageBrowserNew() {
    }

    /**
     * A new file in the app's own pictures folder (cache folder when no external storage is
     * mounted), or null when the folder can't be made.
     */
    public static File getOutputMediaFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when external storage is unavailable, so the cache folder
        // is used instead.
        if (dir == null) {
            dir = new File(context.getCacheDir(), "Pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Names differ only by the millisecond of the call.
        String name = context.getString(R.string.app_file_index) + context.getString(R.string.app_name)
                + "_" + System.currentTimeMillis() + ".jpg";
        return new File(dir, name);
    }
}
