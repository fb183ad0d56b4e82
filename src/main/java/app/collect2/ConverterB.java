/*
 * Provides one shared encoders.Handler, INSTANCE, for MarkerE values and an
 * encoders.EncoderContext target. Its static block runs once, at class initialization, and builds
 * ProtoTag annotations numbered 1 to 8, all sharing the DEFAULT mode. Each of tags 1 to 7 goes
 * into its own map keyed by annotation type before the single registerAnnotation call.
 */
package app.collect2;

import java.lang.annotation.Annotation;
import java.util.Collections;

public final class ConverterB implements encoders.Handler {
    public static final ConverterB INSTANCE;

    static {
        final DefaultMode mode = DefaultMode.DEFAULT;
        // Assigned before any tag is built, so a read of INSTANCE during the later registration
        // call on this thread already sees the instance rather than null.
        INSTANCE = new ConverterB();

        final ProtoTag p1 = new ProtoTag(1, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m1 = new java.util.HashMap<>();
        // Keyed by annotationType(), so a map holds at most one annotation per type; a second put
        // with a tag of the same type would replace this entry, not add one.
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

        final ProtoTag p4 = new ProtoTag(4, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m4 = new java.util.HashMap<>();
        m4.put(p4.annotationType(), p4);
        Collections.unmodifiableMap(new java.util.HashMap<>(m4));

        final ProtoTag p5 = new ProtoTag(5, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m5 = new java.util.HashMap<>();
        m5.put(p5.annotationType(), p5);
        Collections.unmodifiableMap(new java.util.HashMap<>(m5));

        final ProtoTag p6 = new ProtoTag(6, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m6 = new java.util.HashMap<>();
        m6.put(p6.annotationType(), p6);
        Collections.unmodifiableMap(new java.util.HashMap<>(m6));

        final ProtoTag p7 = new ProtoTag(7, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m7 = new java.util.HashMap<>();
        m7.put(p7.annotationType(), p7);
        Collections.unmodifiableMap(new java.util.HashMap<>(m7));

        // Only tag 8 and its still empty map reach AnnotationRegistry.registerAnnotation, each passed twice.
        final ProtoTag p8 = new ProtoTag(8, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m8 = new java.util.HashMap<>();
        app.collect.AnnotationRegistry.registerAnnotation(p8, m8, p8, m8);
    }

    /**
     * Both casts run first: a value that is not a MarkerE, or a target that is not an
     * EncoderContext, throws ClassCastException, while null for either passes the casts.
     */
    @Override
    public final void handle(final Object value, final Object target) {
        final MarkerE v = (MarkerE) value;
        final encoders.EncoderContext ctx = (encoders.EncoderContext) target;
        throw null;
    }
}
