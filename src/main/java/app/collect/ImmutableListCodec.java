/*
 * Singleton encoder for list records. Its static initializer assigns INSTANCE first and then
 * creates field tags 1 to 4 with the default integer encoding. Each of tags 1 to 3 is placed in a
 * map keyed by its annotation type. Tag 4 is registered with a map that stays empty.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoding.EncoderContext;
import encoding.ObjectEncoder;

public final class ImmutableListCodec implements ObjectEncoder {
    public static final ImmutableListCodec INSTANCE;

    static {
        IntegerEncoding encoding = IntegerEncoding.DEFAULT;
        INSTANCE = new ImmutableListCodec();
        Annotation tag1 = new FieldTagAnnotation(1, encoding);
        Map tag1Map = new HashMap<>();
        tag1Map.put(tag1.annotationType(), tag1);
        // Each unmodifiable copy in this block is discarded; only tag 4 is passed to
        // AnnotationRegistry.registerAnnotation.
        Collections.unmodifiableMap(new HashMap<>(tag1Map));
        Annotation tag2 = new FieldTagAnnotation(2, encoding);
        Map tag2Map = new HashMap<>();
        tag2Map.put(tag2.annotationType(), tag2);
        Collections.unmodifiableMap(new HashMap<>(tag2Map));
        Annotation tag3 = new FieldTagAnnotation(3, encoding);
        Map tag3Map = new HashMap<>();
        tag3Map.put(tag3.annotationType(), tag3);
        Collections.unmodifiableMap(new HashMap<>(tag3Map));
        // The number given to this last tag is the one count that reaches the registry, so it must
        // change whenever a field tag is added or removed.
        FieldTagAnnotation tag4 = new FieldTagAnnotation(4, encoding);
        HashMap tag4Map = new HashMap<>();
        AnnotationRegistry.registerAnnotation(tag4, tag4Map, tag4, tag4Map);
    }

    @Override
    public final void encode(Object obj, Object writer) {
        ImmutableListRecord input = (ImmutableListRecord) obj;
        EncoderContext context = (EncoderContext) writer;
        throw null;
    }
}
