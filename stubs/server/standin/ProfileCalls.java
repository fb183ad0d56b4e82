package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the node host's profile calls (not the product's backend): a profile view, a block
 * and the member's lists, computed from AppBackend's members and the "liked", "viewed" and
 * "blocked" lists that HomeCalls and this file keep on them. A profile is refused when its member
 * blocked the viewer; a viewed profile goes to the viewer's "viewed" list. The lists (whom the
 * member liked, who liked or viewed the member, mutual likes) leave out the members the caller
 * blocked, mark those who blocked the caller (BLOCKED 1), and are paged by START and LIMIT.
 */
public final class ProfileCalls {
    public static final String VIEW_PROFILE = HomeCalls.NODE + "profile/viewprofile";
    public static final String BLOCK = HomeCalls.NODE + "action/block";
    public static final String LIKED = HomeCalls.NODE + "list/liked";
    public static final String LIKED_ME = HomeCalls.NODE + "list/likedme";
    public static final String VIEWED_YOU = HomeCalls.NODE + "list/viewedyou";
    public static final String MUTUAL = HomeCalls.NODE + "list/mutual";

    private ProfileCalls() {
    }

    static void register(StandInServer server, AppBackend app) {
        server.handle(VIEW_PROFILE, call -> viewProfile(app, AppBackend.form(call)));
        server.handle(BLOCK, call -> block(app, AppBackend.form(call)));
        server.handle(LIKED, call -> list(app, AppBackend.form(call),
                (member, other) -> AppBackend.holds(member, "liked", id(other))));
        server.handle(LIKED_ME, call -> list(app, AppBackend.form(call),
                (member, other) -> AppBackend.holds(other, "liked", id(member))));
        server.handle(VIEWED_YOU, call -> list(app, AppBackend.form(call),
                (member, other) -> AppBackend.holds(other, "viewed", id(member))));
        server.handle(MUTUAL, call -> list(app, AppBackend.form(call),
                (member, other) -> AppBackend.holds(member, "liked", id(other))
                        && AppBackend.holds(other, "liked", id(member))));
    }

    /** Which others a list holds for the member. */
    private interface Listing {
        boolean holds(JsonObject member, JsonObject other);
    }

    private static String id(JsonObject member) {
        return member.get("matriId").getAsString();
    }

    /** OPPID's profile as one match card (MatchesListParser), refused when OPPID blocked the caller. */
    private static StandInServer.Answer viewProfile(AppBackend app, Map<String, String> form) {
        JsonObject member = app.caller(form);
        JsonObject other = app.member(form.get("OPPID"));
        if (member == null || other == null || AppBackend.holds(other, "blocked", id(member))) {
            return AppBackend.refusal("This profile is not available.");
        }
        if (!AppBackend.holds(member, "viewed", id(other))) {
            AppBackend.list(member, "viewed").add(id(other));
        }
        JsonArray matches = new JsonArray();
        matches.add(HomeCalls.card(app, other));
        JsonObject reply = AppBackend.success();
        reply.addProperty("TOTALRESULTS", 1);
        reply.add("MATCHES", matches);
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** A block of OPPID by the caller, kept in the caller's "blocked" list. */
    private static StandInServer.Answer block(AppBackend app, Map<String, String> form) {
        JsonObject member = app.caller(form);
        JsonObject other = app.member(form.get("OPPID"));
        if (member == null || other == null) {
            return AppBackend.refusal("This profile is not available.");
        }
        if (AppBackend.holds(member, "blocked", id(other))) {
            return AppBackend.refusal("You have already blocked this profile.");
        }
        AppBackend.list(member, "blocked").add(id(other));
        JsonObject reply = AppBackend.success();
        reply.addProperty("MSG", other.get("name").getAsString() + " has been blocked.");
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** One page (START, LIMIT) of the others the listing holds for the caller (ViewedYouListParser). */
    private static StandInServer.Answer list(AppBackend app, Map<String, String> form, Listing listing) {
        JsonObject member = app.caller(form);
        if (member == null) {
            return AppBackend.expired();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject other : app.members()) {
            if (other != member && !AppBackend.holds(member, "blocked", id(other)) && listing.holds(member, other)) {
                found.add(other);
            }
        }
        int start = Math.min(AppBackend.parseInt(form.get("START")), found.size());
        int limit = AppBackend.parseInt(form.get("LIMIT"));
        JsonArray page = new JsonArray();
        for (JsonObject other : found.subList(start, Math.min(found.size(), start + limit))) {
            page.add(row(app, other, AppBackend.holds(other, "blocked", id(member))));
        }
        JsonObject results = new JsonObject();
        results.add("PROFILE", page);
        JsonObject reply = AppBackend.success();
        reply.addProperty("TOTALRESULTS", found.size());
        reply.add("SEARCHRES", results);
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** A member as a list row (ViewedYouListParser.SearchProfile), its details as on the member's card. */
    private static JsonObject row(AppBackend app, JsonObject member, boolean blockedCaller) {
        JsonObject card = HomeCalls.card(app, member);
        JsonObject location = card.getAsJsonObject("LOCATION");
        JsonObject row = new JsonObject();
        row.addProperty("MATRIID", id(member));
        row.addProperty("NAME", member.get("name").getAsString());
        row.addProperty("AGE", String.valueOf(AppBackend.age(member)));
        row.addProperty("GENDER", member.get("gender").getAsString());
        row.addProperty("HEIGHT", card.getAsJsonObject("BASIC").get("HEIGHT").getAsString());
        row.addProperty("SECT", card.getAsJsonObject("RELIGIOUS").get("SECT").getAsString());
        row.addProperty("RESIDENTSTATUS", location.get("RESIDENTSTATUS").getAsString());
        row.addProperty("CITY", location.get("CITY").getAsString());
        row.addProperty("COUNTRY", location.get("COUNTRY").getAsString());
        row.addProperty("ENTRYTYPE", member.get("paid").getAsBoolean() ? "P" : "F");
        row.addProperty("BLOCKED", blockedCaller ? 1 : 0);
        JsonArray photos = member.getAsJsonArray("photos");
        row.addProperty("PHOTOPATH", photos.isEmpty() ? "" : AppBackend.photoUrl(photos.get(0).getAsString()));
        return row;
    }
}
