package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat socket server (not the product's server): a Socket.IO v4 server
 * (netty-socketio) on its own free loopback port. The app's https://chat.example/chat becomes, with
 * melbera.server, SERVER/chat.example/chat: the socket.io namespace "/chat.example/chat" on the
 * stand-in HTTP server, which sends the socket's path (/socket.io/) on here.
 *
 * A socket is the member whose id (gmId) and token the connection's query carry; a pair that
 * doesn't match AppBackend's members gets "unauthorized" for each event. "Login" with the same id
 * puts the member online (RESPLOGIN with the server clock). Messages live in memory, each one in
 * both members' "messages" lists (uId to pId, msgTime as the sender's app sent it, rStatus 1 sent,
 * 2 delivered, 3 read); each event is answered with its RESP* event in the fields of the app's
 * parsers, and a message is passed on to its receiver (RESPRECEIVER) when the receiver is online.
 */
public final class ChatServer {
    public static final String NAMESPACE = "/chat.example/chat";
    /** The path of the socket's connection, sent on to this server by the HTTP stand-in. */
    public static final String SOCKET_PATH = "socket.io/";
    private static final String MEMBER = "member";
    private static final ObjectMapper JSON = new ObjectMapper();

    private final AppBackend app;
    private final SocketIOServer server;
    private final int port;
    /** The logged-in members' sockets, by member id. */
    private final Map<String, SocketIOClient> online = new ConcurrentHashMap<>();

    private ChatServer(AppBackend app, int port) {
        this.app = app;
        this.port = port;
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(port);
        configuration.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(configuration);
        SocketIONamespace chat = server.addNamespace(NAMESPACE);
        chat.addConnectListener(client -> {
            JsonObject member = app.member(client.getHandshakeData().getSingleUrlParam("gmId"));
            if (member != null && member.get("token").getAsString()
                    .equals(client.getHandshakeData().getSingleUrlParam("token"))) {
                client.set(MEMBER, member.get("matriId").getAsString());
            }
        });
        chat.addDisconnectListener(client -> {
            if (client.has(MEMBER)) {
                online.remove(client.<String>get(MEMBER), client);
            }
        });
        on(chat, "Login", this::login);
        on(chat, "Logout", (client, member, data) -> {
            online.remove(id(member));
            return reply("RESPLOGOUT", AppBackend.success());
        });
        on(chat, "Receiver", (client, member, data) -> reply("RESPRECEIVER", messages(undelivered(member))));
        on(chat, "MyChatList", (client, member, data) -> reply("RESPMYCHAT", chatList(member)));
        on(chat, "MessageList", (client, member, data) -> reply("RESPMESSAGE", messages(conversation(member, text(data, "pId")))));
        on(chat, "Send", this::send);
        on(chat, "MsgStatus", this::status);
        on(chat, "BasicView", (client, member, data) -> reply("RESPBASIC", basicView(app.member(text(data, "pId")))));
        on(chat, "Delete", this::delete);
    }

    /** Starts a chat server on a free loopback port for the members of app. */
    static ChatServer start(AppBackend app) throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        ChatServer chat = new ChatServer(app, port);
        chat.server.start();
        return chat;
    }

    public void stop() {
        online.clear();
        // netty's graceful shutdown waits out a 2 s quiet period for each event-loop group; the
        // caller doesn't wait for it
        Thread stopping = new Thread(server::stop, "chat-server-stop");
        stopping.setDaemon(true);
        stopping.start();
    }

    /** Where the socket's connection path is served: http://127.0.0.1:PORT/socket.io/. */
    public String socketUrl() {
        return "http://127.0.0.1:" + port + "/" + SOCKET_PATH;
    }

    /** Whether the member is logged in on a socket. */
    public boolean isOnline(String matriId) {
        return online.containsKey(matriId);
    }

    /** A like that made a and b a mutual match: MUTUALMATCH to each of them who is online, naming the other. */
    public synchronized void mutualMatch(String a, String b) {
        String[][] pairs = {{a, b}, {b, a}};
        for (String[] pair : pairs) {
            SocketIOClient socket = online.get(pair[0]);
            if (socket != null) {
                send(socket, "MUTUALMATCH", basicView(app.member(pair[1])));
            }
        }
    }

    private interface Handler {
        /** The answer to the event from the member's socket, or null for none. */
        Reply answer(SocketIOClient client, JsonObject member, JsonNode data);
    }

    /** An event's answer: its name and fields. */
    private static final class Reply {
        final String event;
        final JsonObject fields;

        Reply(String event, JsonObject fields) {
            this.event = event;
            this.fields = fields;
        }
    }

    private static Reply reply(String event, JsonObject fields) {
        return new Reply(event, fields);
    }

    /** Serves the event for the socket's member; a socket without one is unauthorized. */
    private void on(SocketIONamespace chat, String event, Handler handler) {
        chat.addEventListener(event, JsonNode.class, (client, data, ack) -> {
            Reply reply;
            synchronized (this) {
                JsonObject member = client.has(MEMBER) ? app.member(client.<String>get(MEMBER)) : null;
                reply = member == null ? unauthorized() : handler.answer(client, member, data);
            }
            if (reply != null) {
                send(client, reply.event, reply.fields);
            }
        });
    }

    private static Reply unauthorized() {
        return reply("unauthorized", AppBackend.refusalReply("Your chat session is not valid. Please log in again."));
    }

    private Reply login(SocketIOClient client, JsonObject member, JsonNode data) {
        if (!id(member).equals(text(data, "uId"))) {
            return unauthorized();
        }
        online.put(id(member), client);
        JsonObject reply = AppBackend.success();
        reply.addProperty("STIME", System.currentTimeMillis());
        return reply("RESPLOGIN", reply);
    }

    /** Stores the message in both members' lists, answers the sender and passes it on to an online receiver. */
    private Reply send(SocketIOClient client, JsonObject member, JsonNode data) {
        JsonObject receiver = app.member(text(data, "pId"));
        String words = text(data, "msg");
        if (receiver == null || words.trim().isEmpty()) {
            return reply("RESPSEND", AppBackend.refusalReply(receiver == null ? "No member with the id " + text(data, "pId") + "." : "Type a message."));
        }
        JsonObject message = new JsonObject();
        message.addProperty("uId", id(member));
        message.addProperty("pId", id(receiver));
        message.addProperty("msgTime", data.path("time").asLong());
        message.addProperty("rStatus", 1);
        message.addProperty("msg", words);
        AppBackend.list(member, "messages").add(message);
        AppBackend.list(receiver, "messages").add(message);
        deliver(id(receiver), "RESPRECEIVER", message);
        return reply("RESPSEND", messages(List.of(message)));
    }

    /** The receiver's new status of a message (delivered, read), told to its sender when online. */
    private Reply status(SocketIOClient client, JsonObject member, JsonNode data) {
        for (JsonObject message : conversation(member, text(data, "pId"))) {
            if (message.get("pId").getAsString().equals(id(member))
                    && message.get("msgTime").getAsLong() == data.path("msgTime").asLong()) {
                message.addProperty("rStatus", Math.max(message.get("rStatus").getAsInt(), data.path("rStatus").asInt()));
                deliver(message.get("uId").getAsString(), "RESPMSGSTATUS", message);
            }
        }
        return null;
    }

    /** Takes a message (flag 0, by its time) or the whole conversation (flag 1) out of the member's list. */
    private Reply delete(SocketIOClient client, JsonObject member, JsonNode data) {
        String partner = text(data, "pId");
        int flag = data.path("flag").asInt();
        long time = data.path("msgTime").asLong();
        AppBackend.list(member, "messages").asList().removeIf(each -> withPartner(each.getAsJsonObject(), partner)
                && (flag == 1 || each.getAsJsonObject().get("msgTime").getAsLong() == time));
        JsonObject reply = AppBackend.success();
        reply.addProperty("SENDERID", id(member));
        reply.addProperty("RECEIVERID", partner);
        reply.addProperty("FLAG", flag);
        return reply("RESPDELETE", reply);
    }

    /** One row per partner: the last message, the partner's unread messages and whether the partner is online. */
    private JsonObject chatList(JsonObject member) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonElement each : AppBackend.list(member, "messages")) {
            JsonObject message = each.getAsJsonObject();
            boolean mine = message.get("uId").getAsString().equals(id(member));
            JsonObject partner = app.member(message.get(mine ? "pId" : "uId").getAsString());
            if (partner == null) {
                continue;
            }
            JsonObject row = rows.computeIfAbsent(id(partner), key -> basicView(partner));
            row.addProperty("uId", id(member));
            row.addProperty("pId", id(partner));
            row.addProperty("AGE", String.valueOf(AppBackend.age(partner)));
            row.addProperty("msg", message.get("msg").getAsString());
            row.addProperty("rStatus", message.get("rStatus").getAsInt());
            row.addProperty("TimeStamp", message.get("msgTime").getAsLong());
            row.addProperty("onlineStatus", isOnline(id(partner)) ? 1 : 0);
            int unread = row.has("unreadCount") ? row.get("unreadCount").getAsInt() : 0;
            row.addProperty("unreadCount", unread + (!mine && message.get("rStatus").getAsInt() < 3 ? 1 : 0));
        }
        JsonArray records = new JsonArray();
        rows.values().forEach(records::add);
        JsonObject reply = AppBackend.success();
        reply.add("RECORDLIST", records);
        return reply;
    }

    /** The member's messages with the partner, oldest first. */
    private List<JsonObject> conversation(JsonObject member, String partner) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : AppBackend.list(member, "messages")) {
            if (withPartner(each.getAsJsonObject(), partner)) {
                found.add(each.getAsJsonObject());
            }
        }
        return found;
    }

    /** The messages to the member that haven't reached any of its sockets yet. */
    private List<JsonObject> undelivered(JsonObject member) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : AppBackend.list(member, "messages")) {
            JsonObject message = each.getAsJsonObject();
            if (message.get("pId").getAsString().equals(id(member)) && message.get("rStatus").getAsInt() == 1) {
                found.add(message);
            }
        }
        return found;
    }

    private static boolean withPartner(JsonObject message, String partner) {
        return message.get("uId").getAsString().equals(partner) || message.get("pId").getAsString().equals(partner);
    }

    /** A member's id, name and first photo (RESPBASIC), or a refusal for no member. */
    private static JsonObject basicView(JsonObject member) {
        if (member == null) {
            return AppBackend.refusalReply("No such member.");
        }
        JsonObject reply = AppBackend.success();
        reply.addProperty("ID", id(member));
        reply.addProperty("NAME", member.get("name").getAsString());
        reply.addProperty("PHOTO", photo(member));
        return reply;
    }

    /** The address of the member's first photo, or "" without one. */
    static String photo(JsonObject member) {
        JsonArray photos = AppBackend.list(member, "photos");
        return photos.isEmpty() ? "" : AppBackend.photoUrl(photos.get(0).getAsString());
    }

    private static JsonObject messages(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        JsonObject reply = AppBackend.success();
        reply.add("MSG", array);
        return reply;
    }

    private void deliver(String matriId, String event, JsonObject message) {
        SocketIOClient socket = online.get(matriId);
        if (socket != null) {
            send(socket, event, messages(List.of(message)));
        }
    }

    private static void send(SocketIOClient client, String event, JsonObject fields) {
        try {
            client.sendEvent(event, JSON.readTree(fields.toString()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String id(JsonObject member) {
        return member.get("matriId").getAsString();
    }

    private static String text(JsonNode data, String field) {
        return data.path(field).asText("");
    }
}
