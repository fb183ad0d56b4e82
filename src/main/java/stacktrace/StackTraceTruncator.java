package stacktrace;

/**
 * Cuts a stack trace to at most maxFrames frames: the first maxFrames - tailFrames frames and the
 * last tailFrames frames are kept. A trace within maxFrames is returned unchanged.
 */
public final class StackTraceTruncator implements StackTraceFilter {
    public final int maxFrames;
    public final int tailFrames;

    public StackTraceTruncator(int maxFrames, int tailFrames) {
        this.maxFrames = maxFrames;
        this.tailFrames = tailFrames;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] elements) {
        if (elements.length <= maxFrames) {
            // The same array comes back, not a copy.
            return elements;
        }
        StackTraceElement[] trimmed = new StackTraceElement[maxFrames];
        // With 100 frames, maxFrames 10 and tailFrames 3, frames 0–6 and 97–99 are kept.
        // tailFrames below 0 or above maxFrames makes arraycopy throw.
        int head = maxFrames - tailFrames;
        System.arraycopy(elements, 0, trimmed, 0, head);
        System.arraycopy(elements, elements.length - tailFrames, trimmed, head, tailFrames);
        return trimmed;
    }
}
