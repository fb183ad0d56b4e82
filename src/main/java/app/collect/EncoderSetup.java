package app.collect;

/**
 * Makes the shared LogEncoderConfig on first use.
 */
public final class EncoderSetup {
    /**
     * Synchronized, so concurrent first calls build only one config.
     */
    public static synchronized void ensureInitialized() {
        if (LogEncoderConfig.INSTANCE == null) {
            LogEncoderConfig.INSTANCE = new LogEncoderConfig();
        }
    }
}
