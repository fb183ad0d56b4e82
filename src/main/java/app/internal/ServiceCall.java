package app.internal;

/**
 * One call on the measurement service, stamped with the time it was made. A call that fails (for
 * one, because the service is not bound) is cancelled, which answers its receiver with null.
 */
public abstract class ServiceCall implements Runnable {

    public final MeasurementClient client;
    public final long timestamp;
    // false: a failure is passed on after the cancel
    public final boolean catchErrors;

    public ServiceCall(MeasurementClient client, boolean catchErrors) {
        this.client = client;
        this.catchErrors = catchErrors;
        this.timestamp = System.currentTimeMillis();
    }

    public abstract void execute();

    public abstract void cancel();

    @Override
    public void run() {
        try {
            execute();
        } catch (RuntimeException e) {
            cancel();
            if (!catchErrors) {
                throw e;
            }
        }
    }
}
