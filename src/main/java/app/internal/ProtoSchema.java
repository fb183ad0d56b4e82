package app.internal;

/**
 * Knows the fields of one message type: writes a message, and computes how many bytes that takes.
 */
public interface ProtoSchema<T> {

    void writeTo(T message, ProtoWriter writer);

    int getSerializedSize(T message);
}
