/*
 * Collection view over a map's values that keeps no copy: size, emptiness, contains, clear and
 * iteration go straight to the map. Removal first tries the iterator-based AbstractCollection
 * methods. If those throw UnsupportedOperationException, it falls back to removing map entries by
 * key.
 */
package app.collect;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

public final class ValuesView<K, V> extends AbstractCollection<V> {
    public final Map<K, V> map;

    public ValuesView(Map<K, V> map) {
        this.map = map;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(@CheckForNull Object o) {
        return this.map.containsValue(o);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator<V> iterator() {
        return new ValuesIterator(this.map.entrySet().iterator());
    }

    @Override
    public final boolean remove(@CheckForNull Object obj) {
        try {
            return super.remove(obj);
        } catch (UnsupportedOperationException e) {
            // Removes only the first entry whose value matches, null included. It returns at once
            // so the entry-set iteration does not continue after the map changes.
            for (Map.Entry<K, V> entry : this.map.entrySet()) {
                if (CheckUtils.equalsNullable(obj, entry.getValue())) {
                    this.map.remove(entry.getKey());
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        Objects.requireNonNull(collection);
        try {
            return super.removeAll(collection);
        } catch (UnsupportedOperationException e) {
            // Keys are collected first and removed afterwards through keySet, so the map is not
            // changed while its entries are being iterated.
            HashSet keys = new HashSet<>();
            for (Map.Entry<K, V> entry : this.map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    keys.add(entry.getKey());
                }
            }
            return this.map.keySet().removeAll(keys);
        }
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        Objects.requireNonNull(collection);
        try {
            return super.retainAll(collection);
        } catch (UnsupportedOperationException e) {
            // For example, map {a=1, b=2, c=1} with collection [1] collects keys {a, c}, so only b
            // is removed.
            HashSet keys = new HashSet<>();
            for (Map.Entry<K, V> entry : this.map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    keys.add(entry.getKey());
                }
            }
            return this.map.keySet().retainAll(keys);
        }
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
