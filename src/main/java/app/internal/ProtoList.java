package app.internal;

import java.util.List;

/**
 * A repeated field's values.
 */
public interface ProtoList<E> extends List<E> {
}
