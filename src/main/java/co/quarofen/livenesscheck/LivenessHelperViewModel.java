/*
 * Checks an auth key against a remote permission service and publishes the outcome as LiveData for
 * the UI to observe. startVerification sets STARTED right away, then a single background thread
 * sends a POST with the key in an "authkey" header, reads the body and parses it with Gson into
 * AuthResponse. The result is AUTHORIZED only when the HTTP code is 200, the JSON status is 200
 * and the permissions list contains "photo-sdk". A present list without that entry gives
 * NOT_AUTHORIZED, and every other outcome gives ERROR.
 */
package co.quarofen.livenesscheck;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.gson.Gson;

public final class LivenessHelperViewModel extends ViewModel {
    private static final String TAG = LivenessHelperViewModel.class.getSimpleName();

    /**
     * Starts as NOT_STARTED so observers get a value before any request, then moves to STARTED and
     * to one final result per call.
     */
    private MutableLiveData<AuthStatus> authStatusLiveData = new MutableLiveData<>(AuthStatus.NOT_STARTED);
    /**
     * One worker thread runs requests one at a time in submission order, so overlapping calls
     * publish their results in call order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LiveData<AuthStatus> getAuthStatusLiveData() {
        return authStatusLiveData;
    }

    @SuppressLint("StaticFieldLeak")
    public void startVerification(final String authKey) {
        authStatusLiveData.setValue(AuthStatus.STARTED);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                URL url;
                // Every failure branch below posts this same value, so callers cannot tell an HTTP
                // failure from a parse failure.
                AuthStatus apiErrorStatus = AuthStatus.ERROR;
                HttpURLConnection urlConnection;
                InputStream inputStream;
                BufferedReader bufferedReader;
                try {
                    url = new URL(LivenessHelper.hostUrl("https://permission.vendor.example/"));
                    urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    // The key travels only as a request header; no request body is written.
                    urlConnection.setRequestProperty("authkey", authKey);
                    urlConnection.setRequestMethod("POST");

                    urlConnection.connect();
                    final int responseCode = urlConnection.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inputStream = urlConnection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder responseJson = new StringBuilder();
                        String line;

                        // Lines are joined back with newlines, which Gson treats as plain
                        // whitespace.
                        while ((line = bufferedReader.readLine()) != null) {
                            responseJson.append(line).append("\n");
                        }

                        bufferedReader.close();

                        Gson mapper = new Gson();

                        try {
                            AuthResponse response = mapper.fromJson(responseJson.toString(), AuthResponse.class);

                            // The JSON status is checked separately from the HTTP code, so an HTTP
                            // 200 reply carrying any other status still ends as ERROR.
                            if (response.getStatus() == 200) {
                                if (response.getPermissions() != null) {
                                    if (response.getPermissions().contains("photo-sdk")) {
                                        authStatusLiveData.postValue(AuthStatus.AUTHORIZED);
                                    } else {
                                        authStatusLiveData.postValue(AuthStatus.NOT_AUTHORIZED);
                                    }
                                } else {
                                    authStatusLiveData.postValue(apiErrorStatus);
                                }
                            } else {
                                authStatusLiveData.postValue(apiErrorStatus);
                            }

                        } catch (Exception e) {
                            // Malformed JSON lands here, as does an empty body, for which Gson
                            // returns null and the getStatus call throws.
                            authStatusLiveData.postValue(apiErrorStatus);
                        }
                    } else {
                        authStatusLiveData.postValue(apiErrorStatus);
                    }
                } catch (Exception e) {
                    // Connection, URL and read failures all end here as ERROR.
                    e.printStackTrace();

                    authStatusLiveData.postValue(apiErrorStatus);
                }
            }
        });
    }
}
