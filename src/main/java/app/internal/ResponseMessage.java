/*
 * Lite protobuf message with text, a status code, a boolean flag and a string list. Presence bits
 * in bitField mark which scalar fields are set. dynamicMethod supplies the layout, instances and
 * builders to the runtime, like RequestMessage, with StatusCheck in the layout and
 * SharedBuilder(1) as its builder.
 */
package app.internal;

import java.util.List;

public final class ResponseMessage extends LiteMessage<ResponseMessage, SharedBuilder> implements ProtoMessageView {
    private static final ResponseMessage DEFAULT_INSTANCE;
    private int bitField;
    private String text;

    private int statusCode;
    private boolean flag;

    private ProtoList<String> items;

    static {
        ResponseMessage instance = new ResponseMessage();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefaultInstance(ResponseMessage.class, instance);
    }

    public ResponseMessage() {
        text = "";
        // Text starts as "" and items as the shared empty list, so the getters never return null
        // for a fresh message.
        items = (ProtoList<String>) (ProtoList) ProtoArrayList.EMPTY;
    }

    public static ResponseMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // After subtracting one, codes 0, 2, 3, 4 and 5 are handled, and any other code returns
        // null.
        switch (i - 1) {
            case 0:
                return (byte) 1;

            case 2:
                return new MessageLayout(DEFAULT_INSTANCE, "", new Object[]{
                        "",
                        "",
                        StatusCheck.INSTANCE,
                        "",
                        "",
                        ""
                });

            case 3:
                return new ResponseMessage();

            case 4:
                return new SharedBuilder(1);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final boolean hasStatus() {
        // Bit 2 marks the status as set, bit 1 the flag and bit 4 the text.
        return (this.bitField & 2) != 0;
    }

    public final int getStatus() {

        int a = StatusCodes.normalize(this.statusCode);
        // A normalized result of 0 is reported as 1, so this never returns 0.
        return a == 0 ? 1 : a;
    }

    public static ResponseMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public final String getText() {

        return this.text;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final boolean hasFlag() {
        return (this.bitField & 1) != 0;
    }

    public final boolean hasText() {
        return (this.bitField & 4) != 0;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public final List<String> getItemsList() {
        return this.items;
    }

    public final int getItemsCount() {
        return this.items.size();
    }
}
