package com.melbera.model.api;

import com.melbera.model.api.preference.StoreSharedPrefData;

/**
 * The string preference read of StringPrefLoader, typed as String for callers that assign it
 * without a cast.
 */
public final class StringPrefReader {
    private StringPrefReader() {
    }

    public static String getStringPrefOrThrow(StoreSharedPrefData storeSharedPrefData, String key,
                                              String defaultValue, String lambdaMessage) {
        // This cast throws when the loader returns anything but a String.
        return (String) StringPrefLoader.getStringPrefOrThrow(storeSharedPrefData, key, defaultValue, lambdaMessage);
    }

    public static Object readPref(StoreSharedPrefData storeSharedPrefData, String key, String defaultValue,
                                  String lambdaMessage) {
        // The loader's value is returned uncast, for callers that accept any type.
        return StringPrefLoader.getStringPrefOrThrow(storeSharedPrefData, key, defaultValue, lambdaMessage);
    }
}
