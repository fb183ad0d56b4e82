/*
 * Base iterator over a CompactMap's entries by slot index, from 0 up to entryCount - 1; subclasses
 * choose what getElement returns for a slot. It keeps a snapshot of the map's modCount, and next
 * and remove throw ConcurrentModificationException when the map's count no longer matches. A
 * nextIndex of -1 means no more elements, and a lastReturned of -1 means remove is refused until
 * next is called again.
 */
package app.collect;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class CompactHashIterator<T> implements Iterator<T> {
    public int lastReturned;
    public int modCount;
    public int nextIndex;
    public final CompactMap map;

    public CompactHashIterator(CompactMap owner) {
        this.map = owner;
        this.modCount = owner.modCount;
        // An empty map starts out exhausted.
        this.nextIndex = owner.isEmpty() ? -1 : 0;
        this.lastReturned = -1;
    }

    @Override // java.util.Iterator
    public final T next() {
        if (this.map.modCount == this.modCount) {
            if (hasNext()) {
                int current = this.nextIndex;
                this.lastReturned = current;
                T element = getElement(current);
                int following = this.nextIndex + 1;
                // Past the last entry the index becomes -1, so hasNext turns false.
                if (following >= this.map.entryCount) {
                    following = -1;
                }
                this.nextIndex = following;
                return element;
            }
            throw new NoSuchElementException();
        }
        throw new ConcurrentModificationException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.map.modCount == this.modCount) {
            boolean called = true;
            if (this.lastReturned < 0) {
                called = false;
            }
            CheckUtils.checkState(called, "no calls to next() since the last call to remove()");
            this.modCount += 32;
            CompactMap owner = this.map;
            // Removes by key through the map. nextIndex then steps back one, so after returning
            // slot 2 and removing it, the next call reads slot 2 again; if iteration had already
            // ended, nextIndex goes from -1 to -2 and hasNext stays false.
            owner.remove(CompactMap.keyAt(owner, this.lastReturned));
            this.nextIndex--;
            this.lastReturned = -1;
            return;
        }
        throw new ConcurrentModificationException();
    }

    public abstract T getElement(int index);

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.nextIndex >= 0;
    }
}
