package app.collect;

import java.lang.annotation.Annotation;

/**
 * Field descriptor of the protobuf encoders: the field's tag and its integer encoding. The encoders
 * make instances directly and key them by annotationType() in their property maps.
 */
public final class FieldTagAnnotation implements Annotation {
    public final int tag;
    public final IntegerEncoding encoding;

    public FieldTagAnnotation(int tag, IntegerEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        // Every instance reports this class, so all of them share one key in a property map.
        return FieldTagAnnotation.class;
    }
}
