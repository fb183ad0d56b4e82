package app.internal;

/**
 * The message type of a RequestMessage's entries.
 */
public final class RequestEntry {
}
