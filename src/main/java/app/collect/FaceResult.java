/*
 * Parcelable face-detection result. writeToParcel writes the fields with ids 1 to 11 inside a
 * SafeParcel object header, and FaceResultCreator reads them back by id into a new instance.
 */
package app.collect;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class FaceResult extends AbstractSafeParcelable {
    /**
     * Android rebuilds the object through this static CREATOR, which reads the parcel with
     * FaceResultCreator.
     */
    public static final Parcelable.Creator<FaceResult> CREATOR = new FaceResultCreator();
    public final int trackingId;
    public final Rect bounds;
    public final float leftEyeOpenProbability;
    public final float rightEyeOpenProbability;
    public final float smilingProbability;
    public final float eulerY;
    public final float eulerZ;
    public final float eulerX;
    public final float trackingConfidence;
    public final List<TaggedPoint> landmarks;
    public final List<FaceContour> contours;

    public FaceResult(int trackingId, Rect bounds, float leftEyeOpenProbability, float rightEyeOpenProbability, float smilingProbability, float eulerY, float eulerZ, float eulerX, float trackingConfidence, List<TaggedPoint> landmarks, List<FaceContour> contours) {
        this.trackingId = trackingId;
        this.bounds = bounds;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.smilingProbability = smilingProbability;
        this.eulerY = eulerY;
        this.eulerZ = eulerZ;
        this.eulerX = eulerX;
        this.trackingConfidence = trackingConfidence;
        this.landmarks = landmarks;
        this.contours = contours;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start position must be handed to finishObjectHeader, so these two calls
        // bracket every field write.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        int trackingId = this.trackingId;
        // Each raw value is preceded by a header int. FaceResultCreator switches on the low 16
        // bits of that word, so those bits must match the id in the reader's case, here 1.
        parcel.writeInt(262145);
        parcel.writeInt(trackingId);
        // Bounds, landmarks and contours go through SafeParcelWriter helpers, with ids 2, 10 and 11.
        SafeParcelWriter.writeParcelable(parcel, 2, this.bounds, flags, false);
        float leftEyeOpenProbability = this.leftEyeOpenProbability;
        // The float headers follow the same scheme, with the ids rising through 3 to 9 in field
        // order.
        parcel.writeInt(262147);
        parcel.writeFloat(leftEyeOpenProbability);
        float rightEyeOpenProbability = this.rightEyeOpenProbability;
        parcel.writeInt(262148);
        parcel.writeFloat(rightEyeOpenProbability);
        float smilingProbability = this.smilingProbability;
        parcel.writeInt(262149);
        parcel.writeFloat(smilingProbability);
        float eulerY = this.eulerY;
        parcel.writeInt(262150);
        parcel.writeFloat(eulerY);
        float eulerZ = this.eulerZ;
        parcel.writeInt(262151);
        parcel.writeFloat(eulerZ);
        float eulerX = this.eulerX;
        parcel.writeInt(262152);
        parcel.writeFloat(eulerX);
        float trackingConfidence = this.trackingConfidence;
        parcel.writeInt(262153);
        parcel.writeFloat(trackingConfidence);
        // Ids 10 and 11 must match FaceResultCreator's '\n' and 11 cases, or the lists are skipped
        // as unknown fields.
        SafeParcelWriter.writeTypedList(parcel, 10, this.landmarks, false);
        SafeParcelWriter.writeTypedList(parcel, 11, this.contours, false);
        // Closes the block using the start position returned by beginObjectHeader.
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
