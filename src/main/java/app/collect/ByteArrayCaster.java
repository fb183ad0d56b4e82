package app.collect;

import java.util.function.Function;

/**
 * Function that only casts its input to byte[].
 */
public final class ByteArrayCaster implements Function {
    public static final ByteArrayCaster INSTANCE = new ByteArrayCaster();

    @Override
    public final Object apply(Object object) {
        // A non-byte[] input throws ClassCastException; null passes through.
        return (byte[]) object;
    }
}
