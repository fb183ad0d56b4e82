/*
 * Live view of the values stored under one key of a MultimapCore, which keeps a backing map from
 * keys to collections and a running total of all values. Every change goes to the delegate
 * collection and then adjusts that total. When the view goes from empty to non-empty, its
 * collection is put in the map, and when it becomes empty the key is removed. A view with a parent
 * is nested inside another view, so map updates and freshness checks pass up to the top-level
 * view, which alone touches the map.
 */
package app.collect;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Objects;

import javax.annotation.CheckForNull;

public class SubCollection extends AbstractCollection {
    /**
     * Replaced by refreshIfEmpty when this top-level view is empty and the map holds a collection
     * for key. A view made before another view added values under the same key thus picks up that
     * collection.
     */
    public Collection delegate;
    public final Object key;
    @CheckForNull
    public final SubCollection parent;
    /**
     * The parent's delegate at construction time. If the parent later swaps its delegate,
     * refreshIfEmpty throws ConcurrentModificationException.
     */
    @CheckForNull
    public final Collection parentDelegate;
    public final MultimapCore root;

    public SubCollection(MultimapCore root, Object key, Collection collection, SubCollection parent) {
        this.root = root;
        this.key = key;
        this.delegate = collection;
        this.parent = parent;
        this.parentDelegate = parent == null ? null : parent.delegate;
    }

    /**
     * Only the top-level view writes to the map, storing its own delegate under key; nested views
     * defer to it.
     */
    final void putIntoMap() {
        if (this.parent != null) {
            this.parent.putIntoMap();
        } else {
            this.root.map.put(this.key, this.delegate);
        }
    }

    final void refreshIfEmpty() {
        if (this.parent != null) {
            this.parent.refreshIfEmpty();
            if (this.parent.delegate != this.parentDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (this.delegate.isEmpty()) {
            Object value = this.root.map.get(this.key);
            if (value != null) {
                this.delegate = (Collection) value;
            }
        }
    }

    final void removeIfEmpty() {
        if (this.parent != null) {
            this.parent.removeIfEmpty();
        } else if (this.delegate.isEmpty()) {
            this.root.map.remove(this.key);
        }
    }

    @Override
    public final boolean add(Object obj) {
        // Refreshing first makes the emptiness test run on the collection actually in the map. The
        // key is added to the map only after a successful add to an empty collection.
        refreshIfEmpty();
        boolean isEmpty = this.delegate.isEmpty();
        boolean add = this.delegate.add(obj);
        if (add) {
            MultimapCore.incrementTotalSize(this.root);
            if (isEmpty) {
                putIntoMap();
            }
        }
        return add;
    }

    @Override
    public final boolean addAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // size() also refreshes the delegate. For example, adding [a, b] to an empty view grows
        // its size from 0 to 2, so the total rises by 2 and the collection is placed in the map.
        int size = size();
        boolean addAll = this.delegate.addAll(collection);
        if (addAll) {
            MultimapCore.adjustTotalSize(this.root, this.delegate.size() - size);
            if (size == 0) {
                putIntoMap();
            }
        }
        return addAll;
    }

    @Override
    public final void clear() {
        int size = size();
        if (size != 0) {
            this.delegate.clear();
            MultimapCore.reduceTotalSize(this.root, size);
            removeIfEmpty();
        }
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        refreshIfEmpty();
        return this.delegate.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        refreshIfEmpty();
        return this.delegate.containsAll(collection);
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        refreshIfEmpty();
        return this.delegate.equals(obj);
    }

    @Override
    public final int hashCode() {
        refreshIfEmpty();
        return this.delegate.hashCode();
    }

    @Override
    public final Iterator iterator() {
        refreshIfEmpty();
        return new WrappedIterator(this);
    }

    @Override
    public final boolean remove(@CheckForNull Object obj) {
        refreshIfEmpty();
        boolean remove = this.delegate.remove(obj);
        if (remove) {
            MultimapCore.decrementTotalSize(this.root);
            removeIfEmpty();
        }
        return remove;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean removeAll = this.delegate.removeAll(collection);
        if (removeAll) {
            MultimapCore.adjustTotalSize(this.root, this.delegate.size() - size);
            removeIfEmpty();
        }
        return removeAll;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        Objects.requireNonNull(collection);
        int size = size();
        boolean retainAll = this.delegate.retainAll(collection);
        if (retainAll) {
            MultimapCore.adjustTotalSize(this.root, this.delegate.size() - size);
            removeIfEmpty();
        }
        return retainAll;
    }

    @Override
    public final int size() {
        refreshIfEmpty();
        return this.delegate.size();
    }

    @Override
    public final String toString() {
        refreshIfEmpty();
        return this.delegate.toString();
    }
}
