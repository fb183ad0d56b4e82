package app.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the measurement service once it is bound, and runs calls on it one at a time, in order.
 */
public final class MeasurementClient {

    // null until the service is bound
    public volatile MeasurementApi api;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public MeasurementClient(MeasurementApi api) {
        this.api = api;
    }

    public void run(ServiceCall call) {
        executor.execute(call);
    }
}
