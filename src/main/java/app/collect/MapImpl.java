package app.collect;

import javax.annotation.CheckForNull;

/**
 * Immutable map over a flat array of alternating keys and values: key i at 2i, its value at 2i+1.
 */
public class MapImpl<K, V> extends AbstractImmutableMap<K, V> {
    public final transient Object[] keysAndValues;
    public final transient int size;

    public MapImpl(Object[] keysAndValues, int size) {
        this.keysAndValues = keysAndValues;
        this.size = size;
    }

    @Override
    @CheckForNull
    public V get(@CheckForNull Object key) {
        // A null key is never present.
        if (key == null) {
            return null;
        }
        // Lookups scan the pairs in order, so the first equal key wins.
        for (int i = 0; i < size; i++) {
            if (key.equals(keysAndValues[2 * i])) {
                return (V) keysAndValues[2 * i + 1];
            }
        }
        return null;
    }

    @Override
    public int size() {
        return size;
    }
}
