package co.quarofen.livenesscheck;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import co.quarofen.livenesscheck.camera.LivenessState;
import co.quarofen.livenesscheck.metadata.model.MetaData;

import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Uploads the captured selfie with the device's metadata to the liveness server and reports the
 * outcome through statusLiveData, which starts out as NOT_STARTED. The location lookup's
 * listeners (LocationSuccessListener, LocationFailureListener) make the upload through apiCall,
 * and ResponseCallback maps its answer.
 */
public final class LivenessViewModel extends AndroidViewModel {
    private static final String LIVENESS_URL = "https://liveness.vendor.example/";

    public final Application application;
    public final MutableLiveData<LivenessState> statusLiveData = new MutableLiveData<>(LivenessState.NOT_STARTED);
    /**
     * The server's JSON answer, set by ResponseCallback before it reports SUCCESSFUL.
     */
    public String livenessApiResponseString;
    /**
     * Numbers in the answer are read leniently, so a score sent as text still parses.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new DoubleTypeAdapter()).create();
    private final Executor executor = Executors.newSingleThreadExecutor();
    private LivenessApi api;

    interface LivenessApi {
        // AuthHeaderInterceptor sends every request to the one liveness URL, whatever the path.
        @Multipart
        @POST(".")
        Call<JsonObject> checkLiveness(@Part MultipartBody.Part image, @Part("name") RequestBody name,
                                       @Part("metadata") MetaData metaData);
    }

    public LivenessViewModel(Application application) {
        super(application);
        this.application = application;
    }

    /**
     * Starts the upload of the photo at imagePath, signed with authKey. The device location comes
     * first: its last known fix, or 0, 0 when there is none or no location permission.
     */
    public void checkLiveness(String imagePath, String authKey) {
        statusLiveData.setValue(LivenessState.STARTED);
        String url = LivenessHelper.hostUrl(LIVENESS_URL);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthHeaderInterceptor(url, authKey)).build();
        // Answers are delivered on the main thread, where ResponseCallback sets the state.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder().baseUrl(url).client(client).callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create(gson)).build().create(LivenessApi.class);

        File file = new File(imagePath);
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", file.getName(),
                RequestBody.create(file, MediaType.get("image/jpeg")));
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        Tasks.call(executor, () -> {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }).addOnSuccessListener(new LocationSuccessListener<>(this, file.getName(), imagePart))
                .addOnFailureListener(new LocationFailureListener(this, file.getName(), imagePart));
    }

    /**
     * Sends the photo with the device metadata; installed apps are the package names the device
     * lists.
     */
    public void apiCall(String name, MultipartBody.Part imagePart, MetaData.Location location, String androidId,
                        String osRelease, String deviceName) {
        ArrayList<String> installedApps = new ArrayList<>();
        for (ApplicationInfo info : application.getPackageManager().getInstalledApplications(0)) {
            installedApps.add(info.packageName);
        }
        MetaData metaData = new MetaData(location, androidId, deviceName, osRelease, installedApps);
        api.checkLiveness(imagePart, RequestBody.create(name, MediaType.get("text/plain")), metaData)
                .enqueue(new ResponseCallback(this));
    }

    /**
     * The server's answer as LivenessApiResponse, once statusLiveData is SUCCESSFUL.
     */
    public LivenessApiResponse getLivenessApiResponse() {
        return gson.fromJson(livenessApiResponseString, LivenessApiResponse.class);
    }
}
