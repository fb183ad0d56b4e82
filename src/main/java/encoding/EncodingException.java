package encoding;

/**
 * Thrown when a value can't be encoded, e.g. when no encoder is registered for its type.
 */
public final class EncodingException extends RuntimeException {
    /**
     * Unchecked, so it passes through encode, which declares only IOException.
     */
    public EncodingException(String message) {
        super(message);
    }
}
