/*
 * Binder proxy for the external install referrer interface. getInstallReferrer writes the request
 * Bundle into a parcel, sends transaction code 1, and reads the reply Bundle back before recycling
 * the reply parcel.
 */
package app.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import ipc.RemoteProxy;

public final class InstallReferrerProxy extends RemoteProxy implements InstallReferrerService {
    public InstallReferrerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 2);
    }

    @Override
    public final Bundle getInstallReferrer(Bundle bundle) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTyped(data, bundle);
        Parcel reply = transact(1, data);
        Bundle result = ParcelHelper.readTyped(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }
}
