package app.internal;

import android.os.Bundle;
import android.os.IInterface;

/**
 * The Play Store's install referrer service: answers a request bundle with the referrer details.
 */
public interface InstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle bundle);
}
