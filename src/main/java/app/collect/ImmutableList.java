/*
 * Abstract base for random-access immutable lists. It builds contains, equals, hashCode, indexOf,
 * iteration and sublists on the subclass's get(int) and size(), and every mutator throws
 * UnsupportedOperationException. Empty results reuse the shared RegularImmutableList.EMPTY and
 * EMPTY_LIST_ITERATOR instead of allocating.
 */
package app.collect;

import app.collect2.ImmutableCollectionBase;
import app.collect2.IndexedListIterator;
import app.collect2.UnmodifiableListIterator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public abstract class ImmutableList<E> extends ImmutableCollectionBase<E> implements List<E>, RandomAccess {
    /**
     * Shared iterator returned for every empty list.
     */
    public static final UnmodifiableListIterator<Object> EMPTY_LIST_ITERATOR = new IndexedListIterator(RegularImmutableList.EMPTY, 0);

    public static <E> ImmutableList<E> fromArray(Object[] elements, int length) {
        // A length of 0 yields the shared EMPTY list whatever the array holds.
        return length == 0 ? (ImmutableList<E>) RegularImmutableList.EMPTY : new RegularImmutableList(elements, length);
    }

    @Override
    @Deprecated
    public final void add(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(int index, Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        // Because indexOf returns -1 for null, null is never reported as contained.
        return indexOf(obj) >= 0;
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        List list;
        if (obj == this) {
            return true;
        }
        int i = 0;
        // Differing sizes end the comparison before any element is compared.
        if (!(obj instanceof List) || size() != (list = (List) obj).size()) {
            return false;
        }
        // A RandomAccess list is compared by index; any other list is walked with paired
        // iterators.
        if (list instanceof RandomAccess) {
            while (i < size()) {
                if (!CheckUtils.equalsNullable(get(i), list.get(i))) {
                    return false;
                }
                i++;
            }
            return true;
        }
        Iterator<Object> it = iterator();
        Iterator it2 = list.iterator();
        while (it.hasNext()) {
            if (!it2.hasNext()) {
                return false;
            }
            if (!CheckUtils.equalsNullable(it.next(), it2.next())) {
                return false;
            }
        }
        // The other list must also be exhausted for the two lists to be equal.
        return !it2.hasNext();
    }

    // Copies every element into the array starting at the offset.
    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        // Returns the next free index; for example, 3 elements at offset 4 fill slots 4 to 6 and
        // return 7.
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size;
    }

    @Override
    public final UnmodifiableListIterator<E> listIterator(int index) {
        int size = size();
        // Valid positions run from 0 to size inclusive; anything outside throws
        // IndexOutOfBoundsException.
        if (index >= 0 && index <= size) {
            return isEmpty() ? (UnmodifiableListIterator<E>) EMPTY_LIST_ITERATOR : new IndexedListIterator(this, index);
        }
        throw new IndexOutOfBoundsException(CheckUtils.badPositionIndex(index, size, "index"));
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        for (int i = 0; i < size(); i++) {
            // Uses the standard List hash: for a single element whose hash is 5, the result is 31
            // * 1 + 5 = 36.
            hash = (hash * 31) + get(i).hashCode();
        }
        return hash;
    }

    @Override
    public final int indexOf(@CheckForNull Object obj) {
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(@CheckForNull Object obj) {
        if (obj == null) {
            return -1;
        }
        // Scans from the end, so the highest matching index is found first.
        for (int i = size() - 1; i >= 0; i--) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    @Deprecated
    public final E remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final E set(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableList<E> subList(int fromIndex, int toIndex) {
        CheckUtils.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // The full range returns this list itself, and an empty range returns EMPTY. For example,
        // subList(2, 5) on a 10-element list becomes SubList(this, 2, 3).
        if (length == size()) {
            return this;
        }
        return length == 0 ? (ImmutableList<E>) RegularImmutableList.EMPTY : new SubList(this, fromIndex, length);
    }
}
