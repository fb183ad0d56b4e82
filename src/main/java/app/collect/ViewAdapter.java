/*
 * Iterator over a CompactMap that gets slot positions from CompactHashIterator and, in getElement,
 * turns each position into an element using CompactMap's static accessors.
 */
package app.collect;

/**
 * Iterates over a CompactMap, yielding keys for kind 0 and values for any other kind.
 */
public final class ViewAdapter extends CompactHashIterator {
    public final int kind;
    public final CompactMap source;

    @Override
    public final Object getElement(int value) {
        // Example: with kind 0, slot 3 yields CompactMap.keyAt(source, 3), while kind 1 or 2
        // yields CompactMap.valueAt(source, 3).
        switch (kind) {
            case 0:
                CompactMap map = this.source;
                return CompactMap.keyAt(map, value);
            default:
                CompactMap otherMap = this.source;
                return CompactMap.valueAt(otherMap, value);
        }
    }

    public ViewAdapter(CompactMap map, int value) {
        super(map);
        this.kind = value;
        // The same map is passed to the superclass and stored in source, so positions and lookups
        // always refer to one map.
        if (value != 1) {
            this.source = map;
        } else {
            this.source = map;
        }
    }
}
