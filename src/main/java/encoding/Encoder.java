package encoding;

import java.io.IOException;

/**
 * Writes a value into a context.
 */
public interface Encoder<T, C> {
    /**
     * IOException comes from writing; a value with no encoder raises the unchecked
     * EncodingException instead.
     */
    void encode(T value, C context) throws IOException;
}
