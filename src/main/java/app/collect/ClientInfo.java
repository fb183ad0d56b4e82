package app.collect;

/**
 * Logging record that the encoders only cast their input to; its fields were not kept.
 */
public final class ClientInfo {
}
