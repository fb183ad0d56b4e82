package com.melbera.model.api;

/**
 * The old name of the request listener, kept for the screens written against RetroConnect. It is
 * the same interface as NetRequestListenerNew, so either client can answer it.
 */
public interface NetRequestListener extends NetRequestListenerNew {
}
