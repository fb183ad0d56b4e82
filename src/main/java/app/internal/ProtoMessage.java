package app.internal;

/**
 * A protocol buffer message.
 */
public interface ProtoMessage {
}
