/*
 * Immutable entry set over a flat array that holds length entries, each key followed by its value.
 * Membership checks go to the backing map. Iteration and array copying use an EntryView that is
 * created on first need and then reused from cachedList.
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class RegularEntrySet<K, V> extends BaseImmutableSet<Map.Entry<K, V>> {

    public final transient Map<K, V> map;
    public final transient Object[] alternatingKeysAndValues;
    /**
     * Entry count. The array must hold at least 2 × length slots, since EntryView reads up to slot
     * 2 × length − 1.
     */
    public final transient int length;

    @Override
    public final int copyIntoArray(Object[] dst, int offset) {
        // The same lazy creation appears in iterator, so whichever method runs first builds the
        // view and the other reuses it.
        ImmutableList list = this.cachedList;
        if (list == null) {
            list = new EntryView(this);
            this.cachedList = list;
        }
        // Copies starting at the given offset.
        return list.copyIntoArray(dst, offset);
    }

    @Override
    public final Iterator iterator() {
        ImmutableList list = this.cachedList;
        if (list == null) {
            list = new EntryView(this);
            this.cachedList = list;
        }
        return list.listIterator(0);
    }

    public RegularEntrySet(Map map, Object[] alternatingKeysAndValues, int length) {
        this.map = map;
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.length = length;
    }

    @Override
    public final boolean contains(@CheckForNull Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only when its value is non-null and equals the map's value for its
            // key. A non-Entry object or a null value gives false.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int size() {
        return (int) this.length;
    }
}
