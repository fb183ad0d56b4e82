package app.internal;

/**
 * A client with two values to give out, the primary and the secondary one.
 */
public final class ServiceClient {

    public final Object primary;
    public final Object secondary;

    public ServiceClient(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
