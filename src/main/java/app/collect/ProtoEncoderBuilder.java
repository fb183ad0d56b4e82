package app.collect;

import java.util.HashMap;
import java.util.Map;

import encoding.EncodingException;
import encoding.ObjectEncoder;

/**
 * Collects the encoders for a protobuf encoding: object encoders and value encoders by class, and
 * the fallback for classes without one (it throws EncodingException).
 */
public final class ProtoEncoderBuilder {
    public final Map<Class<?>, Object> objectEncoders = new HashMap<>();
    public final Map<Class<?>, Object> valueEncoders = new HashMap<>();
    /**
     * A class with no encoder fails at encode time with an EncodingException that names its
     * canonical class name.
     */
    public ObjectEncoder<Object> fallbackEncoder = (value, context) -> {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
}
