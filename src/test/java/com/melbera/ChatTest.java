package com.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melbera.fcm.Push_notification;
import com.melbera.model.api.AdapterContent;
import com.melbera.model.api.ConstantsNew;
import com.melbera.model.db.entity.ChatMessagePojo;
import com.melbera.model.socket.SocketHandler;
import com.melbera.util.MmatchApplication;
import com.melbera.view.chat.ChatPromoActivity;
import com.melbera.view.chat.ChatWindowActivity;
import com.melbera.view.chat.ChatWindowAdapter;
import com.melbera.view.upgrade.PackagedetailsActivity;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.AppBackend;
import standin.ChatCalls;
import standin.ChatServer;
import standin.StandInServer;

/**
 * The chat jobs against the stand-in chat server: the chat tab's two lists, the chat window, the
 * notification of a message while the window is closed, the mutual-match promotion. The other
 * member (MB1002) is played by a socket.io client, a Phone, logged in as that member.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Application app;
    private StandInServer server;
    private JsonObject member;
    private JsonObject other;
    private final List<Phone> phones = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        // MB1001 is the signed-in member throughout; MB1002 is the other member, played by a Phone
        // when a test needs him online.
        member = server.app().member("MB1001");
        other = server.app().member("MB1002");
        // static state of an earlier test's app, which a fresh process wouldn't have
        SocketHandler.isConnected = false;
        ChatWindowActivity.isOpened = false;
        AdapterContent.CHATS_LIST.clear();
        Push_notification.chatMemNameMap.clear();
    }

    @After
    public void stopServer() {
        ((MmatchApplication) app).disconnectSocket();
        phones.forEach(Phone::close);
        server.stop();
    }

    private String id(JsonObject someone) {
        return someone.get("matriId").getAsString();
    }

    /** Home → the bottom navigation's Chat item; the chat screen's fragment. */
    /** The other member's phone, closed after the test. */
    private Phone phone(JsonObject who) throws Exception {
        Phone phone = new Phone(server, who);
        phones.add(phone);
        return phone;
    }

    private Fragment chatTab(Activity home) throws Exception {
        home.findViewById(R.id.navigation_chat).performClick();
        // Opening the chat tab connects the socket; the server counting the member online marks
        // that login as done.
        Screens.idleUntil(() -> server.chat().isOnline(id(member)), 5000);
        // The tab's fragment is tagged "tab" followed by the menu item's id.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("tab" + R.id.navigation_chat);
    }

    private View page(Fragment chat, int tab) throws Exception {
        ((TabLayout) chat.getView().findViewById(R.id.tabs)).getTabAt(tab).view.performClick();
        // The condition never holds, so this runs the looper for the full 300 ms while the page
        // switches and loads; the same idiom recurs below.
        Screens.idleUntil(() -> false, 300);
        // Child fragments are in tab order: 0 is the online members page, 1 is My Chats.
        return chat.getChildFragmentManager().getFragments().get(tab).getView();
    }

    private RecyclerView rows(View page) {
        return page.findViewById(R.id.rv_chat_list);
    }

    private List<ChatMessagePojo> messages(Activity window) {
        ChatWindowAdapter adapter = (ChatWindowAdapter) ((RecyclerView) window.findViewById(R.id.rv_messages)).getAdapter();
        List<ChatMessagePojo> shown = new ArrayList<>();
        // Read from the adapter, not the child views, so rows scrolled out of sight are counted
        // too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        return shown;
    }

    /** The messages the stand-in holds in the member's list, as "uId>pId:msg:rStatus". */
    private List<String> stored(JsonObject someone) {
        List<String> found = new ArrayList<>();
        // rStatus as these tests use it: 0 not yet sent, 1 stored by the server, 2 delivered to
        // the recipient's phone, 3 read.
        for (JsonElement each : AppBackend.list(someone, "messages")) {
            JsonObject message = each.getAsJsonObject();
            found.add(message.get("uId").getAsString() + ">" + message.get("pId").getAsString() + ":"
                    + message.get("msg").getAsString() + ":" + message.get("rStatus").getAsInt());
        }
        return found;
    }

    private void write(Activity window, String words) {
        ((EditText) window.findViewById(R.id.et_message)).setText(words);
        window.findViewById(R.id.btn_send).performClick();
    }

    /** Long press on a row, then the action mode's delete. */
    private void deleteRow(Activity screen, View row) throws Exception {
        row.performLongClick();
        // The delete item exists only once the long press has started the action mode.
        Screens.idleUntil(() -> screen.findViewById(R.id.action_delete) != null, 1000);
        screen.findViewById(R.id.action_delete).performClick();
    }

    /** The chat window's intent as a chat row starts it (ChatResultAdapter's extras). */
    private Intent windowIntent(JsonObject partner) {
        return new Intent(app, ChatWindowActivity.class)
                .putExtra(ConstantsNew.Companion.getKEY_PARTNER_ID(), id(partner))
                .putExtra(ConstantsNew.Companion.getKEY_PARTNER_NAME(), partner.get("name").getAsString())
                .putExtra("FromPage", "MyChats");
    }

    /** The chat window as a chat row opens it. */
    private Activity windowWith(JsonObject partner) throws Exception {
        return Screens.open(windowIntent(partner));
    }

    @Test
    public void chatTabListsMyChatsWithUnreadCountsAndOnlineMembersAndDeletesAChat() throws Exception {
        server.app().setPaid(id(member), true);
        Phone omar = phone(other);
        omar.send(id(member), "Salam Amira");
        omar.send(id(member), "How was your day?");
        Activity home = Screens.home(member);

        Fragment chat = chatTab(home);
        RecyclerView online = rows(page(chat, 0));
        // Only Omar has a connected Phone, so the online page has exactly one row.
        Screens.idleUntil(() -> online.getChildCount() == 1, 3000);
        // Rows show the name, then the age, joined by a comma.
        assertEquals("Omar Farouk, " + AppBackend.age(other), Screens.text(online.getChildAt(0), R.id.chat_item_name));
        RecyclerView mine = rows(page(chat, 1));
        Screens.idleUntil(() -> mine.getChildCount() == 1, 3000);
        View row = mine.getChildAt(0);
        assertEquals("How was your day?", Screens.text(row, R.id.chat_item_message));
        // Both messages count as unread; the row shows only the latest text.
        assertEquals("2", Screens.text(row, R.id.chat_item_unread));
        // the messages reached the member's phone at its login: delivered, not yet read
        Screens.idleUntil(() -> stored(member).stream().allMatch(each -> each.endsWith(":2")), 3000);
        assertEquals(List.of("MB1002>MB1001:Salam Amira:2", "MB1002>MB1001:How was your day?:2"), stored(member));

        deleteRow(home, row);
        Screens.idleUntil(() -> mine.getAdapter().getItemCount() == 0, 3000);

        assertEquals(0, mine.getAdapter().getItemCount());
        // Deleting a chat empties only the member's own list; Omar still holds his copies of both
        // messages.
        assertTrue(stored(member).isEmpty());
        assertEquals(2, stored(other).size());
    }

    @Test
    public void chatWindowFromAnOnlineMemberExchangesMessagesLiveMarksReadDeletesAndTheListShowsTheLast() throws Exception {
        server.app().setPaid(id(member), true);
        Phone omar = phone(other);
        Activity home = Screens.home(member);
        Fragment chat = chatTab(home);
        View myChats = page(chat, 1);
        assertFalse(rows(myChats).isShown());
        assertEquals(app.getString(R.string.no_chat_cont), Screens.text(myChats, R.id.error_message));

        RecyclerView online = rows(page(chat, 0));
        Screens.idleUntil(() -> online.getChildCount() == 1, 3000);
        online.getChildAt(0).performClick();
        Activity window = Screens.follow(home);
        assertEquals(ChatWindowActivity.class, window.getClass());
        assertEquals(id(other), window.getIntent().getStringExtra(ConstantsNew.Companion.getKEY_PARTNER_ID()));
        assertEquals("Omar Farouk, " + AppBackend.age(other), Screens.text(window.getWindow().getDecorView(), R.id.toolbar_title));
        assertFalse(window.findViewById(R.id.pb_loader).isShown());

        write(window, "Hello Omar");
        // The message shows at once with rStatus 0, before the server has answered.
        assertEquals(0, messages(window).get(0).rStatus);
        JSONObject sent = omar.message(omar.await("RESPRECEIVER", "Hello Omar"));
        // The read receipt names the message by its msgTime; the window must match it to the row
        // it shows.
        omar.emit("MsgStatus", Map.of("uId", id(other), "pId", id(member), "msgTime", sent.getLong("msgTime"), "rStatus", 3));
        Screens.idleUntil(() -> messages(window).get(0).rStatus == 3, 3000);
        assertEquals(3, messages(window).get(0).rStatus);

        omar.send(id(member), "Hi Amira");
        Screens.idleUntil(() -> messages(window).size() == 2, 3000);
        assertEquals("Hi Amira", messages(window).get(1).msg);
        // viewType 1 marks a received message.
        assertEquals(1, messages(window).get(1).viewType);
        // With the window open and in front, an incoming message is reported read (3) at once.
        omar.await("RESPMSGSTATUS", "Hi Amira", "\"rStatus\":3");

        RecyclerView shown = window.findViewById(R.id.rv_messages);
        deleteRow(window, shown.getChildAt(0));
        Screens.idleUntil(() -> messages(window).size() == 1, 3000);
        assertEquals("Hi Amira", messages(window).get(0).msg);
        // Deleting a row removes it from the member's list only; the other member keeps both.
        assertEquals(List.of("MB1002>MB1001:Hi Amira:3"), stored(member));
        assertEquals(2, stored(other).size());

        window.onBackPressed();
        // The window's result reaches home as a real return would; My Chats is then read again.
        shadowOf(home).receiveResult(window.getIntent(), Activity.RESULT_OK, null);
        RecyclerView mine = rows(page(chat, 1));
        Screens.idleUntil(() -> mine.getChildCount() == 1, 3000);
        assertEquals("Hi Amira", Screens.text(mine.getChildAt(0), R.id.chat_item_message));
        // No unread badge: the reply was read in the open window.
        assertFalse(mine.getChildAt(0).findViewById(R.id.chat_item_unread).isShown());
    }

    @Test
    public void messagesWhileTheWindowIsClosedPostEachSendersChatNotificationThatOpensThatChat() throws Exception {
        Phone omar = phone(other);
        Phone karim = phone(server.app().member("MB1003"));
        // both write before she logs in: her login brings both, before either sender's basic view
        omar.send(id(member), "Are you there?");
        karim.send(id(member), "Salam Amira");
        chatTab(Screens.home(member));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // All three must be posted before any one is inspected.
        Screens.idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 3, 5000);

        // each message's notification (the third is the ongoing summary); the older one is tapped
        Notification posted = shadowOf(notifications).getAllNotifications().stream()
                .filter(each -> each.contentIntent != null && "Omar Farouk".equals(each.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("Are you there?", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(notifications).getAllNotifications().stream().anyMatch(each -> each.contentIntent != null
                && "Karim Nasser".equals(each.extras.getString(Notification.EXTRA_TITLE)) && "Salam Amira".equals(each.extras.getString(Notification.EXTRA_TEXT))));
        Screens.idleUntil(() -> stored(member).stream().allMatch(each -> each.endsWith(":2")), 3000);
        // Stored in arrival order; both are delivered (2) and stay unread until a chat is opened.
        assertEquals(List.of("MB1002>MB1001:Are you there?:2", "MB1003>MB1001:Salam Amira:2"), stored(member));
        // The notification opens the splash screen, which goes on to the chat window for that
        // sender.
        Activity splash = Screens.open(shadowOf(posted.contentIntent).getSavedIntent());
        Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        Activity window = Screens.follow(splash);
        assertEquals(ChatWindowActivity.class, window.getClass());
        assertEquals(id(other), window.getIntent().getStringExtra(ConstantsNew.Companion.getKEY_PARTNER_ID()));
        Screens.idleUntil(() -> messages(window).size() == 1, 3000);
        assertEquals("Are you there?", messages(window).get(0).msg);
        // Opening the chat from the notification reports Omar's message read.
        omar.await("RESPMSGSTATUS", "Are you there?", "\"rStatus\":3");
    }

    @Test
    public void messageThatArrivesWhileTheWindowIsInTheBackgroundIsReportedReadOnlyWhenSheComesBack() throws Exception {
        Phone omar = phone(other);
        Screens.home(member);
        ActivityController<ChatWindowActivity> window =
                Robolectric.buildActivity(ChatWindowActivity.class, windowIntent(other)).setup();
        Screens.idleUntil(() -> server.chat().isOnline(id(member)), 5000);

        // Home pressed: the window is paused and stopped, its socket still connected
        window.pause().stop();
        omar.send(id(member), "Are you still there?");
        Screens.idleUntil(() -> messages(window.get()).size() == 1, 3000);
        // This waits for a status 3 that must not come; it runs out after 1 s and the next line
        // checks the message is still only delivered.
        Screens.idleUntil(() -> stored(member).get(0).endsWith(":3"), 1000);
        assertEquals(List.of("MB1002>MB1001:Are you still there?:2"), stored(member));

        // Coming back to the front is what sends the read status.
        window.restart().resume();
        omar.await("RESPMSGSTATUS", "Are you still there?", "\"rStatus\":3");
        assertEquals(List.of("MB1002>MB1001:Are you still there?:3"), stored(member));
        window.pause().stop().destroy();
    }

    /** The list scrolled from its top to its last row, as a fling coming to rest there. */
    private void toTheEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        Screens.idleUntil(() -> false, 100);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.idleUntil(() -> false, 100);
        // A short smooth scroll and then a stop end in the idle scroll state at the last row, as a
        // fling comes to rest; scrollToPosition alone never changes the scroll state.
        list.smoothScrollBy(0, 10);
        list.stopScroll();
    }

    @Test
    public void onlineMembersPageThatFailsIsRetriedFromTheFirstPageAndPagesOn() throws Exception {
        // 21 online members against a page of 20: the first page fills 20 rows, the second brings
        // the 21st.
        for (int i = 0; i < 21; i++) {
            JsonObject man = other.deepCopy();
            // Ids MB2100 to MB2120, each distinct, so a duplicate would show in the count at the
            // end.
            man.addProperty("matriId", "MB2" + (100 + i));
            server.app().add(man);
            phone(man);
        }
        View page = page(chatTab(Screens.home(member)), 0);
        RecyclerView online = rows(page);
        Screens.idleUntil(() -> online.getAdapter().getItemCount() == 20, 3000);

        // the second page fails: the retry screen
        server.answerStatus(ChatCalls.ONLINE_MEMBERS, 500);
        toTheEnd(online);
        Screens.idleUntil(() -> page.findViewById(R.id.btn_retry).isShown(), 5000);
        assertTrue(page.findViewById(R.id.btn_retry).isShown());
        // The failed request asked for the second page, starting at row 20.
        assertEquals("20", server.lastForm(ChatCalls.ONLINE_MEMBERS).get("START"));
        server.answerStatus(ChatCalls.ONLINE_MEMBERS, null);
        page.findViewById(R.id.btn_retry).performClick();
        // Three calls: the first page, the failed second page, and the retry.
        Screens.idleUntil(() -> server.calls(ChatCalls.ONLINE_MEMBERS).size() == 3, 5000);
        Screens.idleUntil(() -> false, 300);
        // The retry reloads in place rather than appending: still 20 rows, not 40.
        assertEquals(20, online.getAdapter().getItemCount());

        toTheEnd(online);
        Screens.idleUntil(() -> online.getAdapter().getItemCount() == 21, 5000);
        // Paging on after the retry asks again from row 20.
        assertEquals("20", server.lastForm(ChatCalls.ONLINE_MEMBERS).get("START"));
        assertEquals(21, online.getAdapter().getItemCount());
        // No member appears twice in the shared list after the retry.
        assertEquals(21, AdapterContent.ONLINE_MEMBERS_LIST.stream().map(each -> each.matriId).distinct().count());
    }

    /** The promotion as a mutual like on home starts it. */
    private Activity promo() throws Exception {
        Screens.home(member);
        return Screens.open(new Intent(app, ChatPromoActivity.class)
                .putExtra("message", "It's a match")
                .putExtra("sendername", other.get("name").getAsString())
                .putExtra("senderId", id(other))
                .putExtra("oppmemphoto", AppBackend.photoUrl("MB1002-1.jpg")));
    }

    @Test
    public void mutualMatchPromotionTakesAPaidMemberToTheChatWindow() throws Exception {
        server.app().setPaid(id(member), true);
        Activity promo = promo();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You and Omar Farouk liked each other", Screens.text(dialog.getWindow().getDecorView(), R.id.tv_bothliked));
        assertEquals(app.getString(R.string.chat_with_him), Screens.text(dialog.getWindow().getDecorView(), R.id.btn_chather));

        dialog.findViewById(R.id.btn_chather).performClick();

        Intent started = shadowOf(promo).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id(other), started.getStringExtra(ConstantsNew.Companion.getKEY_PARTNER_ID()));
        assertEquals("Omar Farouk", started.getStringExtra(ConstantsNew.Companion.getKEY_PARTNER_NAME()));
        assertTrue(promo.isFinishing());
    }

    @Test
    public void mutualMatchPromotionTakesAFreeMemberToThePackagesAndSkipCloses() throws Exception {
        Activity promo = promo();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.upgradechatcta), Screens.text(dialog.getWindow().getDecorView(), R.id.btn_chather));
        dialog.findViewById(R.id.btn_chather).performClick();
        assertEquals(PackagedetailsActivity.class.getName(),
                shadowOf(promo).getNextStartedActivity().getComponent().getClassName());

        Activity again = promo();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_skip).performClick();
        assertTrue(again.isFinishing());
        // Skip closes the promotion without starting anything.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void messageSentBeforeTheSocketConnectsIsHeldAndSentOnceItDoes() throws Exception {
        server.app().setPaid(id(member), true);
        Screens.home(member);
        // A 503 on the socket path keeps the socket from connecting while the window opens.
        server.answerStatus(ChatServer.SOCKET_PATH, 503);
        Activity window = windowWith(other);
        assertFalse(SocketHandler.isConnected);

        write(window, "Are you free on Friday?");
        Screens.idleUntil(() -> false, 300);
        assertEquals(0, messages(window).get(0).rStatus);
        // Nothing reaches the server while the socket is down; the message waits with rStatus 0.
        assertTrue(stored(member).isEmpty());

        server.answerStatus(ChatServer.SOCKET_PATH, null);
        // Once the path answers again the socket reconnects and the held message goes out; 10 s
        // leaves room for the reconnect delay.
        Screens.idleUntil(() -> !messages(window).isEmpty() && messages(window).get(0).rStatus == 1, 10000);

        assertEquals(List.of("MB1001>MB1002:Are you free on Friday?:1"), stored(member));
        assertEquals(List.of("MB1001>MB1002:Are you free on Friday?:1"), stored(other));
        // Sent exactly once: still one row, not a second copy.
        assertEquals(1, messages(window).size());
        assertEquals(1, messages(window).get(0).rStatus);
    }

    @Test
    public void messageToAnOfflineMemberIsStoredAndReachesThemAtTheirNextLogin() throws Exception {
        server.app().setPaid(id(member), true);
        Screens.home(member);
        Activity window = windowWith(other);
        Screens.idleUntil(() -> server.chat().isOnline(id(member)), 5000);

        write(window, "Call me when you're back");
        Screens.idleUntil(() -> messages(window).get(0).rStatus == 1, 3000);
        // Omar is offline, so the server keeps the message for him at rStatus 1.
        assertEquals(List.of("MB1001>MB1002:Call me when you're back:1"), stored(other));

        Phone omar = phone(other);
        // Omar's login: his chat list first, then the pending messages, then a delivered receipt
        // (2) that must reach the member's open window.
        omar.emit("MyChatList", Map.of("uId", id(other)));
        String list = omar.await("RESPMYCHAT");
        assertTrue(list, list.contains("\"pId\":\"MB1001\"") && list.contains("Call me when you're back")
                && list.contains("\"unreadCount\":1"));
        omar.emit("Receiver", Map.of("uId", id(other)));
        JSONObject pending = omar.message(omar.await("RESPRECEIVER", "Call me when you're back"));
        omar.emit("MsgStatus", Map.of("uId", id(other), "pId", id(member), "msgTime", pending.getLong("msgTime"), "rStatus", 2));
        Screens.idleUntil(() -> messages(window).get(0).rStatus == 2, 3000);
        assertEquals(2, messages(window).get(0).rStatus);
    }

    @Test
    public void refusedSocketLoginLeavesMyChatsUnanswered() throws Exception {
        Activity home = Screens.home(member);
        // the member logged in on another phone since: the server holds a new token
        member.addProperty("token", "tk-renewed");
        // Cleared so only this login's log lines are searched.
        ShadowLog.clear();

        View myChats = page(chatTab(home), 1);

        assertTrue(ShadowLog.getLogsForTag("SocketHandler").stream().anyMatch(log -> log.msg.startsWith("unauthorized----")));
        assertFalse(server.chat().isOnline(id(member)));
        // chatServerTS is not set when the login is refused, so it stays 0.
        assertEquals(0, ((MmatchApplication) app).chatServerTS);
        // The loader keeps spinning with no rows: a refused login leaves My Chats waiting.
        assertTrue(myChats.findViewById(R.id.pb_loader).isShown());
        assertEquals(0, rows(myChats).getAdapter().getItemCount());
    }
}
