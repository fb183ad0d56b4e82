package app.analytics;

import java.util.HashSet;
import java.util.Set;

import app.service.ServiceClient;

/**
 * One registered client: the event names it asked for and the forwarder that sends it those events.
 */
public final class EventHost {

    /**
     * A host is created with its own forwarder, which is given this host.
     */
    public final Set<String> allowedEvents = new HashSet<>();
    public final ServiceClient client;
    public final EventForwarder forwarder;

    public EventHost(ServiceClient client) {
        this.client = client;
        // The forwarder is built after client is set, because it is given this host.
        this.forwarder = new EventForwarder(this);
    }
}
