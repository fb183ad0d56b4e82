/*
 * Implements the read-only List operations shared by immutable lists on top of size() and get(i).
 * Lookups, equality and hashing scan by index, while iteration goes through listIterator, which
 * hands out a single shared iterator for any empty list. The empty list and empty ranges map to
 * the one RegularImmutableList.EMPTY instance. Every positional mutator throws
 * UnsupportedOperationException.
 */
package app.collect2;

import app.collect.CheckUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public abstract class ImmutableList<E> extends ImmutableCollectionBase<E> implements List<E>, RandomAccess {
    /**
     * Shared by every empty list, so iterating an empty list allocates nothing; it is built over
     * EMPTY starting at position 0.
     */
    public static final UnmodifiableListIterator<Object> EMPTY_ITERATOR = new IndexedListIterator(RegularImmutableList.EMPTY, 0);

    /**
     * The valid range is 0 to size inclusive: for a size-3 list index 3 is accepted (the cursor
     * sits after the last element) and index 4 or -1 throws. The bounds check runs before the
     * empty check, so an empty list still rejects index 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final UnmodifiableListIterator<E> listIterator(final int index) {
        final int size = this.size();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(CheckUtils.badPositionIndex(index, size, "index"));
        }
        if (this.isEmpty()) {
            return (UnmodifiableListIterator<E>) EMPTY_ITERATOR;
        }
        return new IndexedListIterator(this, index);
    }

    /**
     * A length of 0 returns the shared EMPTY list whatever contents holds; otherwise only the
     * first length slots of contents form the list.
     */
    @SuppressWarnings("unchecked")
    public static <E> ImmutableList<E> fromArray(final Object[] contents, final int length) {
        if (length == 0) {
            return (ImmutableList<E>) RegularImmutableList.EMPTY;
        }
        return new RegularImmutableList<>(contents, length);
    }

    /**
     * This and the other positional mutators are final, so no subclass can make the list writable
     * through them.
     */
    @Override
    @Deprecated
    public final void add(final int index, final E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(final int index, final Collection<? extends E> newElements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(final @CheckForNull Object object) {
        return indexOf(object) >= 0;
    }

    /**
     * Follows the List contract, so any List with equal elements in the same order is equal,
     * whatever its class. A RandomAccess argument is compared by index; any other is walked with
     * two iterators.
     */
    @Override
    public final boolean equals(final @CheckForNull Object object) {
        if (object == this) return true;
        if (!(object instanceof List)) return false;
        final var array = (List<?>) object;
        final var length = this.size();
        // Unequal sizes end the check before any element is compared.
        if (length != array.size()) return false;
        if (array instanceof RandomAccess) {
            for (int i = 0; i < length; i++) {
                if (!(CheckUtils.equalsNullable(this.get(i), array.get(i)))) return false;
            }
            return true;
        }
        final var i1 = this.iterator();
        final var i2 = array.iterator();
        while (i1.hasNext()) {
            if (!i2.hasNext() || !CheckUtils.equalsNullable(i1.next(), i2.next())) return false;
        }
        // Sizes already matched, so this only confirms that both iterators ran out together.
        return !i2.hasNext();
    }

    // Writes the elements into the array starting at offset and returns offset plus the element count.
    @Override public int copyIntoArray(final Object[] array, int offset) {
        // No bounds check: array needs at least offset + size() slots, or
        // ArrayIndexOutOfBoundsException is thrown after the earlier slots are already written.
        for (int i = 0, sz = size(); i < sz; i++) (array)[offset + i] = this.get(i);
        return offset + this.size();
    }

    /**
     * Uses the List hash formula, so equal lists of any class hash alike. For elements hashing to
     * 2 and 3: 31*1+2 = 33, then 31*33+3 = 1026.
     */
    @Override
    public final int hashCode() {
        final int size = this.size();
        int hashCode = 1;
        for (int i = 0; i < size; i++) {
            hashCode = 31 * hashCode + this.get(i).hashCode();
        }
        return hashCode;
    }

    /**
     * Null returns -1 without scanning, so contains(null) is always false. The argument's equals
     * is the one called, and the first match wins.
     */
    @Override
    public final int indexOf(final @CheckForNull Object object) {
        if (object == null) {
            return -1;
        }
        final int size = this.size();
        for (int i = 0; i < size; i++) {
            if (object.equals(this.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starting at 0 means an empty list returns the shared EMPTY_ITERATOR.
     */
    @Override
    public final Iterator<E> iterator() {
        return this.listIterator(0);
    }

    /**
     * Scans from the end, so for [x, y, x] this returns 2 where indexOf returns 0.
     */
    @Override
    public final int lastIndexOf(final @CheckForNull Object object) {
        if (object == null) {
            return -1;
        }
        for (int i = this.size() - 1; i >= 0; i--) {
            if (object.equals(this.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator<E> listIterator() {
        return this.listIterator(0);
    }

    @Override
    @Deprecated
    public final E remove(final int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final E set(final int index, final E element) {
        throw new UnsupportedOperationException();
    }

    /**
     * For size 5: (0, 5) returns this list, (2, 2) returns EMPTY, and (1, 4) returns an
     * ImmutableSubList starting at 1 with length 3. An invalid pair is rejected by
     * checkPositionIndexes first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ImmutableList<E> subList(final int fromIndex, final int toIndex) {
        final var size = this.size();
        CheckUtils.checkPositionIndexes(fromIndex, toIndex, size);
        final var length = toIndex - fromIndex;
        return length == this.size() ? this : length == 0 ? (ImmutableList<E>) RegularImmutableList.EMPTY : new ImmutableSubList(this, fromIndex, length);
    }
}
