/*
 * Singleton handler whose class initialization builds TagAnnotation values 1 and 2 in
 * EncodingMode.DEFAULT. It puts tag 1 alone into a map keyed by annotation type and registers tag
 * 2 with AnnotationRegistry. accept first casts the message to MarkerB and the context to
 * Context2.
 */
package app.collect2;

import encoding.Context2;
import encoding.Handler;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoHandlerH implements Handler {

  /**
   * Reading this field first runs the static block.
   */
  public static final ProtoHandlerH INSTANCE;

  static {
    EncodingMode mode = EncodingMode.DEFAULT;
    INSTANCE = new ProtoHandlerH();
    // per-tag property maps; the read-only copies are not kept
    Annotation tag1 = new TagAnnotation(1, mode);
    Map<Class<? extends Annotation>, Annotation> properties1 = new HashMap<>();
    properties1.put(tag1.annotationType(), tag1);
    Collections.unmodifiableMap(new HashMap<>(properties1));
    TagAnnotation tag2 = new TagAnnotation(2, mode);
    HashMap<Class<? extends Annotation>, Annotation> properties2 = new HashMap<>();
    // Tag 2 goes to AnnotationRegistry.registerAnnotation with an empty map, passed twice.
    app.collect.AnnotationRegistry.registerAnnotation(tag2, properties2, tag2, properties2);
  }

  @Override
  public final void accept(Object message, Object context) {
    // Any non-MarkerB message throws ClassCastException here; null passes.
    final Object checkedMessage = (MarkerB) message;
    final Object checkedContext = (Context2) context;
    throw null;
  }

}
