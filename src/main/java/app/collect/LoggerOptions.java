package app.collect;

import java.util.Objects;

/**
 * Options of an EventLogger: the library name, whether events go to Firelog, and the Firelog event
 * type. Equal options share one logger, so equality covers all three.
 */
public final class LoggerOptions {
    public final String name;
    public final boolean enableFirelog;
    public final int firelogEventType;

    public LoggerOptions(String name, boolean enableFirelog, int firelogEventType) {
        this.name = name;
        this.enableFirelog = enableFirelog;
        this.firelogEventType = firelogEventType;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null.
        if (!(obj instanceof LoggerOptions)) {
            return false;
        }
        LoggerOptions other = (LoggerOptions) obj;
        // All three fields decide equality, and hashCode uses the same three so equal options hash
        // alike.
        return Objects.equals(name, other.name) && enableFirelog == other.enableFirelog && firelogEventType == other.firelogEventType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, enableFirelog, firelogEventType);
    }
}
