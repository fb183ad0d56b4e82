/*
 * Reads the saved language code from the invoid_lang_shared_pref preferences and turns it into a
 * Locale.
 */
package co.quarofen.livenesscheck;

import android.content.Context;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocaleHelper {
    @Nullable
    public static final Locale getSavedLocale(@NotNull Context context) {
        String langCode = context
                .getSharedPreferences("invoid_lang_shared_pref", 0)
                .getString("lang_code", "");
        // Only "en" and "hi" produce a Locale; the empty default, any other code, or a matching
        // hash with different text all return null.
        if (langCode != null) {
            // 3241 and 3329 are the hash codes of "en" and "hi"
            int hashCode = langCode.hashCode();
            if (hashCode != 3241) {
                if (hashCode == 3329 && langCode.equals("hi")) {
                    return new Locale("hi");
                }
            } else if (langCode.equals("en")) {
                return new Locale("en");
            }
        }
        return null;
    }
}
