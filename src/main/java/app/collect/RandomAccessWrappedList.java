package app.collect;

import java.util.List;
import java.util.RandomAccess;

/**
 * WrappedList over a RandomAccess list, keeping that marker for indexed callers.
 */
public final class RandomAccessWrappedList extends WrappedList implements RandomAccess {
    /**
     * Only for a RandomAccess list; otherwise the marker promises fast indexing that is not there.
     */
    public RandomAccessWrappedList(MultimapCore root, Object key, List list, SubCollection parent) {
        super(root, key, list, parent);
    }
}
