/*
 * Puts keyA with valueA, then keyB with valueB, into companion.getMap(), and returns the result of
 * one more getMap() call.
 */
package com.melbera.model.api;

import java.util.HashMap;

public final class MapEntryPutter {

    public static HashMap putPairsAndGetMap(
            ConstantsNew.Companion companion,
            String keyA,
            String valueA,
            String keyB,
            String valueB
    ) {
        companion.getMap().put(keyA, valueA);
        companion.getMap().put(keyB, valueB);
        return companion.getMap();
    }
}
