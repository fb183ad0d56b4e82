/*
 * When the location lookup fails, still sends the liveness request through presenter.apiCall. The
 * call uses the stored name and image part, a 0.0/0.0 location, the device's ANDROID_ID, the
 * Android release and a device description.
 */
package co.quarofen.livenesscheck;

import android.os.Build;
import android.provider.Settings;

import co.quarofen.livenesscheck.metadata.model.MetaData;

import com.google.android.gms.tasks.OnFailureListener;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public final class LocationFailureListener implements OnFailureListener {
    public final LivenessViewModel presenter;
    public final String name;
    public final MultipartBody.Part imagePart;

    @Override
    public final void onFailure(@NotNull Exception it) {
        // The description joins manufacturer, device and model with single spaces; for example,
        // manufacturer "M", device "d" and model "X1" give "M d X1".
        this.presenter.apiCall(this.name, this.imagePart,
                new MetaData.Location(0.0, 0.0),
                Settings.Secure.getString(presenter.application.getContentResolver(), "android_id"),
                Build.VERSION.RELEASE,
                new StringBuilder().append(new StringBuilder().append(Build.MANUFACTURER + " ").append(Build.DEVICE).toString() + " ").append(Build.MODEL).toString());
    }

    public LocationFailureListener(LivenessViewModel presenter, String name, MultipartBody.Part imagePart) {
        this.presenter = presenter;
        this.name = name;
        this.imagePart = imagePart;
    }
}
