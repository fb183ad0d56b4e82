package app.internal;

/**
 * A named flag read through its flag set, with the value it has when nothing is set.
 */
public abstract class Flag<T> {

    public final UriFlags flags;
    public final String name;
    public final T defaultValue;

    protected Flag(UriFlags flags, String name, T defaultValue) {
        this.flags = flags;
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
