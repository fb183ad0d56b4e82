package app.service;

import android.os.Bundle;

/**
 * Receives messages sent on behalf of the events it asked for.
 */
public interface ServiceClient {

    void send(int kind, Bundle payload);
}
