package com.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.melbera.fcm.FcmMessagingService;
import com.melbera.model.api.ConstantsNew;
import com.melbera.util.Config;
import com.melbera.view.chat.ChatWindowActivity;
import com.melbera.view.home.HomeScreenNew;
import com.melbera.view.login.LoginActivity;
import com.melbera.view.photo.PhotoActivity;
import com.melbera.view.registration.RegistrationActivity;
import com.melbera.view.upgrade.PackagedetailsActivity;
import com.melbera.view.viewprofile.ViewProfileActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.AppBackend;
import standin.StandInServer;

/**
 * The push jobs: Firebase's part is played by handing a RemoteMessage to the app's messaging
 * service; the notifications are read from the NotificationManager, and a tap starts the
 * notification's intent (SplashScreen with its extras). Amira (MB1001) receives, Omar (MB1002)
 * sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * These are the EXTRA_TEMPLATE values that identify which style a notification was built with.
     */
    private static final String BIG_TEXT = "android.app.Notification$BigTextStyle";
    private static final String BIG_PICTURE = "android.app.Notification$BigPictureStyle";

    private Application app;
    private StandInServer server;
    private NotificationManager notifications;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Each test starts with no session, so the topic test's first push sees a logged-out app
        // and the others log in explicitly.
        Screens.noSessionInMemory();
    }

    @After
    public void stopServer() {
        Screens.closeAll();
        server.stop();
    }

    /**
     * The session is built from the member record held by the server, so the token, encId and
     * gender match what the server expects.
     */
    private void loggedIn(String matriId) {
        JsonObject member = server.app().member(matriId);
        Screens.saveSession(matriId, member.get("token").getAsString(), member.get("encId").getAsString(),
                member.get("gender").getAsString());
    }

    /** Omar's push of this type to the receiver, as the server's data payload. */
    private static Map<String, String> payload(int type, String receiver, String picture) {
        // The map is copied into a HashMap because Map.of is immutable, and callers put or
        // overwrite entries in the payload afterwards.
        Map<String, String> data = new HashMap<>(Map.of("messagetype", String.valueOf(type), "receiverid", receiver,
                "senderid", "MB1002", "sendername", "Omar Farouk", "title", "Title " + type,
                "message", "Message " + type + "\nmore", "cta", "See now", "images", picture));
        data.put("photo", AppBackend.photoUrl("MB1002-1.jpg"));
        return data;
    }

    /** Firebase's part: the message, from a sender or a topic, handed to the app's service. */
    private void push(String from, Map<String, String> data) throws Exception {
        Bundle message = new Bundle();
        message.putString("from", from);
        data.forEach(message::putString);
        Robolectric.setupService(FcmMessagingService.class).onMessageReceived(new RemoteMessage(message));
        // Two pushes in the same millisecond would share an id and the second would replace the
        // first, so the count check after the loop would come up short.
        Thread.sleep(2); // each notification's id is the time in ms
    }

    private List<Notification> posted() {
        return shadowOf(notifications).getAllNotifications();
    }

    private Notification titled(String title) {
        return posted().stream().filter(each -> title.equals(each.extras.getString(Notification.EXTRA_TITLE)))
                .findFirst().orElseThrow(() -> new AssertionError("no notification " + title));
    }

    /** The notification's tap: SplashScreen with its extras, up to the screen it routes to. */
    private Intent tap(Notification notification) throws Exception {
        Activity splash = Screens.open(shadowOf(notification.contentIntent).getSavedIntent());
        // Splash routes asynchronously and finishes once it has started its target; this waits up
        // to 10000 ms for that.
        Screens.idleUntil(splash::isFinishing, 10000);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void everyPushTypePostsItsTitleAndPictureOnAChannelThatExists() throws Exception {
        loggedIn("MB1001");
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16};
        for (int type : types) {
            push("sender", payload(type, "MB1001", AppBackend.photoUrl("MB1002-1.jpg")));
            Notification notification = titled("Title " + type);
            // The shown text is the message up to its first line break: "Message 1\nmore" is
            // posted as "Message 1".
            assertEquals("Message " + type, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            int channel = type == 3 || type == 13 ? R.string.channel_promotion : R.string.channel_communications;
            assertEquals(app.getString(channel), notification.getChannelId());
            // The channel must exist, because on Android 8 and later a notification posted to an
            // unknown channel is not shown.
            assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
            // a mutual like with the sender's photo keeps its text; the others show the picture
            assertEquals(type + "", type == 2 ? BIG_TEXT : BIG_PICTURE, notification.extras.getString(Notification.EXTRA_TEMPLATE));
            assertEquals(String.valueOf(type), shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("messagetype"));
        }
        assertEquals(types.length, posted().size());
        // Every payload here names the same URL for the picture and the sender photo, so each push
        // fetches it at least once; more fetches are allowed.
        assertTrue(server.calls("image.appservice.example/photos/MB1002-1.jpg").size() >= types.length);
    }

    @Test
    public void pushWithoutAPictureShowsItsTextAndItsButton() throws Exception {
        loggedIn("MB1001");
        // An empty picture makes the notification fall back to the big-text style.
        Map<String, String> data = payload(12, "MB1001", "");
        // A code point written as "0x" and hex in the title is posted as that character, given
        // here as its UTF-16 pair.
        data.put("title", "Welcome back 0x1F44B");
        push("sender", data);

        Notification notification = titled("Welcome back \uD83D\uDC4B");
        assertEquals(BIG_TEXT, notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Message 12", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The button is the second action, so at least two actions are posted.
        assertEquals("See now", notification.actions[1].title.toString());
    }

    @Test
    public void chatPushForAnotherReceiverPostsNothingAndTheMembersOpensThatChat() throws Exception {
        loggedIn("MB1001");
        // The receiver is not the member in session, so nothing may be posted at all.
        push("sender", payload(11, "MB1003", ""));
        assertTrue(posted().isEmpty());

        push("sender", payload(11, "MB1001", ""));
        // a second sender's push after it: Omar's notification still opens Omar's chat
        Map<String, String> karim = payload(11, "MB1001", "");
        karim.putAll(Map.of("senderid", "MB1003", "sendername", "Karim Nasser", "message", "Salam"));
        push("sender", karim);
        // A second chat push from MB1003 is also posted; the text "Message 11" and a tap intent
        // pick out the MB1002 notification.
        Notification notification = posted().stream().filter(each -> "Message 11".equals(each.extras.getString(Notification.EXTRA_TEXT))
                && each.contentIntent != null).findFirst().get();
        assertEquals(app.getString(R.string.channel_coversations), notification.getChannelId());
        Intent landed = tap(notification);
        assertEquals(ChatWindowActivity.class.getName(), landed.getComponent().getClassName());
        assertEquals("MB1002", landed.getStringExtra(ConstantsNew.Companion.getKEY_PARTNER_ID()));
        assertEquals("Omar Farouk", landed.getStringExtra(ConstantsNew.Companion.getKEY_PARTNER_NAME()));
    }

    @Test
    public void likeMutualLikeAndViewedYouTapsOpenTheSendersProfileAndClearTheNotification() throws Exception {
        loggedIn("MB1001");
        for (int type : new int[] {1, 2, 4}) {
            push("sender", payload(type, "MB1001", ""));
            Notification notification = titled("Title " + type);
            Intent landed = tap(notification);
            assertEquals(ViewProfileActivity.class.getName(), landed.getComponent().getClassName());
            assertEquals("MB1002", landed.getStringExtra("senderid"));
            assertEquals(type, landed.getIntExtra("messageType", 0));
            // the mutual like's promotion names the sender
            assertEquals(type == 2 ? "Omar Farouk" : null, landed.getStringExtra("sendername"));
            // Tapping one of these types removes its notification.
            assertFalse(posted().contains(notification));
        }
    }

    @Test
    public void incompleteProfilePushOpensThePhotoStep() throws Exception {
        loggedIn("MB1006");
        push("sender", payload(9, "MB1006", ""));

        Intent landed = tap(titled("Title 9"));
        assertEquals(PhotoActivity.class.getName(), landed.getComponent().getClassName());
        assertEquals(ConstantsNew.Companion.getAddPhotoField(), landed.getStringExtra("PhotoLand"));
        assertTrue(landed.getBooleanExtra("FROM_NOTIFYREGINCOMPLETE", false));
        // analytics: the push served, then opened
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").stream().anyMatch(each -> each.msg.startsWith("event PushNotification/Complete Profile/Served")));
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").stream().anyMatch(each -> each.msg.startsWith("event PushNotification/9/Opened")));
    }

    @Test
    public void membershipPushOpensThePackagePage() throws Exception {
        loggedIn("MB1001");
        push("sender", payload(13, "MB1001", ""));

        Intent landed = tap(titled("Title 13"));
        assertEquals(PackagedetailsActivity.class.getName(), landed.getComponent().getClassName());
        // The package page gets 3 as its messageType for push 13, not the push type itself.
        assertEquals(3, landed.getIntExtra("messageType", 0));
    }

    @Test
    public void dailyLoginPushOpensHome() throws Exception {
        loggedIn("MB1001");
        push("sender", payload(12, "MB1001", ""));

        Intent landed = tap(titled("Title 12"));
        assertEquals(HomeScreenNew.class.getName(), landed.getComponent().getClassName());
        // Tapping the daily-login push clears every posted notification, not only its own.
        assertTrue(posted().isEmpty());
    }

    @Test
    public void topicBroadcastIsPostedOnTheSystemAlertsChannelAndTheRegistrationReminderOnlyWithoutASession() throws Exception {
        // A topic push carries no title; its title comes from a string resource, and it is posted
        // only while no session is saved.
        Map<String, String> reminder = Map.of("message", "Finish your registration", "messagetype", "103");
        push("/topics/all", reminder);

        Notification notification = titled(app.getString(R.string.login_head_txt));
        assertEquals("Finish your registration", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.channel_system_alerts), notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        assertEquals(LoginActivity.class.getName(), tap(notification).getComponent().getClassName());

        loggedIn("MB1001");
        push("/topics/all", reminder);
        // The same reminder with a session saved must post nothing.
        assertTrue(posted().isEmpty());
    }

    @Test
    public void newTokenIsTheRegistrationIdThatTheDailyLoginSends() throws Exception {
        Robolectric.setupService(FcmMessagingService.class).onNewToken("token-7e3f");
        Screens.home(server.app().member("MB1001"));

        List<StandInServer.Call> logins = server.calls(AppBackend.LOGIN);
        // Opening home may send more than one login; the newest one carries the token.
        assertEquals("token-7e3f", AppBackend.form(logins.get(logins.size() - 1)).get("REGISTERID"));
    }

    @Test
    public void mailerLinkReachesSplashThroughTheManifestFilterAndRoutesByMailerType() throws Exception {
        loggedIn("MB1003");
        // The encrypted id is URL-encoded so the query keeps it as a single MATRIID value.
        String matriId = URLEncoder.encode(Config.getInstance().encryptCredentials("MB1003"), StandardCharsets.UTF_8);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.service.example/mailer?MATRIID=" + matriId + "&MAILERTYPE=1"));
        String handler = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(DeepLinkActivity.class.getName(), handler);
        // Only the https link resolves; the same path under the app's own scheme matches no
        // activity.
        assertNull(app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("melbera://api.service.example/mailer")), 0));

        Activity deepLink = Screens.open(link.setClassName(app, handler));
        // The link handler finishes as soon as it has handed the link to splash.
        assertTrue(deepLink.isFinishing());
        Activity splash = Screens.follow(deepLink);
        assertEquals("MB1003", splash.getIntent().getStringExtra("MATRIID"));
        Screens.idleUntil(splash::isFinishing, 10000);
        // a liked-you mailer for a free man: the package page
        Intent landed = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackagedetailsActivity.class.getName(), landed.getComponent().getClassName());
        // Mailer type 1 for this member lands on the package page with mailerType 1.
        assertEquals(1, landed.getIntExtra("mailerType", 0));

        // without a link the splash starts and this screen stays
        Activity bare = Screens.open(new Intent(app, DeepLinkActivity.class));
        assertEquals(SplashScreen.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
        // Without link data the handler still starts splash but does not finish.
        assertFalse(bare.isFinishing());
    }

    @Test
    public void mailerLinkWithAWordForItsTypeOpensTheApp() throws Exception {
        loggedIn("MB1003");
        String matriId = URLEncoder.encode(Config.getInstance().encryptCredentials("MB1003"), StandardCharsets.UTF_8);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.service.example/mailer?MATRIID=" + matriId + "&MAILERTYPE=weekly"));

        Activity deepLink = Screens.open(link.setClassName(app, DeepLinkActivity.class.getName()));
        assertTrue(deepLink.isFinishing());
        Intent splash = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        assertEquals("MB1003", splash.getStringExtra("MATRIID"));
        // A non-numeric MAILERTYPE is passed on as 0 and the app still opens.
        assertEquals(0, splash.getIntExtra("MAILERTYPE", -1));
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(each -> each.msg.contains(text));
    }

    @Test
    public void startPathReachesCrashReportsAppsFlyerAndTheInstallReferrerWithoutStopping() throws Exception {
        // The referrer client's log lines are captured only once its tag is loggable at this
        // level.
        ShadowLog.setLoggable("InstallReferrerClient", Log.VERBOSE);
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        // the option lists fail: a crash report, and the start goes on to the login screen
        server.answerStatus(AppBackend.INITIAL_FETCH, 500);
        List<Activity> chain = Screens.launch();
        assertTrue(logged("Crashlytics", "exception"));
        LoginActivity login = (LoginActivity) chain.get(chain.size() - 1);
        login.mBinding.textViewEmail.performClick();
        RegistrationActivity pages = (RegistrationActivity) Screens.follow(login);

        // a new email: AppsFlyer's event and the install referrer, then the password page
        pages.mBinding.regField1Et.setText("nadia@example.org");
        pages.mBinding.regEmailSubmit.performClick();
        // The DevKey and referrer checks below are run only after the launch event is logged.
        Screens.idleUntil(() -> logged("AppsFlyer_6.13.0", "[LogEvent/Launch]"), 10000);
        // the app holds no AppsFlyer key, and this machine no Play Store
        assertTrue(logged("AppsFlyer_6.13.0", "cannot send any event without providing DevKey"));
        assertTrue(logged("InstallReferrerClient", "Install Referrer service unavailable on device."));
        // After the email is submitted, registration moves to the create-password page.
        assertEquals(ConstantsNew.Companion.getCreatePassword(), RegistrationActivity.Companion.getBasicRegPage());
    }
}
