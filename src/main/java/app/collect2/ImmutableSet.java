/*
 * Gives immutable sets Set-contract equality and hashing. Equality is decided by size and
 * containment, and hashing delegates to CheckUtils.sumHashCodes over the set's elements.
 */
package app.collect2;

import app.collect.CheckUtils;

import java.util.Set;

import javax.annotation.CheckForNull;

public abstract class ImmutableSet<E> extends ImmutableCollectionBase<E> implements Set<E> {
    /**
     * Transient and nullable, so it is never serialized.
     */
    public transient @CheckForNull ImmutableList<E> asList;

    @Override
    public final boolean equals(final @CheckForNull Object object) {
        if (object == this) return true;
        if (object == this) return true;
        if (!(object instanceof Set)) return false;
        final var set = (Set<?>) object;
        try {
            // Equal sizes plus containing every element of the other set is enough to prove
            // equality. A NullPointerException or ClassCastException from containsAll counts as
            // not equal, not as an error.
            return this.size() == set.size() && this.containsAll(set);
        } catch (final NullPointerException | ClassCastException ignored) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return CheckUtils.sumHashCodes(this);
    }
}
