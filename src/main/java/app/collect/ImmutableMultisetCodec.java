/*
 * Singleton encoder for multiset records. When the class first loads, its static initializer
 * assigns INSTANCE and then creates field tags 1 to 5, each with IntegerEncoding.DEFAULT. Tags 1
 * to 4 each go into a one-entry map keyed by annotation type, and that map is copied into an
 * unmodifiable map. Tag 5 is registered with an empty map instead.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoding.EncoderContext;
import encoding.ObjectEncoder;

public final class ImmutableMultisetCodec implements ObjectEncoder {
    public static final ImmutableMultisetCodec INSTANCE;

    static {
        IntegerEncoding encoding = IntegerEncoding.DEFAULT;
        // INSTANCE is assigned before any tag is built, so it is already set when registration
        // runs for the final tag.
        INSTANCE = new ImmutableMultisetCodec();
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
        // Changing the tag count means moving the registration call to the new highest tag, as
        // shown by the pattern in the sibling codecs.
        FieldTagAnnotation tag5 = new FieldTagAnnotation(5, encoding);
        HashMap tag5Map = new HashMap<>();
        // Only tag 5 goes to AnnotationRegistry.registerAnnotation, with each argument passed twice.
        AnnotationRegistry.registerAnnotation(tag5, tag5Map, tag5, tag5Map);
    }

    @Override
    public final void encode(Object obj, Object writer) {
        ImmutableMultisetRecord input = (ImmutableMultisetRecord) obj;
        EncoderContext context = (EncoderContext) writer;
        throw null;
    }
}
