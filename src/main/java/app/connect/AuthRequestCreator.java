package app.connect;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class AuthRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int size = safeparcel.ParcelReader.readHeader(in);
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
                                safeparcel.ParcelReader.skipField(in, header);
                                continue;
                            } else {
                                retryFlag = safeparcel.ParcelReader.readBoolean(in, header);
                                continue;
                            }
                        } else {
                            context = safeparcel.ParcelReader.readBinder(in, header);
                            continue;
                        }
                    } else {
                        visibleFlag = safeparcel.ParcelReader.readBoolean(in, header);
                        continue;
                    }
                } else {
                    enabledFlag = safeparcel.ParcelReader.readBoolean(in, header);
                    continue;
                }
            } else {
                name = safeparcel.ParcelReader.readString(in, header);
                continue;
            }
        }
        safeparcel.ParcelReader.ensureAtEnd(in, size);
        return new AuthRequest(name, enabledFlag, visibleFlag, context, retryFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthRequest[size];
    }
}
