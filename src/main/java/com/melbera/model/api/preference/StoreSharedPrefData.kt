package com.melbera.model.api.preference

import android.content.Context
import android.content.SharedPreferences
import com.melbera.util.MmatchApplication

/**
 * Reads and writes the app's one preferences file (named after the package), the same file that
 * SharedDataFile, ConstantsNew.clearPrefValues and Constants.Cleardynamicpopulate use. Values keep
 * the type they were saved with (String, Int, Boolean, Long, Float); a read returns the stored
 * value whatever the type of the default, or the default when the key is absent.
 */
class StoreSharedPrefData {

    companion object {
        @JvmField
        val INSTANCE = StoreSharedPrefData()
    }

    /** A null context (a fragment not attached yet) reads the same file through the application. */
    private fun prefs(context: Context?): SharedPreferences {
        val ctx = context ?: MmatchApplication.getContext()
        return ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
    }

    /**
     * The default context is taken at each call. A null passed explicitly still reaches the
     * application context through prefs().
     */
    fun getPref(key: String, default: Any?, context: Context? = MmatchApplication.getContext()): Any? {
        return prefs(context).all[key] ?: default
    }

    /**
     * This never returns null, because the default is applied both here and inside getPref.
     */
    fun getPrefValue(key: String, default: Any): Any {
        return getPref(key, default, MmatchApplication.getContext()) ?: default
    }

    /** A null value removes the key, so a later read gives the caller's default. */
    fun savePrefValue(key: String, value: Any?, context: Context?) {
        val editor = prefs(context).edit()
        // A Double is narrowed and reads back as a Float, not a Double. For example, 0.1 comes
        // back as 0.1f. Any other type is stored as its toString text.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putFloat(key, value.toFloat())
            else -> editor.putString(key, value.toString())
        }
        // apply updates the in-memory copy at once, so a read right after sees the value. The
        // write to disk happens in the background.
        editor.apply()
    }

    fun setPref(key: String, value: String, context: Context?) {
        savePrefValue(key, value, context)
    }
}
