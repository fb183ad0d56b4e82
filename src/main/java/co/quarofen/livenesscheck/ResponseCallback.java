/*
 * Retrofit callback for the liveness request that turns the outcome into a LivenessState on
 * presenter.statusLiveData. On a successful response with a body, it stores the body's JSON text
 * in presenter.livenessApiResponseString before setting SUCCESSFUL. setValue notifies observers
 * synchronously, so they can read that text when the state arrives.
 */
package co.quarofen.livenesscheck;

import co.quarofen.livenesscheck.camera.LivenessState;

import com.google.gson.JsonObject;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback<JsonObject> {
    public final LivenessViewModel presenter;

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        t.printStackTrace();
        // Unknown-host, TLS-handshake and connection failures count as NO_INTERNET. Timeouts,
        // including SocketTimeoutException, which is an InterruptedIOException, count as TIMEOUT,
        // and anything else is OTHER_ERROR.
        if (t instanceof UnknownHostException || t instanceof SSLHandshakeException || t instanceof ConnectException) {
            t.printStackTrace();
            this.presenter.statusLiveData.setValue(LivenessState.NO_INTERNET);
        } else if (!(t instanceof SocketTimeoutException) && !(t instanceof InterruptedIOException)) {
            t.printStackTrace();
            this.presenter.statusLiveData.setValue(LivenessState.OTHER_ERROR);
        } else {
            t.printStackTrace();
            this.presenter.statusLiveData.setValue(LivenessState.TIMEOUT);
        }

    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        // An HTTP error status or an empty body is reported as OTHER_ERROR, not as a network
        // failure.
        if (response.isSuccessful() && response.body() != null) {
            this.presenter.livenessApiResponseString = String.valueOf(response.body());
            this.presenter.statusLiveData.setValue(LivenessState.SUCCESSFUL);
        } else {
            this.presenter.statusLiveData.setValue(LivenessState.OTHER_ERROR);
        }

    }

    public ResponseCallback(LivenessViewModel presenter) {
        this.presenter = presenter;
    }
}
