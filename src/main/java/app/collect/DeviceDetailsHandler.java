/*
 * Handler for DeviceDetails requests, reached through the single INSTANCE built during class
 * initialization. handle casts its arguments to DeviceDetails and HandlerContext, so arguments of
 * other types raise ClassCastException. The static block creates ProtoField annotations for field
 * numbers 1 through 5 with the DEFAULT encoding strategy and hands the fifth to
 * AnnotationRegistry.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoding.Handler;
import encoding.HandlerContext;

public final class DeviceDetailsHandler implements Handler {
    public static final DeviceDetailsHandler INSTANCE;

    @Override
    public final void handle(Object _request, Object _context) {
        DeviceDetails request = (DeviceDetails) _request;
        HandlerContext context = (HandlerContext) _context;
        throw null;
    }

    static {
        EncodingStrategy encodingStrategy = EncodingStrategy.DEFAULT;
        INSTANCE = new DeviceDetailsHandler();
        // Descriptor annotations per field number; the last one is registered.
        Annotation field1 = new ProtoField(1, encodingStrategy);
        // Keying by annotationType leaves exactly one entry in each map.
        Map field1Map = new HashMap<>();
        field1Map.put(field1.annotationType(), field1);
        Collections.unmodifiableMap(new HashMap<>(field1Map));
        Annotation field2 = new ProtoField(2, encodingStrategy);
        Map field2Map = new HashMap<>();
        field2Map.put(field2.annotationType(), field2);
        Collections.unmodifiableMap(new HashMap<>(field2Map));
        Annotation field3 = new ProtoField(3, encodingStrategy);
        Map field3Map = new HashMap<>();
        field3Map.put(field3.annotationType(), field3);
        Collections.unmodifiableMap(new HashMap<>(field3Map));
        Annotation field4 = new ProtoField(4, encodingStrategy);
        Map field4Map = new HashMap<>();
        field4Map.put(field4.annotationType(), field4);
        Collections.unmodifiableMap(new HashMap<>(field4Map));
        ProtoField field5 = new ProtoField(5, encodingStrategy);
        HashMap field5Map = new HashMap<>();
        // Field 5 goes to the registry together with a new empty HashMap, each passed twice.
        AnnotationRegistry.registerAnnotation(field5, field5Map, field5, field5Map);
    }
}
