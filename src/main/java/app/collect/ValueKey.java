/*
 * Declares a final key type that overrides Object's equals and hashCode.
 */
package app.collect;

public final class ValueKey {
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        throw null;
    }
}
