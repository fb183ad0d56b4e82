package app.collect2;

/**
 * Logging record that the encoders only cast their input to; its fields were not kept.
 */
public final class MarkerL {
}
