/*
 * Presents the entries of a RegularEntrySet, whose keys and values sit side by side in one flat
 * array, as an indexed read-only list.
 */
package app.collect;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryView extends ImmutableList {
    public final RegularEntrySet entries;

    public EntryView(RegularEntrySet entries) {
        this.entries = entries;
    }

    @Override
    public final Object get(int index) {
        // Entry i is read from slots 2i and 2i+1, so index 2 takes its key from slot 4 and its
        // value from slot 5. A new immutable entry is built on each call.
        CheckUtils.checkElementIndex(index, this.entries.length, "index");
        RegularEntrySet entry = this.entries;
        Object key = entry.alternatingKeysAndValues[(index * 2)];
        Objects.requireNonNull(key);
        Object value = entry.alternatingKeysAndValues[(index * 2) + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return (int) entries.length;
    }
}
