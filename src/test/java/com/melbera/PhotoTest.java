package com.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import co.quarofen.livenesscheck.LivenessApiResponse;
import co.quarofen.livenesscheck.LivenessHelper;
import co.quarofen.livenesscheck.LivenessHelperActivity;
import co.quarofen.livenesscheck.LivenessResponse;

import com.google.gson.JsonObject;
import com.melbera.model.api.ConstantsNew;
import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.view.editprofile.EditProfileActivity;
import com.melbera.view.home.HomeScreenNew;
import com.melbera.view.photo.PhotoActivity;
import com.melbera.view.photo.load.ManagePhotosNew;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AppBackend;
import standin.PhotoCalls;
import standin.StandInServer;

/** The photo jobs, from the screens that open PhotoActivity through the image host's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private static final String ADD_PHOTO = PhotoCalls.IMAGE + "photo/addphoto.php";
    private static final String SELFIE = PhotoCalls.IMAGE + "photo/selfiephoto.php";
    private Application app;
    private StandInServer server;
    private MediaStoreStandIn mediaStore;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mediaStore = Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media").get();
        // FileProvider keeps the folders of the first test's app in a static cache
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stop() {
        Screens.closeAll();
        server.stop();
    }

    private JsonObject member(String matriId) {
        return server.app().member(matriId);
    }

    private List<String> photos(String matriId) {
        List<String> files = new ArrayList<>();
        member(matriId).getAsJsonArray("photos").forEach(file -> files.add(file.getAsString()));
        return files;
    }

    /**
     * Picks the first photos of the first album, from the photo screen's open add-photo sheet;
     * what the album showed when Next was tapped.
     */
    static String pickFromGallery(Activity screen, int photos) throws Exception {
        MediaStoreStandIn.queriedOnTheMainThread = false;
        ShadowDialog.getLatestDialog().findViewById(R.id.fromGallery).performClick();
        Activity addPhoto = Screens.follow(screen);
        RecyclerView albums = addPhoto.findViewById(R.id.gallery_album_list);
        Screens.idleUntil(() -> albums.getChildCount() > 0, 5000);
        // the album list reads the media store (a count per album) off the main thread
        assertFalse(MediaStoreStandIn.queriedOnTheMainThread);
        albums.getChildAt(0).performClick();
        Activity choose = Screens.follow(addPhoto);
        GridView grid = choose.findViewById(R.id.gridGallery);
        for (int i = 0; i < photos; i++) {
            grid.getChildAt(i).findViewById(R.id.imgQueue).performClick();
        }
        // a pick past the cap is refused by a snackbar, shown once its animation runs
        Screens.idleUntil(() -> Screens.describe(choose).contains("You can upload"), 1500);
        String shown = Screens.describe(choose);
        shadowOf(choose).clickMenuItem(R.id.gallery_upload);
        Screens.returnResult(choose, addPhoto);
        Screens.returnResult(addPhoto, screen);
        return shown;
    }

    /** The camera app: writes the picture where the screen's intent asks and returns RESULT_OK. */
    private Intent takePhoto(Activity screen, BufferedImage picture) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(picture, "jpg", out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Screens.idleUntil(() -> false, 300);
        return camera;
    }

    /** The upload service the screen started runs; the screens then handle its broadcast. */
    private void upload() throws Exception {
        Screens.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        Service service = Screens.runStartedService();
        Screens.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 10000);
    }

    @Test
    public void galleryPhotoWithAFaceIsShownUploadedAndTheSelfieStepFollows() throws Exception {
        mediaStore.add("Camera", picture(true));
        // the incomplete-profile routing opens the photo step for a member without a photo
        Activity screen = Screens.home(member("MB1006"));
        assertEquals(PhotoActivity.class, screen.getClass());

        screen.findViewById(R.id.mainPhotoSingle).performClick();
        pickFromGallery(screen, 1);
        // the face check passed: the photo is in the main holder
        assertEquals(View.VISIBLE, screen.findViewById(R.id.deletePhoto).getVisibility());
        assertEquals("content://media/external/images/media/1", PhotoActivity.Companion.getMainPhotoUri());
        screen.findViewById(R.id.regPhotoSubmit).performClick();
        upload();

        Map<String, byte[]> sent = server.calls(ADD_PHOTO).get(0).parts();
        assertEquals("MB1006", new String(sent.get("ID"), StandardCharsets.UTF_8));
        assertEquals(80, ImageIO.read(new ByteArrayInputStream(sent.get("PHOTO"))).getWidth());
        assertEquals(List.of("MB1006-1.jpg"), photos("MB1006"));
        assertEquals(1, StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount", 0, app));
        assertEquals("Your photo has been added.", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.takeSelfieTitle), Screens.text(screen, R.id.addPhotoTitle));
    }

    @Test
    public void cameraPhotoIsUploadedAndShownBackFromTheImageHost() throws Exception {
        JsonObject member = member("MB1006");
        // registration's photo step: the session and completeness it holds, then PhotoActivity as it opens it
        Screens.noSessionInMemory();
        Screens.saveSession("MB1006", member.get("token").getAsString(), member.get("encId").getAsString(), "F");
        ConstantsNew.Companion.setProCompletenssString(member.get("completeness").getAsString());
        ConstantsNew.Companion.profileCompletenessState();
        Activity screen = Screens.open(new Intent(app, PhotoActivity.class));

        screen.findViewById(R.id.mainPhotoSingle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fromCamera).performClick();
        Intent camera = takePhoto(screen, picture(true));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("com.melbera.fileprovider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        screen.findViewById(R.id.regPhotoSubmit).performClick();
        upload();
        assertEquals(List.of("MB1006-1.jpg"), photos("MB1006"));
        assertEquals(app.getString(R.string.takeSelfieTitle), Screens.text(screen, R.id.addPhotoTitle));

        // back from the selfie step, the main photo is listed by the image host and Glide loads it from there
        screen.findViewById(R.id.toolbarBackButton).performClick();
        Screens.idleUntil(() -> !server.calls(PhotoCalls.IMAGE + "photos/MB1006-1.jpg").isEmpty(), 10000);
        assertEquals(1, server.calls(PhotoCalls.IMAGE + "photos/MB1006-1.jpg").size());
        assertEquals(1, server.calls(PhotoCalls.IMAGE + "photo/enlargephoto.php").size());
        assertEquals(AppBackend.photoUrl("MB1006-1.jpg"), PhotoActivity.Companion.getMainPhotoUri());
        // still waiting for validation: the notice shows and the photo may be deleted
        assertEquals(View.VISIBLE, screen.findViewById(R.id.photoUnderValidLayout).getVisibility());

        // Next goes on with the stored photo; meanwhile the host approves it, and back again Next still goes on
        screen.findViewById(R.id.regPhotoSubmit).performClick();
        AppBackend.list(member, "pendingPhotos").remove(0);
        screen.findViewById(R.id.toolbarBackButton).performClick();
        Screens.idleUntil(() -> server.calls(PhotoCalls.IMAGE + "photo/enlargephoto.php").size() == 2, 10000);
        assertEquals(View.GONE, screen.findViewById(R.id.photoUnderValidLayout).getVisibility());
        screen.findViewById(R.id.regPhotoSubmit).performClick();
        assertEquals(app.getString(R.string.takeSelfieTitle), Screens.text(screen, R.id.addPhotoTitle));
        assertEquals(1, server.calls(ADD_PHOTO).size());
    }

    @Test
    public void photoWithoutAFaceIsRefused() throws Exception {
        Activity screen = Screens.home(member("MB1006"));
        screen.findViewById(R.id.mainPhotoSingle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fromCamera).performClick();
        takePhoto(screen, picture(false));

        assertEquals(app.getString(R.string.notHumanError), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.deletePhoto).getVisibility());
        assertEquals("", PhotoActivity.Companion.getMainPhotoUri());
    }

    @Test
    public void uploadRefusedByTheImageHostShowsItsMessage() throws Exception {
        mediaStore.add("Camera", picture(true));
        Activity screen = Screens.home(member("MB1006"));
        screen.findViewById(R.id.mainPhotoSingle).performClick();
        pickFromGallery(screen, 1);
        // meanwhile six photos reached the host from another device
        for (int i = 1; i <= 6; i++) {
            member("MB1006").getAsJsonArray("photos").add("MB1006-" + i + ".jpg");
        }
        screen.findViewById(R.id.regPhotoSubmit).performClick();
        upload();

        assertEquals("You can add up to 6 photos.", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.add_photo_title), Screens.text(screen, R.id.addPhotoTitle));
        assertEquals(0, StoreSharedPrefData.INSTANCE.getPref("availablePhotoCount", 0, app));
    }

    @Test
    public void selfieThroughTheLivenessCheckIsUploadedAndRewarded() throws Exception {
        Activity screen = Screens.home(member("MB1007"));
        assertEquals(app.getString(R.string.takeSelfieTitle), Screens.text(screen, R.id.addPhotoTitle));
        screen.findViewById(R.id.regPhotoSubmit).performClick();

        // the liveness module's licence check refuses: result 113, and the selfie step stays
        Activity helper = Screens.follow(screen);
        assertEquals(LivenessHelperActivity.class, helper.getClass());
        Screens.idleUntil(helper::isFinishing, 10000);
        assertEquals(LivenessHelper.AUTHORIZATION_RESULT_CODE, shadowOf(helper).getResultCode());
        Screens.returnResult(helper, screen);
        assertFalse(screen.isFinishing());
        assertTrue(server.calls(SELFIE).isEmpty());

        // behind the check: the selfie and the liveness answer as LivenessHelperActivity returns them
        File selfie = new File(app.getFilesDir(), "Pic/selfie_photo.jpg");
        selfie.getParentFile().mkdirs();
        ImageIO.write(picture(true), "jpg", selfie);
        Intent result = new Intent().putExtra(LivenessHelper.RESULT,
                new LivenessResponse(selfie.getAbsolutePath(), new LivenessApiResponse("1", 0.5)));
        shadowOf(screen).receiveResult(helper.getIntent(), Activity.RESULT_OK, result);
        upload();

        Map<String, byte[]> sent = server.calls(SELFIE).get(0).parts();
        assertEquals("1", new String(sent.get("LIVENESSSTATUS"), StandardCharsets.UTF_8));
        assertEquals("MB1007-selfie.jpg", member("MB1007").get("selfie").getAsString());
        assertEquals("1", StoreSharedPrefData.INSTANCE.getPref("TAKESELFIESTATUS", "", app));
        // the reward sheet: a woman gets the verified badge
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.verifiedBadgeRewardNote), ((TextView) reward.findViewById(R.id.rewardNote2)).getText().toString());
    }

    @Test
    public void selfieFromTheCameraWithoutTheLivenessCheckLeadsThroughTheRewardToAddMore() throws Exception {
        member("MB1007").addProperty("liveness", 0);  // the login answer's LIVENESSFLAG
        member("MB1007").addProperty("gender", "M");  // a man is offered the super chat first
        Activity screen = Screens.home(member("MB1007"));
        screen.findViewById(R.id.regPhotoSubmit).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePhoto(screen, picture(true)).getAction());
        upload();

        assertEquals("0", new String(server.calls(SELFIE).get(0).parts().get("LIVENESSSTATUS"), StandardCharsets.UTF_8));
        ShadowDialog.getLatestDialog().findViewById(R.id.rewardSubmit).performClick();
        Dialog badge = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.verifiedBadgeRewardNote), ((TextView) badge.findViewById(R.id.rewardNote2)).getText().toString());
        badge.findViewById(R.id.rewardSubmit).performClick();
        Screens.idleUntil(() -> false, 300);
        assertEquals(app.getString(R.string.addMorePhotoTitle), Screens.text(screen, R.id.addPhotoTitle));
    }

    @Test
    public void addMorePhotosUpToTheMaximumAfterSkippingTheSelfie() throws Exception {
        for (int i = 0; i < 6; i++) {
            mediaStore.add("Camera", picture(true));
        }
        Activity screen = Screens.home(member("MB1007"));
        // the photo AddPhotoActivity counted when the member's first photo went up
        StoreSharedPrefData.INSTANCE.savePrefValue("PHOTOAVAILABLECOUNT", 1, app);
        screen.findViewById(R.id.photoSkip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takeSelfieBtn).performClick();
        assertTrue((Boolean) StoreSharedPrefData.INSTANCE.getPref("SKIP_TAKESELFIE", false, app));
        RecyclerView slots = screen.findViewById(R.id.photoDragDropRecyclerView);
        Screens.idleUntil(() -> slots.getChildCount() > 0, 3000);
        assertEquals(5, slots.getAdapter().getItemCount());

        slots.getChildAt(0).performClick();
        pickFromGallery(screen, 1);
        // from slot 2 the picks fill slots 2, 3 and 4, then slot 1; four fit beside the held and the picked one
        slots.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView).performClick();
        String album = pickFromGallery(screen, 5);
        assertTrue(album, album.contains("\"4 selected\"") && album.contains("You can upload only"));
        assertFalse(PhotoActivity.Companion.getPhotoList().contains("2131231119"));
        screen.findViewById(R.id.regPhotoSubmit).performClick();
        upload();

        assertEquals(6, photos("MB1007").size());
        assertTrue((Boolean) StoreSharedPrefData.INSTANCE.getPref("SKIP_ADDMOREPHOTO", false, app));
        assertEquals(HomeScreenNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selfieFromEditProfileLeadsToAddMorePhotosWhoseUploadTheStepHandles() throws Exception {
        mediaStore.add("Camera", picture(true));
        mediaStore.add("Camera", picture(true));
        member("MB1007").addProperty("liveness", 0);
        // the selfie step was skipped at an earlier start, so home opens
        StoreSharedPrefData.INSTANCE.savePrefValue("SKIP_TAKESELFIE", true, app);
        EditProfileActivity edit = EditProfileTest.editProfile(Screens.menu(member("MB1007")));
        edit.mBinding.takeSelfiebtn2.performClick();
        Activity screen = Screens.follow(edit);
        takePhoto(screen, picture(true));
        upload();
        ShadowDialog.getLatestDialog().findViewById(R.id.rewardSubmit).performClick();
        Screens.idleUntil(() -> false, 300);

        // add more: two picked, the X on the second takes it off again
        RecyclerView slots = screen.findViewById(R.id.photoDragDropRecyclerView);
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        pickFromGallery(screen, 2);
        slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deletePhoto).performClick();
        assertEquals("2131231119", PhotoActivity.Companion.getPhotoList().get(1));
        screen.findViewById(R.id.regPhotoSubmit).performClick();
        upload();

        // the step handles its own upload and goes home; edit profile, which started none, stays as it was
        assertEquals(2, photos("MB1007").size());
        assertEquals(HomeScreenNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void addMorePhotosSkipped() throws Exception {
        Activity screen = Screens.home(member("MB1007"));
        screen.findViewById(R.id.photoSkip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takeSelfieBtn).performClick();
        screen.findViewById(R.id.photoSkip).performClick();

        assertTrue((Boolean) StoreSharedPrefData.INSTANCE.getPref("SKIP_ADDMOREPHOTO", false, app));
        assertEquals(HomeScreenNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, photos("MB1007").size());
    }

    @Test
    public void managePhotosListsTheHostsPhotosAndMakesACroppedOneMain() throws Exception {
        Screens.home(member("MB1001"));
        // nothing in the app opens ManagePhotosNew: it runs from its Intent
        Activity manage = Screens.open(new Intent(app, ManagePhotosNew.class));
        Screens.idleUntil(() -> !server.calls(PhotoCalls.IMAGE + "photos/MB1001-2.jpg").isEmpty(), 10000);
        GridView grid = manage.findViewById(R.id.managePhotoGrid);
        // the add tile and the photo after the main one
        assertEquals(2, grid.getAdapter().getCount());

        grid.getChildAt(1).findViewById(R.id.imgQueue).performClick();
        ImageView enlarged = manage.findViewById(R.id.enlargepic);
        Screens.idleUntil(() -> enlarged.getDrawable() != null, 10000);
        shadowOf(manage).clickMenuItem(R.id.make_us_main);
        Activity crop = Screens.follow(manage);
        crop.findViewById(R.id.crop_done).performClick();
        Screens.returnResult(crop, manage);
        Screens.idleUntil(() -> !server.calls(PhotoCalls.IMAGE + "photo/makemainphoto.php").isEmpty(), 10000);

        Map<String, String> cropped = AppBackend.form(server.calls(PhotoCalls.IMAGE + "photo/photocrop.php").get(0));
        assertEquals("MB1001-2.jpg", cropped.get("PHOTOID"));
        // a square within the host's 120x160 photo, in the photo's own pixels
        int side = Integer.parseInt(cropped.get("WIDTH"));
        assertEquals(cropped.get("WIDTH"), cropped.get("HEIGHT"));
        assertTrue(cropped.toString(), Integer.parseInt(cropped.get("POSX")) + side <= 120 && Integer.parseInt(cropped.get("POSY")) + side <= 160);
        assertEquals(List.of("MB1001-2.jpg", "MB1001-1.jpg"), photos("MB1001"));
    }

    @Test
    public void managePhotosShowsTheMessageOfARefusedList() throws Exception {
        Screens.home(member("MB1001"));
        // the session ended on another device: the image host refuses the list (ERRCODE 1)
        member("MB1001").addProperty("token", "tk-ended");
        Activity manage = Screens.open(new Intent(app, ManagePhotosNew.class));
        TextView error = manage.findViewById(R.id.no_photo_error);
        Screens.idleUntil(() -> error.getVisibility() == View.VISIBLE, 10000);
        assertEquals(app.getString(R.string.error1), error.getText().toString());
    }

    @Test
    public void managePhotosDeletesOneAndAddsOneFromTheCamera() throws Exception {
        Screens.home(member("MB1001"));
        Activity manage = Screens.open(new Intent(app, ManagePhotosNew.class));
        GridView grid = manage.findViewById(R.id.managePhotoGrid);
        Screens.idleUntil(() -> grid.getChildCount() == 2, 10000);
        grid.getChildAt(1).findViewById(R.id.imgQueue).performClick();
        shadowOf(manage).clickMenuItem(R.id.delete_photo);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the delete goes out five seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.idleUntil(() -> server.calls(PhotoCalls.IMAGE + "photo/enlargephoto.php").size() == 2, 10000);
        assertEquals(List.of("MB1001-1.jpg"), photos("MB1001"));

        // the add tile opens AddPhotoActivity, whose page takes a photo with the camera app and uploads it
        grid.getChildAt(0).findViewById(R.id.imgQueue).performClick();
        Activity addPhoto = Screens.follow(manage);
        addPhoto.findViewById(R.id.galleryPage).performClick();
        takePhoto(addPhoto, picture(true));
        upload();
        Screens.idleUntil(addPhoto::isFinishing, 5000);
        Screens.returnResult(addPhoto, manage);
        Screens.idleUntil(() -> server.calls(PhotoCalls.IMAGE + "photo/enlargephoto.php").size() == 3, 10000);
        assertEquals(List.of("MB1001-1.jpg", "MB1001-2.jpg"), photos("MB1001"));
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** A picture in stripes of two colours (a face to the detection stand-in) or of one colour. */
    static BufferedImage picture(boolean twoColours) {
        BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 80; x++) {
                image.setRGB(x, y, twoColours && x % 8 < 4 ? Color.ORANGE.getRGB() : Color.DARK_GRAY.getRGB());
            }
        }
        return image;
    }

    /**
     * The device's media store as the gallery screens read it: images in albums (buckets), newest
     * first, each readable at content://media/external/images/media/ID.
     */
    public static final class MediaStoreStandIn extends ContentProvider {
        private final List<Object[]> rows = new ArrayList<>();
        static volatile boolean queriedOnTheMainThread;

        File add(String bucket, BufferedImage image) throws Exception {
            File file = new File(getContext().getFilesDir(), "media-" + (rows.size() + 1) + ".jpg");
            ImageIO.write(image, "jpg", file);
            rows.add(0, new Object[]{(long) rows.size() + 1, bucket.hashCode(), bucket, System.currentTimeMillis(),
                    file.getAbsolutePath()});
            return file;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.DATA};
            queriedOnTheMainThread |= Looper.myLooper() == Looper.getMainLooper();
            String[] shown = projection == null ? columns : projection;
            MatrixCursor cursor = new MatrixCursor(shown);
            for (Object[] row : rows) {
                if (selection == null || row[2].equals(selectionArgs[0])) {
                    Object[] values = new Object[shown.length];
                    for (int i = 0; i < shown.length; i++) {
                        values[i] = row[Arrays.asList(columns).indexOf(shown[i])];
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            Object[] row = rows.get(rows.size() - Integer.parseInt(uri.getLastPathSegment()));
            try {
                return ParcelFileDescriptor.open(new File((String) row[4]), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
