package app.collect2;

import java.util.Iterator;
import java.util.List;

import javax.annotation.CheckForNull;

/**
 * Key set of an immutable map, iterating over the map's key list.
 */
public final class KeySetView<K> extends ImmutableSet<K> {
    public final transient RegularImmutableMap<K, ?> map;
    public final transient List<K> keys;

    public KeySetView(RegularImmutableMap<K, ?> map, List<K> keys) {
        this.map = map;
        this.keys = keys;
    }

    @Override
    public boolean contains(@CheckForNull Object object) {
        // A key whose value is null counts as absent, as in ImmutableMap.containsKey.
        return map.get(object) != null;
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        int i = offset;
        for (K key : keys) {
            dst[i++] = key;
        }
        return i;
    }

    @Override
    public Iterator<K> iterator() {
        return keys.iterator();
    }

    @Override
    public int size() {
        return map.size();
    }
}
