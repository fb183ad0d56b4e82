/*
 * Singleton handler whose class initialization builds TagAnnotation values 1 to 4 in
 * EncodingMode.DEFAULT. It places tags 1 to 3 each alone in a map keyed by annotation type and
 * registers tag 4 with AnnotationRegistry. accept first casts the message to InputTypeB and the
 * context to Context2.
 */
package app.collect2;

import encoding.Context2;
import encoding.Handler;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoHandlerD implements Handler {

  /**
   * The first access to this field runs the static block and its registration.
   */
  public static final ProtoHandlerD INSTANCE;

  static {
    // All four tags share this mode.
    EncodingMode mode = EncodingMode.DEFAULT;
    INSTANCE = new ProtoHandlerD();
    // per-tag property maps; the read-only copies are not kept
    Annotation tag1 = new TagAnnotation(1, mode);
    Map<Class<? extends Annotation>, Annotation> properties1 = new HashMap<>();
    properties1.put(tag1.annotationType(), tag1);
    Collections.unmodifiableMap(new HashMap<>(properties1));
    Annotation tag2 = new TagAnnotation(2, mode);
    Map<Class<? extends Annotation>, Annotation> properties2 = new HashMap<>();
    properties2.put(tag2.annotationType(), tag2);
    Collections.unmodifiableMap(new HashMap<>(properties2));
    Annotation tag3 = new TagAnnotation(3, mode);
    Map<Class<? extends Annotation>, Annotation> properties3 = new HashMap<>();
    properties3.put(tag3.annotationType(), tag3);
    Collections.unmodifiableMap(new HashMap<>(properties3));
    TagAnnotation tag4 = new TagAnnotation(4, mode);
    HashMap<Class<? extends Annotation>, Annotation> properties4 = new HashMap<>();
    // The last tag goes to AnnotationRegistry.registerAnnotation with an empty map, passed twice.
    app.collect.AnnotationRegistry.registerAnnotation(tag4, properties4, tag4, properties4);
  }

  @Override
  public final void accept(Object message, Object context) {
    // A message of another type throws ClassCastException here; null is let through.
    final Object checkedMessage = (InputTypeB) message;
    final Object checkedContext = (Context2) context;
    throw null;
  }

}
