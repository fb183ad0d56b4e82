package encoding;

/**
 * Context an encoder writes a record's fields into.
 */
public interface EncoderContext {
}
