/*
 * Rebuilds a FaceResult from a parcel. It reads one field at a time, choosing each by the id in
 * its header word, until the end position given by the object header. A field that never appears
 * keeps its default of 0, 0.0f or null.
 */
package app.collect;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class FaceResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int trackingId = 0;
        float leftEyeOpenProbability = 0.0f;
        float rightEyeOpenProbability = 0.0f;
        float smilingProbability = 0.0f;
        float eulerY = 0.0f;
        float eulerZ = 0.0f;
        float eulerX = 0.0f;
        float trackingConfidence = 0.0f;
        Rect bounds = null;
        ArrayList landmarks = null;
        ArrayList contours = null;
        // Fields may arrive in any order, because each one is picked by its id rather than by its
        // position.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id.
            switch ((char) readInt) {
                case 1:
                    trackingId = SafeParcelReader.readInt(parcel, readInt);
                    continue;
                case 2:
                    bounds = SafeParcelReader.createParcelable(parcel, readInt, Rect.CREATOR);
                    continue;
                case 3:
                    leftEyeOpenProbability = SafeParcelReader.readFloat(parcel, readInt);
                    continue;
                case 4:
                    rightEyeOpenProbability = SafeParcelReader.readFloat(parcel, readInt);
                    continue;
                case 5:
                    smilingProbability = SafeParcelReader.readFloat(parcel, readInt);
                    continue;
                case 6:
                    eulerY = SafeParcelReader.readFloat(parcel, readInt);
                    continue;
                case 7:
                    eulerZ = SafeParcelReader.readFloat(parcel, readInt);
                    continue;
                // The char literals '\b', '\t' and '\n' are ids 8, 9 and 10: eulerX,
                // trackingConfidence and landmarks.
                case '\b':
                    eulerX = SafeParcelReader.readFloat(parcel, readInt);
                    continue;
                case '\t':
                    trackingConfidence = SafeParcelReader.readFloat(parcel, readInt);
                    continue;
                case '\n':
                    landmarks = SafeParcelReader.createTypedList(parcel, readInt, TaggedPoint.CREATOR);
                    continue;
                case 11:
                    contours = SafeParcelReader.createTypedList(parcel, readInt, FaceContour.CREATOR);
                    continue;
                default:
                    // An unknown id is skipped using its header, so a parcel carrying extra fields
                    // still parses.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    continue;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order must match the constructor, which takes eulerY, eulerZ and eulerX (ids 6,
        // 7 and 8) in that order.
        return new FaceResult(trackingId, bounds, leftEyeOpenProbability, rightEyeOpenProbability, smilingProbability, eulerY, eulerZ, eulerX, trackingConfidence, landmarks, contours);
    }

    @Override
    public final Object[] newArray(int size) {
        // Lets Android allocate typed arrays of results.
        return new FaceResult[size];
    }
}
