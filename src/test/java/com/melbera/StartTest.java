package com.melbera;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppBackend;
import standin.StandInServer;

/**
 * The start command (mvn -B test -Dtest=StartTest): the stand-in server runs, the manifest's
 * launcher starts, and the screens it reaches are printed with what they show, first for a new
 * user, then for the first seeded member with the session a login saved.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // Clears any session so the first launch runs as a new user.
            Screens.noSessionInMemory();
            print("new user", Screens.launch(), server.calls(""));

            JsonObject member = server.app().members().get(0);
            // Cleared again so the second launch sees only the session saved next.
            Screens.noSessionInMemory();
            Screens.saveSession(member.get("matriId").getAsString(), member.get("token").getAsString(),
                    member.get("encId").getAsString(), member.get("gender").getAsString());
            // Calls made so far are skipped, so the member's print lists only its own launch's
            // calls.
            int before = server.calls("").size();
            List<Activity> chain = Screens.launch();
            List<StandInServer.Call> calls = server.calls("");
            print("member " + member.get("matriId").getAsString() + " with a saved session", chain,
                    calls.subList(before, calls.size()));
        } finally {
            // Stops the server even when a launch throws.
            server.stop();
        }
    }

    private static void print(String who, List<Activity> chain, List<StandInServer.Call> calls) {
        System.out.println("== start: " + who);
        for (Activity screen : chain) {
            System.out.println("  screen " + Screens.describe(screen));
        }
        for (StandInServer.Call call : calls) {
            System.out.println("  server got " + call.method + " " + call.path + " " + AppBackend.form(call));
        }
    }
}
