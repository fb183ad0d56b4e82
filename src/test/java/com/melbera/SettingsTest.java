package com.melbera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melbera.model.api.RetroConnectNew;
import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.model.preferences.SharedDataFile;
import com.melbera.view.login.LoginActivity;
import com.melbera.view.settings.AccountFragment;
import com.melbera.view.settings.DeleteAccountFragment;
import com.melbera.view.settings.DeleteFragment;
import com.melbera.view.settings.LanguageFragment;
import com.melbera.view.settings.NotificationFragment;
import com.melbera.view.settings.SettingsActivity;
import com.melbera.view.upgrade.RecurringActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppBackend;
import standin.FeedbackCalls;
import standin.HomeCalls;
import standin.PaymentCalls;
import standin.SettingsCalls;
import standin.StandInServer;

/**
 * The settings jobs from the menu against the stand-in: the entries and back, the language,
 * logout, deleting the profile with the rating dialog after it, the membership's auto renewal,
 * and the terms and privacy pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;
    private JsonObject member;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        member = server.app().member("MB1001");
        // the delete screen's choice outlives a test in this JVM
        DeleteFragment.Companion.setSelectedOption("0");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SettingsActivity settings() throws Exception {
        Activity home = Screens.menu(member);
        tap(home, R.id.ll_settings);
        // Settings are reached only the way a member gets there: home, then the menu tab, then the
        // settings row.
        return (SettingsActivity) Screens.follow(home);
    }

    /** The last screen this one started (the one before it on the next call). */
    private static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps the view and lets the screen settle. */
    private static void tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        Screens.idleUntil(() -> false, 100);
    }

    private static Fragment shown(SettingsActivity settings) {
        // Null means the settings list itself is showing, not one of its entries.
        return settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The start with this saved session ends at the login screen (the daily refresh refused it). */
    private static void refusedAtStart(String token) throws Exception {
        Screens.noSessionInMemory();
        // The same member's saved ids, with only the token varied.
        Screens.saveSession("MB1001", token, "e5MB1001", "F");
        List<Activity> chain = Screens.launch();
        assertEquals(LoginActivity.class, chain.get(chain.size() - 1).getClass());
    }

    @Test
    public void entriesOpenTheirScreensAndBackWalksOutOfThem() throws Exception {
        SettingsActivity settings = settings();
        // The member is unpaid unless a test sets it paid, so the membership entry is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_membership_settings).getVisibility());

        int[] entries = {R.id.tv_Notifications, R.id.tv_Language, R.id.tv_Account};
        int[] titles = {R.string.notification, R.string.language, R.string.account};
        Class<?>[] screens = {NotificationFragment.class, LanguageFragment.class, AccountFragment.class};
        for (int i = 0; i < entries.length; i++) {
            tap(settings, entries[i]);
            assertEquals(screens[i], shown(settings).getClass());
            assertTrue(shown(settings).getView().isShown());
            assertEquals(settings.getString(titles[i]), Screens.text(settings, R.id.toolbar_title));
            // Each entry must come back to the list with the settings title, or the next entry's
            // tap misses.
            settings.onBackPressed();
            assertNull(shown(settings));
            assertEquals(View.VISIBLE, settings.findViewById(R.id.layoutSetting).getVisibility());
            assertEquals(settings.getString(R.string.settings), Screens.text(settings, R.id.toolbar_title));
        }
        // account → delete → a reason's page, and back the same way
        deleteReason(settings, R.id.del_opt3);
        assertEquals(DeleteAccountFragment.class, shown(settings).getClass());
        settings.onBackPressed();
        assertEquals(DeleteFragment.class, shown(settings).getClass());
        settings.onBackPressed();
        assertEquals(AccountFragment.class, shown(settings).getClass());
        assertEquals(settings.getString(R.string.account), Screens.text(settings, R.id.toolbar_title));
        settings.onBackPressed();
        assertNull(shown(settings));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anotherLanguageIsSavedAndAppliedAndTheSameOneAgainSendsNothing() throws Exception {
        SettingsActivity settings = settings();
        tap(settings, R.id.tv_Language);
        RecyclerView languages = settings.findViewById(R.id.languageListView);
        // The rows bind after layout, so the test waits before tapping one.
        Screens.idleUntil(() -> languages.findViewHolderForAdapterPosition(1) != null, 2000);

        languages.findViewHolderForAdapterPosition(1).itemView.performClick(); // German
        Screens.idleUntil(() -> !server.calls(SettingsCalls.LANGUAGE).isEmpty(), 5000);
        // The saved position changes only after the server's answer, so the call alone is not
        // enough to wait on.
        Screens.idleUntil(() -> "5".equals(SharedDataFile.sharedDataContext().getPref("Language_selected_Position", "")), 3000);

        assertEquals("5", server.lastForm(SettingsCalls.LANGUAGE).get("LANGUAGE"));
        assertEquals("5", member.get("language").getAsString());
        assertEquals("de", SharedDataFile.sharedDataContext().getPref("Language_selected", ""));
        // The new language is applied by starting the splash screen again; next() consumes that
        // intent.
        assertEquals(SplashScreen.class.getName(), next(settings).getComponent().getClassName());
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking the language already in use only shows a toast, and the call count below stays
        // at 1.
        assertEquals(settings.getString(R.string.language_reselected), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.calls(SettingsCalls.LANGUAGE).size());
    }

    @Test
    public void languageTheServerRefusesKeepsTheOldOneAndShowsTheListAgain() throws Exception {
        SettingsActivity settings = settings();
        tap(settings, R.id.tv_Language);
        RecyclerView languages = settings.findViewById(R.id.languageListView);
        Screens.idleUntil(() -> languages.findViewHolderForAdapterPosition(1) != null, 2000);
        Object saved = SharedDataFile.sharedDataContext().getPref("Language_selected_Position", "");
        // German is no longer offered by the server, which refuses it
        server.app().data().getAsJsonObject("options").getAsJsonObject("LANGUAGELIST").remove("5");

        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.idleUntil(() -> !server.calls(SettingsCalls.LANGUAGE).isEmpty() && languages.isShown(), 5000);

        assertEquals(View.GONE, settings.findViewById(R.id.languageProgressLayout).getVisibility());
        assertTrue(languages.isShown());
        assertEquals(saved, SharedDataFile.sharedDataContext().getPref("Language_selected_Position", ""));
        // The server never stored a language for the member.
        assertFalse(member.has("language"));
    }

    @Test
    public void logoutEndsTheSessionAndTheOldTokenNoLongerLogsIn() throws Exception {
        String token = member.get("token").getAsString();
        SettingsActivity settings = settings();
        tap(settings, R.id.tv_Account);

        tap(settings, R.id.accountLogout);
        Screens.idleUntil(() -> !server.calls(SettingsCalls.LOGOUT).isEmpty(), 5000);

        assertEquals(token, server.lastForm(SettingsCalls.LOGOUT).get("TOKENID"));
        // The logout gives the member a new token, so the old one is no longer valid.
        assertFalse(token.equals(member.get("token").getAsString()));
        assertEquals("", StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", settings));
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Proves the server refuses the old token on a fresh start.
        refusedAtStart(token);
    }

    @Test
    public void deletingWithAReasonNeedsEnoughTextThenTheMemberIsGoneAndLoggedOut() throws Exception {
        SettingsActivity settings = settings();
        deleteReason(settings, R.id.del_opt4); // "3": I don't like the app
        EditText reason = settings.findViewById(R.id.etReasonDetail);

        // This text has 15 characters in 3 words and is refused. The longer one below has 36
        // characters in 8 words and is accepted.
        reason.setText("Too few members");
        tap(settings, R.id.btn_reason_Submit);
        String tooShort = settings.getString(R.string.del_profile_count_err_txt);
        Screens.idleUntil(() -> Screens.describe(settings).contains(tooShort), 2000);
        assertTrue(Screens.describe(settings).contains(tooShort));
        // A refused text must not reach the server.
        assertTrue(server.calls(SettingsCalls.DELETE).isEmpty());
        reason.setText("Too few members near my city for now");
        tap(settings, R.id.btn_reason_Submit);
        Screens.idleUntil(() -> settings.isFinishing(), 5000);

        assertEquals("3", server.lastForm(SettingsCalls.DELETE).get("REASON"));
        assertEquals("Too few members near my city for now", server.lastForm(SettingsCalls.DELETE).get("DESCRIPTION"));
        assertNull(server.app().member("MB1001"));
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        // The token comes from the member object the test still holds after the server removed the
        // member.
        refusedAtStart(member.get("token").getAsString());
    }

    @Test
    public void deleteTheServerFailsShowsTheNetworkErrorAndTheMemberStaysLoggedIn() throws Exception {
        SettingsActivity settings = settings();
        deleteReason(settings, R.id.del_opt4);
        ((EditText) settings.findViewById(R.id.etReasonDetail)).setText("Too few members near my city for now");
        // Every delete call from here on gets a 500.
        server.answerStatus(SettingsCalls.DELETE, 500);

        tap(settings, R.id.btn_reason_Submit);
        Screens.idleUntil(() -> !server.calls(SettingsCalls.DELETE).isEmpty(), 5000);
        // The call is recorded before its error reaches the screen, so this leaves time for the
        // message to show.
        Screens.idleUntil(() -> false, 1500);

        assertTrue(Screens.describe(settings).contains(settings.getString(R.string.network_error)));
        assertNotNull(server.app().member("MB1001"));
        assertEquals("MB1001", StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", settings));
        assertFalse(settings.isFinishing());
        // After the failure the reason page stays open, so the member can try again.
        assertEquals(DeleteAccountFragment.class, shown(settings).getClass());
    }

    /** Account → delete → the given reason's next step. */
    private static void deleteReason(SettingsActivity settings, int option) throws Exception {
        tap(settings, R.id.tv_Account);
        tap(settings, R.id.textView_Delete);
        tap(settings, option);
        // Each tap settles for 100 ms before the next, so each step's fragment is in place for the
        // next one.
        tap(settings, R.id.deleteSubmit);
    }

    /** The rating dialog that the review link of the delete screen opens. */
    private static Dialog review(SettingsActivity settings) throws Exception {
        tap(settings, R.id.optOneReview);
        // The dialog opened by that tap.
        return ShadowDialog.getLatestDialog();
    }

    private static void rate(Dialog rating, int star) {
        rating.findViewById(star).performClick();
        rating.findViewById(R.id.btn_Submit_Rating).performClick();
    }

    @Test
    public void foundMyMatchDeletesThenTheRatingLeadsToTheStoreTheFeedbackOrLogin() throws Exception {
        SettingsActivity settings = settings();
        deleteReason(settings, R.id.del_opt1);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.optionOneNote).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.optOneReview).getVisibility());
        tap(settings, R.id.deleteSubmit);
        // This reason deletes on submit and then logs out, so the logout call marks the end of the
        // flow.
        Screens.idleUntil(() -> !server.calls(SettingsCalls.LOGOUT).isEmpty(), 5000);

        assertEquals("1", server.lastForm(SettingsCalls.DELETE).get("REASON"));
        assertNull(server.app().member("MB1001"));
        assertEquals("", StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", settings));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.optOneReview).getVisibility());
        // The screen stays open after the delete so the review link can be used.
        assertFalse(settings.isFinishing());
        // five stars: the store page of this app over login
        rate(review(settings), R.id.imageView_Star_Five);
        // The rating opens a second dialog, and its yes button is tapped here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Yes).performClick();
        // Login is started first and the store page after it, so the first next() returns the
        // store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.melbera", next(settings).getDataString());
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        // not now: the rating as it stands, by the deleted profile, and login
        review(settings).findViewById(R.id.textView_NotNow).performClick();
        Screens.idleUntil(() -> !server.calls(HomeCalls.APP_RATING).isEmpty(), 5000);
        // The rating is sent with the deleted member's id.
        assertEquals("MB1001", server.lastForm(HomeCalls.APP_RATING).get("SDBMMATRIID"));
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        // three stars: the feedback form, the rating and the feedback sent, and login
        Dialog rating = review(settings);
        rate(rating, R.id.imageView_Star_Three);
        ((EditText) rating.findViewById(R.id.etfeedback)).setText("We met here and are engaged now, thank you");
        rating.findViewById(R.id.btn_Yes_Three_Star).performClick();
        // Peeking leaves the login intent for next() below.
        Screens.idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null, 5000);
        assertEquals("3", server.lastForm(HomeCalls.APP_RATING).get("RATING"));
        assertEquals("Amira Hassan", server.lastForm(FeedbackCalls.FEEDBACK).get("NAME"));
        assertEquals("3", server.lastForm(FeedbackCalls.FEEDBACK).get("SRC"));
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void paidMemberSeesRenewalAndBenefitsAndSwitchesRenewalOffAndOn() throws Exception {
        // Set before the login, so the membership entry is shown.
        server.app().setPaid("MB1001", true);
        SettingsActivity settings = settings();
        tap(settings, R.id.tv_membership_settings);
        Screens.idleUntil(() -> settings.findViewById(R.id.showProgress).getVisibility() == View.GONE, 5000);

        SwitchCompat renewal = settings.findViewById(R.id.autoRenewalSwitch);
        assertTrue(renewal.isChecked());
        assertEquals("ON", Screens.text(settings, R.id.renewalOffTxt));
        assertEquals("Gold $29.99", Screens.text(settings, R.id.tvAmount));
        // The expiry date is what is left of the renewal sentence once its fixed opening is
        // removed.
        String expiry = Screens.text(settings, R.id.tvRenewalData).replace("Your membership will be renewed automatically on ", "");
        assertEquals(View.GONE, settings.findViewById(R.id.errLayout).getVisibility());
        RecyclerView benefits = settings.findViewById(R.id.rvYourBenefits);
        assertEquals(4, benefits.getAdapter().getItemCount());
        assertEquals("Unlimited swipes", ((TextView) benefits.getChildAt(0).findViewById(R.id.tv_benefit_title)).getText().toString());
        // off: the upgrade area's RecurringActivity asks why, with the expiry date
        renewal.performClick();
        Intent off = next(settings);
        assertEquals(RecurringActivity.class.getName(), off.getComponent().getClassName());
        assertEquals("0", off.getStringExtra("RENEWAL_VALUE"));
        assertEquals(expiry, off.getStringExtra("EXPIRY_DATE"));
        // with renewal off (as RecurringActivity's cancel leaves it) the page says so; the switch turns it on
        member.addProperty("renewal", 0);
        settings.onBackPressed();
        // Leaving and reopening the page reloads it from the server.
        tap(settings, R.id.tv_membership_settings);
        Screens.idleUntil(() -> settings.findViewById(R.id.showProgress).getVisibility() == View.GONE, 5000);
        assertEquals("OFF", Screens.text(settings, R.id.renewalOffTxt));
        settings.findViewById(R.id.autoRenewalSwitch).performClick();
        Screens.idleUntil(() -> "ON".equals(Screens.text(settings, R.id.renewalOffTxt)), 5000);
        assertEquals("1", server.lastForm(PaymentCalls.SETTINGS).get("RENEWALSTATUS"));
        assertEquals(1, member.get("renewal").getAsInt());
        assertEquals("Auto renewal is on.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renewalNotOfferedGivesTheContactMailLink() throws Exception {
        server.app().setPaid("MB1001", true);
        SettingsActivity settings = settings();
        // the membership ended after the login: nothing is left to renew
        server.app().setPaid("MB1001", false);
        tap(settings, R.id.tv_membership_settings);
        Screens.idleUntil(() -> settings.findViewById(R.id.errLayout).getVisibility() == View.VISIBLE, 5000);

        assertTrue(Screens.text(settings, R.id.errorNote1).contains("support@melbera.example"));
        tap(settings, R.id.errorNote1);
        Intent mail = next(settings);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[] {"support@melbera.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void termsAndPrivacyShowTheServedPagesAndRouteTheirLinks() throws Exception {
        Activity home = Screens.menu(member);
        int[] entries = {R.id.ll_terms, R.id.ll_privacypolicy};
        String[] pages = {SettingsCalls.TERMS, SettingsCalls.PRIVACY};
        int[] titles = {R.string.title_terms, R.string.menu_privacy_policy};
        for (int i = 0; i < entries.length; i++) {
            tap(home, entries[i]);
            Activity web = Screens.follow(home);
            WebView view = web.findViewById(R.id.webView);
            String url = shadowOf(view).getLastLoadedUrl();
            // The app adds APPTYPE=106 to both pages.
            assertEquals("https://" + pages[i] + "?APPTYPE=106", url);
            assertEquals(web.getString(titles[i]), Screens.text(web, R.id.toolbar_title));
            // the page as the web view gets it, and its outside and mail links routed as the code routes them
            String html = new String(new URL(RetroConnectNew.withServer(url)).openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>" + web.getString(titles[i]) + "</h1>"));
            Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
            WebViewClient client = shadowOf(view).getWebViewClient();
            // The served page must list an outside link first and a mail link second, in that
            // order.
            assertTrue(links.find());
            // True means the client handles the link itself by starting a screen, instead of
            // loading it in the web view.
            assertTrue(client.shouldOverrideUrlLoading(view, links.group(1)));
            assertEquals(Intent.ACTION_VIEW, next(web).getAction());
            assertTrue(links.find());
            assertTrue(client.shouldOverrideUrlLoading(view, links.group(1)));
            Intent mail = next(web);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:support@melbera.example", mail.getDataString());
            // a tap's later events keep the x of its touch down, and the next tap lands where it is made
            assertEquals(40f, touched(view, MotionEvent.ACTION_DOWN, 40f), 0f);
            assertEquals(40f, touched(view, MotionEvent.ACTION_MOVE, 90f), 0f);
            assertEquals(40f, touched(view, MotionEvent.ACTION_UP, 90f), 0f);
            assertEquals(200f, touched(view, MotionEvent.ACTION_DOWN, 200f), 0f);
        }
    }

    /** Where a touch event of this action at x is, once the web view has taken it. */
    private static float touched(WebView view, int action, float x) {
        // Both times are 0, y is 100 and there are no meta keys. The same event object is read
        // back, so any change the web view makes to it shows.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 100f, 0);
        view.dispatchTouchEvent(event);
        return event.getX();
    }
}
