/*
 * Fallback handler: encoding any value fails with an EncodingException that names the value's
 * canonical class name.
 */
package app.collect;

import encoders.EncodingException;
import encoders.Handler;

public final class DefaultObjectEncoder implements Handler {
    public static final DefaultObjectEncoder INSTANCE = new DefaultObjectEncoder();

    @Override
    public final void encode(Object value, Object context) {
        int flag = EncoderRegistry.DEFAULT_FLAG;
        Class<?> cls = value.getClass();
        String valueOf = String.valueOf(cls.getCanonicalName());
        // For a plain java.lang.Object value the message reads "Couldn't find encoder for type
        // java.lang.Object".
        throw new EncodingException(valueOf.length() != 0 ? "Couldn't find encoder for type ".concat(valueOf) : new String("Couldn't find encoder for type "));
    }
}
