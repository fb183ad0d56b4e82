/*
 * Singleton encoder for map records, with the same static setup as the other codecs here, extended
 * to eight field tags. INSTANCE is assigned before any tag is built. Tags 1 to 7 are each created
 * with the default integer encoding, put into a map keyed by annotation type and then copied into
 * an unmodifiable map. Tag 8 is built the same way but takes the separate registration path.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoding.EncoderContext;
import encoding.ObjectEncoder;

public final class ImmutableMapCodec implements ObjectEncoder {
    public static final ImmutableMapCodec INSTANCE;

    static {
        IntegerEncoding encoding = IntegerEncoding.DEFAULT;
        INSTANCE = new ImmutableMapCodec();
        // Each earlier tag repeats one three-step pattern: build the annotation, put it under
        // annotationType() in a fresh map, then wrap a copy of that map as unmodifiable.
        Annotation tag1 = new FieldTagAnnotation(1, encoding);
        Map tag1Map = new HashMap<>();
        tag1Map.put(tag1.annotationType(), tag1);
        Collections.unmodifiableMap(new HashMap<>(tag1Map));
        Annotation tag2 = new FieldTagAnnotation(2, encoding);
        Map tag2Map = new HashMap<>();
        tag2Map.put(tag2.annotationType(), tag2);
        Collections.unmodifiableMap(new HashMap<>(tag2Map));
        Annotation tag3 = new FieldTagAnnotation(3, encoding);
        Map tag3Map = new HashMap<>();
        tag3Map.put(tag3.annotationType(), tag3);
        Collections.unmodifiableMap(new HashMap<>(tag3Map));
        Annotation tag4 = new FieldTagAnnotation(4, encoding);
        Map tag4Map = new HashMap<>();
        tag4Map.put(tag4.annotationType(), tag4);
        Collections.unmodifiableMap(new HashMap<>(tag4Map));
        Annotation tag5 = new FieldTagAnnotation(5, encoding);
        Map tag5Map = new HashMap<>();
        tag5Map.put(tag5.annotationType(), tag5);
        Collections.unmodifiableMap(new HashMap<>(tag5Map));
        Annotation tag6 = new FieldTagAnnotation(6, encoding);
        Map tag6Map = new HashMap<>();
        tag6Map.put(tag6.annotationType(), tag6);
        Collections.unmodifiableMap(new HashMap<>(tag6Map));
        Annotation tag7 = new FieldTagAnnotation(7, encoding);
        Map tag7Map = new HashMap<>();
        tag7Map.put(tag7.annotationType(), tag7);
        Collections.unmodifiableMap(new HashMap<>(tag7Map));
        FieldTagAnnotation tag8 = new FieldTagAnnotation(8, encoding);
        // This map is left empty, unlike the maps for tags 1 to 7, which hold one entry each.
        HashMap tag8Map = new HashMap<>();
        // Only tag 8 reaches AnnotationRegistry.registerAnnotation, with the same annotation and map given as
        // both pairs of arguments.
        AnnotationRegistry.registerAnnotation(tag8, tag8Map, tag8, tag8Map);
    }

    @Override
    public final void encode(Object obj, Object writer) {
        ImmutableMapRecord input = (ImmutableMapRecord) obj;
        EncoderContext context = (EncoderContext) writer;
        throw null;
    }
}
