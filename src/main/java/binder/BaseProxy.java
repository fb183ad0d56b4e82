package binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client side of a remote Binder interface: holds the remote object and the interface token
 * (descriptor) that the remote stub checks on each call. kind tells the proxies built on it
 * apart.
 */
public class BaseProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public BaseProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
