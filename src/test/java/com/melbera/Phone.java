package com.melbera;

import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import standin.ChatServer;
import standin.StandInServer;

/** The other member's phone: a socket.io client logged in as that member, keeping each event it receives. */
final class Phone {
    private final String id;
    private final Socket socket;
    /**
     * Socket callbacks add on the client's own threads while the test thread reads, so the list is
     * synchronized and find iterates it under the list's lock.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    Phone(StandInServer server, JsonObject who) throws Exception {
        id = who.get("matriId").getAsString();
        IO.Options options = new IO.Options();
        // A new connection for each Phone, so two phones on the same server never share one
        // socket.io manager.
        options.forceNew = true;
        // Websocket only, so no long-polling transport is tried first.
        options.transports = new String[] {"websocket"};
        options.query = "token=" + who.get("token").getAsString() + "&gmId=" + id;
        socket = IO.socket(server.url() + ChatServer.NAMESPACE, options);
        // Handlers are registered before connect so no early reply is lost; each event is kept as
        // "NAME payload", split later at the first space.
        for (String event : new String[] {"RESPLOGIN", "RESPSEND", "RESPRECEIVER", "RESPMSGSTATUS", "RESPMYCHAT", "MUTUALMATCH"}) {
            socket.on(event, args -> received.add(event + " " + args[0]));
        }
        // Login goes out on every connect event, a reconnect included.
        socket.on(Socket.EVENT_CONNECT, args -> emit("Login", Map.of("uId", id)));
        socket.connect();
        // The constructor returns only once the server has answered the login, and fails after 5 s
        // otherwise.
        await("RESPLOGIN");
    }

    void close() {
        socket.close();
    }

    void emit(String event, Map<String, ?> fields) {
        socket.emit(event, new JSONObject(fields));
    }

    /** Sends a message as the app's window does and waits for the server to take it. */
    void send(String to, String words) throws Exception {
        emit("Send", Map.of("uId", id, "pId", to, "msg", words, "time", System.currentTimeMillis()));
        // Matches on the words alone, so sending the same words twice finds the first answer at
        // once.
        await("RESPSEND", words);
    }

    /** The first message of an event's MSG list. */
    JSONObject message(String event) throws Exception {
        // Precondition: the text after the first space is a JSON object with a non-empty MSG
        // array; otherwise JSONException is thrown.
        return new JSONObject(event.substring(event.indexOf(' ') + 1)).getJSONArray("MSG").getJSONObject(0);
    }

    /** The first event of that name received that holds all the parts, waiting up to 5 s while the app runs. */
    String await(String event, String... parts) throws InterruptedException {
        // The wait ends quietly on timeout; the assert below then fails with everything received
        // so far.
        Screens.idleUntil(() -> find(event, parts) != null, 5000);
        String found = find(event, parts);
        assertNotNull(event + " " + Arrays.toString(parts) + " not in " + received, found);
        return found;
    }

    private String find(String event, String... parts) {
        synchronized (received) {
            for (String each : received) {
                // The trailing space keeps one event name from matching a longer one; parts are
                // plain substrings anywhere in the kept text.
                if (each.startsWith(event + " ") && Arrays.stream(parts).allMatch(each::contains)) {
                    return each;
                }
            }
        }
        return null;
    }
}
