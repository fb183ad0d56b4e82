package com.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.melbera.databinding.ItemCardBinding;
import com.melbera.model.api.preference.StoreSharedPrefData;
import com.melbera.view.chat.ChatFragment;
import com.melbera.view.chat.ChatPromoActivity;
import com.melbera.view.chat.ChatWindowActivity;
import com.melbera.view.editprofile.EditPreferencesActivity;
import com.melbera.view.editprofile.EditProfileActivity;
import com.melbera.view.feedback.FeedbackActivityNew;
import com.melbera.view.home.CustomPagerAdapter;
import com.melbera.view.home.HomeFragment;
import com.melbera.view.home.HomeScreenNew;
import com.melbera.view.home.MenuFragment;
import com.melbera.view.interest.InterestFragment;
import com.melbera.view.mutuallikes.MutualLikeFragment;
import com.melbera.view.settings.SettingsActivity;
import com.melbera.view.settings.WebViewActivity;
import com.melbera.view.upgrade.MembershipDetails;
import com.melbera.view.upgrade.PackagedetailsActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AppBackend;
import standin.HomeCalls;
import standin.StandInServer;

/** The home jobs: the matches cards and their actions, the tabs, the menu, rating and update. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StandInServer server;
    private AppBackend app;
    private JsonObject amira;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        app = server.app();
        amira = app.member("MB1001");
        // the matches and menu tabs set this from the saved login; it outlives a test in this JVM
        HomeFragment.setUsable(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home for Amira, with the matches call answered. */
    private HomeScreenNew home() throws Exception {
        HomeScreenNew home = (HomeScreenNew) Screens.home(amira);
        // Home is ready once the matches progress bar is gone, whether cards or the error showed.
        Screens.idleUntil(() -> home.findViewById(R.id.pb_matches).getVisibility() == View.GONE, 5000);
        return home;
    }

    private static ViewPager2 cards(Activity home) {
        return home.findViewById(R.id.matches_view_pager);
    }

    /** The card at this position, brought to the front. */
    private static ItemCardBinding card(Activity home, int position) throws Exception {
        // Jump without scrolling, then idle briefly so the pager lays out the card.
        cards(home).setCurrentItem(position, false);
        Screens.idleUntil(() -> false, 200);
        // ViewPager2 keeps its pages in a RecyclerView, its first child.
        RecyclerView list = (RecyclerView) cards(home).getChildAt(0);
        return ((CustomPagerAdapter.CustomPagerViewHolder) list.findViewHolderForAdapterPosition(position)).getBinding();
    }

    private static String name(Activity home, int position) throws Exception {
        return card(home, position).textViewName.getText().toString();
    }

    /**
     * At least count calls, since earlier calls to the same path count too.
     */
    private void waitFor(String path, int count) throws Exception {
        Screens.idleUntil(() -> server.calls(path).size() >= count, 5000);
    }

    private static <T extends View> T sheetView(int id) {
        // Always the latest dialog, so read it right after the action that opens the sheet.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void matchesShowAsCardsAndTheCardShownIsViewed() throws Exception {
        HomeScreenNew home = home();

        assertEquals("1", server.lastForm(HomeCalls.MATCHES).get("TAKESELFIESTATUS"));
        // the three men; Omar is left out, she liked him already
        assertEquals(3, cards(home).getAdapter().getItemCount());
        assertTrue(name(home, 0).startsWith("Karim Nasser"));
        // his card's details, from the profile he saved
        ItemCardBinding karim = card(home, 0);
        assertEquals("Sunni, 5ft 11in, Manchester, United Kingdom", karim.textViewProfileDetails.getText().toString());
        assertEquals("Never married, " + home.getString(R.string.not_preferred_marriage_time),
                karim.textViewMarriageDetails.getText().toString());
        assertEquals(app.member("MB1003").getAsJsonObject("profile").get("27").getAsString(),
                karim.textViewAboutMeDesc.getText().toString());
        // Viewing is reported later, and only the card in front counts.
        waitFor(HomeCalls.VIEW_MATCHES, 1);
        assertTrue(AppBackend.holds(amira, "viewed", "MB1003"));
        assertFalse(AppBackend.holds(amira, "viewed", "MB1004"));
    }

    @Test
    public void likeIsStoredAndTheNextCardComesUp() throws Exception {
        HomeScreenNew home = home();

        card(home, 0).dailyActionInterest.performClick();
        // The liked card leaves the list, so the count goes from 3 to 2.
        Screens.idleUntil(() -> cards(home).getAdapter().getItemCount() == 2, 5000);

        assertEquals("MB1003", server.lastForm(HomeCalls.LIKE).get("OPPID"));
        assertTrue(AppBackend.holds(amira, "liked", "MB1003"));
        assertTrue(name(home, 0).startsWith("Yusuf Demir"));
        waitFor(HomeCalls.VIEW_MATCHES, 2);
        assertTrue(AppBackend.holds(amira, "viewed", "MB1004"));
        // A one-sided like starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void likeOfMemberWhoLikedHerIsAMutualMatch() throws Exception {
        // MB1005 already likes MB1001, so her like makes it mutual.
        AppBackend.list(app.member("MB1005"), "liked").add("MB1001");
        // A chat socket for MB1005, opened before the like so that it receives the match.
        Phone samir = new Phone(server, app.member("MB1005"));
        HomeScreenNew home = home();

        // Card 2 is MB1005.
        card(home, 2).dailyActionInterest.performClick();
        waitFor(HomeCalls.LIKE, 1);
        Screens.idleUntil(() -> cards(home).getAdapter().getItemCount() == 2, 5000);

        Intent promo = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatPromoActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals("MB1005", promo.getStringExtra("senderId"));
        assertEquals("Samir Haddad", promo.getStringExtra("sendername"));
        assertTrue(AppBackend.holds(amira, "liked", "MB1005"));
        // the match reaches the other member's chat socket
        samir.await("MUTUALMATCH", "\"ID\":\"MB1001\"");
        samir.close();
    }

    @Test
    public void skipIsStoredAndTheNextCardComesUp() throws Exception {
        HomeScreenNew home = home();

        card(home, 0).dailyActionSkip.performClick();
        Screens.idleUntil(() -> cards(home).getAdapter().getItemCount() == 2, 5000);

        assertEquals("MB1003", server.lastForm(HomeCalls.SKIP).get("OPPID"));
        assertTrue(AppBackend.holds(amira, "skipped", "MB1003"));
        assertTrue(name(home, 0).startsWith("Yusuf Demir"));
    }

    @Test
    public void superChatOfFreeMemberOffersThePackages() throws Exception {
        HomeScreenNew home = home();

        card(home, 0).dailyActionChat.performClick();
        // A fixed wait for the sheet to show.
        Screens.idleUntil(() -> false, 300);
        assertEquals(home.getString(R.string.demo_chat_txt), ((TextView) sheetView(R.id.tv_prompt_title)).getText().toString());
        sheetView(R.id.btn_prompt_primary).performClick();

        assertEquals(PackagedetailsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A free member never reaches the super chat call.
        assertTrue(server.calls(HomeCalls.SUPER_CHAT).isEmpty());
    }

    @Test
    public void superChatOfPaidMemberOpensTheChat() throws Exception {
        app.setPaid("MB1001", true);
        HomeScreenNew home = home();

        card(home, 0).dailyActionChat.performClick();
        waitFor(HomeCalls.SUPER_CHAT, 1);
        Screens.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 5000);

        assertEquals("MB1003", server.lastForm(HomeCalls.SUPER_CHAT).get("OPPID"));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("MB1003", chat.getStringExtra("PartnerId"));
        assertEquals("Karim Nasser", chat.getStringExtra("PartnerName"));
    }

    @Test
    public void noMatchesLeftShowsTheEmptyState() throws Exception {
        // All three men are skipped, so no card is left.
        for (String man : new String[] {"MB1003", "MB1004", "MB1005"}) {
            AppBackend.list(amira, "skipped").add(man);
        }
        HomeScreenNew home = home();

        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_matches).getVisibility());
        assertEquals(home.getString(R.string.no_matches_found),
                ((TextView) home.findViewById(R.id.tv_no_matches)).getText().toString());
    }

    @Test
    public void failedCallShowsErrorAndRetryLoadsAgain() throws Exception {
        // A 500 on the matches call. Passing null below clears it.
        server.answerStatus(HomeCalls.MATCHES, 500);
        HomeScreenNew home = home();
        assertEquals(home.getString(R.string.empty_wrong), ((TextView) home.findViewById(R.id.tv_no_matches)).getText().toString());

        server.answerStatus(HomeCalls.MATCHES, null);
        home.findViewById(R.id.btn_matches_retry).performClick();
        Screens.idleUntil(() -> cards(home).getAdapter().getItemCount() == 3, 5000);

        // One failed call and one retry.
        assertEquals(2, server.calls(HomeCalls.MATCHES).size());
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_matches).getVisibility());
    }

    @Test
    public void eachTabOpensItsFragmentAndBackGoesToMatchesThenAsksToExit() throws Exception {
        HomeScreenNew home = home();
        // Tabs and their fragments are listed in the same order.
        int[] tabs = {R.id.navigation_interest, R.id.navigation_mutual, R.id.navigation_chat, R.id.navigation_menu};
        Class<?>[] fragments = {InterestFragment.class, MutualLikeFragment.class, ChatFragment.class, MenuFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            Screens.idleUntil(() -> false, 300);
            // Fragments are tagged "tab" plus the tab's view id.
            Fragment shown = home.getSupportFragmentManager().findFragmentByTag("tab" + tabs[i]);
            assertEquals(fragments[i], shown.getClass());
            assertTrue(shown.isVisible());
        }

        // The first back returns to matches, and the second asks to exit.
        home.onBackPressed();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab" + R.id.navigation_matches).isVisible());
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> false, 100);
        assertTrue(home.isFinishing());
    }

    private Activity menu() throws Exception {
        HomeScreenNew home = home();
        home.findViewById(R.id.navigation_menu).performClick();
        Screens.idleUntil(() -> false, 300);
        return home;
    }

    /**
     * The started screen's class, plus ":from" when the intent has a from extra: WebViewActivity
     * with from 1 gives its class name followed by ":1". Each call consumes its intent.
     */
    private static String opened(Activity home, int entry) {
        home.findViewById(entry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("from") ? ":" + next.getIntExtra("from", 0) : "");
    }

    @Test
    public void menuShowsTheFreeMemberAndOpensEachEntry() throws Exception {
        Activity home = menu();

        // the package features of the login, a page a title, and the member's saved photo
        assertEquals(4, ((ViewPager) home.findViewById(R.id.menu_swipe_viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.package_cont).getVisibility());
        // Waits for the saved photo's thumbnail to be fetched from the image host.
        Screens.idleUntil(() -> !server.calls("image.appservice.example/photos/MB1001-1_ts.jpg").isEmpty(), 5000);
        assertEquals(EditProfileActivity.class.getName(), opened(home, R.id.ll_editProf));
        assertEquals(EditPreferencesActivity.class.getName(), opened(home, R.id.ll_filter));
        assertEquals(SettingsActivity.class.getName(), opened(home, R.id.ll_settings));
        assertEquals(WebViewActivity.class.getName() + ":1", opened(home, R.id.ll_terms));
        assertEquals(WebViewActivity.class.getName() + ":2", opened(home, R.id.ll_privacypolicy));
        assertEquals(PackagedetailsActivity.class.getName(), opened(home, R.id.btn_premiumAccount));
    }

    @Test
    public void menuOfPaidMemberOffersMembershipDetailsAndFeedback() throws Exception {
        app.setPaid("MB1001", true);
        Activity home = menu();

        assertEquals(View.VISIBLE, home.findViewById(R.id.crown_enable).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.package_cont).getVisibility());
        assertEquals(MembershipDetails.class.getName(), opened(home, R.id.ll_premium_pack_details));
        assertEquals(FeedbackActivityNew.class.getName(), opened(home, R.id.ll_feedback));
    }

    @Test
    public void incompleteProfileGetsTheCompleteProfileSheetForALikeAndForPreferences() throws Exception {
        // a step left open by a member of the second registration flow, who goes home usable
        amira.addProperty("completeness", "1~1~1^1~1~0~1~1~1~1~1~1~1~1~1~1~1~1^1~1~1");
        amira.addProperty("registrationFlow", 2);
        HomeScreenNew home = home();

        card(home, 0).dailyActionInterest.performClick();
        // The sheet holds the like back, so no LIKE call goes out.
        assertNotNull(sheetView(R.id.btn_cp_submit));
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.navigation_menu).performClick();
        Screens.idleUntil(() -> false, 300);
        assertTrue(server.calls(HomeCalls.LIKE).isEmpty());
        home.findViewById(R.id.ll_filter).performClick();

        assertNotNull(sheetView(R.id.btn_cp_submit));
        // Preferences do not open either.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void coachMarksShowOnTheFirstVisitOnly() throws Exception {
        HomeScreenNew home = home();
        ItemCardBinding first = card(home, 0);
        // On the first visit the swipe demo overlays card 0.
        assertEquals(View.VISIBLE, first.demoSwipe.getVisibility());

        first.demoSwipe.performClick();
        // 1.5 s for the demo to close and the next coach mark to show.
        Screens.idleUntil(() -> false, 1500);

        assertEquals(View.GONE, first.demoSwipe.getVisibility());
        // showdemo is stored as false, which keeps the demo off for the later home.
        assertFalse((Boolean) StoreSharedPrefData.INSTANCE.getPref("showdemo", true, RuntimeEnvironment.getApplication()));
        // the skip coach mark over the screen
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        assertEquals("PromptView", decor.getChildAt(decor.getChildCount() - 1).getClass().getSimpleName());
        // A fresh home reads the stored flag.
        HomeScreenNew again = home();
        assertEquals(View.GONE, card(again, 0).demoSwipe.getVisibility());
    }

    @Test
    public void secondLikeOfTheDayAsksForARatingAndFiveStarsGoToTheStore() throws Exception {
        HomeScreenNew home = home();
        // Each like takes the front card. The second like of the day brings up the rating dialog.
        for (int like = 1; like <= 2; like++) {
            card(home, 0).dailyActionInterest.performClick();
            waitFor(HomeCalls.LIKE, like);
            Screens.idleUntil(() -> false, 300);
        }

        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.imageView_Star_Five).performClick();
        rating.findViewById(R.id.btn_Submit_Rating).performClick();
        rating.findViewById(R.id.btn_Yes).performClick();
        waitFor(HomeCalls.APP_RATING, 1);

        Map<String, String> sent = server.lastForm(HomeCalls.APP_RATING);
        assertEquals("5", sent.get("RATING"));
        assertEquals("2", sent.get("SOURCE"));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.melbera"));
    }

    @Test
    public void tooOldAppIsAskedToUpdateAndMayCloseTheDialog() throws Exception {
        // A minimum of 42 makes the launch ask for an update.
        app.data().addProperty("minAppVersionCode", 42);
        Screens.noSessionInMemory();
        // A saved session, so that after the dialog closes the launch goes on to home.
        Screens.saveSession("MB1001", amira.get("token").getAsString(), amira.get("encId").getAsString(), "F");
        List<Activity> chain = Screens.launch();
        Activity splash = chain.get(chain.size() - 1);

        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.updateNow).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.melbera"));

        // The dialog may be closed without updating, and home follows.
        update.findViewById(R.id.popupclose).performClick();
        Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        assertEquals(HomeScreenNew.class, Screens.follow(splash).getClass());
    }
}
