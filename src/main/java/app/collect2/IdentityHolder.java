/*
 * Declares a final, fieldless class that overrides equals and hashCode.
 */
package app.collect2;

public final class IdentityHolder {

    @Override
    public final boolean equals(final Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
