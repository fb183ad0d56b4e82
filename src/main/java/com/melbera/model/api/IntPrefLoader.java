/*
 * Reads one preference through StoreSharedPrefData with the application context from
 * MmatchApplication, and throws rather than return null. load passes its key and defaultValue
 * straight through to the same read.
 */
package com.melbera.model.api;

import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.util.MmatchApplication;

import java.util.Objects;

public final class IntPrefLoader {

    public static Object getIntPrefOrThrow(
            StoreSharedPrefData storeSharedPrefData,
            String defaultString,
            Integer defaultInt,
            String lambdaMessage
    ) {
        Object val = storeSharedPrefData.getPref(
                defaultString,
                defaultInt,
                MmatchApplication.getContext()
        );
        // A null result throws NullPointerException carrying lambdaMessage. A non-null one is
        // returned uncast as Object, so the caller does its own cast.
        Objects.requireNonNull(val, lambdaMessage);
        return val;
    }

    /** The same read under the name the screens call it by. */
    public static Object load(StoreSharedPrefData storeSharedPrefData, String key, Integer defaultValue,
                              String lambdaMessage) {
        return getIntPrefOrThrow(storeSharedPrefData, key, defaultValue, lambdaMessage);
    }
}
