package app.collect;

/**
 * Iterates over an IndexedHashMap, yielding keys for kind 0 and values for any other kind.
 */
public final class ViewAdapter extends IndexedHashIterator {
    public final int kind;
    public final IndexedHashMap source;

    @Override
    public final Object get(int value) {
        // Any kind other than 0 reads values, not just kind 1.
        switch (kind) {
            case 0:
                IndexedHashMap map = this.source;
                return IndexedHashMap.keyAt(map, value);
            default:
                IndexedHashMap otherMap = this.source;
                return IndexedHashMap.valueAt(otherMap, value);
        }
    }

    public ViewAdapter(IndexedHashMap map, int value) {
        super(map);
        this.kind = value;
        // Both branches store the same map, so kind only matters in get.
        if (value != 1) {
            this.source = map;
        } else {
            this.source = map;
        }
    }
}
