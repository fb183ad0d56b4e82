package encoders;

/**
 * Encoder of a value written as a single scalar; EncoderRegistry keeps these by class apart from
 * the object Handlers, and drops a class's entry when a Handler is registered for it.
 */
public interface TypeHandler<T> {
}
