/*
 * Singleton encoder for set records. Its static initializer assigns INSTANCE and then builds two
 * field tags, both with the default integer encoding. Tag 1 is put in a one-entry map keyed by
 * annotation type and copied as unmodifiable.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoding.EncoderContext;
import encoding.ObjectEncoder;

public final class ImmutableSetCodec implements ObjectEncoder {
    public static final ImmutableSetCodec INSTANCE;

    static {
        IntegerEncoding encoding = IntegerEncoding.DEFAULT;
        INSTANCE = new ImmutableSetCodec();
        Annotation tag1 = new FieldTagAnnotation(1, encoding);
        Map tag1Map = new HashMap<>();
        tag1Map.put(tag1.annotationType(), tag1);
        Collections.unmodifiableMap(new HashMap<>(tag1Map));
        // Tag 2's map receives no entry before registration, unlike tag 1's.
        FieldTagAnnotation tag2 = new FieldTagAnnotation(2, encoding);
        HashMap tag2Map = new HashMap<>();
        // The last tag goes through AnnotationRegistry.registerAnnotation with the same annotation and map
        // passed twice.
        AnnotationRegistry.registerAnnotation(tag2, tag2Map, tag2, tag2Map);
    }

    @Override
    public final void encode(Object obj, Object writer) {
        ImmutableSetRecord input = (ImmutableSetRecord) obj;
        EncoderContext context = (EncoderContext) writer;
        throw null;
    }
}
