package encoding;

/**
 * Encoder of one logging record into a context. The encoders implement it under two method names
 * (handle in app.collect, accept in app.collect2); each name forwards to the other, so an
 * implementation overrides exactly one of them.
 */
public interface Handler<T> {
    /**
     * An implementation that overrides neither method makes each call the other until the stack
     * overflows.
     */
    default void handle(Object value, Object context) {
        accept(value, context);
    }

    default void accept(Object value, Object context) {
        handle(value, context);
    }
}
