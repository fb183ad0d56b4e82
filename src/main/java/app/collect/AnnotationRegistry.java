package app.collect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public final class AnnotationRegistry {
    /**
     * The annotation is put under ProtoField.class before source is copied, so when one map is
     * passed for both, the copy includes that entry.
     */
    public static void registerAnnotation(ProtoField field, HashMap properties, ProtoField annotation, HashMap source) {
        Objects.requireNonNull(field);
        properties.put(ProtoField.class, annotation);
        Collections.unmodifiableMap(new HashMap<>(source));
    }
}
