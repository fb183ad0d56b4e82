package app.collect;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List multimap backed by an IndexedHashMap, with an ArrayList per key.
 */
public final class ArrayListMultimap<K, V> extends ListMultimap<K, V> {
    public ArrayListMultimap() {
        super(new IndexedHashMap<>());
    }

    @Override
    public final Collection createCollection() {
        // Starts each value list with room for 3 values.
        return new ArrayList<>(3);
    }
}
