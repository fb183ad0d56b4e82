package app.internal;

/**
 * Six boolean checks that report an object's current state.
 */
public interface StateQuery {
    boolean isReady();

    boolean isActive();

    boolean isClosed();

    boolean isPending();

    boolean isLocked();

    boolean isDone();
}
