package com.melbera.model.api;

import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.util.MmatchApplication;

import java.util.Objects;

public final class StringPrefLoader {

    /**
     * Same as the int loader, but the fallback passed to getPref is a string. A null lookup throws
     * with lambdaMessage. The value is a String, as its callers read it.
     */
    public static String getStringPrefOrThrow(
            StoreSharedPrefData storeSharedPrefData,
            String key,
            String defaultValue,
            String lambdaMessage
    ) {
        Object val = storeSharedPrefData.getPref(
                key,
                defaultValue,
                MmatchApplication.getContext()
        );
        Objects.requireNonNull(val, lambdaMessage);
        return (String) val;
    }

    /** The same read under the names the view models and screens call it by. */
    public static Object readPref(StoreSharedPrefData storeSharedPrefData, String key, String defaultValue,
                                  String lambdaMessage) {
        return getStringPrefOrThrow(storeSharedPrefData, key, defaultValue, lambdaMessage);
    }

    public static Object load(StoreSharedPrefData storeSharedPrefData, String key, String defaultValue,
                              String lambdaMessage) {
        return getStringPrefOrThrow(storeSharedPrefData, key, defaultValue, lambdaMessage);
    }

    public static Object loadPref(StoreSharedPrefData storeSharedPrefData, String key, String defaultValue,
                                  String lambdaMessage) {
        return getStringPrefOrThrow(storeSharedPrefData, key, defaultValue, lambdaMessage);
    }
}
