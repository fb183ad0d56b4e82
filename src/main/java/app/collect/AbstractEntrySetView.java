package app.collect;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Set base for map entry views; the size is counted by walking the view's iterator.
 */
public abstract class AbstractEntrySetView extends AbstractSet {
    @Override
    public int size() {
        // Counting walks every entry, so each call takes time linear in the view's size.
        int size = 0;
        for (Iterator it = iterator(); it.hasNext(); it.next()) {
            size++;
        }
        return size;
    }
}
