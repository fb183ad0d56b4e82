/*
 * Parcelable pair of an int and a PointF, written in the safe-parcel layout that
 * TaggedPointCreator reads back by field id: field 1 holds value and field 2 holds point.
 */
package app.collect;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TaggedPoint extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TaggedPoint> CREATOR = new TaggedPointCreator();
    public final PointF point;
    public final int value;

    public TaggedPoint(int value, PointF point) {
        this.value = value;
        this.point = point;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        int value = this.value;
        // header of field 1, holding a four-byte int
        parcel.writeInt(262145);
        parcel.writeInt(value);
        // Because writeNull is false, a null point writes no field 2, and the reader then leaves
        // point null.
        SafeParcelWriter.writeParcelable(parcel, 2, this.point, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
