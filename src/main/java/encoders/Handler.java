package encoders;

/**
 * Encoder of one value type into an encoder context. The ML Kit encoders implement it under two
 * method names (encode in app.collect, handle in app.collect2); each name forwards to the other,
 * so an implementation overrides exactly one of them.
 */
public interface Handler<T> {
    /**
     * An implementation that overrides neither method makes each call the other until the stack
     * overflows.
     */
    default void encode(Object value, Object context) {
        handle(value, context);
    }

    default void handle(Object value, Object context) {
        encode(value, context);
    }
}
