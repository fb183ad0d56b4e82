package app.internal;

/**
 * Says whether a number is one of an enum field's values.
 */
public interface ValueVerifier {

    boolean isValidValue(int number);
}
