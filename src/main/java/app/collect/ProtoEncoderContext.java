package app.collect;

import java.io.OutputStream;
import java.util.Map;

import encoding.Context2;
import encoding.EncoderContext;
import encoding.HandlerContext;
import encoding.ObjectEncoder;

/**
 * Context the protobuf encoders write a record's fields into: the output stream, the encoders by
 * class and the fallback for classes without one.
 */
public final class ProtoEncoderContext implements EncoderContext, HandlerContext, Context2 {
    public final OutputStream output;
    /**
     * The maps are held by reference, so encoders added to them later are still found.
     */
    public final Map objectEncoders;
    public final Map valueEncoders;
    /**
     * Used for any class found in neither map.
     */
    public final ObjectEncoder fallbackEncoder;

    public ProtoEncoderContext(OutputStream output, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }
}
