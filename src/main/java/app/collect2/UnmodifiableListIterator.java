package app.collect2;

import java.util.ListIterator;

/**
 * List iterator over an immutable list: walking works, every mutator throws
 * UnsupportedOperationException.
 */
public abstract class UnmodifiableListIterator<E> implements ListIterator<E> {
    @Deprecated
    @Override
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }
}
