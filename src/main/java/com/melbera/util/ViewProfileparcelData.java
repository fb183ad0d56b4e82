package com.melbera.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The short profile a list hands to the profile view: id, name, age and photo, so the view can
 * show them before its own call answers.
 */
public class ViewProfileparcelData implements Parcelable {
    public String matriId;
    public String name;
    public String age;
    public String photoUrl;

    public ViewProfileparcelData(String matriId, String name, String age, String photoUrl) {
        this.matriId = matriId;
        this.name = name;
        this.age = age;
        this.photoUrl = photoUrl;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Reordering one side without
     * the other shifts every field.
     */
    protected ViewProfileparcelData(Parcel in) {
        matriId = in.readString();
        name = in.readString();
        age = in.readString();
        photoUrl = in.readString();
    }

    public static final Creator<ViewProfileparcelData> CREATOR = new Creator<ViewProfileparcelData>() {
        @Override
        public ViewProfileparcelData createFromParcel(Parcel in) {
            return new ViewProfileparcelData(in);
        }

        @Override
        public ViewProfileparcelData[] newArray(int size) {
            return new ViewProfileparcelData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matriId);
        dest.writeString(name);
        dest.writeString(age);
        dest.writeString(photoUrl);
    }
}
