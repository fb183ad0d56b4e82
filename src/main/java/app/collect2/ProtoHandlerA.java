/*
 * Singleton handler whose class initialization builds TagAnnotation values 1 to 5 in
 * EncodingMode.DEFAULT. Tags 1 to 4 each go alone into their own map keyed by annotation type, and
 * tag 5 is registered with AnnotationRegistry. Its accept method begins by casting the message to
 * InputTypeA and the context to Context2.
 */
package app.collect2;

import encoding.Context2;
import encoding.Handler;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProtoHandlerA implements Handler {

  /**
   * The first use of this field triggers class initialization, which runs the registration below
   * once per class loader.
   */
  public static final ProtoHandlerA INSTANCE;

  static {
    // One mode value, shared by every tag in this block.
    EncodingMode mode = EncodingMode.DEFAULT;
    INSTANCE = new ProtoHandlerA();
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
    Annotation tag4 = new TagAnnotation(4, mode);
    Map<Class<? extends Annotation>, Annotation> properties4 = new HashMap<>();
    properties4.put(tag4.annotationType(), tag4);
    Collections.unmodifiableMap(new HashMap<>(properties4));
    TagAnnotation tag5 = new TagAnnotation(5, mode);
    HashMap<Class<? extends Annotation>, Annotation> properties5 = new HashMap<>();
    // The last tag goes to AnnotationRegistry.registerAnnotation with an empty map, passed twice alongside the tag.
    app.collect.AnnotationRegistry.registerAnnotation(tag5, properties5, tag5, properties5);
  }

  @Override
  public final void accept(Object message, Object context) {
    // Any other message type fails here with ClassCastException; null passes both casts.
    final Object checkedMessage = (InputTypeA) message;
    final Object checkedContext = (Context2) context;
    throw null;
  }

}
