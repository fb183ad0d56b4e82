package app.collect;

/**
 * ML Kit log event being built; StackTraceTrimmer sets its options before encoding it.
 */
public final class LogEventBuilder {
    /**
     * Null until set; StackTraceTrimmer sets it before encoding.
     */
    public LogOptions options;
}
