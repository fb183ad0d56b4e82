package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: each request starts with the interface descriptor, and a
 * failed call comes back as an unchecked exception.
 */
public class RemoteProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;
    /**
     * Kept as given; nothing in this class reads it.
     */
    public final int kind;

    protected RemoteProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel obtainRequest() {
        Parcel data = Parcel.obtain();
        // The descriptor goes first so the receiving side can check the interface before reading
        // any arguments.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // Recycles the request; the caller recycles the reply it gets back.
    protected final Parcel transact(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes a two-way call that blocks until the reply is filled in.
            remote.transact(code, data, reply, 0);
            // Rethrows on this thread an exception the remote side wrote into the reply.
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            // The reply is recycled here only on failure; on success the caller owns it.
            reply.recycle();
            throw new IllegalStateException("call " + code + " on " + descriptor + " failed", e);
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
