/*
 * Singleton handler whose class initialization builds TagAnnotation values 3, 4 and 5 in
 * EncodingMode.DEFAULT. It puts tags 3 and 4 each alone into a map keyed by annotation type and
 * registers tag 5 with AnnotationRegistry. accept first casts its message to KeyPairA and its
 * context to Context2.
 */
package app.collect2;

import encoding.Context2;
import encoding.Handler;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoHandlerM implements Handler {

  /**
   * Reading this field initializes the class, so tag 5 is registered once.
   */
  public static final ProtoHandlerM INSTANCE;

  static {
    EncodingMode mode = EncodingMode.DEFAULT;
    INSTANCE = new ProtoHandlerM();
    // per-tag property maps; the read-only copies are not kept
    Annotation tag3 = new TagAnnotation(3, mode);
    Map<Class<? extends Annotation>, Annotation> properties3 = new HashMap<>();
    properties3.put(tag3.annotationType(), tag3);
    Collections.unmodifiableMap(new HashMap<>(properties3));
    Annotation tag4 = new TagAnnotation(4, mode);
    Map<Class<? extends Annotation>, Annotation> properties4 = new HashMap<>();
    properties4.put(tag4.annotationType(), tag4);
    Collections.unmodifiableMap(new HashMap<>(properties4));
    TagAnnotation tag5 = new TagAnnotation(5, mode);
    HashMap<Class<? extends Annotation>, Annotation> properties5 = new HashMap<>();
    // The last tag goes to AnnotationRegistry.registerAnnotation with an empty map, passed twice.
    app.collect.AnnotationRegistry.registerAnnotation(tag5, properties5, tag5, properties5);
  }

  @Override
  public final void accept(Object message, Object context) {
    // Non-KeyPairA messages fail with ClassCastException; null passes.
    final Object checkedMessage = (KeyPairA) message;
    final Object checkedContext = (Context2) context;
    throw null;
  }

}
