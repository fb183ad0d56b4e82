package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the chat's calls (not the product's backend): starts the chat socket server
 * (ChatServer), sends the socket's connection path on to it, and serves the node host's online
 * members: the calling member's (ID, TOKENID) online members of the other gender, neither blocking
 * the other, 20 a page from START.
 */
public final class ChatCalls {
    public static final String NODE = "node.appservice.example/";
    public static final String ONLINE_MEMBERS = NODE + "chat/onlinemembers";
    private static final int PAGE = 20;

    private ChatCalls() {
    }

    static ChatServer register(StandInServer server, AppBackend app) throws IOException {
        ChatServer chat = ChatServer.start(app);
        server.handle(ChatServer.SOCKET_PATH, call -> StandInServer.Answer.redirect(
                chat.socketUrl() + (call.query.isEmpty() ? "" : "?" + call.query)));
        server.handle(ONLINE_MEMBERS, call -> {
            Map<String, String> form = AppBackend.form(call);
            JsonObject member = app.caller(form);
            if (member == null) {
                return AppBackend.expired();
            }
            JsonArray found = new JsonArray();
            for (JsonObject other : app.members()) {
                String id = other.get("matriId").getAsString();
                if (chat.isOnline(id) && !other.get("gender").equals(member.get("gender"))
                        && !AppBackend.holds(member, "blocked", id)
                        && !AppBackend.holds(other, "blocked", member.get("matriId").getAsString())) {
                    found.add(profile(other));
                }
            }
            int start = Math.min(AppBackend.parseInt(form.get("START")), found.size());
            JsonArray page = new JsonArray();
            found.asList().subList(start, Math.min(start + PAGE, found.size())).forEach(page::add);
            JsonObject profiles = new JsonObject();
            profiles.add("PROFILE", page);
            JsonObject reply = AppBackend.success();
            reply.addProperty("TOTALRESULTS", found.size());
            reply.add("SEARCHRES", profiles);
            return StandInServer.Answer.json(200, reply.toString());
        });
        return chat;
    }

    /** An online member's short profile (the fields of MatchesResultParser.Profile that the rows show). */
    private static JsonObject profile(JsonObject member) {
        JsonObject profile = new JsonObject();
        profile.addProperty("MATRIID", member.get("matriId").getAsString());
        profile.addProperty("NAME", member.get("name").getAsString());
        profile.addProperty("AGE", String.valueOf(AppBackend.age(member)));
        profile.addProperty("GENDER", member.get("gender").getAsString());
        profile.addProperty("ENTRYTYPE", member.get("paid").getAsBoolean() ? "P" : "F");
        profile.addProperty("PHOTOPATH", ChatServer.photo(member));
        profile.addProperty("ONLINESTATUS", 1);
        return profile;
    }
}
