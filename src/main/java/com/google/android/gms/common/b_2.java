package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.connect.ApiFeatureCreator;

/**
 * Answer to a certificate lookup: whether it passed, an error text, and a status code. Read back by
 * ApiFeatureCreator (fields 1 to 3).
 */
public final class b_2 extends AbstractSafeParcelable {

    /**
     * ApiFeatureCreator reads this class back, so the field numbers written below must match the
     * ones it reads.
     */
    public static final Parcelable.Creator<b_2> CREATOR = new ApiFeatureCreator();

    public final boolean isInEndMode;
    public final String text;
    public final int code;

    public b_2(boolean isInEndMode, String text, int code) {
        this.isInEndMode = isInEndMode;
        this.text = text;
        this.code = code;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeBoolean(out, 1, isInEndMode);
        // With false, a null text writes no field 2 at all.
        SafeParcelWriter.writeString(out, 2, text, false);
        SafeParcelWriter.writeInt(out, 3, code);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
