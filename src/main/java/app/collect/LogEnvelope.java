package app.collect;

/**
 * Outermost record of an encoded log: the event it carries.
 */
public final class LogEnvelope {
    /**
     * The builder is held by reference, so options set on it later are seen here.
     */
    public final LogEventBuilder event;

    public LogEnvelope(LogEventBuilder event) {
        this.event = event;
    }
}
