/*
 * Singleton encoder for range records. Its static initializer assigns INSTANCE and builds field
 * tag 1 with the default integer encoding, stored in a one-entry map keyed by its annotation type
 * and copied into an unmodifiable map. Field tag 2 is passed to
 * AnnotationRegistry.registerAnnotation with an empty map used for both map arguments.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoding.EncoderContext;
import encoding.ObjectEncoder;

public final class ImmutableRangeCodec implements ObjectEncoder {
    public static final ImmutableRangeCodec INSTANCE;

    static {
        IntegerEncoding encoding = IntegerEncoding.DEFAULT;
        INSTANCE = new ImmutableRangeCodec();
        Annotation tag1 = new FieldTagAnnotation(1, encoding);
        Map tag1Map = new HashMap<>();
        tag1Map.put(tag1.annotationType(), tag1);
        Collections.unmodifiableMap(new HashMap<>(tag1Map));
        FieldTagAnnotation tag2 = new FieldTagAnnotation(2, encoding);
        HashMap tag2Map = new HashMap<>();
        AnnotationRegistry.registerAnnotation(tag2, tag2Map, tag2, tag2Map);
    }

    @Override
    public final void encode(Object obj, Object writer) {
        ImmutableRangeRecord input = (ImmutableRangeRecord) obj;
        EncoderContext context = (EncoderContext) writer;
        throw null;
    }
}
