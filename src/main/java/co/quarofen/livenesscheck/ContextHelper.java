package co.quarofen.livenesscheck;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import com.melbera.R;

/**
 * Serves two roles depending on the constructor used. With a String key, e() reads a Gservices
 * boolean. With a Context, getImageFile builds image paths.
 */
public class ContextHelper {
    // a Context for file access, or a Gservices key
    public Object contextOrKey;
    // storage choice for files, or the default value of the Gservices flag
    public boolean useInternalStorage;

    /**
     * With this constructor contextOrKey is a String, so only e() can use it.
     */
    public ContextHelper(String apiKey) {
        this.contextOrKey = apiKey;
        useInternalStorage = false;
    }

    /**
     * With this constructor contextOrKey is a Context and storage is internal.
     */
    public ContextHelper(Context context) {
        contextOrKey = context;
        useInternalStorage = true;
    }

    // e(), a Gservices flag reader that R8 merged into this class with its interfaces, is library
    // code (play-services-measurement internals) and is not kept here.

    /**
     * Only the parent folder is created, not the file itself. A failed mkdirs is only logged, and
     * the path is still returned.
     */
    public File getImageFile(String imageName, String fileExtension) {
        String fileNameToGive = imageName + fileExtension;
        if (useInternalStorage) {
            File internalFilesDir = ((Context) contextOrKey).getFilesDir();
            File picDirectory = new File(internalFilesDir, "Pic");
            if (!picDirectory.exists()) {
                boolean success = picDirectory.mkdirs();
                if (!success) {
                    Log.e("CapturedImages", "Failed to create directory");
                }
            }
            return new File(picDirectory, fileNameToGive);
        } else {
            // Uses a folder named after app_name inside the public Pictures directory.
            File picDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String appName = ((Context) contextOrKey).getResources().getString(R.string.app_name);
            File appFolder = new File(picDirectory, appName);

            if (!appFolder.exists()) {
                boolean success = appFolder.mkdirs();
                if (!success) {
                    Log.e("CapturedImages", "Failed to create directory");
                }
            }
            return new File(appFolder, fileNameToGive);
        }
    }
}
