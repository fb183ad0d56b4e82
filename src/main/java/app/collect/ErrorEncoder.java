/*
 * Encoding handler for ErrorInfo values, used through the shared INSTANCE; its static block
 * creates ProtoField annotations 1, 2 and 3 with the default strategy and hands number 3 to
 * AnnotationRegistry.registerAnnotation.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoders.Context2;
import encoders.Handler;

public final class ErrorEncoder implements Handler {
    /**
     * Built before the static block runs, since static initializers run in source order.
     */
    public static final ErrorEncoder INSTANCE = new ErrorEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        // A first argument that is not an ErrorInfo fails this cast with ClassCastException.
        ErrorInfo errorInfo = (ErrorInfo) obj;
        Context2 context = (Context2) obj2;
        throw null;
    }

    static {
        EncodingStrategy strategy = EncodingStrategy.DEFAULT;
        Annotation annotation = new ProtoField(1, strategy);
        Map map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap<>(map));
        Annotation annotation1 = new ProtoField(2, strategy);
        Map map2 = new HashMap<>();
        map2.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(map2));
        ProtoField field = new ProtoField(3, strategy);
        HashMap map4 = new HashMap<>();
        AnnotationRegistry.registerAnnotation(field, map4, field, map4);
    }
}
