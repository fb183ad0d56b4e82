package app.collect;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Objects;

/**
 * Set base whose removeAll scans the smaller side (see CheckUtils.removeAllFrom) and whose
 * retainAll rejects a null collection up front.
 */
public abstract class KeySetBase<E> extends AbstractSet<E> {
    @Override
    public boolean removeAll(Collection<?> collection) {
        // The shared helper picks the smaller of the two collections to iterate.
        return CheckUtils.removeAllFrom(this, collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        // A null argument is rejected before any element is visited.
        return super.retainAll(Objects.requireNonNull(collection));
    }
}
