package co.quarofen.livenesscheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melbera.R;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.LivenessVendor;
import standin.StandInServer;

/**
 * Job 3: the captured-image screen retakes, or submits the selfie with the device's metadata to
 * the liveness server, and the answer goes back through LivenessHelperActivity to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewCapturedSelfieImageActivityTest {
    /**
     * The key the host passes in as "auth_key"; the upload must carry it unchanged as the
     * "authkey" header.
     */
    private static final String KEY = "host-key";
    private Application app;
    private StandInServer server;
    private File photo;
    private ViewCapturedSelfieImageActivity activity;

    @Before
    public void openWithSavedSelfie() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // androidx keeps one view-model factory per process, holding the application of an earlier test
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        server = StandInServer.start();
        // a device has an id (Robolectric's has none)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // a two-tone photo where SelfieActivity saves it
        photo = new File(app.getFilesDir(), "Pic/selfie_photo.jpg");
        photo.getParentFile().mkdirs();
        // Two flat halves give the JPEG real content; the upload is compared with this file byte
        // for byte, so the screen must send the saved file, not a re-encoded copy.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, x < 32 ? Color.ORANGE.getRGB() : Color.DARK_GRAY.getRGB());
            }
        }
        ImageIO.write(image, "jpg", photo);
        Intent intent = new Intent(app, ViewCapturedSelfieImageActivity.class)
                .putExtra("image_path_key", photo.getAbsolutePath())
                .putExtra("recapture_photo", false)
                .putExtra("abcdddd", new Authenticator(true))
                .putExtra("auth_key", KEY);
        activity = Robolectric.buildActivity(ViewCapturedSelfieImageActivity.class, intent).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void submittedSelfieIsJudgedLiveAndReachesTheHostThroughTheHelper() throws Exception {
        // the device: a location fix the app may read
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        activity.findViewById(R.id.submit_button).performClick();
        // The screen finishes only once the liveness answer is in, so the recorded call and the
        // result are read after that.
        Idle.until(activity::isFinishing);

        StandInServer.Call upload = server.calls(LivenessVendor.LIVENESS).get(0);
        assertEquals(KEY, upload.header("authkey"));
        Map<String, byte[]> parts = upload.parts();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), parts.get("image"));
        JsonObject metaData = JsonParser.parseString(new String(parts.get("metadata"), StandardCharsets.UTF_8)).getAsJsonObject();
        // A delta of 0 holds because 12.5 and 77.25 are exact binary doubles (25/2 and 309/4), so
        // a lossless round trip through JSON gives them back unchanged.
        assertEquals(12.5, metaData.getAsJsonObject("location").get("lat").getAsDouble(), 0);
        assertEquals(77.25, metaData.getAsJsonObject("location").get("lng").getAsDouble(), 0);
        assertEquals("device-1", metaData.get("deviceId").getAsString());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        LivenessApiResponse answer = result.getParcelableExtra(LivenessHelper.RESULT);
        assertEquals("1", answer.getLivenessStatus());
        assertEquals(photo.getAbsolutePath(),
                app.getSharedPreferences("selfie_shared_pref", 0).getString("selfie_photo_key", null));

        // SelfieActivity forwarded this screen's result to LivenessHelperActivity's request 51
        Intent helperIntent = new Intent(app, LivenessHelperActivity.class).putExtra(LivenessHelper.AUTH_KEY, KEY);
        LivenessHelperActivity helper = Robolectric.buildActivity(LivenessHelperActivity.class, helperIntent).setup().get();
        // Calling onActivityResult directly with this screen's own result intent plays the
        // forwarded result arriving; the helper adds the selfie path to it.
        helper.onActivityResult(51, Activity.RESULT_OK, result);
        LivenessResponse response = shadowOf(helper).getResultIntent().getParcelableExtra(LivenessHelper.RESULT);
        assertEquals(Activity.RESULT_OK, shadowOf(helper).getResultCode());
        assertEquals(photo.getAbsolutePath(), response.getSelfieFilePath());
        assertEquals("1", response.getLivenessApiResponse().getLivenessStatus());
    }

    @Test
    public void uploadErrorKeepsTheScreenOpenForAnotherTry() throws Exception {
        server.answerStatus(LivenessVendor.LIVENESS, 500);
        activity.findViewById(R.id.submit_button).performClick();
        // A failed upload doesn't finish the screen, so the wait is on the error toast instead.
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);

        // One call only: a 500 is not retried on its own.
        assertEquals(1, server.calls(LivenessVendor.LIVENESS).size());
        assertEquals(app.getString(R.string.invoid_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The submit button must be enabled again, or there would be no second try.
        assertTrue(activity.findViewById(R.id.submit_button).isEnabled());
    }

    @Test
    public void retakeOpensTheCameraAgainForwardingTheResult() {
        activity.findViewById(R.id.retake_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfieActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("recapture_photo", false));
        assertTrue(next.getParcelableExtra("abcdddd") instanceof Authenticator);
        // With FORWARD_RESULT, SelfieActivity's result goes to this screen's caller rather than
        // back here, which is why this screen can finish at once.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(activity.isFinishing());
        // Retake never uploads.
        assertEquals(0, server.calls(LivenessVendor.LIVENESS).size());
    }
}
