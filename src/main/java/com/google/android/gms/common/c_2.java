package com.google.android.gms.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.connect.ConfigCreator;

/**
 * A certificate query: the package name, its certificate as a binder, and two mode flags. Read back
 * by ConfigCreator (fields 1 to 4).
 */
public final class c_2 extends AbstractSafeParcelable {

    /**
     * ConfigCreator reads this class back. The four field numbers below must stay as it reads
     * them.
     */
    public static final Parcelable.Creator<c_2> CREATOR = new ConfigCreator();

    public final String text;
    public final IBinder binder;
    public final boolean isInEndMode;
    public final boolean isInStartPhase;

    public c_2(String text, IBinder binder, boolean isInEndMode, boolean isInStartPhase) {
        this.text = text;
        this.binder = binder;
        this.isInEndMode = isInEndMode;
        this.isInStartPhase = isInStartPhase;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, text, false);
        // The certificate travels as a binder. With false, a null binder writes no field 2.
        SafeParcelWriter.writeIBinder(out, 2, binder, false);
        SafeParcelWriter.writeBoolean(out, 3, isInEndMode);
        SafeParcelWriter.writeBoolean(out, 4, isInStartPhase);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
