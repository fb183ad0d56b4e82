package app.internal;

/**
 * A message that remembers its serialized size once computed; -1 until then.
 */
public abstract class BaseProtoMessage implements ProtoMessage {

    private int cachedSize = -1;

    public int getCachedSize() {
        return cachedSize;
    }

    public void setCachedSize(int size) {
        cachedSize = size;
    }
}
