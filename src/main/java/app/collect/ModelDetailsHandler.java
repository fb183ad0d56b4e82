/*
 * Handler for ModelDetails requests, reached through the INSTANCE built when the class
 * initializes. handle casts its arguments to ModelDetails and HandlerContext, so arguments of
 * other types raise ClassCastException. The static block creates ProtoField annotations for fields
 * 1 to 3 with the DEFAULT strategy and registers the third with AnnotationRegistry.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoding.Handler;
import encoding.HandlerContext;

public final class ModelDetailsHandler implements Handler {
    public static final ModelDetailsHandler INSTANCE;

    @Override
    public final void handle(Object _request, Object _context) {
        ModelDetails request = (ModelDetails) _request;
        HandlerContext context = (HandlerContext) _context;
        throw null;
    }

    static {
        EncodingStrategy encodingStrategy = EncodingStrategy.DEFAULT;
        INSTANCE = new ModelDetailsHandler();
        // Descriptor annotations per field number; the last one is registered.
        Annotation field1 = new ProtoField(1, encodingStrategy);
        // Keyed by annotationType, each map holds one entry.
        Map field1Map = new HashMap<>();
        field1Map.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(field1Map));
        Annotation field2 = new ProtoField(2, encodingStrategy);
        Map field2Map = new HashMap<>();
        field2Map.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap<>(field2Map));
        ProtoField field3 = new ProtoField(3, encodingStrategy);
        HashMap field3Map = new HashMap<>();
        AnnotationRegistry.registerAnnotation(field3, field3Map, field3, field3Map);
    }
}
