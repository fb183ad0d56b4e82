package app.internal;

/**
 * Accepts the wire numbers that StatusCodes knows.
 */
public final class StatusCheck implements ValueVerifier {

    public static final ValueVerifier INSTANCE = new StatusCheck();

    @Override
    public boolean isValidValue(int number) {
        return StatusCodes.normalize(number) != 0;
    }
}
