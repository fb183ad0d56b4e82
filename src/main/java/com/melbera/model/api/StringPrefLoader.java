package com.melbera.model.api;

import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.util.MmatchApplication;

import java.util.Objects;

public final class StringPrefLoader {

    /**
     * Same as the int loader, but the fallback passed to getPref is a string. A null lookup throws
     * with lambdaMessage.
     */
    public static Object getStringPrefOrThrow(
            StoreSharedPrefData storeSharedPrefData,
            String defaultString,
            String context,
            String lambdaMessage
    ) {
        Object val = storeSharedPrefData.getPref(
                defaultString,
                context,
                MmatchApplication.getContext()
        );
        Objects.requireNonNull(val, lambdaMessage);
        return val;
    }
}
