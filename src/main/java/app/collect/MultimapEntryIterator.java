/*
 * Iterates a multimap's submap entries. Each step yields an immutable key entry whose value is the
 * collection wrapped by the core. remove() deletes the current key from the backing map and keeps
 * the core's total size in step.
 */
package app.collect;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class MultimapEntryIterator implements Iterator {
    @CheckForNull
    public Collection lastCollection;
    public final AbstractMultimap multimap;
    public final Iterator<Map.Entry> backingIterator;

    public MultimapEntryIterator(AbstractMultimap abstractMultimap) {
        this.multimap = abstractMultimap;
        this.backingIterator = abstractMultimap.submap.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.backingIterator.hasNext();
    }

    @Override
    public final Object next() {
        MultimapCore multimapCore;
        Map.Entry entry = this.backingIterator.next();
        this.lastCollection = (Collection) entry.getValue();
        AbstractMultimap abstractMultimap = this.multimap;
        Object key = entry.getKey();
        multimapCore = abstractMultimap.core;
        // A SimpleImmutableEntry rejects setValue, so changes must go through the wrapped
        // collection.
        return new AbstractMap.SimpleImmutableEntry<>(key, multimapCore.wrapCollection(key, (Collection) entry.getValue()));
    }

    @Override
    public final void remove() {
        CheckUtils.checkState(this.lastCollection != null, "no calls to next() since the last call to remove()");
        this.backingIterator.remove();
        // The total is reduced by the collection's size before clear() empties it; afterwards
        // lastCollection is nulled, so a second remove() fails the checkState above.
        MultimapCore.reduceTotalSize(this.multimap.core, this.lastCollection.size());
        this.lastCollection.clear();
        this.lastCollection = null;
    }
}
