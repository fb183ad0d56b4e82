package app.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Multimap kept as a map from each key to the collection of its values; totalSize counts the
 * values of all keys. The views of single keys (SubCollection) update totalSize through the static
 * helpers as they change.
 */
public abstract class MultimapCore {
    public final transient Map<Object, Collection> map;
    /**
     * Must change with every value added or removed through any view.
     */
    public transient int totalSize;

    public MultimapCore(Map map) {
        this.map = map;
    }

    /**
     * A new, empty collection for the values of one key: an ArrayList unless a subclass picks
     * another.
     */
    public Collection createCollection() {
        return new ArrayList<>();
    }

    /**
     * The live view of key's values.
     */
    public abstract Collection get(Object key);

    public Collection wrapCollection(Object key, Collection collection) {
        return new SubCollection(this, key, collection, null);
    }

    public static void incrementTotalSize(MultimapCore core) {
        core.totalSize++;
    }

    public static void decrementTotalSize(MultimapCore core) {
        core.totalSize--;
    }

    /**
     * delta may be negative.
     */
    public static void adjustTotalSize(MultimapCore core, int delta) {
        core.totalSize += delta;
    }

    /**
     * count is subtracted; for example, dropping a key with 3 values lowers totalSize by 3.
     */
    public static void reduceTotalSize(MultimapCore core, int count) {
        core.totalSize -= count;
    }
}
