package app.collect;

import encoders.Handler;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler for FaceAttributes values. The static block describes fields 1 to 7 in order, all with
 * the DEFAULT strategy.
 */
public final class FeatureEncoder implements Handler {
    public static final FeatureEncoder INSTANCE;

    static {
        EncodingStrategy encodingStrategy = EncodingStrategy.DEFAULT;
        // INSTANCE is assigned first, but class initialization finishes only after every
        // descriptor below is built.
        INSTANCE = new FeatureEncoder();
        // Builds the field descriptors; the resulting maps are not kept.
        Annotation field1 = new ProtoField(1, encodingStrategy);
        Map properties1 = new HashMap<>();
        properties1.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(properties1));
        Annotation field2 = new ProtoField(2, encodingStrategy);
        Map properties2 = new HashMap<>();
        properties2.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap<>(properties2));
        Annotation field3 = new ProtoField(3, encodingStrategy);
        Map properties3 = new HashMap<>();
        properties3.put(field3.annotationType(), field3);
        Collections.unmodifiableMap(new HashMap<>(properties3));
        Annotation field4 = new ProtoField(4, encodingStrategy);
        Map properties4 = new HashMap<>();
        properties4.put(field4.annotationType(), field4);
        Collections.unmodifiableMap(new HashMap<>(properties4));
        Annotation field5 = new ProtoField(5, encodingStrategy);
        Map properties5 = new HashMap<>();
        properties5.put(field5.annotationType(), field5);
        Collections.unmodifiableMap(new HashMap<>(properties5));
        Annotation field6 = new ProtoField(6, encodingStrategy);
        Map properties6 = new HashMap<>();
        properties6.put(field6.annotationType(), field6);
        Collections.unmodifiableMap(new HashMap<>(properties6));
        // Fields 1 to 6 each get a one-entry map keyed by annotation type. Field 7 instead goes
        // through AnnotationRegistry, which keys it under ProtoField.class.
        ProtoField field7 = new ProtoField(7, encodingStrategy);
        HashMap properties7 = new HashMap<>();
        AnnotationRegistry.registerAnnotation(field7, properties7, field7, properties7);
    }

    @Override
    public final void encode(Object value, Object context) {
        FaceAttributes faceAttributes = (FaceAttributes) value;
        throw null;
    }
}
