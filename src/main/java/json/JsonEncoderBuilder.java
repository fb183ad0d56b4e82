package json;

import java.util.HashMap;
import java.util.Map;

import encoding.EncodingException;
import encoding.ObjectEncoder;

/**
 * Collects the encoders for a JSON encoding: object encoders and value encoders by class, the
 * fallback for classes without one (it throws EncodingException), and whether null values are
 * left out.
 */
public final class JsonEncoderBuilder {
    public final Map<Class<?>, Object> objectEncoders = new HashMap<>();
    public final Map<Class<?>, Object> valueEncoders = new HashMap<>();
    /**
     * Used for every class without an object encoder; getCanonicalName is null for anonymous and
     * local classes, so the message can read "null".
     */
    public ObjectEncoder<Object> fallbackEncoder = (value, context) -> {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    public boolean ignoreNullValues;
}
