/*
 * Full-screen selfie capture screen that proceeds only when started with a Parcelable under
 * "abcdddd" whose runtime class is co.quarofen.livenesscheck.Authenticator. onCreate picks
 * Camera2Source when the first front camera reports LIMITED, FULL or LEVEL_3 support, and
 * otherwise the older CameraSource; both get the same scrim and guidance text. Face callbacks are
 * mapped into overlay pixels on a HandlerThread that exists only between onStart and onStop, and
 * the result toggles the capture button and hint text on the UI thread. A capture saves a JPEG and
 * hands its path, the recapture flag, the parcelable and the auth key to
 * ViewCapturedSelfieImageActivity, then this screen finishes.
 */
package co.quarofen.livenesscheck;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.LocaleList;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import co.quarofen.livenesscheck.camera.AutoFitTextureView;
import co.quarofen.livenesscheck.camera.Camera2Source;
import co.quarofen.livenesscheck.camera.CameraSource;
import co.quarofen.livenesscheck.camera.CircleGraphic;
import co.quarofen.livenesscheck.camera.GraphicOverlay;
import co.quarofen.livenesscheck.camera.ScrimGraphic;
import co.quarofen.livenesscheck.camera.TextGraphic;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melbera.R;


import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The activity is its own frame listener, camera host, error callback and face listener, and
 * passes itself to whichever camera source onCreate builds.
 */
public final class SelfieActivity extends AppCompatActivity implements Camera2Source.FrameListener, Camera2Source.CameraHost, CameraSource.ErrorCallback, Camera2Source.FrameProcessor, CameraSource.FaceListener{
    public AutoFitTextureView textureView;
    public CameraSource cameraSource;
    public Camera2Source camera2Source;
    public BottomSheetBehavior bottomSheet;
    public int orientation;
    public float offsetX;
    public float offsetY;
    public GraphicOverlay graphicOverlay;
    public FloatingActionButton captureFab;
    public ConstraintLayout rootLayout;
    /**
     * Read from the intent in onCreate, false when the extra is missing, and passed on unchanged
     * to the viewer screen.
     */
    public boolean recapturePhoto = false;
    public int counter = 0;
    public byte[][] frameBuffers = new byte[3][];
    public int[] pixelBuffer;
    public HandlerThread frameThread;
    public Handler frameHandler;
    public Image currentImage;
    /**
     * Kept only to be checked in onCreate and forwarded under the same "abcdddd" key.
     */
    public Parcelable authenticator;
    /**
     * Passed through unchanged to the viewer screen under "auth_key".
     */
    public String authKey;
    public boolean[] flags = new boolean[10];
    @Override
    public void attachBaseContext(Context context) {
        // Runs before onCreate, so every resource loaded later uses the saved locale; with no
        // saved locale the context is only wrapped.
        Locale locale = LocaleHelper.getSavedLocale(context);
        Context contextWrapper;
        if (locale == null)
            contextWrapper = new LocaleContextWrapper(context);
        else {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();

            // From API 24 the locale goes in as a LocaleList and also becomes the process default;
            // older versions set the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
            } else {
                configuration.locale = locale;
            }

            // From API 25 a new configuration context replaces the original, while older versions
            // update the shared Resources in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context = context.createConfigurationContext(configuration);
            } else {
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }

            contextWrapper = (Context)(new LocaleContextWrapper(context));
        }
        super.attachBaseContext(contextWrapper);
    }
    public void openCapturedImage(String imagePath) {
            Intent intent = new Intent(SelfieActivity.this, ViewCapturedSelfieImageActivity.class);
            intent.putExtra("image_path_key", imagePath);
            intent.putExtra("recapture_photo", recapturePhoto);
            intent.putExtra("abcdddd", authenticator);
            intent.putExtra("auth_key", authKey);

            // With FLAG_ACTIVITY_FORWARD_RESULT, any result the viewer sets goes to whoever
            // started this activity. The finish call that follows takes this screen off the back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

            startActivity(intent);

            finish();

    }
    /**
     * The message argument is not shown; a fixed string is displayed and the screen closes.
     */
    public void showCameraError(@NotNull String message) {
        Toast.makeText(this, R.string.invoid_error_opening_camera, Toast.LENGTH_LONG).show();
        finish();
    }
    /**
     * Checked before a face callback queues mapping work, and cleared when that work ends.
     */
    public boolean isPosting = false;
    /**
     * These three overlay-space rectangles come from the selfie graphic on the first face callback
     * and are reused after that. The radius100 rectangle is the widest and the radius50 one the
     * smallest.
     */
    public RectF faceOuterBounds;
    public RectF faceTargetBounds;
    public RectF faceTooCloseBounds;
    public float previousYaw, previousRoll;
    public int faceCount;
    public int frameCounter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_new);

        // Keeps the display awake while the user lines up their face.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        recapturePhoto = this.getIntent().getBooleanExtra("recapture_photo", false);

        authenticator = this.getIntent().getParcelableExtra("abcdddd");
        authKey = this.getIntent().getStringExtra("auth_key");

        textureView = (AutoFitTextureView)findViewById(R.id.texture_view1);
        graphicOverlay = (GraphicOverlay)findViewById(R.id.graphic_overlay);
        rootLayout = (ConstraintLayout)findViewById(R.id.root_constraint_layout);
        View bottomSheetLayout = findViewById(R.id.selfie_bottom_sheet);
        ImageButton cancelImageButton = (ImageButton)findViewById(R.id.cancel_image_button);
        captureFab = (FloatingActionButton)findViewById(R.id.capture_fab);
        TextView instructionTextView = (TextView)findViewById(R.id.instruction_text_view);
        CoordinatorLayout rootLayout = (CoordinatorLayout)findViewById(R.id.root_layout);
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        captureFab.setScaleType(ImageView.ScaleType.CENTER);

        // Both branches draw the same overlay; only the camera source class differs.
        if (supportsCamera2Api()) {
            graphicOverlay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            graphicOverlay.addGraphic(new ScrimGraphic(graphicOverlay, true));
            graphicOverlay.addGraphic(new TextGraphic(graphicOverlay, true, getString(R.string.invoid_align_face_in_circle)));

            camera2Source = new Camera2Source(this, this, textureView, graphicOverlay, true, null, this, this);
        } else {
            graphicOverlay.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            graphicOverlay.addGraphic(new ScrimGraphic(graphicOverlay, true));
            graphicOverlay.addGraphic(new TextGraphic(graphicOverlay, true, getString(R.string.invoid_align_face_in_circle)));
            cameraSource = new CameraSource(this, this, false, textureView, graphicOverlay, this.rootLayout,this, this);
        }

        captureFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Camera2 path saves whatever the texture view shows at that moment as a JPEG
                // at quality 90. It then recycles the bitmap before opening the viewer.
                if (camera2Source != null) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                    try {
                        File photoFile = camera2Source.contextHelper.getImageFile("selfie_photo", ".jpg");
                        FileOutputStream outputStream = new FileOutputStream(photoFile);
                        Bitmap bitmap = camera2Source.textureView.getBitmap();
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        }
                        outputStream.flush();
                        outputStream.close();
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        openCapturedImage(photoFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.getMessage();
                        Toast.makeText(SelfieActivity.this, getString(R.string.invoid_error_taking_picture), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else if (cameraSource != null) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                    // The older path lets CameraSource write the file and report its path through
                    // the callback.
                    cameraSource.takePicture("selfie_photo", new CameraSource.PhotoCallback() {
                        @Override
                        public void onError(String message) {
                            Toast.makeText(SelfieActivity.this, getString(R.string.invoid_error_taking_picture), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String imagePath) {
                            openCapturedImage(imagePath);
                        }
                    });
                }
            }
        });

        cancelImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4 is BottomSheetBehavior.STATE_COLLAPSED and 3 is STATE_EXPANDED.
                bottomSheet.setState(4);
            }
        });

        bottomSheetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles only between expanded and collapsed; in other states, such as
                // dragging, it does nothing.
                if (bottomSheet.getState() == 3) {
                    bottomSheet.setState(4);
                } else if (bottomSheet.getState() == 4) {
                    bottomSheet.setState(3);
                }

            }
        });

        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NotNull View bottomSheet, int newState) {
                ViewPropertyAnimator animateCancelButton;
                float rightMarginPixels;
                if (3 == newState) {
                    // Shifts the hint so it sits left of the cancel button. For example, a 1080 px
                    // screen, a 96 px button and a 400 px text give 540 - 96 - 200 = 244 px.
                    instructionTextView.animate().translationX((float)displayMetrics.widthPixels / 2.0F - (float)cancelImageButton.getWidth() - (float)instructionTextView.getWidth() / 2.0F);
                    cancelImageButton.setVisibility(View.VISIBLE);
                    animateCancelButton = cancelImageButton.animate();
                    rightMarginPixels = 1.0F;
                    animateCancelButton.scaleX(rightMarginPixels).scaleY(rightMarginPixels).start();
                } else if (4 == newState) {
                    instructionTextView.animate().translationX(0.0F);
                    animateCancelButton = cancelImageButton.animate();
                    rightMarginPixels = 0.0F;
                    animateCancelButton.scaleX(rightMarginPixels).scaleY(rightMarginPixels).start();
                }

            }

            @Override
            public void onSlide(@NotNull View bottomSheet, float slideOffset) {
                // slideOffset goes from 0 when collapsed to 1 when expanded, so an offset of 0.25
                // scales the button to 0.75 and a fully open sheet hides it.
                captureFab.animate().scaleX(1.0F - slideOffset).scaleY(1.0F - slideOffset).setDuration(0L).start();
            }
        });

        // This check on the class name is the only gate; any other value, or none, closes the
        // screen right after setup.
        if(authenticator != null && authenticator.getClass().getName().equals("co.quarofen.livenesscheck.Authenticator")){

        } else {
            Log.e("SelfieActivity", "onCreate: not allowed!");
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new thread is made on each start to pair with the quit in onStop; the face callback
        // posts to frameHandler, which is set only here.
        frameThread = new HandlerThread("MyFrameHandler");
        // Start the thread
        frameThread.start();

        // Get the Looper of the background thread
        frameHandler = new Handler(frameThread.getLooper());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending mapping jobs are dropped first so none run after the stop; quitSafely lets a job
        // that is already running finish.
        frameHandler.removeCallbacksAndMessages(null);
        frameThread.quitSafely();
    }

    @Override
    public void onFaceDetected(@Nullable final Camera.Face face, final int rotation) {
        if (!isPosting) {
            // Read lazily because the selfie graphic's bounds are ready only once the overlay is
            // laid out.
            if(faceOuterBounds == null) {
                faceOuterBounds = graphicOverlay.getSelfieGraphic().radius100Bounds;
            }
            if(faceTargetBounds == null) {
                faceTargetBounds = graphicOverlay.getSelfieGraphic().radius75Bounds;
            }
            if(faceTooCloseBounds == null) {
                faceTooCloseBounds = graphicOverlay.getSelfieGraphic().radius50Bounds;
            }

            // The mapping runs on the frame thread; every view change goes back through
            // runOnUiThread.
            frameHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(face != null) {
                        // Map the face rectangle from camera coordinates (-1000..1000) to overlay pixels
                        Rect faceBounds = face.rect;
                        Matrix translateMatrix = new Matrix();
                        // The face rect is mirrored for the front camera, rotated, scaled so 2000
                        // camera units span the overlay, then centred. For example, on a 1000x2000
                        // overlay at rotation 0, x from -200 to 200 maps to 400 to 600 px.
                        translateMatrix.setScale(-1, 1);
                        translateMatrix.postRotate(rotation);
                        translateMatrix.postScale(graphicOverlay.getWidth() / 2000.0F, (float) graphicOverlay.getHeight() / 2000.0f);
                        translateMatrix.postTranslate((float) graphicOverlay.getWidth() / 2.0F, (float) graphicOverlay.getHeight() / 2.0F);
                        RectF mappedFaceBounds = new RectF(faceBounds);
                        translateMatrix.mapRect(mappedFaceBounds);
                        // The order of checks matters. First, anything outside the widest circle
                        // is rejected. A face inside the smallest circle is too small, so the hint
                        // is "come closer". A face that spills past the middle circle is too big,
                        // so the hint is "move away". Only a face between the small and middle
                        // circles enables capture.
                        if (!faceOuterBounds.contains(mappedFaceBounds)) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    captureFab.setEnabled(false);

                                    graphicOverlay.removeCircleGraphics();
                                    graphicOverlay.updateFaceText(getString(R.string.invoid_face_not_in_circle));
                                }
                            });
                        } else if (faceTooCloseBounds.contains(mappedFaceBounds)) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    graphicOverlay.removeCircleGraphics();
                                    graphicOverlay.updateFaceText(getString(R.string.invoid_come_closer));
                                    captureFab.setEnabled(false);
                                }
                            });

                        } else if (!faceTargetBounds.contains(mappedFaceBounds)) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    captureFab.setEnabled(false);
                                    graphicOverlay.removeCircleGraphics();
                                    graphicOverlay.updateFaceText(getString(R.string.invoid_move_away));
                                }
                            });

                        } else if (faceTargetBounds.contains(mappedFaceBounds)) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    captureFab.setEnabled(true);
                                    // Adds the highlight circle only once, while the face stays in
                                    // place across many frames.
                                    if (!graphicOverlay.hasCircleGraphic()) {
                                        graphicOverlay.addGraphic(new CircleGraphic(graphicOverlay, graphicOverlay.getSelfieGraphic().centered));
                                    }
                                    graphicOverlay.updateFaceText(getString(R.string.invoid_perfect));
                                }
                            });
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    captureFab.setEnabled(false);
                                    graphicOverlay.removeCircleGraphics();
                                    graphicOverlay.updateFaceText(getString(R.string.invoid_align_face_in_circle));
                                }
                            });
                        }
                    }else{
                        // With no face, the hint resets and capture stays disabled.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                graphicOverlay.removeCircleGraphics();
                                graphicOverlay.updateFaceText(getString(R.string.invoid_align_face_in_circle));
                                captureFab.setEnabled(false);
                            }
                        });
                    }
                    isPosting = false;
                }
            });
        }
    }

    /**
     * Only the first front-facing camera decides the result; a LEGACY level, no front camera or
     * any error returns false, which selects the older API.
     */
    public final boolean supportsCamera2Api() {
        CameraManager cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds;
            int cameraCount = (cameraIds = cameraManager.getCameraIdList()).length;

            for(int index = 0; index < cameraCount; ++index) {
                String id = cameraIds[index];
                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(id);
                Integer facingOrientation = (Integer)cc.get(CameraCharacteristics.LENS_FACING);
                // If LENS_FACING is missing, unboxing the null value throws a
                // NullPointerException, which is caught below and gives false.
                if (facingOrientation == CameraMetadata.LENS_FACING_FRONT) {
                    Integer hardwareSupportLevel = (Integer)cc.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    return hardwareSupportLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL || hardwareSupportLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED || hardwareSupportLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }
    @Override
    public void onError(@NotNull String message) {
        Toast.makeText(this, R.string.invoid_error_opening_camera, Toast.LENGTH_LONG).show();
        this.finish();
    }

    @Override
    public void onFaceDetectionUnsupported() {
        Log.e("CameraInvoid", "old camera error: face detection not supported");
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sheet. Otherwise it asks for confirmation, and only the
        // dialog's exit callback runs the default back handling, which closes the screen.
        if (bottomSheet.getState() == 3) {
            bottomSheet.setState(4);
        } else {
            ExitConfirmDialog dialog = new ExitConfirmDialog(this, new ExitConfirmDialog.ExitConfirmListener() {
                @Override
                public void onExit() {
                    SelfieActivity.super.onBackPressed();
                }
            });
            dialog.showExitDialog();
        }

    }
}
