/*
 * Final class declaring only equals and hashCode overrides, in place of the identity versions
 * inherited from Object.
 */
package app.collect;

public final class StubKey {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
