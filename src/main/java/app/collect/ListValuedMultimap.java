package app.collect;

import java.util.List;

/**
 * Multimap whose values for each key form a List.
 */
public interface ListValuedMultimap {
    /**
     * Answers a List, so one key's values keep an order and may repeat.
     */
    List get(Object key);
}
