/*
 * Final type that overrides both equals and hashCode.
 */
package app.collect;

public final class KeyHolder {
    @Override
    public final boolean equals(Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
