package co.quarofen.livenesscheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;
import android.os.Looper;

import co.quarofen.livenesscheck.camera.GraphicOverlay;

import com.melbera.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 2: behind the licence check, SelfieActivity opens the front camera, guides the face into
 * the circle, enables capture once it is centred, saves the selfie and opens the captured-image
 * screen. The device is Robolectric's camera: the legacy one, unless a test adds camera2 cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfieActivityTest {
    private SelfieActivity activity;

    @Before
    public void legacyCameras() {
        // Back at id 0 and front at id 1, so the opened id shows which facing was picked.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The face coordinates in the capture test depend on this 270-degree front orientation.
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Opens the screen as LivenessHelperActivity does once the permission check has passed. */
    private void openBehindLicenceCheck() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfieActivity.class)
                .putExtra("recapture_photo", false)
                .putExtra("auth_key", "host-key")
                .putExtra("abcdddd", new Authenticator(true));
        activity = Robolectric.buildActivity(SelfieActivity.class, intent).setup().get();
    }

    @Test
    public void centredFaceEnablesCaptureWhichSavesTheSelfieAndOpensItsScreen() throws Exception {
        openBehindLicenceCheck();
        // Id 1 is the front camera added in legacyCameras.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // the device: face detection in hardware, then the preview surface comes up and is drawn
        Camera.Parameters parameters = ReflectionHelpers.getField(activity.cameraSource, "parameters");
        parameters.set("max-num-detected-faces-hw", 1);
        SurfaceTexture surface = new SurfaceTexture(0);
        activity.textureView.setSurfaceTexture(surface);
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 480, 640);
        GraphicOverlay overlay = activity.graphicOverlay;
        // Sizes are zero until layout runs on the looper, and the face maths below divides by
        // them.
        Idle.until(() -> overlay.getWidth() > 0 && activity.textureView.getWidth() > 0);
        // Draws into an off-screen bitmap so the overlay's graphics run once without a window.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(activity.getString(R.string.invoid_align_face_in_circle), overlay.getFaceTextGraphic().text);
        assertFalse(activity.captureFab.isEnabled());

        // one face, centred, 0.65 of the ring's radius each side: inside the target ring, not too small.
        // Front camera at 270 degrees: x and y swap on the way to the screen (camera units span 2000).
        float side = 2 * 0.65f * overlay.getWidth() / 2.5f;
        Camera.Face face = new Camera.Face();
        // Camera units span 2000 across the view, so half a side is side * 1000 / extent; height
        // pairs with x because the axes swap. At height 800 and side 260, halfX is 325.
        int halfX = (int) (side * 1000 / overlay.getHeight());
        int halfY = (int) (side * 1000 / overlay.getWidth());
        face.rect = new Rect(-halfX, -halfY, halfX, halfY);
        // 100 is the top of the legacy Camera.Face score range.
        face.score = 100;
        Camera camera = ReflectionHelpers.getField(activity.cameraSource, "camera");
        // Calls the listener the camera source registered, just as the hardware would.
        Camera.FaceDetectionListener listener = ReflectionHelpers.getField(camera, "mFaceListener");
        listener.onFaceDetection(new Camera.Face[]{face}, camera);
        // The face result reaches the view on later looper passes.
        Idle.until(activity.captureFab::isEnabled);

        assertTrue(activity.captureFab.isEnabled());
        assertTrue(overlay.hasCircleGraphic());
        assertEquals(activity.getString(R.string.invoid_perfect), overlay.getFaceTextGraphic().text);

        activity.captureFab.performClick();

        File selfie = new File(activity.getFilesDir(), "Pic/selfie_photo.jpg");
        // A non-empty file shows the picture was written, not just created.
        assertTrue(selfie.length() > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewCapturedSelfieImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(selfie.getAbsolutePath(), next.getStringExtra("image_path_key"));
        assertEquals("host-key", next.getStringExtra("auth_key"));
        assertTrue(next.getParcelableExtra("abcdddd") instanceof Authenticator);
        // FORWARD_RESULT sends the next screen's result on to whoever started this one for a
        // result, since this screen finishes.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        openBehindLicenceCheck();
        // Back shows a confirmation instead of finishing.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dismiss and finish that the click posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void camera2DeviceOpensTheFrontCamera() throws Exception {
        CameraManager cameraManager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Adding camera2 cameras makes the activity use camera2Source; the ids match the legacy
        // setup.
        shadowOf(cameraManager).addCamera("0", camera2(CameraMetadata.LENS_FACING_BACK));
        shadowOf(cameraManager).addCamera("1", camera2(CameraMetadata.LENS_FACING_FRONT));
        openBehindLicenceCheck();
        SurfaceTexture surface = new SurfaceTexture(0);
        activity.textureView.setSurfaceTexture(surface);
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 480, 640);
        // The device opens asynchronously, so the test waits for it.
        Idle.until(() -> activity.camera2Source.getCameraDevice() != null);

        assertEquals("1", activity.camera2Source.getCameraDevice().getId());
        assertFalse(activity.isFinishing());
    }

    private static CameraCharacteristics camera2(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        // A FULL-level device offering two output sizes, 640x480 and 320x240.
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(new Size(640, 480)).addOutputSize(new Size(320, 240)).build());
        return characteristics;
    }

    @Test
    public void withoutTheAuthenticatorTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfieActivity.class);
        // With no extras at all, setup alone leaves the screen finishing.
        assertTrue(Robolectric.buildActivity(SelfieActivity.class, intent).setup().get().isFinishing());
    }
}
