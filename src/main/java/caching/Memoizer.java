package caching;

import app.internal.ValueSupplier;

/**
 * Wraps a supplier so that it is asked once, on the first get; later gets give the same value.
 */
public final class Memoizer {

    private Memoizer() {
    }

    public static <T> ValueSupplier<T> memoize(final ValueSupplier<T> supplier) {
        return new ValueSupplier<T>() {
            private volatile boolean done;
            private T value;

            @Override
            public T get() {
                if (!done) {
                    synchronized (this) {
                        if (!done) {
                            value = supplier.get();
                            done = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
