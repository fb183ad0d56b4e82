/*
 * Puts four string-keyed int values into a raw HashMap, boxing each int. A repeated key keeps the
 * value from the later put, so keyString4 wins over keyString.
 */
package com.melbera;

import java.util.HashMap;

public final class MapUtils {

    /**
     * Simple put for pair to the map.
     */
    public static void putPairs(
            int key,
            HashMap map,
            String keyString,
            int key2,
            String keyString2,
            int key3,
            String keyString3,
            int key4,
            String keyString4
    ) {
        map.put(keyString, key);
        map.put(keyString2, key2);
        map.put(keyString3, key3);
        map.put(keyString4, key4);
    }

}
