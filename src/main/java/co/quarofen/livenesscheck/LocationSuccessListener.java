/*
 * Receives a location result and forwards the liveness request to presenter.apiCall. The call
 * carries the stored name and image part, the device's ANDROID_ID, the Android release and a
 * space-separated manufacturer, device and model string.
 */
package co.quarofen.livenesscheck;

import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import co.quarofen.livenesscheck.metadata.model.MetaData;

import com.google.android.gms.tasks.OnSuccessListener;

import okhttp3.MultipartBody;

public final class LocationSuccessListener<TResult> implements OnSuccessListener<Object> {
    public final LivenessViewModel presenter;
    public final String name;
    public final MultipartBody.Part imagePart;

    @Override
    public void onSuccess(Object result) {
        // The result is cast to Location, so a result of any other type throws ClassCastException
        // here.
        Location location = (Location) result;
        // A null location still sends the request, using 0.0/0.0 in place of coordinates as
        // LocationFailureListener does.
        if (location != null) {
            presenter.apiCall(this.name, this.imagePart, new MetaData.Location(location.getLatitude(), location.getLongitude()), Settings.Secure.getString(presenter.application.getContentResolver(), "android_id"), Build.VERSION.RELEASE, new StringBuilder().append(new StringBuilder().append(Build.MANUFACTURER + " ").append(Build.DEVICE).toString() + " ").append(Build.MODEL).toString());
        } else {
            presenter.apiCall(this.name, this.imagePart, new MetaData.Location(0.0, 0.0), Settings.Secure.getString(presenter.application.getContentResolver(), "android_id"), Build.VERSION.RELEASE, new StringBuilder().append(new StringBuilder().append(Build.MANUFACTURER + " ").append(Build.DEVICE).toString() + " ").append(Build.MODEL).toString());
        }
    }

    public LocationSuccessListener(LivenessViewModel presenter, String name, MultipartBody.Part imagePart) {
        this.presenter = presenter;
        this.name = name;
        this.imagePart = imagePart;
    }
}
