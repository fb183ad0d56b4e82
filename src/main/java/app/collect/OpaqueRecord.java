package app.collect;

public final class OpaqueRecord {
    // Equality is not supported for this type.
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    /**
     * Also throws NullPointerException, so instances cannot serve as hash keys.
     */
    @Override
    public final int hashCode() {
        throw null;
    }
}
