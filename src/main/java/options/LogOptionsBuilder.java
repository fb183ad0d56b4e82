package options;

/**
 * Builder of the options of a logged event: whether it is written as JSON and whether logging is
 * enabled. kind tells which event the options are for (1: the ML Kit log event).
 */
public final class LogOptionsBuilder {
    public final int kind;
    public boolean jsonFormat;
    /**
     * Boxed, so null means not set, unlike jsonFormat, which starts false.
     */
    public Boolean enabled;

    public LogOptionsBuilder(int kind) {
        this.kind = kind;
    }
}
