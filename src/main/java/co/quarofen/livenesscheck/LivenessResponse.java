package co.quarofen.livenesscheck;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the caller of LivenessHelper receives under "liveness_result": the saved selfie's path
 * and the liveness server's answer for it.
 */
public final class LivenessResponse implements Parcelable {
    private final String selfieFilePath;
    private final LivenessApiResponse livenessApiResponse;

    public LivenessResponse(String selfieFilePath, LivenessApiResponse livenessApiResponse) {
        this.selfieFilePath = selfieFilePath;
        this.livenessApiResponse = livenessApiResponse;
    }

    public String getSelfieFilePath() {
        return selfieFilePath;
    }

    public LivenessApiResponse getLivenessApiResponse() {
        return livenessApiResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(selfieFilePath);
        dest.writeParcelable(livenessApiResponse, flags);
    }

    public static final Creator<LivenessResponse> CREATOR = new Creator<LivenessResponse>() {
        @Override
        public LivenessResponse createFromParcel(Parcel source) {
            return new LivenessResponse(source.readString(),
                    source.readParcelable(LivenessApiResponse.class.getClassLoader()));
        }

        @Override
        public LivenessResponse[] newArray(int size) {
            return new LivenessResponse[size];
        }
    };
}
