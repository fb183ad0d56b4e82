/*
 * Singleton encoder for bi-map records. Its static initializer assigns INSTANCE first and then
 * builds field tags 1 to 3 with the default integer encoding. Tags 1 and 2 are each put in a
 * one-entry map keyed by their annotation type, and that map is copied into an unmodifiable map.
 * Tag 3 instead goes to AnnotationRegistry.registerAnnotation with an empty map, and the same tag
 * and map fill both argument pairs.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoding.EncoderContext;
import encoding.ObjectEncoder;

public final class ImmutableBiMapCodec implements ObjectEncoder {
    public static final ImmutableBiMapCodec INSTANCE;

    static {
        IntegerEncoding encoding = IntegerEncoding.DEFAULT;
        INSTANCE = new ImmutableBiMapCodec();
        Annotation tag1 = new FieldTagAnnotation(1, encoding);
        Map tag1Map = new HashMap<>();
        tag1Map.put(tag1.annotationType(), tag1);
        Collections.unmodifiableMap(new HashMap<>(tag1Map));
        Annotation tag2 = new FieldTagAnnotation(2, encoding);
        Map tag2Map = new HashMap<>();
        tag2Map.put(tag2.annotationType(), tag2);
        Collections.unmodifiableMap(new HashMap<>(tag2Map));
        FieldTagAnnotation tag3 = new FieldTagAnnotation(3, encoding);
        HashMap tag3Map = new HashMap<>();
        AnnotationRegistry.registerAnnotation(tag3, tag3Map, tag3, tag3Map);
    }

    @Override
    public final void encode(Object obj, Object writer) {
        ImmutableBiMapRecord input = (ImmutableBiMapRecord) obj;
        EncoderContext context = (EncoderContext) writer;
        throw null;
    }
}
