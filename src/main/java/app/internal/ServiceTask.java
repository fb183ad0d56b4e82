/*
 * ServiceCall that runs one measurement API request, chosen by kind. Kinds 0 to 2 pass a
 * BundleReceiver payload to getGmpAppId, generateEventId or getCurrentScreenClass. Any other kind
 * treats the payload as a String ad unit and calls beginAdUnitExposure with the inherited
 * timestamp. Cancelling gives null to the receiver for kinds 0 to 2.
 */
package app.internal;

import java.util.Objects;

public final class ServiceTask extends ServiceCall {
    public final int kind;
    public final MeasurementClient service;
    public final Object payload;

    /**
     * Builds the ad unit exposure task: kind is fixed at 3, so execute takes the default branch.
     */
    public ServiceTask(MeasurementClient client, String value) {
        super(client, true);
        this.kind = 3;
        this.service = client;
        this.payload = value;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                MeasurementApi api = this.service.api;
                Objects.requireNonNull(api, "null reference");
                api.getGmpAppId((BundleReceiver) this.payload);
                return;
            case 1:
                MeasurementApi api2 = this.service.api;
                Objects.requireNonNull(api2, "null reference");
                api2.generateEventId((BundleReceiver) this.payload);
                return;
            case 2:
                MeasurementApi api3 = this.service.api;
                Objects.requireNonNull(api3, "null reference");
                api3.getCurrentScreenClass((BundleReceiver) this.payload);
                return;
            default:
                MeasurementApi api4 = this.service.api;
                Objects.requireNonNull(api4, "null reference");
                // The payload is cast to String here, so this branch needs a task built by the
                // String constructor.
                api4.beginAdUnitExposure((String) this.payload, this.timestamp);
                return;
        }
    }

    @Override
    public void cancel() {
        switch (this.kind) {
            case 0:
                ((BundleReceiver) this.payload).onResult(null);
                return;
            case 1:
                ((BundleReceiver) this.payload).onResult(null);
                return;
            case 2:
                ((BundleReceiver) this.payload).onResult(null);
                return;
            // The ad unit task has no receiver, so cancelling it does nothing.
            default:
                return;
        }
    }

    /**
     * For BundleReceiver tasks, kind should be 0, 1 or 2; every branch stores the same fields.
     */
    public ServiceTask(MeasurementClient client, BundleReceiver receiver, int kind) {
        super(client, true);
        this.kind = kind;
        if (kind != 1) {
            if (kind != 2) {
                this.service = client;
                this.payload = receiver;
                return;
            }
            this.service = client;
            this.payload = receiver;
            return;
        }
        this.service = client;
        this.payload = receiver;
    }
}
