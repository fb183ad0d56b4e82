package app.collect;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/**
 * Reads what TaggedPoint writes.
 */
public final class TaggedPointCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new TaggedPoint[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        PointF pointF = null;
        int value = 0;
        // Fields may come in any order and unknown ids are skipped; a missing field leaves value 0
        // or point null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of a field header hold the field id
            char field = (char) header;
            if (field != 1) {
                if (field != 2) {
                    ParcelReader.skipField(parcel, header);
                } else {
                    pointF = ParcelReader.readParcelable(parcel, header, PointF.CREATOR);
                }
            } else {
                value = ParcelReader.readInt(parcel, header);
            }
        }
        // Confirms reading stopped exactly at the recorded end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new TaggedPoint(value, pointF);
    }
}
