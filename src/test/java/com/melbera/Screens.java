package com.melbera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.model.api.ConstantsNew;
import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.view.login.LoginActivity;
import com.melbera.view.registration.RegistrationActivity;
import com.melbera.view.usableprofilereg.UsableProfileRegActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a user starts it: the manifest's launcher activity, then each screen the one
 * before started, with the main looper idled while the stand-in server answers.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper until the condition holds or the time is up, moving its clock on with
     * the real one so that delayed work (e.g. the matches call 800 ms after home opens) runs.
     */
    static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is taken from wall time because the loop sleeps; a timeout does not throw,
        // so callers assert afterwards.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Moves the looper's clock 20 ms on and runs what fell due, while the sleep gives real
            // threads, such as network replies, the same 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Runs whatever is already due once the loop ends, whether the condition held or the time
        // ran out. If the condition holds at the start, this is the only idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A session saved as the app's login saves it (ConstantsNew.saveCommonValues' keys). */
    static void saveSession(String matriId, String token, String encId, String gender) {
        Application app = RuntimeEnvironment.getApplication();
        StoreSharedPrefData prefs = StoreSharedPrefData.INSTANCE;
        // These keys must match the ones the app reads at start, or launch() will treat the member
        // as logged out.
        prefs.savePrefValue("MMMATRI", matriId, app);
        prefs.savePrefValue("MMTOKEN", token, app);
        prefs.savePrefValue("MMENC", encId, app);
        prefs.savePrefValue("MMGENDER", gender, app);
        // The member type is always saved as "F", whatever member is given.
        prefs.savePrefValue("MMMEMTYPE", "F", app);
    }

    /**
     * Forgets any session the app holds in memory from an earlier run in this JVM, and the
     * profile steps' flags that an earlier run left set (statics outlive a test's application).
     */
    static void noSessionInMemory() {
        // The saved values are cleared first, so a later saveSession starts from none.
        ConstantsNew.Companion.clearPrefValues(RuntimeEnvironment.getApplication());
        UsableProfileRegActivity.matchesState = false;
        UsableProfileRegActivity.editState = false;
    }

    /**
     * Launches the activity the package manager names as the launcher and follows the screens
     * it opens: each screen gets up to 15 s to start the next one (a finishing screen always
     * does), a screen that stays open 2 s without starting one ends the chain.
     */
    static List<Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest names no launcher this is null, and the chain stays empty.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> chain = new ArrayList<>();
        // The cap of six screens ends a cycle of screens that keep starting one another.
        while (next != null && chain.size() < 6) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            // This is the static list used by closeAll; the local "opened" below is not yet in
            // scope here.
            opened.add(controller);
            Activity screen = controller.get();
            chain.add(screen);
            long opened = System.currentTimeMillis();
            // Peeking leaves the started intent in place, so getNextStartedActivity below can
            // still take it.
            idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null
                    || (!screen.isFinishing() && System.currentTimeMillis() - opened > 2000), 15000);
            // This takes the intent away, so the last screen in the chain keeps nothing to follow.
            // Null ends the loop.
            next = shadowOf(screen).getNextStartedActivity();
        }
        return chain;
    }

    /**
     * From the start to home as a returning member: the member's saved session, then the
     * launcher's chain of screens; the last screen (HomeScreenNew when the refresh succeeds).
     */
    static Activity home(com.google.gson.JsonObject member) throws Exception {
        // Clearing comes before saving, since clearPrefValues would also wipe the session just
        // saved.
        noSessionInMemory();
        saveSession(member.get("matriId").getAsString(), member.get("token").getAsString(),
                member.get("encId").getAsString(), member.get("gender").getAsString());
        List<Activity> chain = launch();
        // This throws on an empty chain, so the app must have a launcher activity.
        return chain.get(chain.size() - 1);
    }

    /** Opens the screen an intent names (as the system starts it) and lets it settle. */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the screen through create, start and resume to visible, as the system does
        // for a new screen.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // It is recorded so closeAll can end it after the test.
        opened.add(controller);
        Activity screen = controller.get();
        // The condition never holds, so this is a fixed 300 ms settle.
        idleUntil(() -> false, 300);
        return screen;
    }

    /** Opens the next screen that this one started (or fails when it started none). */
    static Activity follow(Activity from) throws Exception {
        // The intent is consumed, so following twice from one screen opens different screens, or
        // fails the second time.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return open(next);
    }

    /** The screen's visible texts and, for each list, its id and row count. */
    static String describe(Activity screen) {
        List<String> shown = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), shown);
        return screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : "") + ": " + shown;
    }

    private static void collect(View view, List<String> shown) {
        // GONE and INVISIBLE views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            // ids made in code (no resource package byte) have no name
            String id = (view.getId() >>> 24) == 0 ? "list" : view.getResources().getResourceEntryName(view.getId());
            // This is the adapter's count, so rows scrolled out of view are counted too. The rows
            // also stay in the walk below as children.
            shown.add(id + "=" + (adapter == null ? 0 : adapter.getItemCount()) + " rows");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each text reads as one entry of the list.
            shown.add("\"" + ((TextView) view).getText().toString().replace('\n', ' ') + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** Hands a finished screen's result to the screen that opened it for a result, and lets it settle. */
    static void returnResult(Activity finished, Activity opener) throws InterruptedException {
        // The finished screen's own intent is passed as the request, which is how the opener's
        // pending request is found; the screen must have been opened from the intent the opener
        // started, as follow does.
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idleUntil(() -> false, 300);
    }

    /** Runs the service the app started last, as the system would: created, then its start command. */
    static Service runStartedService() throws Exception {
        // The intent is consumed, so a second call needs a second start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            throw new AssertionError("no service started");
        }
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // The start flags are 0 and the start id is 1. The service is not added to "opened", so
        // closeAll leaves it running.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /**
     * This list is static, so it outlives each test's application until closeAll clears it.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Ends the screens launched or opened so far as the system ends closed ones (paused, stopped,
     * destroyed), so that none keeps its receivers or shared state into the next test.
     */
    static void closeAll() {
        Application current = RuntimeEnvironment.getApplication();
        try {
            for (ActivityController<? extends Activity> controller : opened) {
                // screens of an earlier test's application went with it
                if (controller.get().getApplication() == current && !controller.get().isDestroyed()) {
                    // Closing follows the system's order: pause, then stop, then destroy.
                    controller.pause().stop().destroy();
                }
            }
        } finally {
            // The list is cleared even if a destroy throws, so no controller reaches the next
            // test.
            opened.clear();
        }
    }

    /** Home for the member with the menu tab open. */
    static Activity menu(com.google.gson.JsonObject member) throws Exception {
        Activity home = home(member);
        home.findViewById(R.id.navigation_menu).performClick();
        // Opening the menu tab is not confirmed here. If the settings row never appears, later
        // lookups of it return null.
        idleUntil(() -> home.findViewById(R.id.ll_settings) != null, 3000);
        return home;
    }

    /**
     * From the start as a user without a session: the login screen's email pages, the email and
     * then the password typed and submitted; the pages, once the login has started its next screen.
     */
    static RegistrationActivity logIn(String email, String password) throws Exception {
        noSessionInMemory();
        List<Activity> chain = launch();
        LoginActivity login = (LoginActivity) chain.get(chain.size() - 1);
        login.mBinding.textViewEmail.performClick();
        RegistrationActivity pages = (RegistrationActivity) follow(login);
        pages.mBinding.regField1Et.setText(email);
        pages.mBinding.regEmailSubmit.performClick();
        // Waits until the email is accepted and the same screen's page turns to the password.
        idleUntil(() -> RegistrationActivity.Companion.getBasicRegPage().equals(ConstantsNew.Companion.getEnterPassword()), 10000);
        pages.mBinding.regField1PwdEt.setText(password);
        pages.mBinding.regEmailSubmit.performClick();
        // The started intent is only peeked, so the caller can still follow it.
        idleUntil(() -> shadowOf(pages).peekNextStartedActivity() != null, 10000);
        return pages;
    }

    /** The text of the TextView with this id on the screen. */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id within the view. */
    static String text(View within, int id) {
        // The id must name a TextView on the screen; otherwise this throws.
        return ((TextView) within.findViewById(id)).getText().toString();
    }
}
