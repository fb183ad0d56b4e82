package com.melbera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melbera.view.feedback.FeedbackActivityNew;
import com.melbera.view.safematrimony.SafeMatrimonyDetailsNew;
import com.melbera.view.safematrimony.SafeMatrimonyNew;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppBackend;
import standin.FeedbackCalls;
import standin.StandInServer;

/** Feedback from the menu, the safety tips screen and the abuse report, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private Application app;
    private StandInServer server;
    private JsonObject member;
    private JsonObject other;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        // The first two members of the server's data: the one who logs in and the one who is
        // reported.
        member = server.app().members().get(0);
        other = server.app().members().get(1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home → Menu tab → the feedback entry (shown to paid members) → FeedbackActivityNew. */
    private Activity feedbackFromMenu() throws Exception {
        // Made paid before home loads, since the feedback entry is for paid members.
        server.app().setPaid(member.get("matriId").getAsString(), true);
        Activity home = Screens.home(member);
        home.findViewById(R.id.navigation_menu).performClick();
        // The menu fills in after the click, so wait for the entry to exist.
        Screens.idleUntil(() -> home.findViewById(R.id.ll_feedback) != null, 3000);
        View entry = home.findViewById(R.id.ll_feedback);
        // isShown, not just found: the entry must be visible.
        assertTrue(entry.isShown());
        entry.performClick();
        Activity feedback = Screens.follow(home);
        assertEquals(FeedbackActivityNew.class, feedback.getClass());
        return feedback;
    }

    private void submit(Activity feedback, String words) throws Exception {
        ((EditText) feedback.findViewById(R.id.etfeedback)).setText(words);
        feedback.findViewById(R.id.btnSubmit).performClick();
        // If nothing is sent, as for blank text, this returns after 3 s with no call, and the
        // caller asserts that.
        Screens.idleUntil(() -> !server.calls(FeedbackCalls.FEEDBACK).isEmpty(), 3000);
    }

    @Test
    public void feedbackKindsOpenTheirFormAndTheTextIsSentStoredAndTheScreenCloses() throws Exception {
        Activity feedback = feedbackFromMenu();
        String support = server.app().data().get("contactEmail").getAsString();

        // Each kind opens its form in fragment_container, and back returns to the list of kinds.
        feedback.findViewById(R.id.tv_Language).performClick();
        Screens.idleUntil(() -> false, 300);
        View form = feedback.findViewById(R.id.fragment_container);
        // A fixed wait for the fragment to attach before reading its title.
        assertEquals(app.getString(R.string.language_feedback), Screens.text(form, R.id.toolbar_title));
        assertEquals(app.getString(R.string.feedback_language_title), Screens.text(feedback, R.id.textViewContent));
        feedback.onBackPressed();
        Screens.idleUntil(() -> false, 300);
        assertTrue(feedback.findViewById(R.id.layoutFeedBack).isShown());

        feedback.findViewById(R.id.tv_App_Review).performClick();
        Screens.idleUntil(() -> false, 300);
        assertEquals(app.getString(R.string.app_feedback), Screens.text(form, R.id.toolbar_title));
        assertTrue(Screens.text(feedback, R.id.contactTxt).contains(support));
        feedback.findViewById(R.id.contactTxt).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The contact link starts a SENDTO mail to the support address alone.
        assertArrayEquals(new String[] {support}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        submit(feedback, "  The matches load quickly. ");

        Map<String, String> sent = AppBackend.form(server.calls(FeedbackCalls.FEEDBACK).get(0));
        assertEquals("1", sent.get("SRC"));
        assertEquals(member.get("name").getAsString(), sent.get("NAME"));
        // Sent as typed, spaces included. The stored copy below is trimmed.
        assertEquals("  The matches load quickly. ", sent.get("FEEDBACK"));
        JsonObject stored = AppBackend.list(member, "feedback").get(0).getAsJsonObject();
        assertEquals("The matches load quickly.", stored.get("FEEDBACK").getAsString());
        assertEquals("Thank you, " + member.get("name").getAsString() + ". We have received your feedback.",
                ShadowToast.getTextOfLatestToast());
        // The screen closes some time after the toast, so wait up to 5 s.
        Screens.idleUntil(feedback::isFinishing, 5000);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void blankFeedbackIsRefusedAndNotSent() throws Exception {
        Activity feedback = feedbackFromMenu();
        feedback.findViewById(R.id.tv_App_Review).performClick();
        Screens.idleUntil(() -> false, 300);

        // Only a space and a newline, which counts as blank and is refused.
        submit(feedback, " \n ");

        assertEquals(app.getString(R.string.feedback_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls(FeedbackCalls.FEEDBACK).isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void safetyTipsOpenTheIdentifyPageDialerMailAndReportPopUp() throws Exception {
        // Home first for the session. The safety screen is then opened directly.
        Screens.home(member);
        String phone = server.app().data().get("contactPhone").getAsString();
        String support = server.app().data().get("contactEmail").getAsString();
        Activity safety = Screens.open(new Intent(app, SafeMatrimonyNew.class));
        assertTrue(Screens.text(safety, R.id.safe_call).contains(phone));

        safety.findViewById(R.id.safe_identify).performClick();
        Activity identify = Screens.follow(safety);
        assertEquals(SafeMatrimonyDetailsNew.class, identify.getClass());
        assertTrue(identify.findViewById(R.id.safeAnswer).isShown());
        // Opened from the tips screen, the identify page shows the answer and not the report
        // form's save.
        assertFalse(identify.findViewById(R.id.btnSave).isShown());

        safety.findViewById(R.id.safe_call).performClick();
        Intent dial = shadowOf(safety).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());

        safety.findViewById(R.id.safe_mail).performClick();
        assertEquals("mailto:" + support, shadowOf(safety).getNextStartedActivity().getDataString());
        // with no mail app for mailto the code falls back to a plain send to any app that takes text
        shadowOf(app).checkActivities(true);
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "org.example.notes";
        notes.activityInfo.name = "org.example.notes.Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);
        safety.findViewById(R.id.safe_mail).performClick();
        Intent send = shadowOf(safety).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {support}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // the identify page's support mail falls back the same way
        identify.findViewById(R.id.safe_mail).performClick();
        Intent sendFromTips = shadowOf(identify).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sendFromTips.getAction());
        assertArrayEquals(new String[] {support}, sendFromTips.getStringArrayExtra(Intent.EXTRA_EMAIL));

        safety.findViewById(R.id.safe_report).performClick();
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        popUp.findViewById(R.id.icon_close).performClick();
        assertFalse(popUp.isShowing());
    }

    @Test
    public void abuseReportCarriesThePickedTypeAndIsStored() throws Exception {
        // Drops the session held in memory and saves this member's, so the report screen opens
        // without going through home.
        Screens.noSessionInMemory();
        Screens.saveSession(member.get("matriId").getAsString(), member.get("token").getAsString(),
                member.get("encId").getAsString(), member.get("gender").getAsString());
        Activity report = Screens.open(new Intent(app, SafeMatrimonyDetailsNew.class)
                .putExtra("ReportName", other.get("name").getAsString())
                .putExtra("ReportId", other.get("matriId").getAsString()));
        assertEquals(other.get("name").getAsString(), Screens.text(report, R.id.etName));

        report.findViewById(R.id.etAbuse).performClick();
        // Item 2 is the third reason, sent and stored as REASON 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(app.getString(R.string.report_reason_3), Screens.text(report, R.id.etAbuse));
        // a reason but no description: the snackbar says what is missing and nothing is sent
        report.findViewById(R.id.btnSave).performClick();
        // The snackbar text is found only through the screen description, so it is also the
        // failure message.
        Screens.idleUntil(() -> Screens.describe(report).contains("\"Please describe what happened.\""), 1500);
        assertTrue(Screens.describe(report), Screens.describe(report).contains("\"Please describe what happened.\""));
        assertTrue(server.calls(FeedbackCalls.REPORT).isEmpty());
        ((EditText) report.findViewById(R.id.etAboutMe)).setText("Asked me for money.");
        report.findViewById(R.id.btnSave).performClick();
        Screens.idleUntil(report::isFinishing, 3000);

        StandInServer.Call call = server.calls(FeedbackCalls.REPORT).get(0);
        Map<String, String> sent = AppBackend.form(call);
        // The member id rides in the query string, and the report details in the form.
        assertEquals("SDBMMATRIID=" + member.get("matriId").getAsString(), call.query);
        assertEquals(other.get("matriId").getAsString(), sent.get("OPPID"));
        assertEquals("3", sent.get("REASON"));
        assertEquals("Asked me for money.", sent.get("DESCRIPTION"));
        JsonObject stored = AppBackend.list(member, "reports").get(0).getAsJsonObject();
        assertEquals("3", stored.get("REASON").getAsString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you. Your report on " + other.get("name").getAsString()));
        assertTrue(report.isFinishing());
    }
}
