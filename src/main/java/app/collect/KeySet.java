/*
 * Read-only set of an immutable map's keys. Membership is answered by a lookup in the map, while
 * iteration and array copying go through a separate list of the keys.
 */
package app.collect;

import java.util.Iterator;
import java.util.Objects;

import javax.annotation.CheckForNull;

public final class KeySet<K> extends BaseImmutableSet<K> {
    public final transient AbstractImmutableMap<K, ?> map;
    public final transient ImmutableList<K> entries;

    public KeySet(AbstractImmutableMap<K, ?> map, ImmutableList<K> entries) {
        this.map = map;
        this.entries = entries;
    }

    @Override
    public final boolean contains(@CheckForNull Object object) {
        // A key counts as present only when the map's get returns non-null for it, so an absent
        // key gives false.
        return this.map.get(object) != null;
    }

    @Override
    public final int copyIntoArray(Object[] dst, int offset) {
        // Copies the keys starting at the given offset.
        return this.entries.copyIntoArray(dst, offset);
    }

    @Override
    public final Iterator iterator() {
        // Iteration starts from list position 0, so keys come out in the list's order.
        return this.entries.listIterator(0);
    }

    // The backing map is always a singleton map.
    @Override
    public final int size() {
        Objects.requireNonNull((SingletonImmutableMap) this.map);
        return 1;
    }
}
