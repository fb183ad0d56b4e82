package app.internal;

/**
 * Builds a RequestMessage, starting from a new one.
 */
public final class RequestBuilder {

    public final RequestMessage instance;

    // the argument is not read
    public RequestBuilder(Object unused) {
        this.instance = new RequestMessage();
    }
}
