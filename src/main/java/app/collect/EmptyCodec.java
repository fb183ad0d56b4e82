/*
 * Singleton encoder for empty records whose static initializer, run once when the class loads,
 * builds field tag 1 with the default integer encoding and passes it to
 * AnnotationRegistry.registerAnnotation, with one fresh empty map given as both map arguments.
 */
package app.collect;

import java.util.HashMap;

import encoding.EncoderContext;
import encoding.ObjectEncoder;

public final class EmptyCodec implements ObjectEncoder {
    public static final EmptyCodec INSTANCE = new EmptyCodec();

    static {
        IntegerEncoding encoding = IntegerEncoding.DEFAULT;
        FieldTagAnnotation tag1 = new FieldTagAnnotation(1, encoding);
        HashMap tag1Map = new HashMap<>();
        AnnotationRegistry.registerAnnotation(tag1, tag1Map, tag1, tag1Map);
    }

    @Override
    public final void encode(Object obj, Object writer) {
        EmptyRecord input = (EmptyRecord) obj;
        EncoderContext context = (EncoderContext) writer;
        throw null;
    }
}
