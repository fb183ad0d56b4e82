package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stand-in for the home screen's calls (not the product's backend): the matches, a card's view,
 * like, skip and super chat, and the app rating, computed from AppBackend's members. A member's
 * matches are the members of the other gender that the member has not liked, skipped or blocked
 * and that fit the member's saved partner preferences; likes, skips and views go to the member's
 * "liked", "skipped" and "viewed" lists, where the other areas' lists read them.
 */
public final class HomeCalls {
    public static final String MATCHES = AppBackend.API + "matches/matches.php";
    public static final String VIEW_MATCHES = AppBackend.API + "matches/viewmatches.php";
    public static final String SUPER_CHAT = AppBackend.API + "matches/superchat.php";
    public static final String APP_RATING = AppBackend.API + "registration/apprating.php";
    public static final String NODE = "node.appservice.example/";
    public static final String LIKE = NODE + "action/like";
    public static final String SKIP = NODE + "action/skip";

    /** The card's section and field of each profile field that EditCalls keeps by form number. */
    private static final String[][] FIELDS = {
            {"BASIC", "HEIGHT", "11"}, {"BASIC", "MARITALSTATUS", "12"}, {"BASIC", "EATINGHABITS", "13"},
            {"BASIC", "DRINKINGHABITS", "14"}, {"BASIC", "SMOKINGHABITS", "15"}, {"RELIGIOUS", "SECT", "16"},
            {"PROFESSIONAL", "EDUCATION", "17"}, {"PROFESSIONAL", "OCCUPATION", "18"},
            {"LOCATION", "RESIDENTSTATUS", "20"}, {"FAMILY", "ETHNICITY", "21"}, {"LOCATION", "NATIONALITY", "22"},
            {"RELIGIOUS", "PRACTICERELIGION", "23"}, {"RELIGIOUS", "READQURAN", "24"},
            {"ABOUTME", "PROFILEDESCRIPTION", "27"}, {"LOCATION", "RELOCATE", "28"}, {"OTHERINFO", "SEEKMRG", "29"}};

    private HomeCalls() {
    }

    static void register(StandInServer server, AppBackend app) {
        server.handle(MATCHES, call -> matches(app, AppBackend.form(call)));
        server.handle(VIEW_MATCHES, call -> act(server, app, AppBackend.form(call), "viewed", null));
        server.handle(LIKE, call -> act(server, app, AppBackend.form(call), "liked", "You have already liked this profile."));
        server.handle(SKIP, call -> act(server, app, AppBackend.form(call), "skipped", "You have already skipped this profile."));
        server.handle(SUPER_CHAT, call -> superChat(app, AppBackend.form(call)));
        server.handle(APP_RATING, call -> rating(app, call));
    }

    /**
     * Whether the candidate fits the member's saved partner preferences (none saved: everyone
     * does): "fromAge" and "toAge" bound the age; any other key lists the accepted values of the
     * candidate's field of that name (or profile field of that form number), and an empty list
     * accepts any value.
     */
    static boolean fitsPreferences(JsonObject member, JsonObject candidate) {
        JsonObject preferences = member.getAsJsonObject("partnerPreferences");
        if (preferences == null) {
            return true;
        }
        int age = AppBackend.age(candidate);
        for (Map.Entry<String, JsonElement> preference : preferences.entrySet()) {
            String key = preference.getKey();
            if (key.equals("fromAge") || key.equals("toAge")) {
                int bound = preference.getValue().getAsInt();
                if (key.equals("fromAge") ? age < bound : age > bound) {
                    return false;
                }
            } else if (!preference.getValue().getAsJsonArray().isEmpty()
                    && !preference.getValue().getAsJsonArray().contains(field(candidate, key))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The candidate's field of this name, else its profile field of this form number (EditCalls
     * keeps the preferences so), a saved location ("city~country") by its country.
     */
    private static JsonElement field(JsonObject candidate, String key) {
        JsonObject profile = candidate.getAsJsonObject("profile");
        if (candidate.has(key) || profile == null || !profile.has(key)) {
            return candidate.get(key);
        }
        String value = profile.get(key).getAsString();
        return new JsonPrimitive(value.substring(value.indexOf('~') + 1));
    }

    private static StandInServer.Answer matches(AppBackend app, Map<String, String> form) {
        JsonObject member = app.caller(form);
        if (member == null) {
            return AppBackend.expired();
        }
        JsonArray matches = new JsonArray();
        for (JsonObject other : app.members()) {
            String id = other.get("matriId").getAsString();
            if (!other.get("gender").equals(member.get("gender")) && !AppBackend.holds(member, "liked", id)
                    && !AppBackend.holds(member, "skipped", id) && !AppBackend.holds(member, "blocked", id)
                    && fitsPreferences(member, other)) {
                matches.add(card(app, other));
            }
        }
        JsonObject reply = AppBackend.success();
        reply.addProperty("TOTALRESULTS", matches.size());
        reply.add("MATCHES", matches);
        return StandInServer.Answer.json(200, reply.toString());
    }

    /**
     * A member as a match card (MatchesListParser.MatchesValues), with the profile fields the
     * member saved as the codes of their option lists ("0", an about-me "", unset) and the saved
     * location ("city~country code") as its city and country name ("" unset).
     */
    static JsonObject card(AppBackend app, JsonObject member) {
        JsonObject basic = new JsonObject();
        basic.addProperty("ID", member.get("matriId").getAsString());
        basic.addProperty("NAME", member.get("name").getAsString());
        basic.addProperty("AGE", String.valueOf(AppBackend.age(member)));
        basic.addProperty("GENDER", member.get("gender").getAsString());
        JsonObject photo = new JsonObject();
        JsonArray urls = new JsonArray();
        for (JsonElement file : member.getAsJsonArray("photos")) {
            urls.add(AppBackend.photoUrl(file.getAsString()));
        }
        photo.addProperty("PHOTOCOUNT", urls.size());
        photo.add("PHOTOURL", urls);
        if (!urls.isEmpty()) {
            photo.addProperty("THUMIMG", urls.get(0).getAsString().replace(".jpg", "_t.jpg"));
        }
        JsonObject otherInfo = new JsonObject();
        otherInfo.addProperty("ENTRYTYPE", member.get("paid").getAsBoolean() ? "P" : "F");
        JsonObject card = new JsonObject();
        card.add("BASIC", basic);
        card.add("PHOTO", photo);
        card.add("OTHERINFO", otherInfo);
        JsonObject saved = member.has("profile") ? member.getAsJsonObject("profile") : new JsonObject();
        for (String[] field : FIELDS) {
            if (!card.has(field[0])) {
                card.add(field[0], new JsonObject());
            }
            card.getAsJsonObject(field[0]).addProperty(field[1],
                    saved.has(field[2]) ? saved.get(field[2]).getAsString() : field[2].equals("27") ? "" : "0");
        }
        String[] location = saved.has("19") ? saved.get("19").getAsString().split("~") : new String[]{"", ""};
        JsonObject countries = app.data().getAsJsonObject("options").getAsJsonObject("CountryArray");
        card.getAsJsonObject("LOCATION").addProperty("CITY", location[0]);
        card.getAsJsonObject("LOCATION").addProperty("COUNTRY",
                countries.has(location[1]) ? countries.get(location[1]).getAsString() : "");
        return card;
    }

    /**
     * A view, like or skip of OPPID by the caller, kept in the caller's list of that name and
     * answered with a message naming OPPID; again for a like or skip is refused with the message
     * given. A like of a member who liked the caller is a mutual match (MUTUALLIKE 1, the
     * partner's photo), also sent to whichever of the two is on the chat socket.
     */
    private static StandInServer.Answer act(StandInServer server, AppBackend app, Map<String, String> form, String list, String again) {
        JsonObject member = app.caller(form);
        JsonObject other = app.member(form.get("OPPID"));
        if (member == null || other == null) {
            return AppBackend.refusal("This profile is not available.");
        }
        String otherId = other.get("matriId").getAsString();
        if (AppBackend.holds(member, list, otherId)) {
            return again == null ? StandInServer.Answer.json(200, AppBackend.success().toString()) : AppBackend.refusal(again);
        }
        AppBackend.list(member, list).add(otherId);
        JsonObject reply = AppBackend.success();
        reply.addProperty("MSG", "You have " + list + " " + other.get("name").getAsString() + ".");
        if (list.equals("liked") && AppBackend.holds(other, "liked", member.get("matriId").getAsString())) {
            reply.addProperty("MUTUALLIKE", 1);
            reply.addProperty("MSG", "You and " + other.get("name").getAsString() + " like each other.");
            JsonArray photos = other.getAsJsonArray("photos");
            reply.addProperty("PARTNERIMG", photos.isEmpty() ? "" : AppBackend.photoUrl(photos.get(0).getAsString()));
            server.chat().mutualMatch(member.get("matriId").getAsString(), otherId);
        }
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** A super chat with OPPID: a paid member's is sent; a free member is sent to the packages. */
    private static StandInServer.Answer superChat(AppBackend app, Map<String, String> form) {
        JsonObject member = app.caller(form);
        if (member == null || app.member(form.get("OPPID")) == null) {
            return AppBackend.refusal("This profile is not available.");
        }
        if (member.get("paid").getAsBoolean()) {
            JsonObject reply = AppBackend.success();
            reply.addProperty("REWARDCHAT", 0);
            return StandInServer.Answer.json(200, reply.toString());
        }
        JsonObject reply = AppBackend.refusalReply("Upgrade to chat with this member now.");
        reply.addProperty("PAYLOGINURL", "https://" + AppBackend.API + "apppayment/");
        reply.addProperty("REMAININGTIME", "");
        return StandInServer.Answer.json(200, reply.toString());
    }

    /**
     * A rating of the app (RATING, SOURCE) by the caller, or with SOURCE 1 by the profile just
     * deleted (SDBMMATRIID), kept in the backend's "appRatings" list.
     */
    private static StandInServer.Answer rating(AppBackend app, StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member = app.caller(form);
        if (member == null && !"1".equals(form.get("SOURCE"))) {
            return AppBackend.expired();
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("MATRIID", member == null ? form.get("SDBMMATRIID") : member.get("matriId").getAsString());
        rating.addProperty("RATING", form.get("RATING"));
        rating.addProperty("SOURCE", form.get("SOURCE"));
        AppBackend.list(app.data(), "appRatings").add(rating);
        return StandInServer.Answer.json(200, AppBackend.success().toString());
    }
}
