package config;

import encoders.Handler;

/**
 * Registry that encoder configurations register a Handler per class with; returns itself for
 * chaining.
 */
public interface HandlerRegistry {
    /**
     * cls is a raw Class, so nothing ties the Handler's value type to it.
     */
    HandlerRegistry register(Class cls, Handler handler);
}
