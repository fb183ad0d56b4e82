/*
 * Multimap that keeps a list for each key. Lookups return live wrappers that carry their key and
 * their owning multimap.
 */
package app.collect;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

public class ListMultimap<K, V> extends MultimapCore
        implements ListValuedMultimap {
    public ListMultimap(Map map) {
        super(map);
    }

    @Override
    public final List get(Object key) {
        Collection object = this.map.get(key);
        // A missing key still gets a wrapper, around a fresh empty collection from
        // createCollection, so get never returns null.
        if (object == null) {
            object = createCollection();
        }
        return (List) wrapCollection(key, object);
    }

    @Override
    public final Collection wrapCollection(Object key, Collection collection) {
        List list = (List) collection;
        // For example, an ArrayList created by ArrayListMultimap takes the RandomAccess branch.
        if (list instanceof RandomAccess) {
            return new RandomAccessWrappedList(this, key, list, null);
        }
        return new WrappedList(this, key, list, null);
    }
}
