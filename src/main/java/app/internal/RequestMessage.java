/*
 * Lite protobuf message holding a list of RequestEntry items and an int type that starts at 1. The
 * static block registers one default instance. The runtime calls dynamicMethod to get the
 * initialized marker, the field layout, new instances, builders and that default instance.
 */
package app.internal;

public final class RequestMessage extends LiteMessage<RequestMessage, RequestBuilder> implements ProtoMessageView {
    private static final RequestMessage DEFAULT_INSTANCE;
    private int bitField;
    private ProtoList<RequestEntry> entries;

    private int type;

    static {
        RequestMessage instance = new RequestMessage();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefaultInstance(RequestMessage.class, instance);
    }

    public RequestMessage() {
        // Type starts at 1, one of the two values ValueCheck accepts.
        this.type = 1;
        this.entries = (ProtoList<RequestEntry>) (ProtoList) ProtoArrayList.EMPTY;
    }

    public static RequestMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // After subtracting one, code 0 returns 1, code 2 the layout, code 3 a new message, code 4
        // a builder and code 5 the default instance; any other code returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageLayout(DEFAULT_INSTANCE, "", new Object[]{
                        "",
                        "",
                        ValueCheck.INSTANCE,
                        "",
                        RequestEntry.class
                });
            case 3:
                return new RequestMessage();
            case 4:
                return new RequestBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
