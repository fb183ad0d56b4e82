package app.internal;

/**
 * How a message type's fields are laid out: its default instance, the encoded field table, and the
 * objects (field names, verifiers, entry types) the table refers to in order.
 */
public final class MessageLayout {

    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageLayout(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
