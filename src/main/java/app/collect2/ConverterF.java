/*
 * Provides one shared encoders.Handler, INSTANCE, for MarkerG values and an
 * encoders.EncoderContext target. Its static block builds ProtoTag annotations 1 and 2 in DEFAULT
 * mode, mapping tag 1 by its annotation type before registering tag 2.
 */
package app.collect2;

import java.lang.annotation.Annotation;
import java.util.Collections;

public final class ConverterF implements encoders.Handler {
    public static final ConverterF INSTANCE;

    static {
        final DefaultMode mode = DefaultMode.DEFAULT;
        // Assigned before the tags, so INSTANCE is already set when registerAnnotation runs on
        // this thread.
        INSTANCE = new ConverterF();

        final ProtoTag p1 = new ProtoTag(1, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m1 = new java.util.HashMap<>();
        m1.put(p1.annotationType(), p1);
        Collections.unmodifiableMap(new java.util.HashMap<>(m1));

        // Only tag 2 and its empty map reach AnnotationRegistry.registerAnnotation, each passed twice.
        final ProtoTag p2 = new ProtoTag(2, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m2 = new java.util.HashMap<>();
        app.collect.AnnotationRegistry.registerAnnotation(p2, m2, p2, m2);
    }

    /**
     * A value that is not a MarkerG throws ClassCastException at the first cast; null passes both
     * casts.
     */
    @Override
    public final void handle(final Object value, final Object target) {
        final MarkerG v = (MarkerG) value;
        final encoders.EncoderContext ctx = (encoders.EncoderContext) target;
        throw null;
    }
}
