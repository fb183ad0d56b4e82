/*
 * Callable that wraps one of a ServiceClient's two values in a CallResult. Kind 0 yields primary,
 * and any other kind yields secondary; both constructor branches store the same client.
 */
package app.internal;

import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    public final int kind;
    public final ServiceClient owner;

    public TaskCallable(ServiceClient client, int kind) {
        this.kind = kind;
        if (this.kind != 1) {
            this.owner = client;
        } else {
            this.owner = client;
        }
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                ServiceClient client = this.owner;
                return new CallResult(client.primary);
            default:
                ServiceClient client1 = this.owner;
                return new CallResult(client1.secondary);
        }
    }
}
