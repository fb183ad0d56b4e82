/*
 * Runs the liveness flow on screen. The saved language is applied to the base context, then
 * onCreate reads the auth key, binds the loading views and observes the view model's auth status
 * before starting verification or first asking for the camera. Status ordinal 2 clears the selfie
 * preferences and launches SelfieActivity with request code 51, and its result returns to the
 * caller as a LivenessResponse under "liveness_result". Ordinals 3 and 4 show a toast and finish
 * with code 113. The selfieStarted flag survives recreation, so the selfie screen is not launched
 * again.
 */
package co.quarofen.livenesscheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melbera.R;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LivenessHelperActivity extends AppCompatActivity {
    /**
     * Matches the literal 11 used with requestPermissions and in onRequestPermissionsResult.
     */
    public static final int CAMERA_PERMISSION_CODE = 11;
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private String authKey;
    /**
     * Starts true so back is ignored while status is pending; cases 2 to 4 clear it and case 1
     * sets it again.
     */
    private boolean blockBackButton = true;
    /**
     * Restored in onCreate and saved in onSaveInstanceState, it stops a redelivered status 2 from
     * opening a second selfie screen after recreation.
     */
    private boolean selfieStarted;
    private LivenessHelperViewModel photoHelperViewModel;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * The null checks cannot trip from the observer, which is registered only after onCreate binds
     * both views.
     */
    private final void hideLoading() {
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.INVISIBLE);
        TextView textView = this.textView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            throw null;
        }
        textView.setVisibility(View.INVISIBLE);
    }

    private final boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs before onCreate, so resources loaded by this activity already use the saved locale;
     * with none saved, the context is wrapped unchanged.
     */
    @Override
    public void attachBaseContext(@NotNull Context newBase) {
        Intrinsics.checkParameterIsNotNull(newBase, "newBase");
        Locale locale = LocaleHelper.getSavedLocale(newBase);
        Intrinsics.checkParameterIsNotNull(newBase, "c");
        LocaleContextWrapper wrapper;
        if (locale == null) {
            wrapper = new LocaleContextWrapper(newBase);
        } else {
            // apply the saved language to the base context
            Resources resources = newBase.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            Configuration configuration = resources.getConfiguration();
            Intrinsics.checkExpressionValueIsNotNull(configuration, "resources.configuration");
            int sdkInt = Build.VERSION.SDK_INT;
            // API 24 and up sets a LocaleList, which also replaces the process-wide default list;
            // older versions set the single locale field.
            if (sdkInt >= 24) {
                LocaleList list = new LocaleList(locale);
                LocaleList.setDefault(list);
                configuration.setLocales(list);
            } else {
                configuration.locale = locale;
            }
            // From API 25 the configuration goes into a new context; below that the existing
            // resources are updated in place, so API 24 takes the LocaleList branch yet still
            // updates in place.
            if (sdkInt >= 25) {
                newBase = newBase.createConfigurationContext(configuration);
                Intrinsics.checkExpressionValueIsNotNull(newBase, "context.createConfigurationContext(configuration)");
            } else {
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
            wrapper = new LocaleContextWrapper(newBase);
        }
        super.attachBaseContext(wrapper);
    }

    /**
     * Only request 51, the selfie screen, is handled; other request codes leave the activity
     * running.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51) {
            // -1 is RESULT_OK; any other code, cancellation included, finishes with
            // RESULT_CANCELED (0).
            if (resultCode == -1) {
                SharedPreferences preferences = this.getSharedPreferences("selfie_shared_pref", 0);
                // Case 2 cleared this file before the launch, so the value cannot come from an
                // earlier run; it is null if nothing was saved since.
                String string = preferences.getString("selfie_photo_key", (String)null);
                // An OK result without a data Intent throws here.
                if (data == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                // The cast expects a LivenessApiResponse; another Parcelable type throws
                // ClassCastException, while a missing extra passes null.
                Parcelable parcelableExtra = data.getParcelableExtra("liveness_result");
                LivenessResponse response = new LivenessResponse(string, (LivenessApiResponse)parcelableExtra);
                Intent intent = new Intent();
                intent.putExtra("liveness_result", response);
                this.setResult(-1, intent);
            } else {
                this.setResult(0);
            }

            this.finish();
        }

    }

    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("selfie_started", this.selfieStarted);
    }

    @Override
    public void onBackPressed() {
        // While blockBackButton is true the press is swallowed, so the user cannot leave before a
        // final status arrives.
        if (!this.blockBackButton) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.selfieStarted = savedInstanceState != null && savedInstanceState.getBoolean("selfie_started");
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.setContentView(R.layout.activity_liveness_helper);
        String authKey = this.getIntent().getStringExtra("a_key");
        if (authKey == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        this.authKey = authKey;
        View view = this.findViewById(R.id.progress_bar);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.progress_bar)");
        this.progressBar = (ProgressBar)view;
        view = this.findViewById(R.id.textView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.textView)");
        this.textView = (TextView)view;
        final ViewModelProvider provider = new ViewModelProvider(this);
        this.photoHelperViewModel = provider.get(LivenessHelperViewModel.class);

        // LiveData hands the current status to a newly active observer, so after recreation the
        // last status is handled again.
        this.photoHelperViewModel.getAuthStatusLiveData().observe(this, new Observer<AuthStatus>() {
            @Override
            public final void onChanged(AuthStatus status) {
                if (status != null) {
                    Intent intent;
                    // Ordinal 0 and any unlisted value do nothing, 1 keeps back blocked, 2 opens
                    // the selfie screen, and 3 and 4 finish with an authorization result.
                    switch(status.ordinal()) {
                        case 0:
                        default:
                            break;
                        case 1:
                            blockBackButton = true;
                            break;
                        case 2:
                            hideLoading();
                            blockBackButton = false;
                            // The selfie screen is already running, for example after a rotation,
                            // so only the loading views are hidden.
                            if (selfieStarted) {
                                break;
                            }
                            LivenessHelperActivity activity = LivenessHelperActivity.this;
                            String authKey = activity.authKey;
                            if (authKey == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("authKey");
                                throw null;
                            }

                            String fileName = "selfie_shared_pref";
                            int mode = 0;
                            SharedPreferences preferences = activity.getSharedPreferences(fileName, mode);
                            preferences.edit().clear().apply();

                            // An Authenticator built with true goes to the selfie screen as a
                            // Parcelable under the key abcdddd.
                            Object auth = new Authenticator(true);
                            if (Build.VERSION.SDK_INT >= 21) {
                                intent = new Intent(activity, SelfieActivity.class);
                            } else {
                                // SelfieActivityOld (below API 21) is not part of this build: minSdk is 21
                                intent = new Intent(activity, SelfieActivity.class);
                            }

                            intent.putExtra("recapture_photo", false);
                            intent.putExtra("auth_key", authKey);
                            intent.putExtra("abcdddd", (Parcelable)auth);
                            // Set before launching, so a state save while the selfie screen is up
                            // records it.
                            selfieStarted = true;
                            activity.startActivityForResult(intent, 51);
                            break;
                        case 3:
                            hideLoading();
                            blockBackButton = false;
                            Context context = LivenessHelperActivity.this;
                            Toast.makeText(context, (CharSequence)LivenessHelperActivity.this.getString(R.string.invoid_not_authorized), Toast.LENGTH_SHORT).show();
                            intent = new Intent();
                            // 1 equals LivenessHelper.UNAUTHORIZED and 113 equals
                            // AUTHORIZATION_RESULT_CODE, which lets the caller tell this apart
                            // from a liveness result.
                            intent.putExtra("authorization_result", 1);
                            LivenessHelperActivity.this.setResult(113, intent);
                            LivenessHelperActivity.this.finish();
                            break;
                        case 4:
                            hideLoading();
                            blockBackButton = false;
                            context = LivenessHelperActivity.this;
                            Toast.makeText(context, (CharSequence)LivenessHelperActivity.this.getString(R.string.invoid_error), Toast.LENGTH_SHORT).show();
                            intent = new Intent();
                            // 3 equals LivenessHelper.ERROR, under the same result code as the
                            // unauthorized case.
                            intent.putExtra("authorization_result", 3);
                            LivenessHelperActivity.this.setResult(113, intent);
                            LivenessHelperActivity.this.finish();
                    }
                }

            }
        });
        // The observer is already in place, so no status change is missed; without the camera,
        // verification waits for onRequestPermissionsResult.
        if (this.isPermissionGranted()) {
            LivenessHelperViewModel viewModel = this.photoHelperViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("photoHelperViewModel");
                throw null;
            }

            String key = this.authKey;
            if (key == null) {
                Intrinsics.throwUninitializedPropertyAccessException("authKey");
                throw null;
            }

            viewModel.startVerification(key);
        } else {
            ActivityCompat.requestPermissions((Activity)this, new String[]{"android.permission.CAMERA"}, 11);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            // An empty result array, as returned when the request is interrupted, counts as a
            // denial; 0 is PERMISSION_GRANTED.
            if (!(grantResults.length == 0) && grantResults[0] == 0) {
                LivenessHelperViewModel viewModel = this.photoHelperViewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("photoHelperViewModel");
                    throw null;
                }

                String key = this.authKey;
                if (key == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("authKey");
                    throw null;
                }

                viewModel.startVerification(key);
            } else {
                Toast.makeText((Context)this, (CharSequence)this.getString(R.string.invoid_camera_permission_denied), Toast.LENGTH_SHORT).show();
                // Finishing without setResult gives the caller RESULT_CANCELED.
                this.finish();
            }
        }

    }

    /**
     * Has no members; the constructor taking a DefaultConstructorMarker only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
