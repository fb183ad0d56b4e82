package app.collect;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.ObjectWrapper;

/**
 * Binder interface that sends a wrapped request with options and may fail with RemoteException.
 */
public interface RemoteLogger extends IInterface {
    RemoteResult sendRequest(
            ObjectWrapper request,
            RemoteOptions options)
            throws RemoteException;
}
