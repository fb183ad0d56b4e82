package app.events;

import android.os.Bundle;

/**
 * Where logged events come from; listeners hear each one as it is logged.
 */
public interface EventSource {

    interface Listener {
        void forwardEvent(String source, String eventName, Bundle extras, long time);
    }
}
