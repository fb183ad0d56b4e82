package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the settings calls of the api host (not the product's backend): the member's
 * language, logout and profile deletion, taking the member from the session the call carries (ID,
 * TOKENID) and refusing without one, and the terms and privacy pages the web view opens. The
 * language (a key of the option list LANGUAGELIST) is kept on the member as "language"; a logout
 * gives the member a new token, so the old one no longer passes the daily refresh; a deletion
 * removes the member, whose session and login are then refused everywhere.
 */
public final class SettingsCalls {
    public static final String LANGUAGE = AppBackend.API + "registration/memberlangsettings.php";
    public static final String LOGOUT = AppBackend.API + "applogin/logout.php";
    public static final String DELETE = AppBackend.API + "deleteprofile/deleteprofileapi.php";
    public static final String TERMS = AppBackend.API + "mmterms.php";
    public static final String PRIVACY = AppBackend.API + "privacy.php";

    private SettingsCalls() {
    }

    static void register(StandInServer server, AppBackend app) {
        server.handle(LANGUAGE, call -> {
            Map<String, String> form = AppBackend.form(call);
            JsonObject member = app.caller(form);
            String language = form.getOrDefault("LANGUAGE", "");
            if (member == null || !app.data().getAsJsonObject("options").getAsJsonObject("LANGUAGELIST").has(language)) {
                return AppBackend.refusal(member == null ? AppBackend.EXPIRED : "Please choose a language.");
            }
            member.addProperty("language", language);
            return answer("Your language is now " + app.data().getAsJsonObject("options")
                    .getAsJsonObject("LANGUAGELIST").get(language).getAsString() + ".");
        });
        server.handle(LOGOUT, call -> {
            JsonObject member = app.caller(AppBackend.form(call));
            if (member == null) {
                return AppBackend.expired();
            }
            member.addProperty("token", "tk-" + UUID.randomUUID().toString().substring(0, 8));
            return answer("You have logged out.");
        });
        server.handle(DELETE, call -> {
            Map<String, String> form = AppBackend.form(call);
            JsonObject member = app.caller(form);
            if (member == null || form.getOrDefault("REASON", "").isEmpty()) {
                return AppBackend.refusal(member == null ? AppBackend.EXPIRED : "Please choose a reason.");
            }
            member.addProperty("deleteReason", form.get("REASON"));
            member.addProperty("deleteDescription", form.getOrDefault("DESCRIPTION", ""));
            app.remove(member.get("matriId").getAsString());
            return answer("Your profile " + member.get("matriId").getAsString() + " has been deleted.");
        });
        server.handle(TERMS, call -> page(app, "Terms and Conditions", "https://www.example.org/terms-of-use"));
        server.handle(PRIVACY, call -> page(app, "Privacy Policy", "https://www.example.org/privacy-rights"));
    }

    private static StandInServer.Answer answer(String message) {
        JsonObject reply = AppBackend.success();
        reply.addProperty("MSG", message);
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** A page with its title, an outside link and the support desk's mail link. */
    static StandInServer.Answer page(AppBackend app, String title, String outside) {
        String mail = app.data().get("contactEmail").getAsString();
        String html = "<html><body><h1>" + title + "</h1><p>Read more at <a href=\"" + outside + "\">" + outside
                + "</a>.</p><p>Questions? Write to <a href=\"mailto:" + mail + "\">" + mail + "</a>.</p></body></html>";
        return new StandInServer.Answer(200, "text/html", html.getBytes(StandardCharsets.UTF_8));
    }
}
