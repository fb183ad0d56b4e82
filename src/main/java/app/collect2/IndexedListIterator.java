package app.collect2;

import java.util.NoSuchElementException;

/**
 * List iterator that walks an {@link ImmutableListBase} by index.
 */
public final class IndexedListIterator extends AbstractListIterator {
  public final int size;
  public int position;

  public final ImmutableListBase list;

  public IndexedListIterator(ImmutableListBase list, int position) {
    super();

    // Size is captured once; the iterator never sees a different size later.
    int size = list.size();
    // Position may equal size: the cursor then sits after the last element.
    if (position < 0 || position > size) {
      throw new IndexOutOfBoundsException(IndexChecks.positionIndexMessage(position, size, "index"));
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
    // Returns the element at the cursor, then advances; previous decrements first, so the two undo
    // each other.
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
    // Is -1 when the cursor is at the start.
    return position - 1;
  }
}
