/*
 * Handler singleton for FaceLandmarks. Its static initializer builds ProtoField descriptors 1 and
 * 2 with the default strategy, and the second goes through AnnotationRegistry.
 */
package app.collect;

import encoders.Handler;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LandmarkEncoder implements Handler {
    public static final LandmarkEncoder INSTANCE;

    static {
        EncodingStrategy encodingStrategy = EncodingStrategy.DEFAULT;
        INSTANCE = new LandmarkEncoder();
        // Builds the field descriptors; the resulting maps are not kept.
        Annotation field1 = new ProtoField(1, encodingStrategy);
        Map properties1 = new HashMap<>();
        properties1.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(properties1));
        ProtoField field2 = new ProtoField(2, encodingStrategy);
        HashMap properties2 = new HashMap<>();
        // Field 2 is recorded through AnnotationRegistry, which null-checks it first.
        AnnotationRegistry.registerAnnotation(field2, properties2, field2, properties2);
    }

    @Override
    public final void encode(Object value, Object context) {
        // A value of any other type fails with ClassCastException.
        FaceLandmarks faceLandmarks = (FaceLandmarks) value;
        throw null;
    }
}
