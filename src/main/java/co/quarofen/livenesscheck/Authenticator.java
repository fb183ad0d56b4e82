package co.quarofen.livenesscheck;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed from LivenessHelperActivity to the selfie screens once the permission check has passed;
 * SelfieActivity stays open only when it receives this class.
 */
public final class Authenticator implements Parcelable {
    public final boolean authorized;

    public Authenticator(boolean authorized) {
        this.authorized = authorized;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authorized ? 1 : 0);
    }

    public static final Creator<Authenticator> CREATOR = new Creator<Authenticator>() {
        @Override
        public Authenticator createFromParcel(Parcel source) {
            return new Authenticator(source.readInt() == 1);
        }

        @Override
        public Authenticator[] newArray(int size) {
            return new Authenticator[size];
        }
    };
}
