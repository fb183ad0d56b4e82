package app.collect;

public final class TripleHolder {
    /**
     * Final type whose equals and hashCode are overridden.
     */
    @Override
    public final boolean equals(Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
