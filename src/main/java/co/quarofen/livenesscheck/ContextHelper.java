package co.quarofen.livenesscheck;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import g4.w4_2;

import java.io.File;
import java.util.HashMap;

import app.collect.j9_2;

/**
 * Serves two roles depending on the constructor used. With a String key, e() reads a Gservices
 * boolean. With a Context, getImageFile builds image paths.
 */
public class ContextHelper implements g4.i_2, j9_2 {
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

    @Override
    public Object e() {
        // This method requires contextOrKey to be a String key.
        String key = (String) contextOrKey;
        boolean flag = useInternalStorage;
        ContentResolver contentResolver = g4.e_2.h.getContentResolver();
        Uri uri = w4_2.a;
        Object version;
        synchronized (w4_2.class) {
            w4_2.c(contentResolver);
            // The version is read under the same lock as the resolver setup and later passed to
            // the cache write.
            version = w4_2.k;
        }
        HashMap cache = w4_2.g;
        Boolean cached = w4_2.a(cache, key, flag);
        // A cached value takes precedence over reading the content resolver.
        if (cached != null) {
            flag = cached;
        } else {
            String value = w4_2.b(contentResolver, key);
            // A missing or empty value keeps the default. A value matching neither pattern logs a
            // warning and also keeps the default.
            if (value != null && !value.equals("")) {
                if (w4_2.c.matcher(value).matches()) {
                    flag = true;
                    cached = Boolean.TRUE;
                } else if (w4_2.d.matcher(value).matches()) {
                    flag = false;
                    cached = Boolean.FALSE;
                } else {
                    Log.w("Gservices", "attempt to read gservices key " + key + " (value \"" + value + "\") as boolean");
                }
            }
            // The result is stored even when it is still null for an unrecognised value.
            w4_2.e(version, cache, key, cached);
        }
        return flag;
    }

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
