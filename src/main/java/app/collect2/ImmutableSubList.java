/*
 * Read-only view of length elements of a parent list, starting at offset. It translates indexes
 * into the parent's and exposes the parent's backing array with shifted bounds.
 */
package app.collect2;

import app.collect.CheckUtils;

import javax.annotation.CheckForNull;

/**
 * View of a contiguous range of a parent list.
 */
public final class ImmutableSubList extends ImmutableList {
  public final ImmutableList parentList;
  public final transient int offset;
  public final transient int length;

  public ImmutableSubList(ImmutableList parentList, int offset, int length) {
    super();
    this.parentList = parentList;
    this.offset = offset;
    this.length = length;
  }
  
  @Override
  public final Object get(int index) {
    // Checked against length, not the parent's size: with offset 2 and length 3, get(3) is
    // rejected.
    CheckUtils.checkElementIndex(index, length, "index");
    return parentList.get(index + offset);
  }

  @Override
  public final int getEndIndex() {
    // For example, parent start 0, offset 2 and length 3 give the range from 2 up to 5.
    return parentList.getStartIndex() + offset + length;
  }

  @Override
  public final int getStartIndex() {
    return parentList.getStartIndex() + offset;
  }

  @CheckForNull
  @Override
  public final Object[] getInternalArray() {
    return parentList.getInternalArray();
  }

  @Override
  public final int size() {
    return length;
  }
  
  @Override
  public final ImmutableList subList(int fromIndex, int toIndex) {
    CheckUtils.checkPositionIndexes(fromIndex, toIndex, length);
    int offset = this.offset;
    // Shifted into parent coordinates after the check: with offset 2, subList(1, 3) asks the
    // parent for 3 to 5.
    return parentList.subList(fromIndex + offset, toIndex + offset);
  }
}
