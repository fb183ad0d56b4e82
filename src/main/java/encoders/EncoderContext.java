package encoders;

/**
 * Context an object Handler writes its fields into.
 */
public interface EncoderContext {
}
