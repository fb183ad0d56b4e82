package app.internal;

/**
 * Marks a message type whose fields can be read.
 */
public interface ProtoMessageView {
}
