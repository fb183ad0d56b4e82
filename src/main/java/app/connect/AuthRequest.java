/*
 * Parcelable request carrying a name, three flags and an Android Context. writeToParcel emits them
 * as safe-parcel fields 1 to 5 (name, enabledFlag, visibleFlag, the context as a binder,
 * retryFlag), the order AuthRequestCreator reads them back. The creator then passes the binder
 * into the constructor, which unwraps it into a Context.
 */
package app.connect;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class AuthRequest extends AbstractSafeParcelable {

    /**
     * Used by the platform to rebuild instances from a parcel; its field numbers must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<AuthRequest> CREATOR = new AuthRequestCreator();

    public final boolean enabledFlag;
    public final boolean retryFlag;
    public final boolean visibleFlag;
    public final Context context;
    public final String name;

    public AuthRequest(String name, boolean enabledFlag, boolean visibleFlag, IBinder context, boolean retryFlag) {
        this.name = name;
        this.enabledFlag = enabledFlag;
        this.visibleFlag = visibleFlag;
        // The context arrives wrapped in a binder handle.
        this.context = (Context) ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(context));
        this.retryFlag = retryFlag;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, name, false);
        // Each header packs the field number with a payload size of 4 bytes.
        out.writeInt(262146);
        out.writeInt(enabledFlag ? 1 : 0);
        // 262147 is 4 << 16 | 3, the header for field 3 (visibleFlag) with a 4-byte int payload.
        out.writeInt(262147);
        out.writeInt(visibleFlag ? 1 : 0);
        IObjectWrapper contextBinder = ObjectWrapper.wrap(context);
        // The Context is wrapped again here so it travels as field 4, mirroring the unwrap in the
        // constructor.
        SafeParcelWriter.writeIBinder(out, 4, contextBinder.asBinder(), false);
        // 262149 is 4 << 16 | 5, the header for field 5 (retryFlag).
        out.writeInt(262149);
        out.writeInt(retryFlag ? 1 : 0);
        // Back-fills the object's total size at the position returned by beginObjectHeader.
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
