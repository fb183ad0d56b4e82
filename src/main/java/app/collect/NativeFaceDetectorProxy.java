/*
 * Binder client proxy that hands a fixed interface descriptor string to BaseProxy and adds no
 * methods of its own.
 */
package app.collect;

import android.os.IBinder;

import binder.BaseProxy;

public final class NativeFaceDetectorProxy extends BaseProxy {
    public NativeFaceDetectorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.vision.face.internal.client.INativeFaceDetector", 4);
    }
}
