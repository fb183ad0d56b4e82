package co.quarofen.livenesscheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melbera.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.LivenessVendor;
import standin.StandInServer;

/** Job 1: LivenessHelper opens LivenessHelperActivity, which checks the camera permission and the licence. */
@RunWith(RobolectricTestRunner.class)
public class LivenessHelperActivityTest {
    /**
     * Sent as the authkey header; the first test checks that it arrives unchanged.
     */
    private static final String KEY = "host-key";
    private Application app;
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started before each test and stopped after it, so call counts cover only the running
        // test.
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A host activity calls LivenessHelper as PhotoActivity does; the helper opens for request 666. */
    private LivenessHelperActivity openedByHost() {
        Activity host = Robolectric.setupActivity(Activity.class);
        LivenessHelper.with(host, KEY).start();
        // The host's started-for-result intent then builds the activity, so its extras reach it
        // unchanged.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LivenessHelper.LIVENESS_HELPER_REQ_CODE, started.requestCode);
        assertEquals(LivenessHelperActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup() runs create, start and resume, which is where the permission check starts.
        return Robolectric.buildActivity(LivenessHelperActivity.class, started.intent).setup().get();
    }

    @Test
    public void licenceServerRefusesSoTheHostGetsNotAuthorized() throws Exception {
        // Granted before the activity opens; otherwise it stops at the permission request, as in
        // the denied test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LivenessHelperActivity activity = openedByHost();
        // The licence call completes asynchronously, so the looper is run until the activity
        // finishes.
        Idle.until(activity::isFinishing);

        // Exactly one POST carrying the key: the refusal must not be retried.
        List<StandInServer.Call> calls = server.calls(LivenessVendor.PERMISSION);
        assertEquals(1, calls.size());
        assertEquals("POST", calls.get(0).method);
        assertEquals(KEY, calls.get(0).header("authkey"));
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.invoid_not_authorized), ShadowToast.getTextOfLatestToast());
        assertEquals(LivenessHelper.AUTHORIZATION_RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals(LivenessHelper.UNAUTHORIZED,
                shadowOf(activity).getResultIntent().getIntExtra(LivenessHelper.AUTHORIZATION_RESULT, 0));
    }

    @Test
    public void deniedCameraPermissionCancelsWithoutCallingTheServer() {
        LivenessHelperActivity activity = openedByHost();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(LivenessHelperActivity.CAMERA_PERMISSION_CODE, request.requestCode);

        // Answers the recorded request directly, as the system does when the user denies.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.invoid_camera_permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A denial must cancel before any network call is made.
        assertEquals(0, server.calls(LivenessVendor.PERMISSION).size());
    }

    @Test
    public void serverErrorTakesTheErrorBranch() throws Exception {
        // A 500 must give ERROR, distinct from the refusal's UNAUTHORIZED.
        server.answerStatus(LivenessVendor.PERMISSION, 500);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LivenessHelperActivity activity = openedByHost();
        Idle.until(activity::isFinishing);

        assertEquals(1, server.calls(LivenessVendor.PERMISSION).size());
        assertEquals(app.getString(R.string.invoid_error), ShadowToast.getTextOfLatestToast());
        assertEquals(LivenessHelper.AUTHORIZATION_RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals(LivenessHelper.ERROR,
                shadowOf(activity).getResultIntent().getIntExtra(LivenessHelper.AUTHORIZATION_RESULT, 0));
    }
}
