package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's api host (not the product's backend): the calls of the start, answered
 * from the members, option lists and packages it holds in memory, seeded from members.json beside
 * this file. The option-list fetch sends every list it holds; session() is the login reply (the
 * member's session, profile, photos, counts, completeness and packages) that LoginCalls answers.
 */
public final class AppBackend {
    public static final String API = "api.service.example/";
    public static final String INITIAL_FETCH = API + "mminitialfetch.php";
    public static final String LOGIN = API + "applogin/loginwithdet.php";
    public static final Path DATA = Paths.get(System.getProperty("basedir", "."), "stubs/server/standin/members.json");

    private final JsonObject data;
    private final Map<String, JsonObject> members = new LinkedHashMap<>();

    private AppBackend(JsonObject data) {
        this.data = data;
        for (JsonElement member : data.getAsJsonArray("members")) {
            members.put(member.getAsJsonObject().get("matriId").getAsString(), member.getAsJsonObject());
        }
    }

    /** Seeds a backend from members.json and registers its calls on the server. */
    static AppBackend register(StandInServer server) throws IOException {
        AppBackend backend = new AppBackend(JsonParser.parseString(Files.readString(DATA)).getAsJsonObject());
        server.handle(INITIAL_FETCH, backend::optionLists);
        return backend;
    }

    /** The members held, in the data file's order. */
    public List<JsonObject> members() {
        return new ArrayList<>(members.values());
    }

    /** The fields of the query string and of a form-encoded body (the body's win). */
    public static Map<String, String> form(StandInServer.Call call) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : (call.query + "&" + call.bodyText()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The member with this id, or null. */
    public JsonObject member(String matriId) {
        return matriId == null ? null : members.get(matriId);
    }

    /** The member with this email (any case), or null. */
    public JsonObject memberByEmail(String email) {
        for (JsonObject member : members.values()) {
            if (member.get("email").getAsString().equalsIgnoreCase(email == null ? "" : email.trim())) {
                return member;
            }
        }
        return null;
    }

    /** The member whose id and token the call's fields carry (ID, TOKENID), or null. */
    public JsonObject caller(Map<String, String> form) {
        JsonObject member = member(form.get("ID"));
        return member != null && member.get("token").getAsString().equals(form.get("TOKENID")) ? member : null;
    }

    /** Adds a member (e.g. a registration) under its matriId. */
    public void add(JsonObject member) {
        members.put(member.get("matriId").getAsString(), member);
    }

    /** Removes a member (a deleted profile). */
    public void remove(String matriId) {
        members.remove(matriId);
    }

    /** A test's own call: makes the member paid or free (no app call can). */
    public void setPaid(String matriId, boolean paid) {
        members.get(matriId).addProperty("paid", paid);
    }

    /** The seed data's option lists, packages and versions. */
    public JsonObject data() {
        return data;
    }

    /** The member's list of this name (liked, viewed, skipped, blocked, ...), made empty when absent. */
    public static JsonArray list(JsonObject member, String name) {
        if (!member.has(name)) {
            member.add(name, new JsonArray());
        }
        return member.getAsJsonArray(name);
    }

    /** Whether the member's list of this name holds the id. */
    public static boolean holds(JsonObject member, String name, String id) {
        for (JsonElement each : list(member, name)) {
            if (each.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The address at which the image host serves a stored photo file (this server's, when started). */
    public static String photoUrl(String file) {
        String server = System.getProperty(StandInServer.SETTING);
        return (server == null ? "https://" : server + "/") + "image.appservice.example/photos/" + file;
    }

    private StandInServer.Answer optionLists(StandInServer.Call call) {
        JsonObject reply = success();
        reply.add("DYNAMICVALUES", data.getAsJsonObject("options").deepCopy());
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** The login reply (SingleLoginParserNew's shape) computed from the member and the request. */
    public JsonObject session(JsonObject member, Map<String, String> form) {
        String matriId = member.get("matriId").getAsString();
        String completeness = member.get("completeness").getAsString();
        JsonObject reply = success();
        reply.addProperty("TOKENID", member.get("token").getAsString());
        reply.addProperty("ENCID", member.get("encId").getAsString());
        reply.addProperty("INTERESTS", String.valueOf(member.getAsJsonArray("liked").size()));
        reply.addProperty("LIKEDCOUNT", String.valueOf(countListing(matriId, "liked")));
        reply.addProperty("VIEWEDCOUNT", String.valueOf(countListing(matriId, "viewed")));
        reply.addProperty("USEABLEPROFILE", completeness.contains("0") ? 1 : 0);

        JsonObject profile = new JsonObject();
        profile.addProperty("MATRIID", matriId);
        if (!member.get("dateOfBirth").getAsString().isEmpty()) {
            profile.addProperty("AGE", age(member));
        }
        profile.addProperty("GENDER", member.get("gender").getAsString());
        profile.addProperty("NAME", member.get("name").getAsString());
        profile.addProperty("TIMECREATED", member.get("created").getAsString());
        profile.addProperty("MEMTYPE", member.get("paid").getAsBoolean() ? "P" : "F");
        JsonArray profiles = new JsonArray();
        profiles.add(profile);
        JsonObject profileIds = new JsonObject();
        profileIds.add("PROFILEID", profiles);
        reply.add("PROFILEIDS", profileIds);

        JsonArray photos = member.getAsJsonArray("photos");
        JsonObject photoStats = new JsonObject();
        photoStats.addProperty("PHOTOAVAILABLE", photos.isEmpty() ? "0" : "1");
        photoStats.addProperty("PHOTOPROTECTED", "0");
        photoStats.addProperty("PHOTOUPCOUNT", PhotoCalls.MAX_PHOTOS);
        JsonObject photo = new JsonObject();
        if (!photos.isEmpty()) {
            String url = photoUrl(photos.get(0).getAsString());
            photo.addProperty("PHOTOURL", url);
            photo.addProperty("THUMIMG", url.replace(".jpg", "_t.jpg"));
            photo.addProperty("THUMIMGS", url.replace(".jpg", "_ts.jpg"));
        }
        photo.addProperty("PHOTOCOUNT", photos.size());
        photoStats.add("PHOTO", photo);
        reply.add("MEMBERSTATSPHOTO", photoStats);

        JsonObject packages = new JsonObject();
        packages.add("PKG", data.getAsJsonArray("packages").deepCopy());
        reply.add("PACKAGES", packages);
        reply.add("PACKAGEFEATURES", data.getAsJsonObject("packageFeatures").deepCopy());
        reply.add("RATING", data.getAsJsonObject("rating").deepCopy());

        reply.addProperty("REDIRECT", completeness);
        long done = completeness.chars().filter(c -> c == '1').count();
        long steps = completeness.chars().filter(Character::isDigit).count();
        reply.addProperty("PROFILECOMPLETENESS", String.valueOf(done * 100 / steps));
        reply.addProperty("REGISTRATIONFLOWFLAG", member.get("registrationFlow").getAsInt());
        reply.addProperty("FACEDETECTIONFLAG", member.has("faceDetection") ? member.get("faceDetection").getAsInt() : 0);
        reply.addProperty("LIVENESSFLAG", member.has("liveness") ? member.get("liveness").getAsInt() : 0);
        reply.addProperty("DYNAMICUPDATE", data.get("optionsVersion").getAsInt());
        // the support desk's address and number (the feedback and safety screens show them)
        reply.addProperty("CONTACTEMAIL", data.get("contactEmail").getAsString());
        reply.addProperty("CONTACTPHONE", data.get("contactPhone").getAsString());
        // Payment mode 1 (set on a member by a test) posts the card form to the hosted-card page.
        reply.addProperty("PAYMENTMODE", member.has("paymentMode") ? member.get("paymentMode").getAsInt() : 0);
        reply.addProperty("CCAVENUEURL", "https://" + PaymentCalls.CARD_PAGE);

        // An app older than the minimum version is asked to update; the pop-up can be closed.
        JsonObject forceUpdate = new JsonObject();
        int appVersion = parseInt(form.get("APPVERSIONCODE"));
        forceUpdate.addProperty("POPUPFLAG", appVersion < data.get("minAppVersionCode").getAsInt() ? 1 : 0);
        forceUpdate.addProperty("CLOSEFLAG", 0);
        reply.add("FORCEUPDATE", forceUpdate);
        return reply;
    }

    /** How many other members hold matriId in their list of this name (liked, viewed). */
    public int countListing(String matriId, String list) {
        int count = 0;
        for (JsonObject other : members.values()) {
            for (JsonElement id : list(other, list)) {
                count += id.getAsString().equals(matriId) ? 1 : 0;
            }
        }
        return count;
    }

    /** The member's age in years today. */
    public static int age(JsonObject member) {
        return Period.between(LocalDate.parse(member.get("dateOfBirth").getAsString()), LocalDate.now()).getYears();
    }

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESPONSECODE", 1);
        reply.addProperty("ERRCODE", 0);
        reply.addProperty("MSG", "");
        return reply;
    }

    /** The refusal of a call whose id and token match no member. */
    public static final String EXPIRED = "Your session has expired. Please log in again.";

    public static StandInServer.Answer expired() {
        return refusal(EXPIRED);
    }

    public static StandInServer.Answer refusal(String message) {
        return StandInServer.Answer.json(200, refusalReply(message).toString());
    }

    /** The fields of a refusal, for a call that adds its own to them. */
    public static JsonObject refusalReply(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESPONSECODE", 2);
        reply.addProperty("ERRCODE", 1);
        reply.addProperty("MSG", message);
        return reply;
    }
}
