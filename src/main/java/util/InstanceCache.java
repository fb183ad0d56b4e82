package util;

import java.util.HashMap;
import java.util.Map;

import app.collect.EventLogger;
import app.collect.LoggerOptions;

/**
 * Makes one instance per key on first request and hands the same one back afterwards. kind says
 * what the cache makes; kind 2 makes an EventLogger for a LoggerOptions key.
 */
public final class InstanceCache {
    public final int kind;
    private final Map<Object, Object> instances = new HashMap<>();

    public InstanceCache(int kind) {
        this.kind = kind;
    }

    public Object get(Object key) {
        // The lock covers lookup and creation, so two threads asking for one key get the same
        // instance.
        synchronized (instances) {
            Object instance = instances.get(key);
            if (instance == null) {
                // Any kind but 2 throws here, so nothing is stored and the next get tries again.
                instance = create(key);
                instances.put(key, instance);
            }
            return instance;
        }
    }

    private Object create(Object key) {
        if (kind == 2) {
            return new EventLogger((LoggerOptions) key);
        }
        throw new IllegalStateException("No instances of kind " + kind);
    }
}
