/*
 * Encoding handler for Session values, used through the shared INSTANCE. INSTANCE exists before
 * the static block runs, since static initializers execute in source order.
 */
package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import encoders.Context2;
import encoders.Handler;

public final class SessionEncoder implements Handler {
    public static final SessionEncoder INSTANCE = new SessionEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        // A first argument that is not a Session, or a second that is not a Context2, fails these
        // casts with ClassCastException.
        Session session = (Session) obj;
        Context2 context = (Context2) obj2;
        throw null;
    }

    static {
        // Field numbers run 1 to 7 in order, all with the default strategy. Only the last, number
        // 7, is passed to AnnotationRegistry.registerAnnotation. Adding a field means inserting it before that
        // call and renumbering it.
        EncodingStrategy strategy = EncodingStrategy.DEFAULT;
        // Fields 1 to 6 repeat one pattern: a ProtoField is placed in a new map under its
        // annotationType, and that map is then copied into an unmodifiable map.
        Annotation annotation = new ProtoField(1, strategy);
        Map map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap<>(map));
        Annotation annotation1 = new ProtoField(2, strategy);
        Map map2 = new HashMap<>();
        map2.put(annotation1.annotationType(), annotation1);
        Collections.unmodifiableMap(new HashMap<>(map2));
        Annotation annotation2 = new ProtoField(3, strategy);
        Map map4 = new HashMap<>();
        map4.put(annotation2.annotationType(), annotation2);
        Collections.unmodifiableMap(new HashMap<>(map4));
        Annotation annotation3 = new ProtoField(4, strategy);
        Map map6 = new HashMap<>();
        map6.put(annotation3.annotationType(), annotation3);
        Collections.unmodifiableMap(new HashMap<>(map6));
        Annotation annotation4 = new ProtoField(5, strategy);
        Map map8 = new HashMap<>();
        map8.put(annotation4.annotationType(), annotation4);
        Collections.unmodifiableMap(new HashMap<>(map8));
        Annotation annotation5 = new ProtoField(6, strategy);
        Map map10 = new HashMap<>();
        map10.put(annotation5.annotationType(), annotation5);
        Collections.unmodifiableMap(new HashMap<>(map10));
        // Field 7 skips the single-entry map. It and one empty HashMap are each handed twice to
        // the registry call.
        ProtoField field = new ProtoField(7, strategy);
        HashMap map12 = new HashMap<>();
        AnnotationRegistry.registerAnnotation(field, map12, field, map12);
    }
}
