package app.collect;

/**
 * Logger of ML Kit events for one set of options; CheckUtils.getEventLogger hands out one per
 * distinct LoggerOptions.
 */
public final class EventLogger {
    /**
     * Equality of these options decides which logger CheckUtils.getEventLogger hands out.
     */
    public final LoggerOptions options;

    public EventLogger(LoggerOptions options) {
        this.options = options;
    }
}
