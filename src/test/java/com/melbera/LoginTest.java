package com.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.melbera.databinding.ActivityRegistrationBinding;
import com.melbera.databinding.ActivityUsableProfileRegBinding;
import com.melbera.model.api.ConstantsNew;
import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.util.Config;
import com.melbera.view.home.HomeScreenNew;
import com.melbera.view.login.LoginActivity;
import com.melbera.view.photo.PhotoActivity;
import com.melbera.view.registration.DOBDataPicker;
import com.melbera.view.registration.RegistrationActivity;
import com.melbera.view.usableprofilereg.UsableProfileRegActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppBackend;
import standin.LoginCalls;
import standin.StandInServer;

/** Login and registration: language, email login, new account, password reset, Facebook, profile steps. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application app;
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        Screens.noSessionInMemory();
    }

    @After
    public void stopServer() {
        server.stop();
        LoginManager.setLocalAccount(null);
    }

    @Test
    public void chosenLanguageIsSavedAndAppliedAtTheRestartWhichShowsTheLoginView() throws Exception {
        LoginActivity login = loginScreen();
        RecyclerView languages = login.mBinding.languageListView;
        rowWithText(languages, "German").performClick();
        login.mBinding.tvLanguageContinue.performClick();

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertEquals("de", StoreSharedPrefData.INSTANCE.getPref("Language_selected", "", app));
        LoginActivity again = loginScreen();
        assertEquals("de", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // the option lists are fetched again in German
        List<StandInServer.Call> fetches = server.calls(AppBackend.INITIAL_FETCH);
        assertEquals("ger", AppBackend.form(fetches.get(fetches.size() - 1)).get("LANGUAGE"));
        assertEquals(View.VISIBLE, again.mBinding.loginView.getVisibility());
        assertEquals(View.GONE, again.mBinding.languageView.getVisibility());
    }

    @Test
    public void emailAndPasswordLogInAndRouteACompleteMemberHomeAndAnIncompleteOneToItsNextStep() throws Exception {
        JsonObject amira = server.app().member("MB1001");
        RegistrationActivity pages = logIn(amira);

        Map<String, String> sent = AppBackend.form(last(server.calls(AppBackend.LOGIN)));
        assertEquals("amira@example.org", plain(sent.get("ID")));
        assertEquals("amira-pass1", plain(sent.get("PASSWORD")));
        assertEquals("MB1001", StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", app));
        assertEquals(amira.get("token").getAsString(), StoreSharedPrefData.INSTANCE.getPref("MMTOKEN", "", app));
        assertEquals(HomeScreenNew.class.getName(), started(pages).getComponent().getClassName());

        Screens.noSessionInMemory();
        Intent next = started(logIn(server.app().member("MB1002")));
        // the first open step of "1~1~0^1~1~0~...": index 5, eats halal
        assertEquals(UsableProfileRegActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConstantsNew.Companion.getHalalField(), next.getStringExtra("MatchesLand"));
    }

    @Test
    public void emailPagesShowTheFieldErrorsAndTheServersRefusal() throws Exception {
        RegistrationActivity pages = emailPage();
        ActivityRegistrationBinding view = pages.mBinding;
        assertTrue(view.regField1Et.isShown());

        submit(pages, view.regField1Et, "  ", () -> true);
        assertEquals(app.getString(R.string.emailEmptyError), view.errorNote.getText().toString());
        submit(pages, view.regField1Et, "amira@example", () -> true);
        assertEquals(app.getString(R.string.emailNotValidError), view.errorNote.getText().toString());
        assertTrue(server.calls(LoginCalls.EMAIL_CHECK).isEmpty());

        submit(pages, view.regField1Et, "amira@example.org", () -> page().equals(ConstantsNew.Companion.getEnterPassword()));
        submit(pages, view.regField1PwdEt, "amira-wrong", () -> view.errorNote.getVisibility() == View.VISIBLE);
        assertEquals("The email or password is wrong.", view.errorNote.getText().toString());
        assertNull(shadowOf(pages).getNextStartedActivity());
    }

    @Test
    public void newEmailCreatesAnAccountWhoseBasicDetailsAreStoredAndWhoLogsInAgain() throws Exception {
        RegistrationActivity pages = emailPage();
        ActivityRegistrationBinding view = pages.mBinding;
        // an address at a hyphenated domain
        submit(pages, view.regField1Et, "layla@noor-family.org", () -> page().equals(ConstantsNew.Companion.getCreatePassword()));
        submit(pages, view.regField1PwdEt, "layla-pass3", () -> page().equals(ConstantsNew.Companion.getRegOnePage()));

        JsonObject layla = server.app().memberByEmail("layla@noor-family.org");
        assertEquals("layla-pass3", layla.get("password").getAsString());
        assertEquals(layla.get("matriId").getAsString(), StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", app));
        // the password is kept only encrypted
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).getAll().containsValue("layla-pass3"));
        assertTrue(view.dobRegFieldTv.isShown());
        basicDetails(pages, "Layla Noor", 1998, 4, 20);
        submit(pages, view.regField1Et, "Layla Noor", () -> shadowOf(pages).peekNextStartedActivity() != null);

        assertEquals("F", layla.get("gender").getAsString());
        assertEquals("1998-05-20", layla.get("dateOfBirth").getAsString());
        assertTrue(layla.get("completeness").getAsString().startsWith("1~0~0^"));
        // the code's route after the basic details: the profile steps, heights shortest first, each to the photo step
        UsableProfileRegActivity steps = (UsableProfileRegActivity) Screens.follow(pages);
        assertEquals(List.of("4ft 11in", "5ft 3in", "5ft 7in", "5ft 11in"), rowTexts(steps.mBinding.regOptionList));
        Intent photo = walkSteps(steps);
        assertEquals(13, server.calls(LoginCalls.PROFILE_UPDATE).size());
        assertEquals("1~0~0^1~1~1~1~1~1~1~1~0~1~1~1~1~1~0^0~0~0", layla.get("completeness").getAsString());
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(ConstantsNew.Companion.getAddPhotoField(), photo.getStringExtra("PhotoLand"));
        // her calls after the basic details carry her gender and ask for the other
        Map<String, String> update = server.lastForm(LoginCalls.PROFILE_UPDATE);
        assertEquals("F", update.get("LOGINGENDER"));
        assertEquals("M", update.get("GENDER"));

        Screens.noSessionInMemory();
        logIn(layla);
        assertEquals("layla-pass3", plain(AppBackend.form(last(server.calls(AppBackend.LOGIN))).get("PASSWORD")));
        assertEquals(layla.get("token").getAsString(), StoreSharedPrefData.INSTANCE.getPref("MMTOKEN", "", app));
        assertEquals("Layla Noor", StoreSharedPrefData.INSTANCE.getPref("MMNAME", "", app));
    }

    @Test
    public void resetCodeFromTheMailSetsTheResetEmailsNewPasswordWhichThenLogsIn() throws Exception {
        RegistrationActivity pages = emailPage();
        ActivityRegistrationBinding view = pages.mBinding;
        submit(pages, view.regField1Et, "amira@example.org", () -> page().equals(ConstantsNew.Companion.getEnterPassword()));
        view.resetPwd.performClick();
        assertEquals("amira@example.org", view.regField1Et.getText().toString());

        // the member resets another account's password than the one typed at login
        JsonObject omar = server.app().member("MB1002");
        submit(pages, view.regField1Et, "omar@example.org", () -> page().equals(ConstantsNew.Companion.getResetPasswordEnterCode()));
        String code = omar.get("resetCode").getAsString();
        submit(pages, view.regField1Et, "000000", () -> view.errorNote.getVisibility() == View.VISIBLE);
        assertEquals("The verification code is wrong.", view.errorNote.getText().toString());
        submit(pages, view.regField1Et, code, () -> page().equals(ConstantsNew.Companion.getResetPassword()));
        view.regField2PwdEt.setText("omar-new-pass");
        submit(pages, view.regField1PwdEt, "omar-new-pass", () -> page().equals(ConstantsNew.Companion.getResetPasswordSuccess()));
        assertEquals("omar-new-pass", omar.get("password").getAsString());

        submit(pages, view.regField1PwdEt, "omar-new-pass", () -> shadowOf(pages).peekNextStartedActivity() != null);
        assertEquals("omar@example.org", plain(AppBackend.form(last(server.calls(AppBackend.LOGIN))).get("ID")));
        assertEquals("MB1002", StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", app));
    }

    @Test
    public void facebookSignInLogsInAKnownEmailAndRegistersAnUnknownOne() throws Exception {
        LoginManager.setLocalAccount(new LoginManager.LocalAccount("fb-71", "Amira Hassan", "amira@example.org", "fbtk-71"));
        LoginActivity login = facebookSignIn();
        Map<String, String> sent = AppBackend.form(last(server.calls(LoginCalls.FACEBOOK_LOGIN)));
        assertEquals("fb-71", sent.get("ID"));
        assertEquals("fbtk-71", sent.get("FBTOKEN"));
        assertEquals("MB1001", StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", app));
        assertEquals(HomeScreenNew.class.getName(), started(login).getComponent().getClassName());

        // an account that gives no email: the member types one
        Screens.noSessionInMemory();
        LoginManager.setLocalAccount(new LoginManager.LocalAccount("fb-72", "Layla Noor", null, "fbtk-72"));
        RegistrationActivity pages = (RegistrationActivity) Screens.follow(facebookSignIn());
        ActivityRegistrationBinding view = pages.mBinding;
        assertEquals("Layla Noor", view.regField1Et.getText().toString());
        assertEquals("", view.regField3Et.getText().toString());
        basicDetails(pages, "Layla Noor", 1998, 4, 20);

        // an email already taken is reported
        submit(pages, view.regField3Et, "omar@example.org", () -> view.errorNote.getVisibility() == View.VISIBLE);
        assertEquals("This email is already registered. Please log in.", view.errorNote.getText().toString());
        submit(pages, view.regField3Et, "layla@example.org", () -> shadowOf(pages).peekNextStartedActivity() != null);
        JsonObject layla = server.app().memberByEmail("layla@example.org");
        assertEquals("Layla Noor", layla.get("name").getAsString());
        assertFalse(layla.has("password"));
        assertEquals(layla.get("matriId").getAsString(), StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", app));
        assertEquals(UsableProfileRegActivity.class.getName(), started(pages).getComponent().getClassName());

        // the account signs in again as the member it registered
        Screens.noSessionInMemory();
        LoginActivity third = facebookSignIn();
        assertEquals(layla.get("matriId").getAsString(), StoreSharedPrefData.INSTANCE.getPref("MMMATRI", "", app));
        assertEquals(UsableProfileRegActivity.class.getName(), started(third).getComponent().getClassName());
    }

    @Test
    public void facebookSignInWithoutAnAccountIsCancelledAndTheLoginViewStays() throws Exception {
        LoginActivity login = loginScreen();
        login.mBinding.textViewFaceBook.performClick();
        Screens.idleUntil(() -> false, 500);

        assertTrue(Screens.describe(login).contains(app.getString(R.string.fb_login_error_txt)));
        assertTrue(server.calls(LoginCalls.FACEBOOK_LOGIN).isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void facebookSignInWhoseProfileArrivesOfflineClosesTheProgressShowsTheNetworkErrorAndForgetsTheToken() throws Exception {
        LoginManager.setLocalAccount(new LoginManager.LocalAccount("fb-71", "Amira Hassan", "amira@example.org", "fbtk-71"));
        LoginActivity login = loginScreen();
        login.mBinding.textViewFaceBook.performClick();
        // the network drops while the member signs in at Facebook
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Screens.idleUntil(() -> false, 500);

        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertTrue(Screens.describe(login).contains(app.getString(R.string.network_error)));
        assertEquals("", StoreSharedPrefData.INSTANCE.getPref("fbToken", "", app));
        assertEquals("", StoreSharedPrefData.INSTANCE.getPref("fbUserId", "", app));
        assertTrue(server.calls(LoginCalls.FACEBOOK_LOGIN).isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void profileStepsSaveEachChoiceUntilOnlyTheSelfieIsLeft() throws Exception {
        JsonObject omar = server.app().member("MB1002");
        Intent next = walkSteps((UsableProfileRegActivity) Screens.follow(logIn(omar)));
        assertEquals(9, server.calls(LoginCalls.PROFILE_UPDATE).size());
        assertEquals("1~1~0^1~1~1~1~1~1~1~1~1~1~1~1~1~1~0^0~0~0", omar.get("completeness").getAsString());
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConstantsNew.Companion.getTakeSelfieField(), next.getStringExtra("PhotoLand"));
    }

    @Test
    public void phoneStepTextsACodeThatTheSmsFillsInAndVerifies() throws Exception {
        JsonObject omar = server.app().member("MB1002");
        Screens.home(omar);
        // the phone step as the photo step opens it
        Intent intent = new Intent(app, UsableProfileRegActivity.class);
        intent.putExtra("RegLand", ConstantsNew.Companion.getEnterPhoneNumber());
        UsableProfileRegActivity steps = (UsableProfileRegActivity) Screens.open(intent);
        ActivityUsableProfileRegBinding view = steps.mBinding;
        view.phCountryCodeEt.setText("+44");
        view.phNumberEt.setText("7700900123");
        view.regGetOTP.performClick();
        Screens.idleUntil(() -> view.otpLayout.getVisibility() == View.VISIBLE, 10000);
        String code = omar.get("phoneCode").getAsString();
        steps.findViewById(R.id.regResendOTP).performClick();
        Screens.idleUntil(() -> server.calls(AppBackend.API + "registration/resendotp.php").size() == 1, 10000);
        assertEquals(code, omar.get("phoneCode").getAsString());

        view.phOtpEt.setText(code.equals("1000") ? "1001" : "1000");
        view.regGetOTP.performClick();
        Screens.idleUntil(() -> view.errorNote.getVisibility() == View.VISIBLE, 10000);
        assertEquals("The verification code is wrong.", view.errorNote.getText().toString());

        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your verification code is " + code + ". Melbera");
        app.sendBroadcast(sms);
        Screens.idleUntil(() -> omar.has("phone"), 10000);
        Screens.idleUntil(() -> false, 300);

        assertEquals(code, view.phOtpEt.getText().toString());
        assertEquals("44-7700900123", omar.get("phone").getAsString());
        assertEquals("1~1~0^1~1~0~0~0~0~1~1~1~0~0~0~0~0~1^0~0~0", omar.get("completeness").getAsString());
        // the next open step the code picks
        assertEquals(ConstantsNew.Companion.getHalalField(), steps.getCurrentPage());
    }

    /** From the start to the login screen (the launcher's chain for a new user). */
    private LoginActivity loginScreen() throws Exception {
        List<Activity> chain = Screens.launch();
        return (LoginActivity) chain.get(chain.size() - 1);
    }

    /** From the start, the login screen's Facebook button, up to the screen the sign-in starts. */
    private LoginActivity facebookSignIn() throws Exception {
        LoginActivity login = loginScreen();
        login.mBinding.textViewFaceBook.performClick();
        Screens.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        return login;
    }

    /**
     * Each profile step's first row picked and saved (one update call each) until the steps start
     * another screen; that screen's intent.
     */
    private Intent walkSteps(UsableProfileRegActivity steps) throws Exception {
        ActivityUsableProfileRegBinding view = steps.mBinding;
        while (shadowOf(steps).peekNextStartedActivity() == null) {
            String page = steps.getCurrentPage();
            int saved = server.calls(LoginCalls.PROFILE_UPDATE).size();
            Screens.idleUntil(() -> view.regOptionList.getChildCount() > 0, 2000);
            view.regOptionList.getChildAt(0).performClick();
            view.regSubmitBtn.performClick();
            Screens.idleUntil(() -> !steps.getCurrentPage().equals(page)
                    || shadowOf(steps).peekNextStartedActivity() != null, 10000);
            assertEquals(saved + 1, server.calls(LoginCalls.PROFILE_UPDATE).size());
        }
        return started(steps);
    }

    /** The login screen's email button: the registration screen on its email page. */
    private RegistrationActivity emailPage() throws Exception {
        LoginActivity login = loginScreen();
        login.mBinding.textViewEmail.performClick();
        return (RegistrationActivity) Screens.follow(login);
    }

    /** The member's email and password typed on the email pages, up to the screen the login starts. */
    private RegistrationActivity logIn(JsonObject member) throws Exception {
        return Screens.logIn(member.get("email").getAsString(), member.get("password").getAsString());
    }

    /** The basic-details fields: the date of birth through its picker, the female gender. */
    private void basicDetails(RegistrationActivity pages, String name, int year, int month, int day) {
        pages.mBinding.regField1Et.setText(name);
        pages.mBinding.dobRegFieldTv.performClick();
        DOBDataPicker picker = (DOBDataPicker) ShadowDialog.getLatestDialog();
        picker.datepicker.updateDate(year, month, day);
        picker.confirm.performClick();
        pages.mBinding.regFieldGenderFemale.performClick();
    }

    private void submit(RegistrationActivity pages, EditText field, String text, BooleanSupplier done) throws Exception {
        field.setText(text);
        pages.mBinding.regEmailSubmit.performClick();
        Screens.idleUntil(done, 10000);
    }

    private static String page() {
        return RegistrationActivity.Companion.getBasicRegPage();
    }

    /** The screen this one started (taken, so that the next launch does not see it). */
    private static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static View rowWithText(RecyclerView list, String text) throws Exception {
        int row = rowTexts(list).indexOf(text);
        if (row < 0) {
            throw new AssertionError("no row " + text);
        }
        return list.getChildAt(row);
    }

    /** The texts of the list's rows, in their order. */
    private static List<String> rowTexts(RecyclerView list) throws Exception {
        Screens.idleUntil(() -> list.getChildCount() > 0, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.regItemText)).getText().toString());
        }
        return texts;
    }

    /** A credential field as the app sent it, decrypted with the app's own pair. */
    private static String plain(String field) {
        return Config.getInstance().DecryptCredentials(URLDecoder.decode(field, StandardCharsets.UTF_8));
    }
}
