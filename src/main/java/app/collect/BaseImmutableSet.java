package app.collect;

import app.collect2.ImmutableSet;

/**
 * Immutable set that caches a list of its elements in cachedList, built on first use by the
 * subclass.
 */
public abstract class BaseImmutableSet<E> extends ImmutableSet<E> {
    /**
     * Null until first built, and transient, so it is never serialized.
     */
    public transient ImmutableList<E> cachedList;
}
