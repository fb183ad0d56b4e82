package co.quarofen.livenesscheck;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import co.quarofen.livenesscheck.camera.LivenessState;

import com.melbera.R;

/**
 * Shows the selfie that SelfieActivity saved. Retake opens the camera again; submit sends the
 * photo to the liveness server and, once it answers, returns RESULT_OK with the answer under
 * "liveness_result" and the photo's path stored under selfie_shared_pref/selfie_photo_key. The
 * result goes to whoever started SelfieActivity, which forwarded it here.
 */
public final class ViewCapturedSelfieImageActivity extends AppCompatActivity {
    private String imagePath;
    private Parcelable authenticator;
    private String authKey;
    private LivenessViewModel viewModel;
    private ProgressBar progressBar;
    private Button retakeButton;
    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_captured_selfie_image);
        imagePath = getIntent().getStringExtra("image_path_key");
        // The extra keys must match what SelfieActivity sends. Retake hands these same three
        // extras back to it under the same keys.
        authenticator = getIntent().getParcelableExtra("abcdddd");
        authKey = getIntent().getStringExtra("auth_key");

        ImageView imageView = findViewById(R.id.captured_image_view);
        // decodeFile gives null when the file is missing or cannot be decoded, and the view is
        // then left empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        progressBar = findViewById(R.id.progress_bar);
        retakeButton = findViewById(R.id.retake_button);
        submitButton = findViewById(R.id.submit_button);
        viewModel = new ViewModelProvider(this).get(LivenessViewModel.class);

        retakeButton.setOnClickListener(view -> {
            // The same extras go back to the camera screen, which forwards its result again.
            Intent intent = new Intent(this, SelfieActivity.class);
            intent.putExtra("recapture_photo", true);
            intent.putExtra("abcdddd", authenticator);
            intent.putExtra("auth_key", authKey);
            // With this flag the camera screen's result goes to this screen's caller. Without it,
            // the result would come back here, and this screen has already finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        });
        // The button is disabled while a check is running, so only one request goes out at a time.
        submitButton.setOnClickListener(view -> viewModel.checkLiveness(imagePath, authKey));

        // The ViewModel outlives a rotation, and LiveData hands the last state to the new
        // observer, so a recreated screen shows the busy state again.
        viewModel.statusLiveData.observe(this, state -> {
            boolean busy = state == LivenessState.STARTED;
            progressBar.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
            retakeButton.setEnabled(!busy);
            submitButton.setEnabled(!busy);
            switch (state) {
                case NOT_STARTED:
                case STARTED:
                    break;
                case SUCCESSFUL:
                    // The path is stored before finishing, so callers can read the accepted photo
                    // from these preferences.
                    SharedPreferences preferences = getSharedPreferences("selfie_shared_pref", MODE_PRIVATE);
                    preferences.edit().putString("selfie_photo_key", imagePath).apply();
                    Intent data = new Intent();
                    data.putExtra(LivenessHelper.RESULT, viewModel.getLivenessApiResponse());
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case NO_INTERNET:
                    Toast.makeText(this, R.string.invoid_no_internet, Toast.LENGTH_SHORT).show();
                    break;
                case TIMEOUT:
                    Toast.makeText(this, R.string.invoid_timeout, Toast.LENGTH_SHORT).show();
                    break;
                // Any other state counts as an error.
                default:
                    Toast.makeText(this, R.string.invoid_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
