/*
 * Turns an iterator of Map.Entry objects into an iterator of their values. hasNext and remove pass
 * straight through to the wrapped iterator, and a null iterator is rejected at construction.
 * Elements that are not Map.Entry raise ClassCastException in next.
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public abstract class EntryValueIterator<F, T> implements Iterator<T> {
    public final Iterator<? extends F> delegate;

    public EntryValueIterator(Iterator<? extends F> it) {
        Objects.requireNonNull(it);
        this.delegate = it;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override // java.util.Iterator
    public final T next() {
        return (T) ((Map.Entry) this.delegate.next()).getValue();
    }

    @Override // java.util.Iterator
    public final void remove() {
        this.delegate.remove();
    }
}
