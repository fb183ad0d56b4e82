package standin;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the api host's feedback and report-abuse calls (not the product's backend). Both
 * take the calling member from the session the call carries (ID, TOKENID) and refuse without one.
 * A feedback (its kind SRC, the text FEEDBACK and the name NAME) is kept in the member's "feedback"
 * list (a profile's feedback just after its deletion, SRC 3, in the backend's); a report (the
 * reported member OPPID, the reason REASON and the DESCRIPTION) in the reporting member's "reports"
 * list. The answer's message is made from what was received.
 */
public final class FeedbackCalls {
    public static final String FEEDBACK = AppBackend.API + "feedback/feedback.php";
    public static final String REPORT = AppBackend.API + "registration/reportabuse.php";

    private FeedbackCalls() {
    }

    static void register(StandInServer server, AppBackend app) {
        server.handle(FEEDBACK, call -> {
            Map<String, String> form = AppBackend.form(call);
            JsonObject member = app.caller(form);
            String text = form.getOrDefault("FEEDBACK", "").trim();
            // SRC 3 comes from a profile just deleted, whose session is gone: kept in the backend's list
            JsonObject keeper = member == null && "3".equals(form.get("SRC")) ? app.data() : member;
            if (keeper == null || text.isEmpty()) {
                return AppBackend.refusal(keeper == null ? AppBackend.EXPIRED
                        : "Please enter your feedback.");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("SRC", form.get("SRC"));
            feedback.addProperty("NAME", form.get("NAME"));
            feedback.addProperty("FEEDBACK", text);
            AppBackend.list(keeper, "feedback").add(feedback);
            JsonObject reply = AppBackend.success();
            String name = member == null ? form.get("NAME") : form.getOrDefault("NAME", member.get("name").getAsString());
            reply.addProperty("MSG", "Thank you, " + name + ". We have received your feedback.");
            return StandInServer.Answer.json(200, reply.toString());
        });
        server.handle(REPORT, call -> {
            Map<String, String> form = AppBackend.form(call);
            JsonObject member = app.caller(form);
            JsonObject reported = app.member(form.get("OPPID"));
            if (member == null || reported == null || form.getOrDefault("REASON", "").isEmpty()) {
                return AppBackend.refusal(member == null ? AppBackend.EXPIRED
                        : reported == null ? "No member with the id " + form.get("OPPID") + " was found."
                        : "Please choose a reason for the report.");
            }
            JsonObject report = new JsonObject();
            report.addProperty("OPPID", form.get("OPPID"));
            report.addProperty("REASON", form.get("REASON"));
            report.addProperty("DESCRIPTION", form.getOrDefault("DESCRIPTION", ""));
            AppBackend.list(member, "reports").add(report);
            JsonObject reply = AppBackend.success();
            reply.addProperty("MSG", "Thank you. Your report on " + reported.get("name").getAsString()
                    + " (" + form.get("OPPID") + ") has been sent to our team.");
            return StandInServer.Answer.json(200, reply.toString());
        });
    }
}
