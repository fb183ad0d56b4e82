package app.connect;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ApiFeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int size = SafeParcelReader.validateObjectHeader(in);
        boolean isInEndMode = false;
        String text = null;
        int code = 0;
        while (in.dataPosition() < size) {
            int header = in.readInt();
            char key = (char) header;
            if (key != '\u0001') {
                if (key != '\u0002') {
                    if (key != '\u0003') {
                        SafeParcelReader.skipUnknownField(in, header);
                        continue;
                    } else {
                        code = SafeParcelReader.readInt(in, header);
                        continue;
                    }
                } else {
                    text = SafeParcelReader.createString(in, header);
                    continue;
                }
            } else {
                isInEndMode = SafeParcelReader.readBoolean(in, header);
                continue;
            }
        }
        SafeParcelReader.ensureAtEnd(in, size);
        return new com.google.android.gms.common.b_2(isInEndMode, text, code);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.android.gms.common.b_2[size];
    }
}
