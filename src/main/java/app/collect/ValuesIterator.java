package app.collect;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterator over the values of a map's entries.
 */
public final class ValuesIterator<K, V> extends EntryValueIterator<Map.Entry<K, V>, V> {
    /**
     * The entry iterator is shared, so advancing it elsewhere skips values.
     */
    public ValuesIterator(Iterator<Map.Entry<K, V>> entries) {
        super(entries);
    }
}
