/*
 * Handler singleton for ContourData. Its static initializer builds ProtoField descriptors 1 to 3
 * with the default strategy; the last goes through AnnotationRegistry and the first two are copied
 * inline.
 */
package app.collect;

import encoders.Handler;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ContourEncoder implements Handler {
    public static final ContourEncoder INSTANCE;

    static {
        EncodingStrategy encodingStrategy = EncodingStrategy.DEFAULT;
        INSTANCE = new ContourEncoder();
        // Builds the field descriptors; the resulting maps are not kept.
        Annotation field1 = new ProtoField(1, encodingStrategy);
        Map properties1 = new HashMap<>();
        properties1.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(properties1));
        Annotation field2 = new ProtoField(2, encodingStrategy);
        Map properties2 = new HashMap<>();
        properties2.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap<>(properties2));
        ProtoField field3 = new ProtoField(3, encodingStrategy);
        HashMap properties3 = new HashMap<>();
        // The last descriptor is handled by AnnotationRegistry, which null-checks the field before
        // recording it.
        AnnotationRegistry.registerAnnotation(field3, properties3, field3, properties3);
    }

    @Override
    public final void encode(Object value, Object context) {
        // A value of any other type fails with ClassCastException.
        ContourData contourData = (ContourData) value;
        throw null;
    }
}
