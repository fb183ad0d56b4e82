package app.internal;

/**
 * Builder shared by several message types; the kind says which (1: ResponseMessage).
 */
public final class SharedBuilder {

    public final int kind;
    public final Object instance;

    public SharedBuilder(int kind) {
        this.kind = kind;
        if (kind == 1) {
            this.instance = new ResponseMessage();
        } else {
            throw new IllegalArgumentException("no message of kind " + kind);
        }
    }
}
