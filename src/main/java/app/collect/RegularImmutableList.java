package app.collect;

/**
 * Immutable list backed by the first size slots of an array; EMPTY is the shared empty list.
 */
public final class RegularImmutableList<E> extends ImmutableList<E> {
    /**
     * One shared empty instance for every empty list.
     */
    public static final ImmutableList<Object> EMPTY = new RegularImmutableList<>(new Object[0], 0);

    public final transient Object[] array;
    public final transient int size;

    public RegularImmutableList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public E get(int index) {
        // The bound is size, so array slots at or past size stay hidden.
        CheckUtils.checkElementIndex(index, size, "index");
        return (E) array[index];
    }

    @Override
    public int size() {
        return size;
    }
}
