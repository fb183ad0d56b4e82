/*
 * Set view over a map's keys that stores no keys of its own. Membership, size, emptiness and
 * iteration all read the wrapped map, so changes to the map show through, and removals made
 * through the iterator change the map.
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

public class KeySetView<K, V> extends KeySetBase<K> {
    public final Map<K, V> map;

    /**
     * Rejects a null map at construction with NullPointerException, so later calls need not check
     * it.
     */
    public KeySetView(Map<K, V> map) {
        Objects.requireNonNull(map);
        this.map = map;
    }

    @Override
    public final boolean contains(@CheckForNull Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public final Iterator<K> iterator() {
        // Keys are read from the live map's entries; remove goes through to the map.
        Iterator<Map.Entry<K, V>> entries = this.map.entrySet().iterator();
        return new Iterator<K>() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public K next() {
                return entries.next().getKey();
            }

            @Override
            public void remove() {
                entries.remove();
            }
        };
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
