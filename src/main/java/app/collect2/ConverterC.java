/*
 * Provides one shared encoders.Handler, INSTANCE, for MarkerD values and an
 * encoders.EncoderContext target. Its static block runs once, at class initialization, and builds
 * ProtoTag annotations numbered 1 to 4 in DEFAULT mode, giving each of the first three its own map
 * before the registerAnnotation call.
 */
package app.collect2;

import java.lang.annotation.Annotation;
import java.util.Collections;

public final class ConverterC implements encoders.Handler {
    public static final ConverterC INSTANCE;

    static {
        final DefaultMode mode = DefaultMode.DEFAULT;
        // Assigned before any tag is built, so a read of INSTANCE during the later registration
        // call on this thread already sees it.
        INSTANCE = new ConverterC();

        final ProtoTag p1 = new ProtoTag(1, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m1 = new java.util.HashMap<>();
        m1.put(p1.annotationType(), p1);
        Collections.unmodifiableMap(new java.util.HashMap<>(m1));

        final ProtoTag p2 = new ProtoTag(2, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m2 = new java.util.HashMap<>();
        m2.put(p2.annotationType(), p2);
        Collections.unmodifiableMap(new java.util.HashMap<>(m2));

        final ProtoTag p3 = new ProtoTag(3, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m3 = new java.util.HashMap<>();
        m3.put(p3.annotationType(), p3);
        Collections.unmodifiableMap(new java.util.HashMap<>(m3));

        // Only tag 4 and its still empty map reach AnnotationRegistry.registerAnnotation, each passed twice.
        final ProtoTag p4 = new ProtoTag(4, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m4 = new java.util.HashMap<>();
        app.collect.AnnotationRegistry.registerAnnotation(p4, m4, p4, m4);
    }

    /**
     * Both casts run first: a value that is not a MarkerD throws ClassCastException, while a null
     * value or target passes them.
     */
    @Override
    public final void handle(final Object value, final Object target) {
        final MarkerD v = (MarkerD) value;
        final encoders.EncoderContext ctx = (encoders.EncoderContext) target;
        throw null;
    }
}
