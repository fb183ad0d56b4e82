/*
 * Filters incoming events against the host's allowedEvents set. For each event that passes, it
 * sends the host's client a one-entry Bundle with code 2, and the bundle's "events" key holds the
 * mapped event name.
 */
package app.analytics;

import android.os.Bundle;

import java.util.Set;

import app.events.EventSource;

import app.naming.EventNameMapper;

import app.service.ServiceClient;

public final class EventForwarder implements EventSource.Listener {

    public final EventHost host;

    public EventForwarder(EventHost host) {
        this.host = host;
    }

    @Override // app.events.EventSource.Listener
    public final void forwardEvent(String source, String eventName, Bundle extras, long time) {
        if (this.host.allowedEvents.contains(eventName)) {
            Bundle payload = new Bundle();
            // touches the shared event name sets; the value itself is not used here
            Set<String> names = EventNameSets.names;
            // A null from the mapper falls back to the raw event name, so the payload never
            // carries a null string for an allowed event.
            String mappedName = EventNameMapper.map(eventName);
            if (mappedName == null) {
                mappedName = eventName;
            }
            payload.putString("events", mappedName);
            ((ServiceClient) this.host.client).send(2, payload);
        }
    }
}
