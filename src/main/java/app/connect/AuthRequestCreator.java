package app.connect;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int size = SafeParcelReader.validateObjectHeader(in);
        String name = null;
        boolean enabledFlag = false;
        boolean visibleFlag = false;
        IBinder context = null;
        boolean retryFlag = false;
        while (in.dataPosition() < size) {
            int header = in.readInt();
            char key = (char) header;
            if (key != '\u0001') {
                if (key != '\u0002') {
                    if (key != '\u0003') {
                        if (key != '\u0004') {
                            if (key != '\u0005') {
                                SafeParcelReader.skipUnknownField(in, header);
                                continue;
                            } else {
                                retryFlag = SafeParcelReader.readBoolean(in, header);
                                continue;
                            }
                        } else {
                            context = SafeParcelReader.readIBinder(in, header);
                            continue;
                        }
                    } else {
                        visibleFlag = SafeParcelReader.readBoolean(in, header);
                        continue;
                    }
                } else {
                    enabledFlag = SafeParcelReader.readBoolean(in, header);
                    continue;
                }
            } else {
                name = SafeParcelReader.createString(in, header);
                continue;
            }
        }
        SafeParcelReader.ensureAtEnd(in, size);
        return new AuthRequest(name, enabledFlag, visibleFlag, context, retryFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthRequest[size];
    }
}
