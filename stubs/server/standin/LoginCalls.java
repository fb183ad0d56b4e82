package standin;

import com.facebook.login.LoginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the api host's login and registration calls (not the product's backend): email
 * check, password and Facebook login, the daily refresh, account creation and basic details,
 * password reset by a mailed code, the profile-completion updates and the phone code. Emails and
 * passwords arrive as Config.encryptCredentials makes them (AES/CBC, Base64, URL-encoded once more
 * by the app); they are decrypted here with the same key and IV. Codes it "mails" or "texts" are
 * kept on the member (resetCode, phoneCode), where a test reads them as the member reads the mail.
 */
public final class LoginCalls {
    public static final String EMAIL_CHECK = AppBackend.API + "applogin/loginemailcheck.php";
    public static final String REGISTER = AppBackend.API + "registration/register.php";
    static final String RESET_REQUEST = AppBackend.API + "applogin/forgotpasswordrequest.php";
    static final String RESET_CODE = AppBackend.API + "applogin/forgotpasswordpin.php";
    static final String RESET_PASSWORD = AppBackend.API + "applogin/forgotpassword.php";
    public static final String FACEBOOK_LOGIN = AppBackend.API + "fblogin/fbloginwithtoken.php";
    public static final String PROFILE_UPDATE = AppBackend.API + "editprofile/editprofileupdate.php";
    static final String SEND_CODE = AppBackend.API + "registration/sendotp.php";
    static final String RESEND_CODE = AppBackend.API + "registration/resendotp.php";
    static final String VERIFY_CODE = AppBackend.API + "registration/missedcallverify.php";

    /** Config's credential pair. */
    private static final byte[] KEY = "MelberaCredKey16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "MelberaCredIV_16".getBytes(StandardCharsets.UTF_8);

    /** The form number each profile-completion page saves under, by its completeness index (3..20). */
    private static final String[] FORM_NUMBERS = {"11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "255", "27", "28", "29"};

    /** The form number under which the edit-profile screen saves the member's name. */
    static final String NAME_FORM = "31";

    private final AppBackend app;

    /** The Facebook account of the last login refused as not registered: the Facebook registration that follows is its. */
    private String unregisteredFacebookId = "";

    private LoginCalls(AppBackend app) {
        this.app = app;
    }

    static void register(StandInServer server, AppBackend app) {
        LoginCalls calls = new LoginCalls(app);
        server.handle(EMAIL_CHECK, calls::emailCheck);
        server.handle(AppBackend.LOGIN, calls::login);
        server.handle(REGISTER, calls::register);
        server.handle(RESET_REQUEST, calls::resetRequest);
        server.handle(RESET_CODE, calls::resetCode);
        server.handle(RESET_PASSWORD, calls::resetPassword);
        server.handle(FACEBOOK_LOGIN, calls::facebookLogin);
        server.handle(PROFILE_UPDATE, calls::profileUpdate);
        server.handle(SEND_CODE, calls::sendCode);
        server.handle(RESEND_CODE, calls::sendCode);
        server.handle(VERIFY_CODE, calls::verifyCode);
    }

    /** Known email 1/0; a Facebook account without a password 2/5; a new one 2/4. */
    private StandInServer.Answer emailCheck(StandInServer.Call call) {
        String email = plain(AppBackend.form(call).get("EMAIL"));
        JsonObject member = app.memberByEmail(email);
        if (email.isEmpty()) {
            return AppBackend.refusal("Please enter a valid e-mail address");
        }
        if (member == null) {
            return answer(2, 4, "New email: create a password");
        }
        return member.has("password") ? json(AppBackend.success()) : answer(2, 5, "Registered with Facebook");
    }

    /** The daily refresh by member id and token, or a login by email and password. */
    private StandInServer.Answer login(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member;
        if ("DAILYLOGIN".equals(form.get("AUTOLOGIN"))) {
            member = app.member(form.get("ID"));
            if (member == null || !member.get("token").getAsString().equals(form.get("TOKENID"))) {
                return AppBackend.expired();
            }
        } else {
            member = app.memberByEmail(plain(form.get("ID")));
            if (member == null || !member.has("password")
                    || !member.get("password").getAsString().equals(plain(form.get("PASSWORD")))) {
                return AppBackend.refusal("The email or password is wrong.");
            }
        }
        return json(app.session(member, form));
    }

    /**
     * Without a session: a new account from email and password (PARAM1, PARAM2), or, with the
     * Facebook email (PARAM7), a new Facebook account from its basic details. With the member's
     * session: the basic details (name, gender, day, month, year in PARAM2..PARAM6).
     */
    private StandInServer.Answer register(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member = app.caller(form);
        if (member == null) {
            String email = plain(form.getOrDefault("PARAM7", form.get("PARAM1")));
            if (email.isEmpty()) {
                return AppBackend.refusal("Please enter a valid e-mail address");
            }
            if (app.memberByEmail(email) != null) {
                return AppBackend.refusal("This email is already registered. Please log in.");
            }
            member = newMember(email);
            if (!form.containsKey("PARAM7")) {
                member.addProperty("password", plain(form.get("PARAM2")));
                app.add(member);
                return registered(member);
            }
            member.addProperty("facebookId", unregisteredFacebookId);
        }
        String name = form.getOrDefault("PARAM2", "").trim();
        String gender = form.getOrDefault("PARAM3", "");
        LocalDate born;
        try {
            born = LocalDate.of(AppBackend.parseInt(form.get("PARAM6")), AppBackend.parseInt(form.get("PARAM5")),
                    AppBackend.parseInt(form.get("PARAM4")));
        } catch (java.time.DateTimeException e) {
            born = null;
        }
        if (name.isEmpty() || !(gender.equals("M") || gender.equals("F")) || born == null) {
            return AppBackend.refusal("Please give your name, gender and date of birth.");
        }
        member.addProperty("name", name);
        member.addProperty("gender", gender);
        member.addProperty("dateOfBirth", born.toString());
        complete(member, 0);
        app.add(member);
        return registered(member);
    }

    /** Issues a reset code to the member's email (RESETTYPE 1), or sends the one issued again (2). */
    private StandInServer.Answer resetRequest(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        String email = plain(form.get("ID"));
        JsonObject member = app.memberByEmail(email);
        if (member == null) {
            return AppBackend.refusal("No account is registered with this email.");
        }
        if (!member.has("resetCode") || !"2".equals(form.get("RESETTYPE"))) {
            member.addProperty("resetCode", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
        }
        return message("We have sent a verification code to " + email + ".");
    }

    private StandInServer.Answer resetCode(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        return resetFor(form) == null ? AppBackend.refusal("The verification code is wrong.")
                : message("The code is verified. Please set your new password.");
    }

    private StandInServer.Answer resetPassword(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member = resetFor(form);
        String password = plain(form.get("NEWPASSWORD"));
        if (member == null) {
            return AppBackend.refusal("The verification code is wrong.");
        }
        if (password.length() < 6 || !password.equals(plain(form.get("CONFIRMPASSWORD")))) {
            return AppBackend.refusal("The passwords do not match.");
        }
        member.addProperty("password", password);
        member.remove("resetCode");
        return message("Your password has been reset. Please log in.");
    }

    /** The member of the email (ID) whose issued reset code is PINNO, or null. */
    private JsonObject resetFor(Map<String, String> form) {
        JsonObject member = app.memberByEmail(plain(form.get("ID")));
        return member != null && member.has("resetCode")
                && member.get("resetCode").getAsString().equals(form.get("PINNO")) ? member : null;
    }

    /**
     * Asks Facebook (here its stand-in, the run's local account) whose token FBTOKEN is, and
     * logs in the member registered from that account, else the one with its email; an account
     * neither knows is not registered (2/2).
     */
    private StandInServer.Answer facebookLogin(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        LoginManager.LocalAccount account = LoginManager.getLocalAccount();
        if (account == null || !account.token.equals(form.get("FBTOKEN")) || !account.userId.equals(form.get("ID"))) {
            return AppBackend.refusal("Facebook could not confirm this sign-in.");
        }
        JsonObject member = app.members().stream().filter(m -> m.has("facebookId") && m.get("facebookId").getAsString()
                .equals(account.userId)).findFirst().orElse(app.memberByEmail(account.email));
        if (member == null) {
            unregisteredFacebookId = account.userId;
            return answer(2, 2, "Not registered yet");
        }
        return json(app.session(member, form));
    }

    /** One profile field (PARAM1 its form number, then its values), marked done in the completeness. */
    private StandInServer.Answer profileUpdate(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member = app.caller(form);
        if (member == null) {
            return AppBackend.expired();
        }
        String formNumber = form.getOrDefault("PARAM1", "");
        String value = form.getOrDefault("PARAM2", "");
        if (value.isEmpty()) {
            return AppBackend.refusal("Please select a value.");
        }
        if (!member.has("profile")) {
            member.add("profile", new JsonObject());
        }
        member.getAsJsonObject("profile").addProperty(formNumber, value + (form.containsKey("PARAM3") ? "~" + form.get("PARAM3") : ""));
        if (formNumber.equals(NAME_FORM)) {
            member.addProperty("name", value.trim());
        }
        int step = java.util.Arrays.asList(FORM_NUMBERS).indexOf(formNumber);
        complete(member, step < 0 ? -1 : 3 + step);
        return json(AppBackend.success());
    }

    /** Texts a four-digit code to the number; a resend texts the same code again. */
    private StandInServer.Answer sendCode(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member = app.caller(form);
        String phone = form.getOrDefault("COUNTRYCODE", "") + "-" + form.getOrDefault("MOBILENO", "");
        if (member == null) {
            return AppBackend.expired();
        }
        if (!phone.matches("\\d+-\\d{6,}")) {
            return AppBackend.refusal("Please enter a valid phone number.");
        }
        if (!member.has("phoneCode") || !phone.equals(member.get("pendingPhone").getAsString())) {
            member.addProperty("phoneCode", String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000)));
            member.addProperty("pendingPhone", phone);
        }
        JsonObject reply = AppBackend.success();
        reply.addProperty("MSG", "We have sent a verification code to +" + phone.replace('-', ' ') + ".");
        reply.addProperty("OTPSTATUS", "1");
        reply.addProperty("COUNTRYCODE", form.get("COUNTRYCODE"));
        reply.addProperty("MOBILENO", form.get("MOBILENO"));
        return json(reply);
    }

    /** The code texted to this number verifies it: the phone step is done. */
    private StandInServer.Answer verifyCode(StandInServer.Call call) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member = app.caller(form);
        String phone = form.getOrDefault("COUNTRYCODE", "") + "-" + form.getOrDefault("MOBILENO", "");
        if (member == null || !member.has("phoneCode") || !phone.equals(member.get("pendingPhone").getAsString())
                || !member.get("phoneCode").getAsString().equals(form.get("OTP"))) {
            return AppBackend.refusal("The verification code is wrong.");
        }
        member.addProperty("phone", phone);
        member.remove("phoneCode");
        complete(member, 17);
        return message("Your phone number is verified.");
    }

    /** A member with only an email: no name, gender or birth date yet and nothing complete. */
    private JsonObject newMember(String email) {
        int last = 1000;
        for (JsonObject other : app.members()) {
            last = Math.max(last, AppBackend.parseInt(other.get("matriId").getAsString().substring(2)));
        }
        String matriId = "MB" + (last + 1);
        JsonObject member = new JsonObject();
        member.addProperty("matriId", matriId);
        member.addProperty("name", "");
        member.addProperty("gender", "");
        member.addProperty("dateOfBirth", "");
        member.addProperty("email", email);
        member.addProperty("token", "tk-" + Integer.toHexString(ThreadLocalRandom.current().nextInt()));
        member.addProperty("encId", "e5" + matriId);
        member.addProperty("paid", false);
        member.addProperty("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        member.addProperty("registrationFlow", 1);
        member.addProperty("completeness", "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0");
        member.add("photos", new JsonArray());
        member.add("liked", new JsonArray());
        member.add("viewed", new JsonArray());
        return member;
    }

    /** Marks step index (0..20) of the member's completeness string done; other indexes do nothing. */
    private static void complete(JsonObject member, int index) {
        StringBuilder steps = new StringBuilder(member.get("completeness").getAsString());
        for (int i = 0, step = 0; i < steps.length(); i++) {
            if (Character.isDigit(steps.charAt(i)) && step++ == index) {
                steps.setCharAt(i, '1');
            }
        }
        member.addProperty("completeness", steps.toString());
    }

    private static StandInServer.Answer registered(JsonObject member) {
        JsonObject reply = AppBackend.success();
        reply.addProperty("MATRIID", member.get("matriId").getAsString());
        return json(reply);
    }

    private static StandInServer.Answer message(String message) {
        JsonObject reply = AppBackend.success();
        reply.addProperty("MSG", message);
        return json(reply);
    }

    private static StandInServer.Answer answer(int responseCode, int errorCode, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESPONSECODE", responseCode);
        reply.addProperty("ERRCODE", errorCode);
        reply.addProperty("MSG", message);
        return json(reply);
    }

    private static StandInServer.Answer json(JsonObject reply) {
        return StandInServer.Answer.json(200, reply.toString());
    }

    /** A credential as the app reads it from a reply (encrypted, Base64, URL-encoded): plain's reverse. */
    static String sealed(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return URLEncoder.encode(Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of a credential field as the app sends it (URL-encoded, encrypted), or "". */
    static String plain(String field) {
        if (field == null || field.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] encrypted = Base64.getDecoder().decode(URLDecoder.decode(field, StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
