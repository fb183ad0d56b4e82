package app.collect;

/**
 * View of length elements of a parent list, starting at offset.
 */
public final class SubList<E> extends ImmutableList<E> {
    public final transient ImmutableList<E> parent;
    public final transient int offset;
    public final transient int length;

    public SubList(ImmutableList<E> parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public E get(int index) {
        // The index is checked against length and then shifted. For example, index 0 with offset 3
        // reads parent index 3.
        CheckUtils.checkElementIndex(index, length, "index");
        return parent.get(index + offset);
    }

    @Override
    public int size() {
        return length;
    }
}
