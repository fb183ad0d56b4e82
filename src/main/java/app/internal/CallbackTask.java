/*
 * ServiceCall that asks the measurement API for one value and passes it the stored callback. Kind
 * 0 requests the cached app instance id, and any other kind requests the current screen name. The
 * two constructor branches store the same fields. On cancel, every kind gives the callback null,
 * so the callback hears back either way.
 */
package app.internal;

import java.util.Objects;

public final class CallbackTask extends ServiceCall {
    public final int kind;
    public final MeasurementClient service;

    public final BundleReceiver callback;

    public CallbackTask(MeasurementClient service, BundleReceiver callback, int kind) {
        super(service, true);
        this.kind = kind;
        if (this.kind != 1) {
            this.service = service;
            this.callback = callback;
        } else {
            this.service = service;
            this.callback = callback;
        }
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                MeasurementApi client = this.service.api;
                // Fails with "null reference" if the client's api field is not set yet.
                Objects.requireNonNull(client, "null reference");
                client.getCachedAppInstanceId(this.callback);
                return;
            default:
                MeasurementApi client1 = this.service.api;
                Objects.requireNonNull(client1, "null reference");
                client1.getCurrentScreenName(this.callback);
                return;
        }
    }

    @Override
    public final void cancel() {
        switch (this.kind) {
            case 0:
                this.callback.onResult(null);
                return;
            default:
                this.callback.onResult(null);
                return;
        }
    }
}
