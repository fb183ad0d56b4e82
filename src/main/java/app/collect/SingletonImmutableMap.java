package app.collect;

import java.util.Objects;

/**
 * Immutable map of exactly one entry; neither key nor value may be null.
 */
public final class SingletonImmutableMap<K, V> extends MapImpl<K, V> {
    public SingletonImmutableMap(K key, V value) {
        // A null key or value fails here, before the map is built.
        super(new Object[]{Objects.requireNonNull(key), Objects.requireNonNull(value)}, 1);
    }
}
