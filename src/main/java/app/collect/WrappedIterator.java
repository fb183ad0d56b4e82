/*
 * Iterator over a SubCollection's delegate. Before each hasNext or next it refreshes the owner and
 * throws ConcurrentModificationException if the owner's delegate is no longer the collection the
 * iterator started on.
 */
package app.collect;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

public class WrappedIterator implements Iterator {
    public final Iterator delegate;
    public final Collection collection;
    public final SubCollection owner;

    public WrappedIterator(SubCollection parent, Iterator delegate) {
        this.owner = parent;
        this.collection = parent.delegate;
        this.delegate = delegate;
    }

    public WrappedIterator(SubCollection parent) {
        this.owner = parent;
        this.collection = parent.delegate;
        // List delegates get a listIterator; other collections get a plain iterator.
        this.delegate = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
    }

    final void checkForComodification() {
        this.owner.refreshIfEmpty();
        if (this.owner.delegate != this.collection) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean hasNext() {
        checkForComodification();
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        checkForComodification();
        return this.delegate.next();
    }

    @Override
    public final void remove() {
        // After a removal, the shared total drops by one, and an owner left empty has its key
        // removed from the map.
        this.delegate.remove();
        MultimapCore.decrementTotalSize(this.owner.root);
        this.owner.removeIfEmpty();
    }
}
