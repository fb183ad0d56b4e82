package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's payment calls under api apppayment/ (not the product's billing service,
 * which is not rebuilt): the packages of the seed data, the payment-page visits, the card charge,
 * PayPal, the membership details, auto-renewal, the cancel pages and the payment terms page. A
 * charge, the PayPal page and the hosted-card page answer unpaid (failed) unless a test's own call
 * (AppBackend.setPaid) made the member paid; no call of the app makes a member paid. A paid
 * member's membership is kept on the member: packageId, expiryDate and renewal (1 on, 0 off).
 */
public final class PaymentCalls {
    public static final String PAYMENT = AppBackend.API + "apppayment/";
    public static final String PACKAGES = PAYMENT + "mobpaymentpackages.php";
    public static final String VISIT = PAYMENT + "paymentvisittrack.php";
    public static final String UPGRADE = PAYMENT + "upgradeprofile.php";
    public static final String PAYPAL = PAYMENT + "paypalpayments/paypalpay.php";
    public static final String PAYPAL_PAGE = PAYMENT + "paypalpayments/paypalpage.php";
    /** The hosted-card page that the login reply names (CCAVENUEURL); the card form posts to it. */
    public static final String CARD_PAGE = PAYMENT + "cardpayment.php";
    public static final String DETAILS = PAYMENT + "memberdetails.php";
    public static final String SETTINGS = PAYMENT + "memberspaymentsettings.php";
    public static final String CANCEL_DETAILS = PAYMENT + "cancelmembership.php";
    public static final String CANCEL_REQUEST = PAYMENT + "cancelmembershiprequest.php";
    public static final String TERMS = PAYMENT + "paymentterms.php";

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);
    private static final String NOT_PAID = "You have no paid membership.";

    private final AppBackend app;

    private PaymentCalls(AppBackend app) {
        this.app = app;
    }

    static void register(StandInServer server, AppBackend app) {
        PaymentCalls calls = new PaymentCalls(app);
        server.handle(PACKAGES, call -> calls.asMember(call, calls::packages));
        server.handle(VISIT, call -> calls.asMember(call, (member, form) -> {
            AppBackend.list(member, "paymentVisits").add(form.getOrDefault("PRODUCTID", ""));
            return json(AppBackend.success());
        }));
        server.handle(UPGRADE, call -> calls.asMember(call, calls::charge));
        server.handle(PAYPAL, call -> calls.asMember(call, calls::payPal));
        // the PayPal page is opened by its address (ID in the query); the card form posts the session
        server.handle(PAYPAL_PAGE, call -> calls.page(app.member(AppBackend.form(call).get("ID")), call));
        server.handle(CARD_PAGE, call -> calls.page(app.caller(AppBackend.form(call)), call));
        server.handle(DETAILS, call -> calls.asMember(call, calls::details));
        server.handle(SETTINGS, call -> calls.asMember(call, calls::renewal));
        server.handle(CANCEL_DETAILS, call -> calls.asMember(call, calls::cancelDetails));
        server.handle(CANCEL_REQUEST, call -> calls.asMember(call, (member, form) -> {
            if (!paid(member)) {
                return AppBackend.refusal(NOT_PAID);
            }
            member.addProperty("renewal", 0);
            member.addProperty("cancelReason", form.getOrDefault("REASON", ""));
            return json(AppBackend.success());
        }));
        server.handle(TERMS, call -> SettingsCalls.page(app, "Payment Terms", "https://www.example.org/payment-terms"));
    }

    private interface MemberCall {
        StandInServer.Answer answer(JsonObject member, Map<String, String> form);
    }

    /** Answers the call for the member whose id and token it carries, or refuses it. */
    private StandInServer.Answer asMember(StandInServer.Call call, MemberCall answer) {
        Map<String, String> form = AppBackend.form(call);
        JsonObject member = app.caller(form);
        if (member == null) {
            return AppBackend.expired();
        }
        return answer.answer(member, form);
    }

    private static StandInServer.Answer json(JsonObject reply) {
        return StandInServer.Answer.json(200, reply.toString());
    }

    private StandInServer.Answer packages(JsonObject member, Map<String, String> form) {
        JsonObject reply = AppBackend.success();
        reply.addProperty("PAYPALFLAG", 1);
        reply.addProperty("PAYMENTTERMS", "By paying you agree to the <u>payment terms</u>.");
        reply.addProperty("PAYTERMSURL", "https://" + TERMS);
        reply.add("PACKAGEFEATURES", app.data().getAsJsonObject("packageFeatures").deepCopy());
        JsonObject details = new JsonObject();
        details.add("PKG", app.data().getAsJsonArray("packages").deepCopy());
        reply.add("PACKAGEDETAILS", details);
        return json(reply);
    }

    private StandInServer.Answer charge(JsonObject member, Map<String, String> form) {
        JsonObject pkg = pkg(form.get("PACKAGEID"));
        if (pkg == null || !paid(member)) {
            return AppBackend.refusal(pkg == null ? "Please choose a package." : "Your card was declined. No payment was taken.");
        }
        buy(member, pkg);
        JsonObject reply = AppBackend.success();
        reply.addProperty("MSG", "Payment successful.");
        return json(reply);
    }

    private StandInServer.Answer payPal(JsonObject member, Map<String, String> form) {
        JsonObject pkg = pkg(form.get("PACKAGEID"));
        if (pkg == null) {
            return AppBackend.refusal("Please choose a package.");
        }
        JsonObject reply = AppBackend.success();
        reply.addProperty("PAYLOGINURL", "https://" + PAYPAL_PAGE + "?ID=" + member.get("matriId").getAsString()
                + "&PACKAGEID=" + pkg.get("PACKAGEID").getAsString());
        return json(reply);
    }

    /**
     * The PayPal or hosted-card page: its script hands the result to the app's PapalResponse
     * bridge, a failure unless the member is paid.
     */
    private StandInServer.Answer page(JsonObject member, StandInServer.Call call) {
        JsonObject pkg = pkg(AppBackend.form(call).get("PACKAGEID"));
        boolean done = member != null && pkg != null && paid(member);
        if (done) {
            buy(member, pkg);
        }
        JsonObject result = new JsonObject();
        result.addProperty("TxStatus", done ? "Success" : "Failure");
        result.addProperty("Reason", done ? "Payment received." : "The payment was not completed.");
        String html = "<html><body><script>PapalResponse.pgResponse('" + result + "');</script></body></html>";
        return new StandInServer.Answer(200, "text/html", html.getBytes(StandardCharsets.UTF_8));
    }

    /** memberdetails.php: its codes are strings and the error code is named ERRORCODE. */
    private StandInServer.Answer details(JsonObject member, Map<String, String> form) {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESPONSECODE", paid(member) ? "1" : "2");
        reply.addProperty("ERRORCODE", paid(member) ? "0" : "1");
        reply.addProperty("MSG", paid(member) ? "" : NOT_PAID);
        if (paid(member)) {
            JsonObject pkg = membership(member);
            reply.addProperty("EXPIRYNOTE", "Your " + pkg.get("PACKAGENAME").getAsString() + " membership is valid till "
                    + expiry(member) + ".");
            reply.add("BENEFITS", app.data().getAsJsonObject("packageFeatures").get("TITLE").deepCopy());
        }
        return json(reply);
    }

    /** memberspaymentsettings.php: the renewal state, switched when RENEWALSTATUS is sent. */
    private StandInServer.Answer renewal(JsonObject member, Map<String, String> form) {
        String status = form.get("RENEWALSTATUS");
        if (status != null && !paid(member)) {
            return AppBackend.refusal(NOT_PAID);
        }
        JsonObject reply = AppBackend.success();
        if (paid(member)) {
            JsonObject pkg = membership(member);
            if (status != null) {
                member.addProperty("renewal", "1".equals(status) ? 1 : 0);
                member.addProperty("cancelReason", form.getOrDefault("REASON", ""));
                reply.addProperty("MSG", "1".equals(status) ? "Auto renewal is on." : "Auto renewal is off.");
            }
            reply.addProperty("PACKAGENAME", pkg.get("PACKAGENAME").getAsString());
            reply.addProperty("PACKAGEAMOUNT", pkg.get("CURRENCYSYMBOL").getAsString() + pkg.get("PACKAGEAMOUNT").getAsString());
        }
        reply.addProperty("RENEWALVAL", paid(member) ? member.get("renewal").getAsInt() : 0);
        reply.addProperty("RENEWALFLAG", paid(member) ? 1 : 0);
        reply.addProperty("EXPIREDATE", paid(member) ? expiry(member) : "");
        return json(reply);
    }

    /** cancelmembership.php: what the member keeps while the membership runs. */
    private StandInServer.Answer cancelDetails(JsonObject member, Map<String, String> form) {
        if (!paid(member)) {
            return AppBackend.refusal(NOT_PAID);
        }
        String matriId = member.get("matriId").getAsString();
        int mutual = 0;
        for (JsonElement liked : AppBackend.list(member, "liked")) {
            JsonObject other = app.member(liked.getAsString());
            mutual += other != null && AppBackend.holds(other, "liked", matriId) ? 1 : 0;
        }
        JsonArray content = new JsonArray();
        content.add("Chat with your " + mutual + " mutual matches");
        content.add("Search with the premium filters");
        content.add("See the " + app.countListing(matriId, "viewed") + " members who viewed your profile");
        JsonArray images = new JsonArray();
        images.add("matches");
        images.add("filters");
        images.add("viewedprofile");
        JsonObject memDetails = new JsonObject();
        memDetails.add("CONTENT", content);
        memDetails.add("IMAGES", images);
        JsonObject reply = AppBackend.success();
        reply.add("MEMDETAILS", memDetails);
        return json(reply);
    }

    private static boolean paid(JsonObject member) {
        return member.get("paid").getAsBoolean();
    }

    /** The seed package of this id, or null. */
    private JsonObject pkg(String packageId) {
        for (JsonElement each : app.data().getAsJsonArray("packages")) {
            if (each.getAsJsonObject().get("PACKAGEID").getAsString().equals(packageId)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** Records a bought package: it runs its duration in months from today and renews. */
    private static void buy(JsonObject member, JsonObject pkg) {
        member.addProperty("packageId", pkg.get("PACKAGEID").getAsString());
        member.addProperty("expiryDate", LocalDate.now().plusMonths(pkg.get("PACKAGEDURATION").getAsInt()).toString());
        member.addProperty("renewal", 1);
    }

    /** The paid member's package; one made paid by a test without a purchase holds the first. */
    private JsonObject membership(JsonObject member) {
        if (!member.has("packageId")) {
            buy(member, app.data().getAsJsonArray("packages").get(0).getAsJsonObject());
        }
        return pkg(member.get("packageId").getAsString());
    }

    private static String expiry(JsonObject member) {
        return LocalDate.parse(member.get("expiryDate").getAsString()).format(DATE);
    }

}
