package com.melbera.model.api;

import com.melbera.model.api.preference.StoreSharedPrefData;

/**
 * The int preference read of IntPrefLoader under the name its callers use.
 */
public final class IntPrefReader {
    private IntPrefReader() {
    }

    /**
     * Returns whatever IntPrefLoader.getIntPrefOrThrow returns, typed as Object, and passes on
     * whatever it throws.
     */
    public static Object read(StoreSharedPrefData storeSharedPrefData, String key, Integer defaultValue,
                              String lambdaMessage) {
        return IntPrefLoader.getIntPrefOrThrow(storeSharedPrefData, key, defaultValue, lambdaMessage);
    }
}
