package app.internal;

import java.util.AbstractList;

/**
 * A repeated field's values held in an array; it can't be changed.
 */
public final class ProtoArrayList<E> extends AbstractList<E> implements ProtoList<E> {

    // the value of every repeated field that was never set
    public static final ProtoArrayList<Object> EMPTY = new ProtoArrayList<>(new Object[0]);

    private final E[] items;

    private ProtoArrayList(E[] items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= items.length) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + items.length);
        }
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
