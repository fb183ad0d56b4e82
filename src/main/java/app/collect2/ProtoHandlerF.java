/*
 * Singleton handler whose class initialization creates TagAnnotation values 1 to 3 under
 * EncodingMode.DEFAULT. It gives tags 1 and 2 each a single-entry map keyed by annotation type and
 * registers tag 3 with AnnotationRegistry. accept opens by casting the message to InputTypeE and
 * the context to Context2.
 */
package app.collect2;

import encoding.Context2;
import encoding.Handler;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoHandlerF implements Handler {

  /**
   * The first access to this field triggers the static block, which registers tag 3 once.
   */
  public static final ProtoHandlerF INSTANCE;

  static {
    EncodingMode mode = EncodingMode.DEFAULT;
    INSTANCE = new ProtoHandlerF();
    // per-tag property maps; the read-only copies are not kept
    Annotation tag1 = new TagAnnotation(1, mode);
    Map<Class<? extends Annotation>, Annotation> properties1 = new HashMap<>();
    properties1.put(tag1.annotationType(), tag1);
    Collections.unmodifiableMap(new HashMap<>(properties1));
    Annotation tag2 = new TagAnnotation(2, mode);
    Map<Class<? extends Annotation>, Annotation> properties2 = new HashMap<>();
    properties2.put(tag2.annotationType(), tag2);
    Collections.unmodifiableMap(new HashMap<>(properties2));
    TagAnnotation tag3 = new TagAnnotation(3, mode);
    HashMap<Class<? extends Annotation>, Annotation> properties3 = new HashMap<>();
    // The last tag goes to AnnotationRegistry.registerAnnotation with an empty map, passed twice.
    app.collect.AnnotationRegistry.registerAnnotation(tag3, properties3, tag3, properties3);
  }

  @Override
  public final void accept(Object message, Object context) {
    // A wrong message type throws ClassCastException; null passes.
    final Object checkedMessage = (InputTypeE) message;
    final Object checkedContext = (Context2) context;
    throw null;
  }

}
