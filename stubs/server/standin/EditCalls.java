package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the api host's edit-profile calls (not the product's backend): the member's own
 * profile for the edit screen (editprofile/editprofile.php), computed from the member, the fields
 * that the profile updates saved (LoginCalls keeps them on the member's "profile" by form number),
 * its phone, photos and selfie step; the email change (editprofile/changeemail.php), which takes the
 * member's password; and the partner preferences (editprofile/partnerpreferences.php), kept on the
 * member as "partnerPreferences" by the profile form number each one matches, which the matches
 * (HomeCalls.fitsPreferences) honour.
 */
public final class EditCalls {
    public static final String PROFILE = AppBackend.API + "editprofile/editprofile.php";
    public static final String CHANGE_EMAIL = AppBackend.API + "editprofile/changeemail.php";
    public static final String PREFERENCES = AppBackend.API + "editprofile/partnerpreferences.php";

    /** The form number of each profile field that the profile reply names. */
    private static final String[][] FIELDS = {
            {"BASIC", "HEIGHT", "11"}, {"BASIC", "MARITALSTATUS", "12"}, {"BASIC", "EATINGHABITS", "13"},
            {"BASIC", "DRINKINGHABITS", "14"}, {"BASIC", "SMOKINGHABITS", "15"}, {"RELIGIOUS", "SECT", "16"},
            {"PROFESSIONAL", "EDUCATION", "17"}, {"PROFESSIONAL", "OCCUPATION", "18"},
            {"LOCATION", "RESIDENCYSTATUS", "20"}, {"FAMILY", "ETHNICITY", "21"}, {"LOCATION", "COUNTRYFROM", "22"},
            {"RELIGIOUS", "PRACTICEOFRELIGION", "23"}, {"RELIGIOUS", "PRAYERFREQUENCY", "24"},
            {"ABOUTME", "PROFILEDESCRIPTION", "27"}, {"LOCATION", "WILLINGTOMOVEABROAD", "28"},
            {"LOCATION", "WANTTOGETMARRIED", "29"}};

    /** The form number of the profile field that each preference the app sends is matched against. */
    private static final String[][] PREFERENCE_FIELDS = {
            {"MARITALSTATUS", "12"}, {"EATINGHABITS", "13"}, {"DRINKINGHABITS", "14"}, {"SMOKINGHABITS", "15"},
            {"SECT", "16"}, {"EDUCATION", "17"}, {"OCCUPATION", "18"}, {"LOCATION", "19"},
            {"RESIDENCYSTATUS", "20"}, {"ETHNICITY", "21"}, {"PPCOUNTRY", "22"}, {"PRACTICEOFRELIGION", "23"},
            {"PRAYERFREQUENCY", "24"}, {"WILLINGTOMOVEABROAD", "28"}, {"WANTTOGETMARRIED", "29"}};

    private final AppBackend app;

    private EditCalls(AppBackend app) {
        this.app = app;
    }

    static void register(StandInServer server, AppBackend app) {
        EditCalls calls = new EditCalls(app);
        server.handle(PROFILE, calls::profile);
        server.handle(CHANGE_EMAIL, calls::changeEmail);
        server.handle(PREFERENCES, calls::preferences);
    }

    /** EditProfileParser's shape: the option fields as codes ("0" unset), email and phone encrypted. */
    private StandInServer.Answer profile(StandInServer.Call call) {
        JsonObject member = app.caller(AppBackend.form(call));
        if (member == null) {
            return AppBackend.expired();
        }
        JsonObject saved = member.has("profile") ? member.getAsJsonObject("profile") : new JsonObject();
        JsonObject profile = new JsonObject();
        for (String[] field : FIELDS) {
            if (!profile.has(field[0])) {
                profile.add(field[0], new JsonObject());
            }
            profile.getAsJsonObject(field[0]).addProperty(field[1], saved.has(field[2]) ? saved.get(field[2]).getAsString() : "0");
        }
        profile.getAsJsonObject("BASIC").addProperty("NAME", member.get("name").getAsString());
        // the current location is saved as "city~country code" (no state)
        String[] location = saved.has("19") ? saved.get("19").getAsString().split("~") : new String[]{"0", "0"};
        JsonObject countries = app.data().getAsJsonObject("options").getAsJsonObject("CountryArray");
        profile.getAsJsonObject("LOCATION").addProperty("CITY", location[0]);
        profile.getAsJsonObject("LOCATION").addProperty("COUNTRY",
                countries.has(location[1]) ? countries.get(location[1]).getAsString() : "0");

        JsonObject contact = new JsonObject();
        contact.addProperty("EMAIL", LoginCalls.sealed(member.get("email").getAsString()));
        String[] phone = member.has("phone") ? member.get("phone").getAsString().split("-") : null;
        contact.addProperty("COUNTRYCODE", phone == null ? "0" : LoginCalls.sealed(phone[0]));
        contact.addProperty("MOBILENO", phone == null ? "0" : LoginCalls.sealed(phone[1]));
        profile.add("BASIC_DETAILS", contact);

        JsonArray photos = new JsonArray();
        for (JsonElement file : AppBackend.list(member, "photos")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("PHOTOID", file.getAsString());
            photo.addProperty("PHOTOURL", AppBackend.photoUrl(file.getAsString()));
            photo.addProperty("PHOTOSTATUS", AppBackend.holds(member, "pendingPhotos", file.getAsString()) ? "0" : "1");
            photos.add(photo);
        }
        JsonObject photoDetail = new JsonObject();
        photoDetail.add("PHOTO", photos);
        JsonObject photo = new JsonObject();
        photo.addProperty("PHOTOAVAILABLE", photos.isEmpty() ? "N" : "Y");
        photo.addProperty("PHOTOCOUNT", String.valueOf(photos.size()));
        photo.add("PHOTODET", photoDetail);
        profile.add("PHOTO", photo);

        JsonObject reply = AppBackend.success();
        reply.addProperty("REDIRECT", member.get("completeness").getAsString());
        // the selfie step (the third of the completeness) done is the verified badge
        boolean verified = member.get("completeness").getAsString().charAt(4) == '1';
        reply.addProperty("VERIFYBADGE", verified ? 1 : 0);
        reply.addProperty("SELFIEHEADER", verified ? "Your profile is verified" : "Get your profile verified");
        reply.addProperty("SELFIECONTENT1", verified ? "Members see the verified badge on your profile."
                : "Take a selfie to get the verified badge");
        reply.addProperty("SELFIECONTENT2", "Verified profiles get more likes");
        reply.addProperty("SELFIECONTENT3", "A free super chat as a reward");
        reply.add("PROFILE", profile);
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** The new EMAIL for the member whose PASSWORD it is (both as the app encrypts them). */
    private StandInServer.Answer changeEmail(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member = app.caller(form);
        String email = LoginCalls.plain(form.get("EMAIL")).trim();
        if (member == null) {
            return AppBackend.expired();
        }
        if (!member.has("password") || !member.get("password").getAsString().equals(LoginCalls.plain(form.get("PASSWORD")))) {
            return AppBackend.refusal("The password is wrong.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return AppBackend.refusal("Please enter a valid e-mail address");
        }
        JsonObject holder = app.memberByEmail(email);
        if (holder != null && holder != member) {
            return AppBackend.refusal("This email is already registered.");
        }
        member.addProperty("email", email);
        JsonObject reply = AppBackend.success();
        reply.addProperty("MSG", "Your email has been changed.");
        return StandInServer.Answer.json(200, reply.toString());
    }

    /**
     * The member's partner preferences: each type's chosen codes (comma-separated, "" for any)
     * kept under the profile form number it is matched against, the height range and the age range
     * FROMAGE..TOAGE.
     */
    private StandInServer.Answer preferences(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member = app.caller(form);
        if (member == null) {
            return AppBackend.expired();
        }
        JsonObject preferences = new JsonObject();
        preferences.addProperty("fromAge", AppBackend.parseInt(form.get("FROMAGE")));
        preferences.addProperty("toAge", AppBackend.parseInt(form.get("TOAGE")));
        for (String[] preference : PREFERENCE_FIELDS) {
            JsonArray codes = new JsonArray();
            for (String code : form.getOrDefault(preference[0], "").split(",")) {
                if (!code.isEmpty()) {
                    codes.add(code);
                }
            }
            preferences.add(preference[1], codes);
        }
        // the height range FROMHEIGHT..TOHEIGHT, as the heights of the option list it spans
        JsonArray heights = new JsonArray();
        JsonObject heightList = app.data().getAsJsonObject("options").getAsJsonObject("HEIGHT_array");
        for (String height : heightList.keySet()) {
            int code = AppBackend.parseInt(height);
            if (form.containsKey("FROMHEIGHT") && code >= AppBackend.parseInt(form.get("FROMHEIGHT"))
                    && code <= AppBackend.parseInt(form.get("TOHEIGHT"))) {
                heights.add(height);
            }
        }
        // the whole list is any height, as an empty list is any value
        preferences.add("11", heights.size() == heightList.size() ? new JsonArray() : heights);
        member.add("partnerPreferences", preferences);
        JsonObject reply = AppBackend.success();
        reply.addProperty("MSG", "Your partner preferences have been saved.");
        return StandInServer.Answer.json(200, reply.toString());
    }
}
