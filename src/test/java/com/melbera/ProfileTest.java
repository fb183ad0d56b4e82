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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.melbera.model.api.ConstantsNew;
import com.melbera.view.chat.ChatPromoActivity;
import com.melbera.view.chat.ChatWindowActivity;
import com.melbera.view.home.HomeFragment;
import com.melbera.view.home.HomeScreenNew;
import com.melbera.view.interest.InterestFragment;
import com.melbera.view.interest.LikedFragment;
import com.melbera.view.interest.LikedMeFragment;
import com.melbera.view.interest.ViewedYouFragment;
import com.melbera.view.upgrade.UpgradePayment;
import com.melbera.view.usableprofilereg.UsableProfileRegActivity;
import com.melbera.view.viewprofile.ViewProfileActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppBackend;
import standin.HomeCalls;
import standin.ProfileCalls;
import standin.StandInServer;

/**
 * The profile jobs: the interest lists and the mutual likes, a profile opened from a row, and
 * like, skip, super chat, report and block on it, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StandInServer server;
    private AppBackend app;
    private JsonObject amira;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        app = server.app();
        amira = app.member("MB1001");
        HomeFragment.setUsable(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home for the member with the Interest tab open and its three lists answered. */
    private HomeScreenNew interest(JsonObject member) throws Exception {
        HomeScreenNew home = (HomeScreenNew) Screens.home(member);
        home.findViewById(R.id.navigation_interest).performClick();
        // The three lists are asked at once; wait until each has been called, then 300 ms so their
        // answers are shown.
        Screens.idleUntil(() -> !server.calls(ProfileCalls.VIEWED_YOU).isEmpty()
                && !server.calls(ProfileCalls.LIKED_ME).isEmpty() && !server.calls(ProfileCalls.LIKED).isEmpty(), 5000);
        Screens.idleUntil(() -> false, 300);
        return home;
    }

    /** The Interest tab's page of this class. */
    private static <T extends Fragment> T page(HomeScreenNew home, Class<T> type) {
        // Home tags each tab's fragment "tab" plus the navigation item's id.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + R.id.navigation_interest);
        for (Fragment fragment : ((InterestFragment) tab).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails when the page is not attached to the Interest tab.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    private static String row(RecyclerView list, int position) {
        // The position must be laid out, or there is no view holder.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.name_container)).getText().toString();
    }

    /** Taps the list row: the intent it started. */
    private static Intent tap(HomeScreenNew home, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Peeked, not taken, so profile() can still follow the same intent.
        return shadowOf(home).peekNextStartedActivity();
    }

    /** The profile screen the home screen started, once its profile call is answered. */
    private static ViewProfileActivity profile(Activity home) throws Exception {
        ViewProfileActivity profile = (ViewProfileActivity) Screens.follow(home);
        // The progress view going away marks the profile call answered.
        Screens.idleUntil(() -> profile.findViewById(R.id.showProgressViewProfile).getVisibility() == View.GONE, 5000);
        return profile;
    }

    /** Hands the finished profile's result to home, as the system does for request code 3. */
    private static void handBack(ViewProfileActivity profile, HomeScreenNew home, Intent started) {
        // Only after the profile has finished, so its result code and intent are set.
        shadowOf(home).receiveResult(started, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
    }

    private static View card(Activity profile, int id) {
        // The first laid-out page of the pager is the profile's own card.
        return ((ViewPager) profile.findViewById(R.id.viewprofileViewPager)).getChildAt(0).findViewById(id);
    }

    private static <T extends View> T sheetView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void interestListsShowWhoViewedAndLikedHerAndWhomSheLiked() throws Exception {
        HomeScreenNew home = interest(amira);

        // First page: from row 0, 20 rows.
        assertEquals("0", server.lastForm(ProfileCalls.VIEWED_YOU).get("START"));
        assertEquals("20", server.lastForm(ProfileCalls.VIEWED_YOU).get("LIMIT"));
        RecyclerView viewed = list(page(home, ViewedYouFragment.class), R.id.viewed_list);
        RecyclerView likedYou = list(page(home, LikedFragment.class), R.id.liked_list);
        RecyclerView iLiked = list(page(home, LikedMeFragment.class), R.id.likedme_list);
        // Each list holds just Omar.
        for (RecyclerView each : new RecyclerView[] {viewed, likedYou, iLiked}) {
            assertEquals(1, each.getAdapter().getItemCount());
            assertTrue(row(each, 0), row(each, 0).contains("Omar Farouk"));
        }
    }

    @Test
    public void memberNobodyListedSeesTheEmptyStates() throws Exception {
        HomeScreenNew home = interest(app.member("MB1003"));

        Fragment viewed = page(home, ViewedYouFragment.class);
        assertEquals(View.GONE, viewed.requireView().findViewById(R.id.viewed_list).getVisibility());
        assertEquals(home.getString(R.string.no_profiles_cont_viewed),
                ((TextView) viewed.requireView().findViewById(R.id.errorNote1)).getText().toString());
        assertEquals(home.getString(R.string.no_profiles_cont_liked),
                ((TextView) page(home, LikedFragment.class).requireView().findViewById(R.id.errorNote1)).getText().toString());
    }

    /** A fling to the list's last row, coming to rest there. */
    private static void toTheEnd(RecyclerView list) throws Exception {
        // Jump to the last row, let layout run, then a short real scroll so the list's scroll
        // listeners fire.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.idleUntil(() -> false, 100);
        list.smoothScrollBy(0, 10);
        list.stopScroll();
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        // 21 viewers plus Omar make 22 rows: 20 on the first page, 2 on the second.
        for (int i = 0; i < 21; i++) {
            JsonObject viewer = app.member("MB1003").deepCopy();
            viewer.addProperty("matriId", "MB2" + (100 + i));
            AppBackend.list(viewer, "viewed").add("MB1001");
            app.add(viewer);
        }
        HomeScreenNew home = interest(amira);
        RecyclerView viewed = list(page(home, ViewedYouFragment.class), R.id.viewed_list);
        assertEquals(20, viewed.getAdapter().getItemCount());

        toTheEnd(viewed);
        Screens.idleUntil(() -> viewed.getAdapter().getItemCount() == 22, 5000);

        assertEquals(2, server.calls(ProfileCalls.VIEWED_YOU).size());
        // The second page starts after the first 20.
        assertEquals("20", server.lastForm(ProfileCalls.VIEWED_YOU).get("START"));
        assertEquals(22, viewed.getAdapter().getItemCount());
    }

    @Test
    public void failedNextPageOfWhomSheLikedKeepsTheRowsAndTheNextScrollAsksAgain() throws Exception {
        for (int i = 0; i < 21; i++) {
            JsonObject liked = app.member("MB1003").deepCopy();
            liked.addProperty("matriId", "MB2" + (100 + i));
            app.add(liked);
            AppBackend.list(amira, "liked").add("MB2" + (100 + i));
        }
        HomeScreenNew home = interest(amira);
        LikedMeFragment page = page(home, LikedMeFragment.class);
        RecyclerView iLiked = list(page, R.id.likedme_list);
        assertEquals(20, iLiked.getAdapter().getItemCount());

        // Only the next-page call fails; the first page already came through.
        server.answerStatus(ProfileCalls.LIKED, 500);
        toTheEnd(iLiked);
        Screens.idleUntil(() -> server.calls(ProfileCalls.LIKED).size() == 2, 5000);
        Screens.idleUntil(() -> false, 300);
        assertEquals(View.VISIBLE, iLiked.getVisibility());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.no_records).getVisibility());
        assertEquals(20, iLiked.getAdapter().getItemCount());

        // Null restores the normal answer.
        server.answerStatus(ProfileCalls.LIKED, null);
        toTheEnd(iLiked);
        Screens.idleUntil(() -> iLiked.getAdapter().getItemCount() == 22, 5000);
        // The failed page is asked again from 20, not skipped.
        assertEquals("20", server.lastForm(ProfileCalls.LIKED).get("START"));
        assertEquals(22, iLiked.getAdapter().getItemCount());
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        HomeScreenNew home = interest(amira);
        server.answerStatus(ProfileCalls.VIEWED_YOU, 500);
        ViewedYouFragment viewed = page(home, ViewedYouFragment.class);
        SwipeRefreshLayout pull = viewed.requireView().findViewById(R.id.viewed_swipe_container);

        // Set as a pull gesture would, then refreshed directly.
        pull.setRefreshing(true);
        viewed.onRefresh();
        Screens.idleUntil(() -> server.calls(ProfileCalls.VIEWED_YOU).size() == 2, 5000);
        Screens.idleUntil(() -> false, 300);

        assertFalse(pull.isRefreshing());
        assertEquals(View.VISIBLE, viewed.requireView().findViewById(R.id.no_records).getVisibility());
    }

    @Test
    public void rowOpensTheProfileAndBackReturnsNoAction() throws Exception {
        // Yusuf viewed Amira too, so he is row 1 after Omar.
        AppBackend.list(app.member("MB1004"), "viewed").add("MB1001");
        HomeScreenNew home = interest(amira);
        Intent started = tap(home, list(page(home, ViewedYouFragment.class), R.id.viewed_list), 1);
        ViewProfileActivity profile = profile(home);

        assertEquals("MB1004", started.getStringExtra("viewId"));
        assertEquals("viewedyou", started.getStringExtra("fromPage"));
        assertEquals("MB1004", server.lastForm(ProfileCalls.VIEW_PROFILE).get("OPPID"));
        assertEquals(1, ((ViewPager) profile.findViewById(R.id.viewprofileViewPager)).getAdapter().getCount());
        assertTrue(((TextView) card(profile, R.id.text_view_name)).getText().toString().startsWith("Yusuf Demir"));
        assertEquals(1, ((ViewPager) card(profile, R.id.view_pager)).getAdapter().getCount());
        assertTrue(AppBackend.holds(amira, "viewed", "MB1004"));

        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        assertEquals("NO", shadowOf(profile).getResultIntent().getStringExtra("action"));
        // Counted before the hand-back so a reload would show as one more call.
        int listCalls = server.calls(ProfileCalls.VIEWED_YOU).size();
        handBack(profile, home, started);
        Screens.idleUntil(() -> false, 300);
        // A NO action reloads nothing.
        assertEquals(listCalls, server.calls(ProfileCalls.VIEWED_YOU).size());
    }

    @Test
    public void profileOfMemberWhoBlockedHerIsRefused() throws Exception {
        HomeScreenNew home = interest(amira);
        // Blocked after the lists loaded, so Omar is still row 0 and the refusal comes from the
        // profile call.
        AppBackend.list(app.member("MB1002"), "blocked").add("MB1001");

        tap(home, list(page(home, ViewedYouFragment.class), R.id.viewed_list), 0);
        ViewProfileActivity profile = profile(home);

        assertEquals(View.VISIBLE, profile.findViewById(R.id.layoutErrorLayout).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.viewprofileViewPager).getVisibility());
        assertEquals("This profile is not available.",
                ((TextView) profile.findViewById(R.id.layoutErrorLayout).findViewById(R.id.errorNote1)).getText().toString());
    }

    @Test
    public void likingBackFromLikedYouIsAMutualMatchAndTheListsReload() throws Exception {
        // Yusuf's like puts him in her liked-you list as row 1.
        AppBackend.list(app.member("MB1004"), "liked").add("MB1001");
        HomeScreenNew home = interest(amira);
        RecyclerView likedYou = list(page(home, LikedFragment.class), R.id.liked_list);
        assertEquals(2, likedYou.getAdapter().getItemCount());
        Intent started = tap(home, likedYou, 1);
        ViewProfileActivity profile = profile(home);

        card(profile, R.id.daily_action_interest).performClick();
        Screens.idleUntil(() -> !server.calls(HomeCalls.LIKE).isEmpty(), 5000);
        Screens.idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null, 5000);

        assertEquals("MB1004", server.lastForm(HomeCalls.LIKE).get("OPPID"));
        Intent promo = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatPromoActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals("MB1004", promo.getStringExtra("senderId"));
        assertEquals("You and Yusuf Demir like each other.",
                ((TextView) sheetView(R.id.textViewActionMessage)).getText().toString());
        Screens.idleUntil(profile::isFinishing, 5000);
        assertEquals("YES", shadowOf(profile).getResultIntent().getStringExtra("action"));

        handBack(profile, home, started);
        // After YES the whom-she-liked list reloads, now with Omar and Yusuf.
        Screens.idleUntil(() -> server.calls(ProfileCalls.LIKED).size() == 2, 5000);
        Screens.idleUntil(() -> false, 300);
        assertEquals(2, list(page(home, LikedMeFragment.class), R.id.likedme_list).getAdapter().getItemCount());
    }

    @Test
    public void afterALikePushProfileIsLeftByLikeAListProfileReturnsToTheList() throws Exception {
        AppBackend.list(app.member("MB1004"), "liked").add("MB1001");
        AppBackend.list(app.member("MB1003"), "viewed").add("MB1001");
        HomeScreenNew home = interest(amira);
        // Yusuf's like push, tapped: his profile, liked back, leaves for home
        ViewProfileActivity pushed = (ViewProfileActivity) Screens.open(new Intent(home, ViewProfileActivity.class)
                .putExtra("senderid", "MB1004").putExtra("messageType", 1));
        Screens.idleUntil(() -> pushed.findViewById(R.id.showProgressViewProfile).getVisibility() == View.GONE, 5000);
        card(pushed, R.id.daily_action_interest).performClick();
        Screens.idleUntil(() -> !server.calls(HomeCalls.LIKE).isEmpty(), 5000);
        // Long enough for the sheet to pass before home starts.
        Screens.idleUntil(() -> false, 2500);
        // the last screen started first: home after the sheet, over the mutual match's promotion
        assertEquals(HomeScreenNew.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ChatPromoActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());

        // then Karim's profile from her viewed-you list: her plain like there returns to the list
        tap(home, list(page(home, ViewedYouFragment.class), R.id.viewed_list), 1);
        ViewProfileActivity profile = profile(home);
        card(profile, R.id.daily_action_interest).performClick();
        Screens.idleUntil(profile::isFinishing, 5000);

        assertEquals("MB1003", server.lastForm(HomeCalls.LIKE).get("OPPID"));
        assertEquals("You have liked Karim Nasser.", ((TextView) sheetView(R.id.textViewActionMessage)).getText().toString());
        assertTrue(profile.isFinishing());
        assertEquals("YES", shadowOf(profile).getResultIntent().getStringExtra("action"));
        // A list profile starts nothing further; it only finishes with its result.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void freeManSeesWhomHeLikedWithTheirDetailsAndOpensTheProfile() throws Exception {
        // Karim liked Amira, so she is row 0 of his list.
        AppBackend.list(app.member("MB1003"), "liked").add("MB1001");
        HomeScreenNew home = interest(app.member("MB1003"));
        RecyclerView iLiked = list(page(home, LikedMeFragment.class), R.id.likedme_list);
        View row = iLiked.findViewHolderForAdapterPosition(0).itemView;

        // Amira's row as she saved her profile, not a teaser
        assertTrue(row(iLiked, 0), row(iLiked, 0).contains("Amira Hassan"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.other_info_container).getVisibility());
        assertEquals("Sunni, 5ft 3in, London", Screens.text(row, R.id.other_info_container));
        assertEquals("United Kingdom", Screens.text(row, R.id.residence_cont));
        Intent started = tap(home, iLiked, 0);
        ViewProfileActivity profile = profile(home);

        assertEquals("MB1001", started.getStringExtra("viewId"));
        assertEquals("liked-me", started.getStringExtra("fromPage"));
        assertEquals("Sunni, 5ft 3in, London, United Kingdom",
                ((TextView) card(profile, R.id.text_view_profile_details)).getText().toString());
        assertEquals("Never married, " + home.getString(R.string.not_preferred_marriage_time),
                ((TextView) card(profile, R.id.text_view_marriage_details)).getText().toString());
        // The card shows field "27" of her stored profile unchanged.
        assertEquals(amira.getAsJsonObject("profile").get("27").getAsString(),
                ((TextView) card(profile, R.id.text_view_about_me_desc)).getText().toString());
    }

    /** Amira's profile of Omar, opened from her viewed-you list. */
    private ViewProfileActivity omar(HomeScreenNew home) throws Exception {
        tap(home, list(page(home, ViewedYouFragment.class), R.id.viewed_list), 0);
        return profile(home);
    }

    @Test
    public void skipFromTheProfileIsStoredAndReturnsItsAction() throws Exception {
        HomeScreenNew home = interest(amira);
        ViewProfileActivity profile = omar(home);

        card(profile, R.id.daily_action_skip).performClick();
        Screens.idleUntil(profile::isFinishing, 5000);

        assertEquals("MB1002", server.lastForm(HomeCalls.SKIP).get("OPPID"));
        assertTrue(AppBackend.holds(amira, "skipped", "MB1002"));
        assertEquals("You have skipped Omar Farouk.", ((TextView) sheetView(R.id.textViewActionMessage)).getText().toString());
        assertEquals("YES", shadowOf(profile).getResultIntent().getStringExtra("action"));
    }

    @Test
    public void incompleteProfileGetsTheCompleteProfileSheetInsteadOfALike() throws Exception {
        amira.addProperty("completeness", "1~1~1^1~1~0~1~1~1~1~1~1~1~1~1~1~1~1^1~1~1");
        amira.addProperty("registrationFlow", 2);
        HomeScreenNew home = interest(amira);
        ViewProfileActivity profile = omar(home);

        card(profile, R.id.daily_action_interest).performClick();
        sheetView(R.id.btn_cp_submit).performClick();

        // The sheet replaces the like: no like call goes out.
        assertTrue(server.calls(HomeCalls.LIKE).isEmpty());
        Intent step = shadowOf(profile).getNextStartedActivity();
        assertEquals(UsableProfileRegActivity.class.getName(), step.getComponent().getClassName());
        // the first step left open: whether the member eats halal
        assertEquals(ConstantsNew.Companion.getHalalField(), step.getStringExtra("MatchesLand"));
    }

    @Test
    public void superChatOfFreeWomanShowsThePromo() throws Exception {
        HomeScreenNew home = interest(amira);
        ViewProfileActivity profile = omar(home);

        card(profile, R.id.daily_action_chat).performClick();
        Screens.idleUntil(() -> !server.calls(HomeCalls.SUPER_CHAT).isEmpty(), 5000);
        Screens.idleUntil(() -> false, 300);

        assertEquals("MB1002", server.lastForm(HomeCalls.SUPER_CHAT).get("OPPID"));
        assertEquals(View.VISIBLE, sheetView(R.id.superchatPromoImg).getVisibility());
        // For her the promo is a sheet; no screen is started.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void superChatOfFreeManOffersThePackagesAndOneOpensThePayment() throws Exception {
        Activity home = Screens.home(app.member("MB1003"));
        // opened with the intent a list row sends (a free man's viewed-you rows don't open: they are blurred)
        ViewProfileActivity profile = (ViewProfileActivity) Screens.open(new Intent(home, ViewProfileActivity.class)
                .putExtra("viewId", "MB1001").putExtra("fromPage", "viewedyou"));
        Screens.idleUntil(() -> profile.findViewById(R.id.showProgressViewProfile).getVisibility() == View.GONE, 5000);

        card(profile, R.id.daily_action_chat).performClick();
        Screens.idleUntil(() -> !server.calls(HomeCalls.SUPER_CHAT).isEmpty(), 5000);
        Screens.idleUntil(() -> false, 300);
        assertEquals("See who liked you", ((TextView) sheetView(R.id.promotionTitle)).getText().toString());
        sheetView(R.id.pkg_two).performClick();

        Intent payment = shadowOf(profile).getNextStartedActivity();
        assertEquals(UpgradePayment.class.getName(), payment.getComponent().getClassName());
        // The second package tile sends pkgId "12".
        assertEquals("12", payment.getStringExtra("pkgId"));
    }

    @Test
    public void reportSendsTheReasonAndShowsTheAnswer() throws Exception {
        HomeScreenNew home = interest(amira);
        ViewProfileActivity profile = omar(home);

        shadowOf(profile).clickMenuItem(R.id.menuReport);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.radio2).performClick();
        sheet.findViewById(R.id.btn_rep_submit).performClick();
        Screens.idleUntil(() -> !server.calls("api.service.example/registration/reportabuse.php").isEmpty(), 5000);
        Screens.idleUntil(() -> false, 300);

        Map<String, String> sent = server.lastForm("api.service.example/registration/reportabuse.php");
        assertEquals("MB1002", sent.get("OPPID"));
        // The second radio button sends reason "2".
        assertEquals("2", sent.get("REASON"));
        assertEquals("Thank you. Your report on Omar Farouk (MB1002) has been sent to our team.",
                ((TextView) sheet.findViewById(R.id.tvReportMsg)).getText().toString());
    }

    @Test
    public void blockedMemberLeavesHerListsAndCards() throws Exception {
        // Samir viewed Amira, so he is row 1 after Omar.
        AppBackend.list(app.member("MB1005"), "viewed").add("MB1001");
        HomeScreenNew home = interest(amira);
        Intent started = tap(home, list(page(home, ViewedYouFragment.class), R.id.viewed_list), 1);
        ViewProfileActivity profile = profile(home);

        shadowOf(profile).clickMenuItem(R.id.menuBlock);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_block_submit).performClick();
        Screens.idleUntil(() -> !server.calls(ProfileCalls.BLOCK).isEmpty(), 5000);
        Screens.idleUntil(() -> false, 300);
        assertEquals("Samir Haddad has been blocked.", ((TextView) sheet.findViewById(R.id.tvBlockcon)).getText().toString());
        sheet.findViewById(R.id.btn__block_close).performClick();
        handBack(profile, home, started);
        // Closing the block sheet returns an action, and the viewed-you list reloads once.
        Screens.idleUntil(() -> server.calls(ProfileCalls.VIEWED_YOU).size() == 2, 5000);
        Screens.idleUntil(() -> false, 300);

        assertTrue(AppBackend.holds(amira, "blocked", "MB1005"));
        // Samir is gone; only Omar remains.
        assertEquals(1, list(page(home, ViewedYouFragment.class), R.id.viewed_list).getAdapter().getItemCount());
        Activity again = Screens.home(amira);
        Screens.idleUntil(() -> again.findViewById(R.id.pb_matches).getVisibility() == View.GONE, 5000);
        // A new home's matches pager holds two cards once he is blocked.
        assertEquals(2, ((androidx.viewpager2.widget.ViewPager2) again.findViewById(R.id.matches_view_pager)).getAdapter().getItemCount());
    }

    @Test
    public void mutualRowOpensTheChatWindow() throws Exception {
        HomeScreenNew home = (HomeScreenNew) Screens.home(amira);
        home.findViewById(R.id.navigation_mutual).performClick();
        // The mutual list loads when its tab opens; wait for the call, then 300 ms for the rows.
        Screens.idleUntil(() -> !server.calls(ProfileCalls.MUTUAL).isEmpty(), 5000);
        Screens.idleUntil(() -> false, 300);
        RecyclerView mutual = home.findViewById(R.id.mutual_list);
        assertEquals(1, mutual.getAdapter().getItemCount());

        Intent chat = tap(home, mutual, 0);

        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("MB1002", chat.getStringExtra("PartnerId"));
        assertEquals("Omar Farouk", chat.getStringExtra("PartnerName"));
        assertEquals("MutualMatch", chat.getStringExtra("FromPage"));
    }
}
