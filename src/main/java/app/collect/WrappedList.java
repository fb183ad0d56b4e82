package app.collect;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import javax.annotation.CheckForNull;

/**
 * Live List view of one key's values in a list multimap; changes write through to the key's list
 * and keep root's totalSize and map in step.
 */
public class WrappedList extends SubCollection implements List {
    public WrappedList(MultimapCore root, Object key, List list, @CheckForNull SubCollection parent) {
        super(root, key, list, parent);
    }

    final List listDelegate() {
        return (List) this.delegate;
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean changed = listDelegate().addAll(index, collection);
        if (changed) {
            MultimapCore.adjustTotalSize(this.root, this.delegate.size() - size);
            if (size == 0) {
                putIntoMap();
            }
        }
        return changed;
    }

    @Override
    public final Object get(int index) {
        refreshIfEmpty();
        return listDelegate().get(index);
    }

    @Override
    public final Object set(int index, Object element) {
        refreshIfEmpty();
        return listDelegate().set(index, element);
    }

    @Override
    public final void add(int index, Object element) {
        refreshIfEmpty();
        boolean wasEmpty = this.delegate.isEmpty();
        listDelegate().add(index, element);
        MultimapCore.incrementTotalSize(this.root);
        if (wasEmpty) {
            putIntoMap();
        }
    }

    @Override
    public final Object remove(int index) {
        refreshIfEmpty();
        Object value = listDelegate().remove(index);
        MultimapCore.decrementTotalSize(this.root);
        removeIfEmpty();
        return value;
    }

    @Override
    public final int indexOf(@CheckForNull Object obj) {
        refreshIfEmpty();
        return listDelegate().indexOf(obj);
    }

    @Override
    public final int lastIndexOf(@CheckForNull Object obj) {
        refreshIfEmpty();
        return listDelegate().lastIndexOf(obj);
    }

    @Override
    public final ListIterator listIterator() {
        refreshIfEmpty();
        return new WrappedListIterator(0);
    }

    @Override
    public final ListIterator listIterator(int index) {
        refreshIfEmpty();
        return new WrappedListIterator(index);
    }

    /**
     * The sub-list is itself a view of this key; it hangs off the top view, so views never nest
     * more than one level.
     */
    @Override
    public final List subList(int fromIndex, int toIndex) {
        refreshIfEmpty();
        return new WrappedList(this.root, this.key, listDelegate().subList(fromIndex, toIndex), this.parent == null ? this : this.parent);
    }

    /**
     * List iterator over the key's list; adding through it keeps the totals in step like add.
     */
    final class WrappedListIterator extends WrappedIterator implements ListIterator {
        WrappedListIterator(int index) {
            super(WrappedList.this, WrappedList.this.listDelegate().listIterator(index));
        }

        private ListIterator listIterator() {
            checkForComodification();
            return (ListIterator) this.delegate;
        }

        @Override
        public boolean hasPrevious() {
            return listIterator().hasPrevious();
        }

        @Override
        public Object previous() {
            return listIterator().previous();
        }

        @Override
        public int nextIndex() {
            return listIterator().nextIndex();
        }

        @Override
        public int previousIndex() {
            return listIterator().previousIndex();
        }

        @Override
        public void set(Object value) {
            listIterator().set(value);
        }

        @Override
        public void add(Object value) {
            boolean wasEmpty = WrappedList.this.isEmpty();
            listIterator().add(value);
            MultimapCore.incrementTotalSize(WrappedList.this.root);
            if (wasEmpty) {
                putIntoMap();
            }
        }
    }
}
