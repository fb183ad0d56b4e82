/*
 * Handler for ImageDetails requests, reached through the INSTANCE created at class initialization.
 * handle casts its arguments to ImageDetails and HandlerContext. The static block creates
 * ProtoField annotations for fields 1 and 2 with the DEFAULT strategy and registers field 2 with
 * AnnotationRegistry.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoding.Handler;
import encoding.HandlerContext;

public final class ImageDetailsHandler implements Handler {
    public static final ImageDetailsHandler INSTANCE;

    @Override
    public final void handle(Object _request, Object _context) {
        ImageDetails request = (ImageDetails) _request;
        HandlerContext context = (HandlerContext) _context;
        throw null;
    }

    static {
        EncodingStrategy encodingStrategy = EncodingStrategy.DEFAULT;
        INSTANCE = new ImageDetailsHandler();
        // Descriptor annotations per field number; the last one is registered.
        Annotation field1 = new ProtoField(1, encodingStrategy);
        Map field1Map = new HashMap<>();
        field1Map.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(field1Map));
        ProtoField field2 = new ProtoField(2, encodingStrategy);
        HashMap field2Map = new HashMap<>();
        // The registry gets field 2 and an empty HashMap, each passed twice.
        AnnotationRegistry.registerAnnotation(field2, field2Map, field2, field2Map);
    }
}
