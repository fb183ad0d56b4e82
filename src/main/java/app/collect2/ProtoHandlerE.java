/*
 * Singleton handler whose class initialization registers TagAnnotation 1, in EncodingMode.DEFAULT,
 * with AnnotationRegistry. accept first casts its message to InputTypeD and its context to
 * Context2.
 */
package app.collect2;

import encoding.Context2;
import encoding.Handler;

import java.lang.annotation.Annotation;
import java.util.HashMap;

public final class ProtoHandlerE implements Handler {

  public static final ProtoHandlerE INSTANCE = new ProtoHandlerE();

  static {
    EncodingMode mode = EncodingMode.DEFAULT;
    TagAnnotation tag1 = new TagAnnotation(1, mode);
    HashMap<Class<? extends Annotation>, Annotation> properties1 = new HashMap<>();
    // The tag and the same empty map are each passed twice.
    app.collect.AnnotationRegistry.registerAnnotation(tag1, properties1, tag1, properties1);
  }

  @Override
  public final void accept(Object message, Object context) {
    final Object checkedMessage = (InputTypeD) message;
    final Object checkedContext = (Context2) context;
    throw null;
  }

}
