package app.analytics;

import java.util.Collections;
import java.util.Set;

import app.naming.EventNameMapper;

/**
 * The event name sets shared by the forwarders.
 */
public final class EventNameSets {

    // the short names of automatically logged events
    public static final Set<String> names = Collections.unmodifiableSet(EventNameMapper.shortNames());

    /**
     * No instances are made; the class only holds the shared name set.
     */
    private EventNameSets() {
    }
}
