package com.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.melbera.model.api.ConstantsNew;
import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.util.Config;
import com.melbera.view.editprofile.EditPreferencesActivity;
import com.melbera.view.editprofile.EditProfileActivity;
import com.melbera.view.home.HomeScreenNew;
import com.melbera.view.usableprofilereg.UsableProfileRegActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppBackend;
import standin.EditCalls;
import standin.LoginCalls;
import standin.PhotoCalls;
import standin.StandInServer;

/** Edit profile and partner preferences, from home's menu through the stand-in's edit calls. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private Application app;
    private StandInServer server;
    private JsonObject amira;

    /**
     * Each test starts a fresh server. amira is that server's member record, so changes the app
     * makes show up in it and can be waited on.
     */
    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        amira = server.app().member("MB1001");
    }

    @After
    public void stop() {
        Screens.closeAll();
        server.stop();
    }

    /** Edit profile from home's open menu, once its profile has loaded. */
    static EditProfileActivity editProfile(Activity home) throws Exception {
        home.findViewById(R.id.ll_editProf).performClick();
        return loaded(Screens.follow(home));
    }

    /**
     * Returns once either the detail rows or the error layout shows, so a failed profile call
     * returns too; callers check which one it was.
     */
    private static EditProfileActivity loaded(Activity screen) throws Exception {
        EditProfileActivity edit = (EditProfileActivity) screen;
        Screens.idleUntil(() -> edit.mBinding.basicDetailRecycler.getAdapter() != null
                || edit.mBinding.errLayout.getVisibility() == View.VISIBLE, 10000);
        return edit;
    }

    /** The value shown in the basic-details row of this position. */
    private static String row(EditProfileActivity edit, int position) {
        RecyclerView rows = edit.mBinding.basicDetailRecycler;
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.epFieldValue)).getText().toString();
    }

    /** The row of the list whose text view of this id shows the text. */
    private static View rowShowing(RecyclerView list, int textId, String text) throws Exception {
        // Lists fill after the screen opens, so wait for the first child before scanning.
        Screens.idleUntil(() -> list.getChildCount() > 0, 3000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The server's current photo file names in their stored order. The first one is the main
     * photo.
     */
    private List<String> photos() {
        List<String> files = new ArrayList<>();
        amira.getAsJsonArray("photos").forEach(file -> files.add(file.getAsString()));
        return files;
    }

    @Test
    public void profileShowsTheNamedDetailsDecryptedContactsPhotosAndBadgeOrTheErrorLayout() throws Exception {
        EditProfileActivity edit = editProfile(Screens.menu(amira));

        assertEquals("5ft 3in", row(edit, 0));
        assertEquals("Never married", row(edit, 1));
        assertEquals("Sunni", row(edit, 5));
        // Position 2 has no saved value, so the not-specified text shows there.
        assertEquals(app.getString(R.string.edit_not_specified), row(edit, 2));
        assertEquals("Amira Hassan", edit.mBinding.etNameEt.getText().toString());
        assertEquals("amira@example.org", edit.mBinding.etEmailEt.getText().toString());
        // Code and number are joined by two spaces: code +44 and number 7700900123 show as "+44
        // 7700900123".
        assertEquals("+44  7700900123", edit.mBinding.etPhoneNoEt.getText().toString());
        assertTrue(edit.mBinding.etAboutMe.getText().toString().startsWith("I teach mathematics"));
        // the two photos first, then four empty slots
        assertEquals(AppBackend.photoUrl("MB1001-1.jpg"), EditProfileActivity.photoListep.get(0));
        assertEquals(AppBackend.photoUrl("MB1001-2.jpg"), EditProfileActivity.photoListep.get(1));
        // Slot 5, the last of six, is one of the four empty slots.
        assertEquals("2131231119", EditProfileActivity.photoListep.get(5));
        // her selfie step is done: the verified badge
        assertEquals(View.VISIBLE, edit.mBinding.verifiedBadge.getVisibility());
        assertEquals("Your profile is verified", edit.mBinding.selfieStatusTitle.getText().toString());

        // With a 500 on the profile call, the reopened screen must show the error layout in place
        // of the details.
        server.answerStatus(EditCalls.PROFILE, 500);
        EditProfileActivity failed = loaded(Screens.open(edit.getIntent()));
        assertEquals(View.VISIBLE, failed.mBinding.errLayout.getVisibility());
        assertEquals(View.GONE, failed.mBinding.mainInnerLayout.getVisibility());
    }

    @Test
    public void aDetailRowOpensItsPageWhoseSavedChoiceShowsBackOnTheProfileAsAboutMeAndPhoneOpenTheirs() throws Exception {
        EditProfileActivity edit = editProfile(Screens.menu(amira));

        // A row click finishes edit profile and starts the field page, with EditLand naming the
        // field.
        edit.mBinding.basicDetailRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(edit.isFinishing());
        Intent field = shadowOf(edit).peekNextStartedActivity();
        assertEquals(ConstantsNew.Companion.getMaritalStatus(), field.getStringExtra("EditLand"));
        UsableProfileRegActivity page = (UsableProfileRegActivity) Screens.follow(edit);
        rowShowing(page.mBinding.regOptionList, R.id.regItemText, "Divorced").performClick();
        page.mBinding.regSubmitBtn.performClick();
        // Submit saves and then starts the next screen. Wait for that start, not for a fixed time.
        Screens.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null, 10000);

        assertEquals("12", server.lastForm(LoginCalls.PROFILE_UPDATE).get("PARAM1"));
        assertEquals("2", server.lastForm(LoginCalls.PROFILE_UPDATE).get("PARAM2"));
        // Saving leads back to a fresh edit profile, which must show the new choice.
        EditProfileActivity back = loaded(Screens.follow(page));
        assertEquals("Divorced", row(back, 1));

        back.mBinding.etAboutMe.performClick();
        // getNextStartedActivity consumes the intent, so the phone click below reads its own
        // intent and not this one.
        Intent aboutMe = shadowOf(back).getNextStartedActivity();
        assertEquals(ConstantsNew.Companion.getAboutMe(), aboutMe.getStringExtra("EditLand"));
        assertTrue(aboutMe.getStringExtra("aboutMeValue").startsWith("I teach mathematics"));
        back.mBinding.epPhoneNoTitle.performClick();
        Intent phone = shadowOf(back).getNextStartedActivity();
        assertEquals(ConstantsNew.Companion.getEnterPhoneNumber(), phone.getStringExtra("EditLand"));
        // The shown phone splits back into number and code without the plus: "+44  7700900123"
        // gives 7700900123 and 44.
        assertEquals("7700900123", phone.getStringExtra("PhoneNumber"));
        assertEquals("44", phone.getStringExtra("PhoneCode"));
    }

    @Test
    public void nameAndEmailAreSavedOnBackAndTheNewEmailLogsIn() throws Exception {
        // A real login, not Screens.menu, so the saved password exists for the email change to
        // send.
        Activity home = Screens.follow(Screens.logIn("amira@example.org", "amira-pass1"));
        home.findViewById(R.id.navigation_menu).performClick();
        Screens.idleUntil(() -> home.findViewById(R.id.ll_editProf) != null, 3000);
        EditProfileActivity edit = editProfile(home);

        edit.mBinding.etNameEt.setText("Amira Hassan Saleh");
        edit.mBinding.etEmailEt.setText("amira.saleh@example.org");
        // Back, with no save button, is what sends the edits.
        edit.onBackPressed();
        // The email change and the name update both finish later, so wait for both.
        Screens.idleUntil(() -> amira.get("email").getAsString().equals("amira.saleh@example.org")
                && !server.calls(LoginCalls.PROFILE_UPDATE).isEmpty(), 10000);

        assertEquals("31", server.lastForm(LoginCalls.PROFILE_UPDATE).get("PARAM1"));
        assertEquals("Amira Hassan Saleh", amira.get("name").getAsString());
        // The email change sends the saved password encrypted and URL-encoded. Decoding and then
        // decrypting it must give back the password typed at login.
        assertEquals("amira-pass1", Config.getInstance().DecryptCredentials(
                java.net.URLDecoder.decode(server.lastForm(EditCalls.CHANGE_EMAIL).get("PASSWORD"), StandardCharsets.UTF_8)));
        // The new email with the old password must reach home as the same member id.
        Intent next = shadowOf(Screens.logIn("amira.saleh@example.org", "amira-pass1")).getNextStartedActivity();
        assertEquals(HomeScreenNew.class.getName(), next.getComponent().getClassName());
        assertEquals("MB1001", StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", app));
    }

    @Test
    public void aWrongPasswordIsRefusedAndAnUnchangedNameSendsNothing() throws Exception {
        Activity home = Screens.menu(amira);
        // the password a login saved before it was changed elsewhere
        StoreSharedPrefData.INSTANCE.savePrefValue("MMPASSWORD",
                URLEncoder.encode(Config.getInstance().encryptCredentials("amira-old-pass"), "UTF-8"), app);
        EditProfileActivity edit = editProfile(home);

        edit.mBinding.etEmailEt.setText("amira.saleh@example.org");
        edit.onBackPressed();
        // Wait for the email call, then 500 ms more so any follow-up call would have had time to
        // arrive.
        Screens.idleUntil(() -> !server.calls(EditCalls.CHANGE_EMAIL).isEmpty(), 10000);
        Screens.idleUntil(() -> false, 500);

        assertEquals("amira@example.org", amira.get("email").getAsString());
        // The name was not changed, so no profile update call goes out at all.
        assertTrue(server.calls(LoginCalls.PROFILE_UPDATE).isEmpty());
        assertEquals("Amira Hassan", amira.get("name").getAsString());
    }

    @Test
    public void aPhotoDraggedToTheFirstSlotBecomesMainAndDeletingTheMainLeavesTheOtherMain() throws Exception {
        EditProfileActivity edit = editProfile(Screens.menu(amira));
        RecyclerView slots = edit.mBinding.photoDragDropRecyclerView;

        // Calls the drag callback directly: slot 1 onto slot 0 makes the second photo the main
        // one.
        edit.getSimpleCallback().onMove(slots, slots.findViewHolderForAdapterPosition(1), slots.findViewHolderForAdapterPosition(0));
        // Wait for the main photo call, then briefly for the screen to settle.
        Screens.idleUntil(() -> !server.calls(PhotoCalls.IMAGE + "photo/mainphoto.php").isEmpty(), 10000);
        Screens.idleUntil(() -> false, 300);
        assertEquals("MB1001-2.jpg", server.lastForm(PhotoCalls.IMAGE + "photo/mainphoto.php").get("PHOTOID"));
        assertEquals(List.of("MB1001-2.jpg", "MB1001-1.jpg"), photos());
        assertEquals("Your main photo has been changed.", ShadowToast.getTextOfLatestToast());

        // Deletes the photo now in slot 0, which is the main one.
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deletePhoto).performClick();
        Screens.idleUntil(() -> photos().size() == 1, 10000);
        Screens.idleUntil(() -> false, 300);
        assertEquals("MB1001-2.jpg", server.lastForm(PhotoCalls.IMAGE + "photo/deletephoto.php").get("PHOTOID"));
        assertEquals("2131231122", EditProfileActivity.photoListep.get(0));
        // the stand-in's main photo is now the one left, first on the screen when it loads again
        EditProfileActivity again = loaded(Screens.open(edit.getIntent()));
        assertEquals(AppBackend.photoUrl("MB1001-1.jpg"), EditProfileActivity.photoListep.get(0));
        assertEquals(View.VISIBLE, again.mBinding.mainInnerLayout.getVisibility());
    }

    @Test
    public void aGalleryPhotoChosenInAnEmptySlotIsUploadedAndTheScreenReloadsWithIt() throws Exception {
        // Granted up front, so no permission prompt stands between the tap and the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A media store under the authority "media" holding one camera picture for the gallery to
        // list.
        PhotoTest.MediaStoreStandIn mediaStore = Robolectric.buildContentProvider(PhotoTest.MediaStoreStandIn.class).create("media").get();
        mediaStore.add("Camera", PhotoTest.picture(true));
        // her selfie waits for validation; edit profile as the selfie step's rejection dialog opens it
        amira.addProperty("completeness", amira.get("completeness").getAsString().replaceFirst("1~1~1", "1~1~4"));
        Screens.home(amira);
        EditProfileActivity edit = loaded(Screens.open(new Intent(app, EditProfileActivity.class).putExtra("FROM_SELFIEREJECTDIALOG", true)));
        // back shows the photo-under-validation sheet, whose close keeps the screen
        edit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(edit.isFinishing());

        // Slot 2 is the first empty slot after the two photos.
        edit.mBinding.photoDragDropRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView).performClick();
        PhotoTest.pickFromGallery(edit, 1);
        // The upload runs in a service, started here by hand. The screen finishes so that it can
        // reload.
        Screens.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        Service service = Screens.runStartedService();
        Screens.idleUntil(() -> shadowOf(service).isStoppedBySelf() && edit.isFinishing(), 10000);

        // Two photos plus the upload is three. The new one, MB1001-3.jpg, takes slot 2.
        assertEquals(3, photos().size());
        EditProfileActivity reloaded = loaded(Screens.follow(edit));
        assertEquals(AppBackend.photoUrl("MB1001-3.jpg"), EditProfileActivity.photoListep.get(2));
        assertEquals(View.VISIBLE, reloaded.mBinding.mainInnerLayout.getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp") // a phone's height, which shows the filter list under the bars
    public void preferencesChosenInTheListsLocationAgeAndHeightAreSavedAndTheMatchesHonourThem() throws Exception {
        Activity home = Screens.menu(amira);
        home.findViewById(R.id.ll_filter).performClick();
        EditPreferencesActivity preferences = (EditPreferencesActivity) Screens.follow(home);
        RecyclerView types = preferences.mBinding.filterTypeRecycler;

        // Type 0 is marital status. Its chooser list is looked up by id once it has appeared.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.idleUntil(() -> preferences.findViewById(R.id.rvFilterList) != null, 3000);
        rowShowing(preferences.findViewById(R.id.rvFilterList), R.id.tvStatus, "Never married").performClick();
        preferences.findViewById(R.id.btnDone).performClick();
        // A fixed wait of 300 ms for the type row to show the choice.
        Screens.idleUntil(() -> false, 300);
        assertEquals("Never married", ((TextView) types.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.filterTypeValue)).getText().toString());

        preferences.mBinding.prefLocationRow.performClick();
        rowShowing(preferences.mBinding.prefLocationList, R.id.regItemText, "United Kingdom").performClick();
        assertEquals("United Kingdom", preferences.mBinding.prefLocationValue.getText().toString());
        // up to the younger men's age: Yusuf is older
        SeekBar toAge = preferences.mBinding.ageToSeek;
        // The seek bar counts from MIN_AGE, so progress is age minus MIN_AGE: if MIN_AGE were 18,
        // age 30 would be progress 12.
        toAge.setProgress(AppBackend.age(server.app().member("MB1005")) - EditPreferencesActivity.MIN_AGE);
        // Height progress 2 shows 5ft 7in to 5ft 11in and is sent as FROMHEIGHT 170.
        preferences.mBinding.heightFromSeek.setProgress(2);
        assertEquals("5ft 7in to 5ft 11in", preferences.mBinding.heightRangeText.getText().toString());
        preferences.mBinding.btnApplyFilter.performClick();
        // Apply saves and closes the screen. Wait for the close.
        Screens.idleUntil(preferences::isFinishing, 10000);

        Map<String, String> sent = server.lastForm(EditCalls.PREFERENCES);
        assertEquals("1", sent.get("MARITALSTATUS"));
        assertEquals("222", sent.get("LOCATION"));
        assertEquals("170", sent.get("FROMHEIGHT"));
        assertEquals(String.valueOf(AppBackend.age(server.app().member("MB1005"))), sent.get("TOAGE"));
        // opened again, the screen shows the saved choices
        EditPreferencesActivity again = (EditPreferencesActivity) Screens.open(preferences.getIntent());
        assertEquals("United Kingdom", again.mBinding.prefLocationValue.getText().toString());
        assertEquals("5ft 7in to 5ft 11in", again.mBinding.heightRangeText.getText().toString());
        // Samir is divorced, Yusuf older: Karim's card is the one left
        ViewPager2 cards = Screens.home(amira).findViewById(R.id.matches_view_pager);
        Screens.idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0, 10000);
        // Exactly one card is left, so the saved preferences decide which matches come back.
        assertEquals(1, cards.getAdapter().getItemCount());
        assertTrue(Screens.describe((Activity) cards.getContext()).contains("Karim Nasser"));
    }
}
