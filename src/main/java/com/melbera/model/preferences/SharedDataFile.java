package com.melbera.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.util.MmatchApplication;

/**
 * Static access to the app's one preferences file through the application context. It shares the
 * file and the typing rules of StoreSharedPrefData: a read returns the stored value as it was
 * saved, or the default when the key is absent.
 */
public class SharedDataFile {
    /**
     * The instance is created once, eagerly. The private constructor keeps it the only one.
     */
    private static final SharedDataFile INSTANCE = new SharedDataFile();

    private SharedDataFile() {
    }

    public static SharedDataFile sharedDataContext() {
        return INSTANCE;
    }

    public Object getPref(String key, Object defaultValue) {
        Object value = StoreSharedPrefData.INSTANCE.getPref(key, defaultValue, MmatchApplication.getContext());
        // The result is null only when defaultValue is null and the key is absent.
        return value != null ? value : defaultValue;
    }

    public void savePref(String key, Object value) {
        // The rules of savePrefValue apply: null removes the key and a Double is stored as a
        // Float.
        StoreSharedPrefData.INSTANCE.savePrefValue(key, value, MmatchApplication.getContext());
    }

    /** The preferences file itself, for callers that edit several keys at once. */
    public SharedPreferences getPreferences() {
        Context context = MmatchApplication.getContext();
        // Edits on the returned object are kept only after apply or commit.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
