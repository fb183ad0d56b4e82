package app.collect;

import java.util.Collection;
import java.util.Set;

/**
 * Collection that counts how often each element occurs (a multiset); elementSet holds each
 * distinct element once.
 */
public interface CountingCollection<E> extends Collection<E> {
    /**
     * Holds each distinct element once, however many times it was counted.
     */
    Set<E> elementSet();
}
