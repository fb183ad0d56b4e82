/*
 * Rebuilds a TaggedPoint from a parcel by reading field headers until the object's end position,
 * dispatching on each field id and skipping ids it does not know.
 */
package app.collect;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TaggedPointCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the given length, filled with nulls.
        return new TaggedPoint[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        PointF pointF = null;
        // Defaults used when a field is absent: value 0 and a null point.
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of a field header hold the field id
            char field = (char) header;
            if (field != 1) {
                if (field != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    pointF = SafeParcelReader.createParcelable(parcel, header, PointF.CREATOR);
                }
            } else {
                value = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if reading stopped anywhere other than the recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TaggedPoint(value, pointF);
    }
}
