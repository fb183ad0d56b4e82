package encoding;

/**
 * Encoder of an object, writing its fields into an EncoderContext.
 */
public interface ObjectEncoder<T> extends Encoder<T, EncoderContext> {
}
