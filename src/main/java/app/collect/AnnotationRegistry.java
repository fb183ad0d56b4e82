package app.collect;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class AnnotationRegistry {
    /**
     * The annotation is put under its annotation type (ProtoField.class for a ProtoField) before
     * source is copied, so when one map is passed for both, the copy includes that entry.
     */
    public static void registerAnnotation(Annotation field, Map properties, Annotation annotation, Map source) {
        Objects.requireNonNull(field);
        properties.put(annotation.annotationType(), annotation);
        Collections.unmodifiableMap(new HashMap<>(source));
    }
}
