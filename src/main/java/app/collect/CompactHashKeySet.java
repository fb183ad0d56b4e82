/*
 * Key-set view of a CompactMap: clear, contains and size go straight to the map. When the map
 * reports a delegate map, iteration and removal use that delegate's key set instead; otherwise
 * iteration walks the map through a ViewAdapter and removal calls removeKey.
 */
package app.collect;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class CompactHashKeySet extends AbstractSet {
    public final CompactMap backingMap;

    public CompactHashKeySet(CompactMap map) {
        this.backingMap = map;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        this.backingMap.clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(@CheckForNull Object obj) {
        return this.backingMap.containsKey(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        CompactMap map = this.backingMap;
        Map delegate = map.delegateOrNull();
        if (delegate != null) {
            return delegate.keySet().iterator();
        }
        return new ViewAdapter(map, 0);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final boolean remove(@CheckForNull Object obj) {
        boolean removed;
        Map delegate = this.backingMap.delegateOrNull();
        if (delegate != null) {
            return delegate.keySet().remove(obj);
        }
        // removeKey returns the NOT_FOUND sentinel on a miss; comparing against it by identity
        // lets a key whose value is null still count as removed.
        Object result = this.backingMap.removeKey(obj);
        Object notFound = CompactMap.NOT_FOUND;
        if (result != notFound) {
            removed = true;
        } else {
            removed = false;
        }
        return removed;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        return this.backingMap.size();
    }
}
