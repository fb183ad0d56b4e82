/*
 * Provides one shared encoders.Handler, INSTANCE, for PlaceholderB values; its static block builds
 * a single ProtoTag numbered 1 in DEFAULT mode and registers it with an empty map.
 */
package app.collect2;

import java.lang.annotation.Annotation;

public final class ConverterI implements encoders.Handler {
    public static final ConverterI INSTANCE;

    static {
        final DefaultMode mode = DefaultMode.DEFAULT;
        INSTANCE = new ConverterI();

        final ProtoTag p1 = new ProtoTag(1, mode);
        final java.util.Map<Class<? extends Annotation>, Annotation> m1 = new java.util.HashMap<>();
        app.collect.AnnotationRegistry.registerAnnotation(p1, m1, p1, m1);
    }

    /**
     * A value that is not a PlaceholderB throws ClassCastException; null passes both casts.
     */
    @Override
    public final void handle(final Object value, final Object target) {
        final PlaceholderB v = (PlaceholderB) value;
        final encoders.EncoderContext ctx = (encoders.EncoderContext) target;
        throw null;
    }
}
