package app.connect;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int size = safeparcel.ParcelReader.readHeader(in);
        String text = null;
        IBinder binder = null;
        boolean isInEndMode = false;
        boolean isInStartPhase = false;
        while (in.dataPosition() < size) {
            int header = in.readInt();
            char key = (char) header;
            if (key != '\u0001') {
                if (key != '\u0002') {
                    if (key != '\u0003') {
                        if (key != '\u0004') {
                            safeparcel.ParcelReader.skipField(in, header);
                            continue;
                        } else {
                            isInStartPhase = safeparcel.ParcelReader.readBoolean(in, header);
                            continue;
                        }
                    } else {
                        isInEndMode = safeparcel.ParcelReader.readBoolean(in, header);
                        continue;
                    }
                } else {
                    binder = safeparcel.ParcelReader.readBinder(in, header);
                    continue;
                }
            } else {
                text = safeparcel.ParcelReader.readString(in, header);
                continue;
            }
        }
        safeparcel.ParcelReader.ensureAtEnd(in, size);
        return new com.google.android.gms.common.c_2(text, binder, isInEndMode, isInStartPhase);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.android.gms.common.c_2[size];
    }
}
