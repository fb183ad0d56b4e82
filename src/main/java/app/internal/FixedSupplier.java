package app.internal;

/**
 * Always gives the value it was made with.
 */
public final class FixedSupplier<T> implements ValueSupplier<T> {

    private final T value;

    public FixedSupplier(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
