/*
 * Implements the read-only Map operations for immutable maps, treating every instance as a
 * RegularImmutableMap and reading its keysAndValues to build views. The entry set, key set and
 * values views are each built on first request and cached in transient fields, so they are rebuilt
 * after deserialization. Lookups go through the abstract get, equality and hashing go through
 * entrySet(), and every mutator throws UnsupportedOperationException.
 */
package app.collect2;

import app.collect.CheckUtils;
import app.collect.KeysOrValuesView;
import app.collect.RegularEntrySet;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

public abstract class ImmutableMap<K, V> implements Map<K, V>, Serializable {
    /**
     * Null until entrySet() is first called; transient, so it is not serialized.
     */
    public transient @CheckForNull ImmutableSet<Entry<K, V>> entrySetCache;

    public transient @CheckForNull ImmutableSet<K> keySetCache;

    public transient @CheckForNull ImmutableCollectionBase<V> valuesCache;

    @Override
    @SuppressWarnings("unchecked")
    public final ImmutableCollectionBase<V> values() {
        // The field is read once into a local, so the check and the return use the same value.
        final var valuesCache = this.valuesCache;
        if (valuesCache == null) {
            // The cast means any subclass other than RegularImmutableMap fails here with
            // ClassCastException.
            final var me = (RegularImmutableMap<K, V>) this;
            // Built over the same keysAndValues as keySet's view, differing from it only in the
            // second argument, 1 rather than 0.
            return this.valuesCache = (ImmutableCollectionBase<V>) new KeysOrValuesView(me.keysAndValues, 1, 1);
        }
        return valuesCache;
    }

    @Override
    public final ImmutableSet<Entry<K, V>> entrySet() {
        final var entrySetCache = this.entrySetCache;
        if (entrySetCache == null) {
            final var me = (RegularImmutableMap<K, V>) this;
            return this.entrySetCache = new RegularEntrySet<>(me, me.keysAndValues, 1);
        }
        return entrySetCache;
    }

    @Override
    public final Set<K> keySet() {
        final var keySetCache = this.keySetCache;
        if (keySetCache == null) {
            final var me = (RegularImmutableMap<K, V>) this;
            final var keyList = new KeysOrValuesView(me.keysAndValues, 0, 1);
            // Wraps the key list in a KeySetView tied to this map.
            return this.keySetCache = new KeySetView<>(me, keyList);
        }
        return keySetCache;
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * Treats a null from get as absence, so it relies on get returning non-null for every present
     * key.
     */
    @Override
    public final boolean containsKey(final @CheckForNull Object key) {
        return this.get(key) != null;
    }

    @Override
    public final boolean containsValue(final @CheckForNull Object value) {
        return this.values().contains(value);
    }

    @Override
    public final boolean equals(final @CheckForNull Object object) {
        // Compares entry sets, so this map equals any Map holding the same entries, whatever its
        // class.
        return object == this ? true : !(object instanceof Map) ? false : this.entrySet().equals(((Map<?, ?>) object).entrySet());
    }

    @Override
    public abstract @CheckForNull V get(final @CheckForNull Object key);

    @Override
    public final @CheckForNull V getOrDefault(final @CheckForNull Object key, final @CheckForNull V defaultValue) {
        final var result = this.get(key);
        return result != null ? result : defaultValue;
    }

    @Override
    public final int hashCode() {
        // Delegates to CheckUtils.sumHashCodes over entrySet(), the same view equals compares.
        return CheckUtils.sumHashCodes(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        final var me = (RegularImmutableMap<K, V>) this;
        return me.size() == 0;
    }

    @Override
    @Deprecated
    public final @CheckForNull V put(final K key, final V value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void putAll(final Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final @CheckForNull V remove(final @CheckForNull Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        final var thiz = (RegularImmutableMap<K, V>) this;
        final var size = thiz.size();
        // Rejects a negative size before any building.
        if (size < 0) throw new IllegalArgumentException(strings.StringConcat.build(44, "size cannot be negative but was: ", size));
        // The product is taken in long and capped at 0x40000000, so a large size cannot overflow
        // int. Size 3 reserves 24 chars; size 200,000,000 would give 1,600,000,000, which is
        // capped to 1,073,741,824.
        final var result = new StringBuilder((int) Math.min(size * 8L, 0x40000000));
        result.append('{');
        var first = true;
        // Produces {k1=v1, k2=v2} in entrySet() order; an empty map gives {}.
        for (final var entry : this.entrySet()) {
            if (!first) result.append(", ");
            result.append(entry.getKey()).append('=').append(entry.getValue());
            first = false;
        }
        result.append('}');
        return result.toString();
    }
}
