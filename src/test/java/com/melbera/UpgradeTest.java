package com.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.melbera.model.api.ConstantsNew;
import com.melbera.model.api.RetroConnectNew;
import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.view.home.HomeScreenNew;
import com.melbera.view.settings.WebViewActivity;
import com.melbera.view.upgrade.MembershipDetails;
import com.melbera.view.upgrade.PackagedetailsActivity;
import com.melbera.view.upgrade.Paymentfailure;
import com.melbera.view.upgrade.Paymentsuccess;
import com.melbera.view.upgrade.RecurringActivity;
import com.melbera.view.upgrade.UpgradePayment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppBackend;
import standin.PaymentCalls;
import standin.StandInServer;

/**
 * Upgrade and payment: the package page, the card form, PayPal and the hosted-card page, the
 * payment terms, the membership details and turning auto-renewal off, against the stand-in,
 * whose payments end unpaid unless the test made the member paid.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private StandInServer server;
    private JsonObject member;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Every test pays as MB1001; setPaid on it decides whether a charge succeeds.
        member = server.app().member("MB1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home, the menu tab, then the entry the member taps. */
    private Activity fromMenu(int entry) throws Exception {
        Activity home = Screens.home(member);
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_menu);
        // The menu entries exist only once the tab's content is built; tapping earlier would call
        // performClick on null.
        Screens.idleUntil(() -> home.findViewById(entry) != null, 3000);
        home.findViewById(entry).performClick();
        return Screens.follow(home);
    }

    /** The package page from the menu's upgrade entry, with the packages loaded. */
    private PackagedetailsActivity packagePage() throws Exception {
        PackagedetailsActivity page = (PackagedetailsActivity) fromMenu(R.id.btn_premiumAccount);
        // The package block turns visible once the packages have loaded.
        Screens.idleUntil(() -> page.findViewById(R.id.packageCont).getVisibility() == View.VISIBLE, 5000);
        return page;
    }

    /** The payment page of the package page's first package. */
    private UpgradePayment firstPackagesPayment() throws Exception {
        PackagedetailsActivity page = packagePage();
        page.findViewById(R.id.pkg_one).performClick();
        return (UpgradePayment) Screens.follow(page);
    }

    /** The payment page for the first package, as a profile's package button opens it. */
    private UpgradePayment cardForm() throws Exception {
        Activity home = Screens.home(member);
        ConstantsNew.Companion.upgradePayment(0, home, 2);
        return (UpgradePayment) Screens.follow(home);
    }

    /** Types the text one key at a time, as the keyboard does. */
    private static void type(Activity screen, int field, String text) {
        EditText edit = screen.findViewById(field);
        // Cleared first, so a second pay() on the same form replaces the field instead of adding
        // to it.
        edit.setText("");
        for (char key : text.toCharArray()) {
            // One character at a time lets the field's formatting run on each key:
            // "4111111111111111" shows as "4111 1111 1111 1111" and "1229" as "12/29".
            edit.append(String.valueOf(key));
        }
    }

    private static void pay(Activity form, String number, String expiry, String cvv) {
        type(form, R.id.creditDebitNumber, number);
        type(form, R.id.creditDebitName, "Amira Hassan");
        type(form, R.id.validThru, expiry);
        type(form, R.id.crdDbtCvv, cvv);
        form.findViewById(R.id.btn_pay).performClick();
    }

    /**
     * Null until the result fragment is attached, which the tests wait for.
     */
    private Object shownIn(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.ll_paymentsuccess_frame);
    }

    /** What the payment page answers (fetched as the web view would), as it hands it to the bridge. */
    private static String pageResult(String url, String postData) throws Exception {
        // Robolectric's WebView only records what it is told to load, so the page is fetched here
        // and its result passed to the bridge by hand.
        HttpURLConnection page = (HttpURLConnection) new URL(RetroConnectNew.withServer(url)).openConnection();
        // With a body, setDoOutput turns the request into a POST; without one it stays a GET.
        if (postData != null) {
            page.setDoOutput(true);
            try (OutputStream out = page.getOutputStream()) {
                out.write(postData.getBytes(StandardCharsets.UTF_8));
            }
        }
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Captures the quoted argument of the page's pgResponse call; the dot stops at a line
        // break, so that call must sit on one line.
        Matcher result = Pattern.compile("pgResponse\\('(.*)'\\)").matcher(html);
        // The page goes into the message so a miss shows what came back.
        assertTrue(html, result.find());
        return result.group(1);
    }

    private static WebViewActivity.JsPayPalInterface bridge(Activity web) {
        return (WebViewActivity.JsPayPalInterface) shadowOf((WebView) web.findViewById(R.id.webView))
                .getJavascriptInterface("PapalResponse");
    }

    /** The class of the next screen this one started. */
    private static String next(Activity screen) {
        // Takes the intent off Robolectric's queue, so a second call sees the next one; throws if
        // nothing was started.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** The page closed without opening another. */
    private static void assertClosed(Activity web) {
        assertTrue(web.isFinishing());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /** The screen went back to the start with the payment's success extra. */
    private static void assertStartAfterPayment(Activity screen) {
        Intent start = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), start.getComponent().getClassName());
        assertEquals("PAYSUCCESS", start.getStringExtra("FROMPAGE"));
    }

    @Test
    public void menuUpgradeShowsThePackagesAndATappedPackageOpensItsPayment() throws Exception {
        PackagedetailsActivity page = packagePage();

        assertEquals("59.99 USD for 3", Screens.text(page, R.id.pkg_two));
        ViewPager benefits = page.findViewById(R.id.menuSwipeViewpager);
        // Four benefit pages, each with one dot in the indicator.
        assertEquals(4, benefits.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.dotscontainer)).getChildCount());
        page.findViewById(R.id.pkg_two).performClick();
        // The tap reports the visit to the server; this waits until it arrives.
        Screens.idleUntil(() -> !server.calls(PaymentCalls.VISIT).isEmpty(), 3000);

        // The visit names the tapped package, 12, which the payment page then receives as pkgId.
        assertEquals("12", AppBackend.form(server.calls(PaymentCalls.VISIT).get(0)).get("PRODUCTID"));
        assertTrue(AppBackend.holds(member, "paymentVisits", "12"));
        UpgradePayment payment = (UpgradePayment) Screens.follow(page);
        assertEquals("12", payment.getIntent().getStringExtra("pkgId"));
        assertEquals("USD 59.99", Screens.text(payment, R.id.totalPrice));
        // the package call offers PayPal: the method chooser comes first
        assertEquals(View.VISIBLE, payment.findViewById(R.id.payPal).getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void closeAndBackLeaveOrGoOnByTheCallersExtras() throws Exception {
        Activity home = Screens.home(member);
        Activity plain = Screens.open(new Intent(home, PackagedetailsActivity.class));
        // Opened with no extras, close only finishes.
        plain.findViewById(R.id.llClose).performClick();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());

        // after registration the photo step opens the page with messageType 3: close goes on
        Activity afterRegistration = Screens.open(new Intent(home, PackagedetailsActivity.class).putExtra("messageType", 3));
        afterRegistration.findViewById(R.id.llClose).performClick();
        assertEquals(HomeScreenNew.class.getName(),
                next(afterRegistration));
        // a liked-you mailer opens it with mailerType 1: back goes on too
        Activity fromMailer = Screens.open(new Intent(home, PackagedetailsActivity.class).putExtra("mailerType", 1));
        fromMailer.onBackPressed();
        assertEquals(HomeScreenNew.class.getName(),
                next(fromMailer));
    }

    @Test
    public void cardIsFormattedAsTypedAndTheUnpaidChargeFailsWithTryAgain() throws Exception {
        UpgradePayment form = cardForm();
        String shown = Screens.describe(form);
        // describe puts each shown text in quotes.
        for (String text : new String[] {"USD 29.99", "Card number", "Name on card", "Valid thru (MM/YY)", "CVV"}) {
            assertTrue(shown, shown.contains("\"" + text + "\""));
        }
        type(form, R.id.creditDebitNumber, "4111111111111111");
        type(form, R.id.validThru, "1229");
        assertEquals("4111 1111 1111 1111", Screens.text(form, R.id.creditDebitNumber));
        assertEquals("12/29", Screens.text(form, R.id.validThru));

        pay(form, "4111111111111111", "1229", "123");
        Screens.idleUntil(() -> shownIn(form) != null, 5000);

        Map<String, String> sent = AppBackend.form(server.calls(PaymentCalls.UPGRADE).get(0));
        // Sent without the display spaces; the expiry goes as month 12 and year 29.
        assertEquals("4111111111111111", sent.get("CARDNUMBER"));
        assertEquals("12", sent.get("EXPIRYMONTH"));
        assertEquals("29", sent.get("EXPIRYYEAR"));
        // The card form is for package 11.
        assertEquals("11", sent.get("PACKAGEID"));
        // MB1001 is unpaid, so the charge fails.
        assertTrue(shownIn(form) instanceof Paymentfailure);
        assertFalse(member.get("paid").getAsBoolean());
        form.findViewById(R.id.btnTryAgain).performClick();
        // Try again closes this page and opens a new payment page.
        assertTrue(form.isFinishing());
        assertEquals(UpgradePayment.class.getName(), next(form));
    }

    @Test
    public void memberTheTestMadePaidGetsSuccessAndGoesHomeThroughTheStart() throws Exception {
        UpgradePayment form = cardForm();
        // Made paid after the form opens but before the charge, so the charge succeeds.
        server.app().setPaid("MB1001", true);

        pay(form, "4111111111111111", "1229", "123");
        Screens.idleUntil(() -> shownIn(form) != null, 5000);

        assertTrue(shownIn(form) instanceof Paymentsuccess);
        assertEquals("P", StoreSharedPrefData.INSTANCE.getPref("MMMEMTYPE", "", form));
        form.findViewById(R.id.btnReturnHome).performClick();
        // Peeked, not taken, so assertStartAfterPayment can still take it from the queue.
        Intent start = shadowOf(form).peekNextStartedActivity();
        assertStartAfterPayment(form);
        // the start's login refresh goes out as the paid member's
        Screens.open(start);
        // The start's refresh is the second login call the server has got.
        Screens.idleUntil(() -> server.calls(AppBackend.LOGIN).size() == 2, 5000);
        assertEquals("P", server.lastForm(AppBackend.LOGIN).get("ENTRYTYPE"));
    }

    @Test
    public void cardChecksRefuseABadLuhnDigitAPastExpiryAndAThreeDigitAmexCvv() throws Exception {
        UpgradePayment form = cardForm();

        // Luhn: 4111111111111111 sums to 30, a multiple of 10; a last digit of 2 makes 31.
        pay(form, "4111111111111112", "1229", "123");
        assertEquals(form.getString(R.string.mem_card_vaild_num_error), Screens.text(form, R.id.errTxt));
        // A month and year already past gives the year error.
        pay(form, "4111111111111111", "1225", "123");
        assertEquals(form.getString(R.string.pls_enter_valid_year), Screens.text(form, R.id.errTxt));
        // A lone digit is not a full expiry and gives the month error.
        pay(form, "4111111111111111", "1", "123");
        assertEquals(form.getString(R.string.mem_card_vaild_month_error), Screens.text(form, R.id.errTxt));
        // A 15-digit number starting 37 needs a four-digit CVV.
        pay(form, "378282246310005", "1229", "123");
        assertEquals(form.getString(R.string.mem_card_vaild_cvv_error), Screens.text(form, R.id.errTxt));
        // None of the refused forms reached the server.
        assertTrue(server.calls(PaymentCalls.UPGRADE).isEmpty());

        pay(form, "378282246310005", "1229", "1234");
        Screens.idleUntil(() -> shownIn(form) != null, 5000);
        assertEquals("1234", AppBackend.form(server.calls(PaymentCalls.UPGRADE).get(0)).get("CVV"));
    }

    @Test
    public void hostedCardPageGetsTheCardAndItsFailedResultClosesIt() throws Exception {
        // With paymentMode 1 the pay button opens the hosted card page (from 5) instead of
        // charging.
        member.addProperty("paymentMode", 1);
        UpgradePayment form = cardForm();

        pay(form, "4111111111111111", "1229", "123");

        Intent hosted = shadowOf(form).getNextStartedActivity();
        assertEquals(5, hosted.getIntExtra("from", 0));
        assertEquals("https://" + PaymentCalls.CARD_PAGE, hosted.getStringExtra("PAYTERMSURL"));
        String params = hosted.getStringExtra("params");
        // The card goes to the page as form fields, posted below as the web view would post them.
        assertTrue(params, params.contains("CARDNUMBER=4111111111111111"));
        Activity web = Screens.open(hosted);
        String result = pageResult(hosted.getStringExtra("PAYTERMSURL"), params);
        // MB1001 is unpaid, so the page reports failure.
        assertTrue(result, result.contains("\"TxStatus\":\"Failure\""));
        bridge(web).pgResponse(result);
        assertClosed(web);
        // back on the form, which no "Please wait" blocks
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog was shown or it is dismissed.
        assertTrue(latest == null || !latest.isShowing());
    }

    @Test
    public void payPalPageFailureClosesAndSuccessForAPaidMemberGoesToTheStart() throws Exception {
        UpgradePayment payment = firstPackagesPayment();

        payment.findViewById(R.id.payPal).performClick();
        // The PayPal call's answer opens the page; this waits until it has started.
        Screens.idleUntil(() -> shadowOf(payment).peekNextStartedActivity() != null, 5000);

        assertEquals("11", AppBackend.form(server.calls(PaymentCalls.PAYPAL).get(0)).get("PACKAGEID"));
        Intent payPal = shadowOf(payment).getNextStartedActivity();
        assertEquals(4, payPal.getIntExtra("from", 0));
        String url = payPal.getStringExtra("PAYTERMSURL");
        Activity web = Screens.open(payPal);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        bridge(web).pgResponse(pageResult(url, null));
        assertClosed(web);

        // Paid now, the same page intent reopened reports success.
        server.app().setPaid("MB1001", true);
        Activity again = Screens.open(payPal);
        bridge(again).pgResponse(pageResult(url, null));
        assertStartAfterPayment(again);
    }

    @Test
    public void payPalRequestServerErrorClosesThePleaseWait() throws Exception {
        UpgradePayment payment = firstPackagesPayment();
        server.answerStatus(PaymentCalls.PAYPAL, 500);

        payment.findViewById(R.id.payPal).performClick();
        // The please-wait dialog is up at once, before the 500 answer.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Waits for both the call and the dialog's dismissal, since the answer arrives after the
        // tap.
        Screens.idleUntil(() -> !server.calls(PaymentCalls.PAYPAL).isEmpty() && !wait.isShowing(), 5000);

        assertFalse(wait.isShowing());
        // An error answer opens no page.
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void paymentTermsOpenInTheWebView() throws Exception {
        UpgradePayment payment = firstPackagesPayment();

        payment.findViewById(R.id.creditDebitCardBtn).performClick();
        payment.findViewById(R.id.payment_terms_txt).performClick();

        Intent terms = shadowOf(payment).getNextStartedActivity();
        // from 3 marks the terms; 4 is PayPal and 5 the hosted card page in these tests.
        assertEquals(3, terms.getIntExtra("from", 0));
        Activity web = Screens.open(terms);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("https://" + PaymentCalls.TERMS, url);
        // The WebView only records the URL, so the page is read here.
        String html = new String(new URL(RetroConnectNew.withServer(url)).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>Payment Terms</h1>"));
    }

    @Test
    public void paidMemberSeesBenefitsAndExpiryAndRenewOpensThePackages() throws Exception {
        server.app().setPaid("MB1001", true);
        MembershipDetails details = (MembershipDetails) fromMenu(R.id.ll_premium_pack_details);
        ViewGroup benefits = details.findViewById(R.id.llPaidmemdet);
        Screens.idleUntil(() -> benefits.getChildCount() > 0, 5000);

        assertEquals(4, benefits.getChildCount());
        assertEquals("• Unlimited swipes", ((TextView) benefits.getChildAt(0)).getText().toString());
        assertTrue(Screens.text(details, R.id.tvPackExpireDate).startsWith("Your Gold membership is valid till "));
        details.findViewById(R.id.btn_renewAccount).performClick();
        assertEquals(PackagedetailsActivity.class.getName(),
                next(details));
    }

    @Test
    public void turningRenewalOffTakesAReasonAndShowsTheExpiry() throws Exception {
        server.app().setPaid("MB1001", true);
        Activity home = Screens.home(member);
        Intent cancel = new Intent(home, RecurringActivity.class)
                .putExtra("from", "cancelmemship").putExtra("RENEWAL_VALUE", "0").putExtra("EXPIRY_DATE", "14 Jan 2027");
        // a membership that ended after the login has no cancel details: "no records" alone
        server.app().setPaid("MB1001", false);
        Activity ended = Screens.open(cancel);
        // Waits until the main view hides; the no-records view shows instead.
        Screens.idleUntil(() -> !ended.findViewById(R.id.mainView).isShown(), 5000);
        assertTrue(ended.findViewById(R.id.noRecords).isShown());
        // Paid again, the same intent now gets the cancel details.
        server.app().setPaid("MB1001", true);
        RecurringActivity recurring = (RecurringActivity) Screens.open(cancel);
        Screens.idleUntil(() -> recurring.findViewById(R.id.btn_continue_membsership).getVisibility() == View.VISIBLE, 5000);

        RecyclerView kept = recurring.findViewById(R.id.membershipBenefitRecycler);
        assertEquals(3, kept.getAdapter().getItemCount());
        assertFalse(recurring.findViewById(R.id.noRecords).isShown());
        // Continue starts home without it being followed, so the cancel steps below run on this
        // screen.
        recurring.findViewById(R.id.btn_continue_membsership).performClick();
        assertEquals(HomeScreenNew.class.getName(),
                next(recurring));
        recurring.findViewById(R.id.txt_cancelmembership).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.txt_renewal_membership_confirm).performClick();
        assertEquals(View.VISIBLE, recurring.findViewById(R.id.rlAutoSubmit).getVisibility());
        View found = recurring.findViewById(R.id.rb_found);
        found.setPressed(true);
        found.performClick();
        recurring.findViewById(R.id.btnSubmit).performClick();
        Screens.idleUntil(() -> recurring.findViewById(R.id.rlAutorenewal).getVisibility() == View.VISIBLE, 5000);

        // The found reason is sent as 1, with renewal off as 0.
        Map<String, String> sent = AppBackend.form(server.calls(PaymentCalls.SETTINGS).get(0));
        assertEquals("0", sent.get("RENEWALSTATUS"));
        assertEquals("1", sent.get("REASON"));
        assertEquals(0, member.get("renewal").getAsInt());
        // The expiry shown is the EXPIRY_DATE extra of the intent.
        assertTrue(Screens.text(recurring, R.id.membershipRenewalOff).contains("14 Jan 2027"));
        assertTrue(recurring.findViewById(R.id.membershipRenewalOff).isShown());
    }
}
