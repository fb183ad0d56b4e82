package app.collect;

import options.LogOptionsBuilder;

/**
 * Options of a logged event, as set on the builder: JSON or binary, and whether logging is on.
 */
public final class LogOptions {
    public final boolean jsonFormat;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    public final Boolean enabled;

    public LogOptions(LogOptionsBuilder builder) {
        this.jsonFormat = builder.jsonFormat;
        this.enabled = builder.enabled;
    }
}
