package app.internal;

import android.os.Bundle;

/**
 * Gets the answer of a measurement call; null when the call could not be made.
 */
public interface BundleReceiver {

    void onResult(Bundle result);
}
