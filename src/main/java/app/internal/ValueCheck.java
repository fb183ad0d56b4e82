/*
 * Verifier that accepts only the values 1 and 2; RequestMessage lists it in its field layout.
 */
package app.internal;

public final class ValueCheck implements ValueVerifier {
    public static final ValueVerifier INSTANCE = new ValueCheck();

    @Override
    public final boolean isValidValue(int i) {
        return i == 1 || i == 2;
    }
}
