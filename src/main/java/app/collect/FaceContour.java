package app.collect;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

/**
 * Parcelable face contour: the contour type (field 1) and its points (field 2), as FaceResult
 * carries them in its field 11.
 */
public final class FaceContour extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FaceContour> CREATOR = new Parcelable.Creator<FaceContour>() {
        @Override
        public FaceContour createFromParcel(Parcel parcel) {
            // Reads the object header and answers the position where this object's fields end.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Fields that are absent keep these defaults: type 0 and a null point list.
            int type = 0;
            List<PointF> points = null;
            // Unknown ids are skipped, so extra fields do not stop the read.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        type = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        points = SafeParcelReader.createTypedList(parcel, header, PointF.CREATOR);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // The read fails unless the position lands exactly on end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new FaceContour(type, points);
        }

        @Override
        public FaceContour[] newArray(int size) {
            return new FaceContour[size];
        }
    };

    public final int type;
    public final List<PointF> points;

    public FaceContour(int type, List<PointF> points) {
        this.type = type;
        this.points = points;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field ids must match those read in CREATOR: 1 is the type and 2 the points.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, type);
        // With false, a null list is not written, so the reader keeps its null default.
        SafeParcelWriter.writeTypedList(parcel, 2, points, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
