package app.collect;

/**
 * List view of the keys (offset 0) or the values (offset 1) of a flat array of alternating keys
 * and values.
 */
public final class KeysOrValuesView<E> extends ImmutableList<E> {
    public final transient Object[] keysAndValues;
    public final transient int offset;
    public final transient int size;

    public KeysOrValuesView(Object[] keysAndValues, int offset, int size) {
        this.keysAndValues = keysAndValues;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public E get(int index) {
        // Bounds come from size, so slots past 2 * size are never read.
        CheckUtils.checkElementIndex(index, size, "index");
        // Keys sit at even slots and values at odd ones. For example, index 2 with offset 1 reads
        // slot 5.
        return (E) keysAndValues[2 * index + offset];
    }

    @Override
    public int size() {
        return size;
    }
}
