/*
 * Read-only list iterator whose cursor sits between elements, from 0 up to the size read at
 * construction. next reads at the cursor and then advances; previous steps back and then reads.
 */
package app.collect2;

import app.collect.CheckUtils;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * List iterator that walks an immutable list (of app.collect or app.collect2) by index.
 */
public final class IndexedListIterator extends UnmodifiableListIterator {
  public final int size;
  public int position;

  public final List list;

  public IndexedListIterator(List list, int position) {
    super();

    int size = list.size();
    // Position may equal size, which puts the cursor after the last element: with size 3 and
    // position 3, previous returns index 2.
    if (position < 0 || position > size) {
      throw new IndexOutOfBoundsException(CheckUtils.badPositionIndex(position, size, "index"));
    }
    this.size = size;
    this.position = position;

    this.list = list;
  }

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public final boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return list.get(position++);
  }

  @Override
  public final int nextIndex() {
    return position;
  }

  @Override
  public final Object previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    return list.get(--position);
  }

  @Override
  public final int previousIndex() {
    // Returns -1 when the cursor is at 0.
    return position - 1;
  }
}
