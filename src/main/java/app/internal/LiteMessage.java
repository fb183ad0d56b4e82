package app.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated message types. Each type registers its default instance, and answers the
 * generic operations (its layout, a new instance, a builder, the default instance) by number in
 * dynamicMethod.
 */
public abstract class LiteMessage<M, B> extends BaseProtoMessage {

    private static final Map<Class<?>, Object> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public static <T> void registerDefaultInstance(Class<T> type, T defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public abstract Object dynamicMethod(int method, Object arg0, Object arg1);
}
