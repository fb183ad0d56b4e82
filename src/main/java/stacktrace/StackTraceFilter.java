package stacktrace;

/**
 * Shortens a stack trace before it is logged.
 */
public interface StackTraceFilter {
    /**
     * Implementations may return the given array itself when nothing needs cutting.
     */
    StackTraceElement[] filter(StackTraceElement[] elements);
}
