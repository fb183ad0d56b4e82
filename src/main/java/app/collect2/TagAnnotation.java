package app.collect2;

import java.lang.annotation.Annotation;

/**
 * Field descriptor of the protobuf encoders: the field's tag and its integer encoding. The encoders
 * make instances directly and key them by annotationType() in their property maps.
 */
public final class TagAnnotation implements Annotation {
    public final int tag;
    public final EncodingMode mode;

    public TagAnnotation(int tag, EncodingMode mode) {
        this.tag = tag;
        this.mode = mode;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return TagAnnotation.class;
    }
}
