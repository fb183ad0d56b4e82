package app.collect;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List multimap backed by a CompactMap, with an ArrayList per key.
 */
public final class ArrayListMultimap<K, V> extends ListMultimap<K, V> {
    public ArrayListMultimap() {
        super(new CompactMap<>());
    }

    @Override
    public final Collection createCollection() {
        // Starts each value list with room for 3 values.
        return new ArrayList<>(3);
    }
}
