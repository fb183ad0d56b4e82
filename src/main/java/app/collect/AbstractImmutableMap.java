/*
 * Base class for read-only maps. Every mutator throws UnsupportedOperationException, and every
 * query is built on the abstract get or on views over the subclass's keysAndValues. The entry-set,
 * key-set and values views are created on first request and cached in transient fields, so they
 * are not serialized and are rebuilt lazily after deserialization. Several methods cast this to
 * MapImpl to reach size() and keysAndValues, so a subclass that is not a MapImpl fails there with
 * ClassCastException. equals, hashCode and toString all go through entrySet.
 */
package app.collect;

import app.collect2.ImmutableCollectionBase;
import app.collect2.ImmutableSet;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

public abstract class AbstractImmutableMap<K, V> implements Map<K, V>, Serializable {
    @CheckForNull
    public transient ImmutableSet<Map.Entry<K, V>> entrySetCache;
    @CheckForNull
    public transient ImmutableSet<K> keySetCache;
    @CheckForNull
    public transient ImmutableCollectionBase<V> valuesCache;

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(@CheckForNull Object obj) {
        // A key counts as present exactly when get returns non-null, so presence rests wholly on
        // the subclass's get.
        return get(obj) != null;
    }

    @Override
    public final boolean containsValue(@CheckForNull Object obj) {
        // Searches the lazily built values view.
        return values().contains(obj);
    }

    @Override
    public final ImmutableSet<Map.Entry<K, V>> entrySet() {
        ImmutableSet<Map.Entry<K, V>> abstractSetView = this.entrySetCache;
        if (abstractSetView == null) {
            // Built once from the backing keysAndValues; later calls return the cached view.
            abstractSetView = new RegularEntrySet((MapImpl) this, ((MapImpl) this).keysAndValues, 1);
            this.entrySetCache = abstractSetView;
        }
        this.entrySetCache = abstractSetView;
        return abstractSetView;
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Map) {
            // Compares entry sets, so any Map holding the same key-value pairs is equal, whatever
            // its class.
            return entrySet().equals(((Map) obj).entrySet());
        }
        return false;
    }

    @Override
    @CheckForNull
    public abstract V get(@CheckForNull Object obj);

    @Override
    @CheckForNull
    public final V getOrDefault(@CheckForNull Object key, @CheckForNull V defaultValue) {
        V value = get(key);
        if (value != null) {
            return value;
        }
        // Reached whenever get returns null, which covers an absent key.
        return defaultValue;
    }

    @Override
    public final int hashCode() {
        // Derived only from the entry set, which keeps it consistent with equals.
        return CheckUtils.sumHashCodes(entrySet());
    }

    @Override
    public final boolean isEmpty() {
        return ((MapImpl) this).size() == 0;
    }

    @Override
    @Deprecated
    @CheckForNull
    public final V put(K key, V value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    @CheckForNull
    public final V remove(@CheckForNull Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Set keySet() {
        ImmutableSet<K> abstractSetView = this.keySetCache;
        if (abstractSetView == null) {
            // The keys and values views are both KeysOrValuesView over the same keysAndValues and
            // differ only in the second argument: 0 here, 1 in values().
            KeysOrValuesView keysView = new KeysOrValuesView(((MapImpl) this).keysAndValues, 0, 1);
            abstractSetView = new KeySet((MapImpl) this, keysView);
            this.keySetCache = abstractSetView;
        }
        this.keySetCache = abstractSetView;
        return abstractSetView;
    }

    @Override
    public final String toString() {
        int size = ((MapImpl) this).size();
        CheckUtils.checkNonnegative(size, "size");
        // Reserves 8 chars per entry. The product is computed in long so size * 8 cannot overflow
        // int, and it is capped at 1073741824; for example, 3 entries reserve 24 chars.
        StringBuilder builder = new StringBuilder((int) Math.min(size * 8L, 1073741824L));
        builder.append('{');
        // The separator starts empty and becomes ", " after the first entry, giving output such as
        // {a=1, b=2}; an empty map prints {}.
        String str = "";
        for (Map.Entry<K, V> entry : entrySet()) {
            builder.append(str);
            str = ", ";
            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());
        }
        builder.append('}');
        return builder.toString();
    }

    @Override
    public final ImmutableCollectionBase<V> values() {
        ImmutableCollectionBase<V> immutableCollection = this.valuesCache;
        if (immutableCollection == null) {
            immutableCollection = (ImmutableCollectionBase<V>) new KeysOrValuesView(((MapImpl) this).keysAndValues, 1, 1);
            this.valuesCache = immutableCollection;
        }
        this.valuesCache = immutableCollection;
        return immutableCollection;
    }
}
