package app.connect;

import android.os.Parcel;
import android.os.Parcelable;

public final class ApiFeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int size = safeparcel.ParcelReader.readHeader(in);
        boolean isInEndMode = false;
        String text = null;
        int code = 0;
        while (in.dataPosition() < size) {
            int header = in.readInt();
            char key = (char) header;
            if (key != '\u0001') {
                if (key != '\u0002') {
                    if (key != '\u0003') {
                        safeparcel.ParcelReader.skipField(in, header);
                        continue;
                    } else {
                        code = safeparcel.ParcelReader.readInt(in, header);
                        continue;
                    }
                } else {
                    text = safeparcel.ParcelReader.readString(in, header);
                    continue;
                }
            } else {
                isInEndMode = safeparcel.ParcelReader.readBoolean(in, header);
                continue;
            }
        }
        safeparcel.ParcelReader.ensureAtEnd(in, size);
        return new com.google.android.gms.common.b_2(isInEndMode, text, code);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.android.gms.common.b_2[size];
    }
}
