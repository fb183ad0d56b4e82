/*
 * Abstract base for read-only collections whose mutator overrides are final and throw
 * UnsupportedOperationException. Subclasses supply size, contains and copyIntoArray. toArray(T[])
 * takes one of two routes: it slices a backing array exposed through getInternalArray and the two
 * index methods, or it has copyIntoArray fill the result.
 */
package app.collect2;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import javax.annotation.CheckForNull;

/**
 * Replacement for {@code AbstractCollection} that disallows all mutations.
 *
 * @param <E> element type
 */
public abstract class ImmutableCollectionBase<E> extends AbstractCollection<E>
    implements Serializable {

  /**
   * Passed by toArray(), so an empty collection returns this shared array itself, while a
   * non-empty one gets a new Object[].
   */
  public static final Object[] EMPTY_ARRAY = new Object[0];

  @Override
  public final Object[] toArray() {
    return toArray(EMPTY_ARRAY);
  }

  @Override
  public final <T> T[] toArray(T[] other) {
    Objects.requireNonNull(other);
    int size = size();
    // A caller's array that is too short is replaced by a new one. A longer one gets null at index
    // size; for example, size 2 in an array of length 5 nulls index 2 only.
    if (other.length < size) {
      Object[] internal = getInternalArray();
      if (internal != null) {
        // Relies on end minus start equalling size(); the copy takes the runtime class of the
        // caller's array.
        return Arrays.copyOfRange(internal, getStartIndex(), getEndIndex(), (Class<? extends T[]>) other.getClass());
      }
      @SuppressWarnings("unchecked")
      T[] result = (T[]) Array.newInstance(other.getClass().getComponentType(), size);
      other = result;
    } else if (other.length > size) {
      other[size] = null;
    }
    copyIntoArray(other, 0);
    return other;
  }

  @Override
  public abstract boolean contains(@CheckForNull Object object);

  @CheckForNull
  Object[] getInternalArray() {
    return null;
  }

  int getStartIndex() {
    throw new UnsupportedOperationException();
  }

  int getEndIndex() {
    throw new UnsupportedOperationException();
  }
  
  public abstract int copyIntoArray(Object[] dst, int offset);

  @Deprecated
  @Override
  public final boolean add(E e) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final boolean remove(@CheckForNull Object object) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final boolean addAll(Collection<? extends E> newElements) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final boolean removeAll(Collection<?> oldElements) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final boolean retainAll(Collection<?> elementsToKeep) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final void clear() {
    throw new UnsupportedOperationException();
  }
}
