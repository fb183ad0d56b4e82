package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (not the product's servers): one HTTP server on a free loopback port, started
 * in-process by the tests. The app reaches it through the system property melbera.server = url(),
 * which puts each host the code names first in the path (http://127.0.0.1:PORT/HOST/PATH).
 * Handlers are registered per "HOST/PATH" prefix; every call received is kept in calls().
 */
public final class StandInServer {
    /** The system property that points the code's hosts at this server. */
    public static final String SETTING = "melbera.server";

    public interface Handler {
        Answer answer(Call call) throws IOException;
    }

    /** One request as received: path is "HOST/PATH" without the leading slash. */
    public static final class Call {
        public final String method;
        public final String path;
        /** The raw query string after "?", or "" (node calls carry OPPID, ID and EXTRA there). */
        public final String query;
        public final Headers headers;
        public final byte[] body;

        Call(String method, String path, String query, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The parts of a multipart/form-data body by name, each as its bytes. */
        public Map<String, byte[]> parts() {
            Map<String, byte[]> parts = new HashMap<>();
            String type = header("Content-Type");
            if (type == null || !type.contains("boundary=")) {
                return parts;
            }
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 maps each byte to one char, so binary parts survive the split
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
                parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
            return parts;
        }
    }

    public static final class Answer {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Where a redirect sends the call, or null. */
        public final String location;

        public Answer(int status, String contentType, byte[] body) {
            this(status, contentType, body, null);
        }

        private Answer(int status, String contentType, byte[] body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }

        public static Answer json(int status, String json) {
            return new Answer(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }

        /** Sends the call on, as it is, to another address (307 keeps its method). */
        public static Answer redirect(String location) {
            return new Answer(307, "text/plain", new byte[0], location);
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Integer> forcedStatus = new HashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private AppBackend app;
    private ChatServer chat;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                String path = exchange.getRequestURI().getPath().substring(1);
                Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders(),
                        exchange.getRequestBody().readAllBytes());
                Answer answer;
                String route = route(path);
                try {
                    if (route == null) {
                        answer = Answer.json(404, "{\"message\":\"no stand-in for " + path + "\"}");
                    } else if (forcedStatus(route) != null) {
                        answer = Answer.json(forcedStatus(route), "{\"message\":\"stand-in error\"}");
                    } else {
                        answer = handler(route).answer(call);
                    }
                } finally {
                    // kept once handled, so a test that sees the call sees what its handler stored
                    calls.add(call);
                }
                exchange.getResponseHeaders().set("Content-Type", answer.contentType);
                if (answer.location != null) {
                    exchange.getResponseHeaders().set("Location", answer.location);
                }
                exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer.body);
                }
            }
        });
        server.start();
    }

    /** Starts a server with every stand-in registered and points melbera.server at it. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        LivenessVendor.register(standIn);
        standIn.app = AppBackend.register(standIn);
        FeedbackCalls.register(standIn, standIn.app);
        PaymentCalls.register(standIn, standIn.app);
        HomeCalls.register(standIn, standIn.app);
        standIn.chat = ChatCalls.register(standIn, standIn.app);
        PhotoCalls.register(standIn, standIn.app);
        LoginCalls.register(standIn, standIn.app);
        SettingsCalls.register(standIn, standIn.app);
        ProfileCalls.register(standIn, standIn.app);
        EditCalls.register(standIn, standIn.app);
        System.setProperty(SETTING, standIn.url());
        return standIn;
    }

    /** The app's api backend registered by start(). */
    public AppBackend app() {
        return app;
    }

    /** The chat socket server started by start(). */
    public ChatServer chat() {
        return chat;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a handler for the calls whose "HOST/PATH" starts with hostAndPath. */
    public synchronized void handle(String hostAndPath, Handler handler) {
        handlers.put(hostAndPath, handler);
    }

    /** Makes the route answer with this HTTP status (e.g. 500) until cleared with null. */
    public synchronized void answerStatus(String hostAndPath, Integer status) {
        forcedStatus.put(hostAndPath, status);
    }

    /** The calls received so far whose "HOST/PATH" starts with hostAndPath. */
    public List<Call> calls(String hostAndPath) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.startsWith(hostAndPath)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** The fields (query and form) of the last call received whose "HOST/PATH" starts with hostAndPath. */
    public Map<String, String> lastForm(String hostAndPath) {
        List<Call> found = calls(hostAndPath);
        return AppBackend.form(found.get(found.size() - 1));
    }

    public void stop() {
        System.clearProperty(SETTING);
        chat.stop();
        server.stop(0);
    }

    private synchronized String route(String path) {
        String best = null;
        for (String prefix : handlers.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best;
    }

    private synchronized Integer forcedStatus(String route) {
        return forcedStatus.get(route);
    }

    private synchronized Handler handler(String route) {
        return handlers.get(route);
    }
}
