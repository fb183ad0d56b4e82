/*
 * Binder interface that sends a wrapped request with options to a remote service and returns its
 * result.
 */
package app.collect;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface RemoteLogger extends IInterface {
    RemoteResult sendRequest(
            IObjectWrapper request,
            RemoteOptions options)
            throws RemoteException;
}
