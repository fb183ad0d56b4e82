/*
 * Registry that maps classes to encoders and decoders. Any class without an entry is left to the
 * failing DefaultObjectEncoder fallback.
 */
package app.collect;

import config.HandlerRegistry;
import encoders.Handler;
import encoders.TypeHandler;

import java.util.HashMap;
import java.util.Map;

public final class EncoderRegistry implements HandlerRegistry {
    public static final int DEFAULT_FLAG;
    public final Map<Class<?>, Handler<?>> encoders = new HashMap<>();
    public final Map<Class<?>, TypeHandler<?>> decoders = new HashMap<>();
    public final Handler<Object> fallbackEncoder = DefaultObjectEncoder.INSTANCE;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final HandlerRegistry register(Class cls, Handler handler) {
        this.encoders.put(cls, handler);
        // Registering an encoder for a class also drops any decoder for it, and returning this
        // allows chained register calls.
        this.decoders.remove(cls);
        return this;
    }
}
