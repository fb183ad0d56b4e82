package app.internal;

/**
 * The value a call produced.
 */
public final class CallResult {

    public final Object value;

    public CallResult(Object value) {
        this.value = value;
    }
}
