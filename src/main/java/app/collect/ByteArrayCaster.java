package app.collect;

import convert.Transformer;

/**
 * Transformer that only casts its input to byte[].
 */
public final class ByteArrayCaster implements Transformer {
    public static final ByteArrayCaster INSTANCE = new ByteArrayCaster();

    @Override
    public final Object apply(Object object) {
        // A non-byte[] input throws ClassCastException; null passes through.
        return (byte[]) object;
    }
}
