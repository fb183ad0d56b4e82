package co.quarofen.livenesscheck;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The liveness server's answer, parsed from the upload's JSON body. livenessStatus is a number
 * as text ("1" live, "0" not live); toString gives the JSON form that the app passes on.
 */
public final class LivenessApiResponse implements Parcelable {
    private String livenessStatus;
    private Double livenessScore;

    public LivenessApiResponse(String livenessStatus, Double livenessScore) {
        this.livenessStatus = livenessStatus;
        this.livenessScore = livenessScore;
    }

    public String getLivenessStatus() {
        return livenessStatus;
    }

    public Double getLivenessScore() {
        return livenessScore;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(livenessStatus);
        dest.writeValue(livenessScore);
    }

    public static final Creator<LivenessApiResponse> CREATOR = new Creator<LivenessApiResponse>() {
        @Override
        public LivenessApiResponse createFromParcel(Parcel source) {
            return new LivenessApiResponse(source.readString(), (Double) source.readValue(Double.class.getClassLoader()));
        }

        @Override
        public LivenessApiResponse[] newArray(int size) {
            return new LivenessApiResponse[size];
        }
    };
}
