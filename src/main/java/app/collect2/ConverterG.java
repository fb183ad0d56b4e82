/*
 * Provides one shared encoders.Handler, INSTANCE, for MarkerH values and an
 * encoders.EncoderContext target. Its static block runs once, at class initialization, and builds
 * ProtoTag annotations numbered 1 to 3 in DEFAULT mode, mapping tags 1 and 2 by annotation type
 * before registering tag 3.
 */
package app.collect2;

import java.lang.annotation.Annotation;
import java.util.Collections;

public final class ConverterG implements encoders.Handler {
    public static final ConverterG INSTANCE;

    static {
        final DefaultMode mode = DefaultMode.DEFAULT;
        // Assigned before the tags, so INSTANCE is already set when registerAnnotation runs on
        // this thread.
        INSTANCE = new ConverterG();

        final ProtoTag p1 = new ProtoTag(1, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m1 = new java.util.HashMap<>();
        m1.put(p1.annotationType(), p1);
        Collections.unmodifiableMap(new java.util.HashMap<>(m1));

        final ProtoTag p2 = new ProtoTag(2, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m2 = new java.util.HashMap<>();
        m2.put(p2.annotationType(), p2);
        Collections.unmodifiableMap(new java.util.HashMap<>(m2));

        // Only tag 3 and its still empty map reach AnnotationRegistry.registerAnnotation, each passed twice.
        final ProtoTag p3 = new ProtoTag(3, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m3 = new java.util.HashMap<>();
        app.collect.AnnotationRegistry.registerAnnotation(p3, m3, p3, m3);
    }

    /**
     * Both casts run first: a value that is not a MarkerH throws ClassCastException, while a null
     * value or target passes them.
     */
    @Override
    public final void handle(final Object value, final Object target) {
        final MarkerH v = (MarkerH) value;
        final encoders.EncoderContext ctx = (encoders.EncoderContext) target;
        throw null;
    }
}
