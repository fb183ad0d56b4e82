package com.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.view.home.HomeScreenNew;
import com.melbera.view.login.LoginActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppBackend;
import standin.StandInServer;

/** The start: SplashScreen, launched as the manifest's launcher, routes by the saved session. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private Application app;
    private StandInServer server;
    private JsonObject member;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        // The tests log in as the first seeded member and read its fields through field().
        member = server.app().members().get(0);
        // Each test starts with no session, so only what saveSession writes decides the route.
        Screens.noSessionInMemory();
    }

    @After
    public void stopServer() {
        // A new server per test keeps every calls() count starting from zero.
        server.stop();
    }

    private String field(String name) {
        return member.get(name).getAsString();
    }

    /**
     * The screen the launch ended on; an empty chain would throw.
     */
    private Activity last(List<Activity> chain) {
        return chain.get(chain.size() - 1);
    }

    @Test
    public void newUserGetsTheLoginScreenWithTheFetchedLanguages() throws Exception {
        List<Activity> chain = Screens.launch();

        assertEquals(SplashScreen.class, chain.get(0).getClass());
        LoginActivity login = (LoginActivity) last(chain);
        assertEquals(1, server.calls(AppBackend.INITIAL_FETCH).size());
        // No saved session, so no login refresh goes out.
        assertEquals(0, server.calls(AppBackend.LOGIN).size());
        RecyclerView languages = login.findViewById(R.id.languageListView);
        // the stand-in's five languages, not the app's eleven built-in ones
        assertEquals(5, languages.getAdapter().getItemCount());
    }

    @Test
    public void savedSessionIsRefreshedStoredAndGoesHome() throws Exception {
        Screens.saveSession(field("matriId"), field("token"), field("encId"), field("gender"));

        List<Activity> chain = Screens.launch();

        List<StandInServer.Call> refreshes = server.calls(AppBackend.LOGIN);
        assertEquals(1, refreshes.size());
        Map<String, String> sent = AppBackend.form(refreshes.get(0));
        assertEquals(field("matriId"), sent.get("ID"));
        assertEquals(field("token"), sent.get("TOKENID"));
        // DAILYLOGIN marks the login as the start's automatic refresh.
        assertEquals("DAILYLOGIN", sent.get("AUTOLOGIN"));
        // saveCommonValues stored what the answer held
        StoreSharedPrefData prefs = StoreSharedPrefData.INSTANCE;
        assertEquals(field("name"), prefs.getPref("MMNAME", "", app));
        assertEquals("100", prefs.getPref("PROFILECOMPLETENESS", "", app));
        assertEquals("1", prefs.getPref("LIKEDCOUNT", "", app));
        assertEquals("$", prefs.getPref("CURRENCYSYMBOL", "", app));
        // The splash finishes once it routes, so back does not return to it.
        assertTrue(chain.get(0).isFinishing());
        assertEquals(HomeScreenNew.class, last(chain).getClass());
    }

    @Test
    public void refusedRefreshClearsTheSessionAndOpensLogin() throws Exception {
        Screens.saveSession(field("matriId"), "tk-expired", field("encId"), field("gender"));

        List<Activity> chain = Screens.launch();

        // The saved token goes out unchanged, and the server refuses it.
        assertEquals("tk-expired", AppBackend.form(server.calls(AppBackend.LOGIN).get(0)).get("TOKENID"));
        // Both cleared values read back as the empty default.
        assertEquals("", StoreSharedPrefData.INSTANCE.getPref("MMTOKEN", "", app));
        assertEquals("", StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", app));
        assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, last(chain).getClass());
    }
}
