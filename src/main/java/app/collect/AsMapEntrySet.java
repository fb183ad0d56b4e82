/*
 * Entry-set view over a multimap. Membership is checked against the submap's entries, iteration is
 * handed to MultimapEntryIterator, and removal drops a key's whole collection from the core map
 * while keeping the core's totalSize in step.
 */
package app.collect;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

public final class AsMapEntrySet extends AbstractEntrySetView {
    public final AbstractMultimap multimap;

    public AsMapEntrySet(AbstractMultimap multimap) {
        this.multimap = multimap;
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        Collection collection = this.multimap.submap.entrySet();
        Objects.requireNonNull(collection);
        try {
            // A ClassCastException or NullPointerException from a strict backing set is reported
            // as "not contained" rather than propagated.
            return collection.contains(obj);
        } catch (ClassCastException unused) {
            return false;
        } catch (NullPointerException unused2) {
            return false;
        }
    }

    @Override
    public final Iterator iterator() {
        return new MultimapEntryIterator(this.multimap);
    }

    @Override
    public final boolean remove(@CheckForNull Object obj) {
        MultimapCore multimapCore;
        if (!contains(obj)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        // These getClass calls act as explicit null checks that throw NullPointerException before
        // any state changes.
        entry.getClass();
        multimapCore = this.multimap.core;
        Object key = entry.getKey();
        Map map = multimapCore.map;
        map.getClass();
        Object removed = null;
        try {
            // If removal throws ClassCastException or NullPointerException, removed stays null and
            // no size is subtracted.
            removed = map.remove(key);
        } catch (ClassCastException unused) {
        } catch (NullPointerException unused2) {
        }
        Collection collection = (Collection) removed;
        if (collection != null) {
            // The size must be read before clear() empties the collection; for example, removing a
            // key with 3 values lowers totalSize by 3.
            int size = collection.size();
            collection.clear();
            multimapCore.totalSize -= size;
        }
        return true;
    }
}
