package binder;

import android.os.IBinder;

import ipc.RemoteProxy;

/**
 * Client side of a remote Binder interface, under the name the face-detector proxy uses: the
 * remote object, its interface token (descriptor) and the kind that tells the proxies apart.
 */
public class BaseProxy extends RemoteProxy {
    public BaseProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
