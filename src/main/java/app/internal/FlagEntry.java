package app.internal;

/**
 * A flag of a UriFlags set.
 */
public final class FlagEntry<T> extends Flag<T> {

    @SuppressWarnings("unchecked")
    public FlagEntry(UriFlags flags, String name, Object defaultValue) {
        super(flags, name, (T) defaultValue);
    }
}
