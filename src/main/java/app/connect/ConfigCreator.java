package app.connect;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int size = SafeParcelReader.validateObjectHeader(in);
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
                            SafeParcelReader.skipUnknownField(in, header);
                            continue;
                        } else {
                            isInStartPhase = SafeParcelReader.readBoolean(in, header);
                            continue;
                        }
                    } else {
                        isInEndMode = SafeParcelReader.readBoolean(in, header);
                        continue;
                    }
                } else {
                    binder = SafeParcelReader.readIBinder(in, header);
                    continue;
                }
            } else {
                text = SafeParcelReader.createString(in, header);
                continue;
            }
        }
        SafeParcelReader.ensureAtEnd(in, size);
        return new com.google.android.gms.common.c_2(text, binder, isInEndMode, isInStartPhase);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.android.gms.common.c_2[size];
    }
}
