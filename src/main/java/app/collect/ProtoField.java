package app.collect;

import java.lang.annotation.Annotation;

/**
 * Field descriptor of the protobuf encoders: the field's tag and its integer encoding. The encoders
 * make instances directly and key them by annotationType() in their property maps.
 */
public final class ProtoField implements Annotation {
    public final int tag;
    public final EncodingStrategy strategy;

    public ProtoField(int tag, EncodingStrategy strategy) {
        this.tag = tag;
        this.strategy = strategy;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        // Every instance reports this class, so all of them share one key in a property map.
        return ProtoField.class;
    }
}
