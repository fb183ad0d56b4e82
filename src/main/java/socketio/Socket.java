package socketio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;
import io.socket.parser.Packet;
import io.socket.parser.Parser;
import io.socket.thread.EventThread;

/**
 * One socket.io namespace on a manager's connection. open, emit and close run as OpenTask, EmitTask
 * and DisconnectTask on the event thread. Events emitted before the namespace is connected wait in
 * sendBuffer, events received before then in receiveBuffer; a received event that asks for an ack
 * gets an AckCallback as its last argument.
 */
public class Socket extends Emitter {

    public static final Logger logger = Logger.getLogger(Socket.class.getName());

    // emitted to this socket's own listeners, never sent to the server
    private static final Set<String> LOCAL_EVENTS = new HashSet<>(Arrays.asList(
            "connect", "connect_error", "connecting", "disconnect", "error"));

    public final Manager io;
    // the namespace, e.g. "/"
    public final String name;
    /**
     * Set true only when a CONNECT packet arrives, and false only in onClose.
     */
    public volatile boolean connected;
    public int nextAckId;
    /**
     * Acks waiting for the server's answer, keyed by packet id; each is removed once answered.
     */
    public final Map<Integer, Ack> acks = new HashMap<>();
    public final Queue<Packet<JSONArray>> sendBuffer = new LinkedList<>();
    public final Queue<List<Object>> receiveBuffer = new LinkedList<>();
    // the manager listeners, while subscribed
    public Queue<SocketEvents.Handler> handlers;

    public Socket(Manager io, String name) {
        this.io = io;
        this.name = name;
    }

    public Socket open() {
        EventThread.exec(new OpenTask(this));
        return this;
    }

    public Socket close() {
        EventThread.exec(new DisconnectTask(this));
        return this;
    }

    // A last argument that is an Ack is called with the server's answer.
    @Override
    public Emitter emit(String event, Object... args) {
        // Local events go straight to this socket's listeners, skipping the event thread and the
        // server.
        if (LOCAL_EVENTS.contains(event)) {
            return super.emit(event, args);
        }
        Ack ack = null;
        // Only a trailing Ack is taken; one anywhere else stays an ordinary argument. It is
        // dropped from a copy, so the caller's array is left as it was.
        if (args.length > 0 && args[args.length - 1] instanceof Ack) {
            ack = (Ack) args[args.length - 1];
            args = Arrays.copyOf(args, args.length - 1);
        }
        EventThread.exec(new EmitTask(this, event, args, ack));
        return this;
    }

    static void sendPacket(Socket socket, Packet packet) {
        // Every outgoing packet is stamped with this socket's namespace, overwriting any nsp it
        // already had.
        packet.nsp = socket.name;
        socket.io.packet(packet);
    }

    // The transport is open: ask the server to connect this namespace.
    static void onOpen(Socket socket) {
        logger.fine("transport is open - connecting");
        sendPacket(socket, new Packet(Parser.CONNECT));
    }

    @SuppressWarnings("unchecked")
    static void onPacket(Socket socket, Packet packet) {
        // Packets for other namespaces on the shared connection are ignored.
        if (!socket.name.equals(packet.nsp)) return;
        switch (packet.type) {
            case Parser.CONNECT:
                socket.onConnect();
                break;
            case Parser.EVENT:
            case Parser.BINARY_EVENT:
                socket.onEvent((Packet<JSONArray>) packet);
                break;
            case Parser.ACK:
            case Parser.BINARY_ACK:
                socket.onAck((Packet<JSONArray>) packet);
                break;
            case Parser.DISCONNECT:
                // DISCONNECT and CONNECT_ERROR both take this socket's listeners off the manager
                // and close the whole connection; only DISCONNECT fires "disconnect".
                socket.destroy();
                socket.onClose("io server disconnect");
                break;
            case Parser.CONNECT_ERROR:
                socket.destroy();
                socket.fire("connect_error", packet.data);
                break;
            default:
                break;
        }
    }

    private void onConnect() {
        connected = true;
        // Early received events fire first, then buffered emits go out, and "connect" fires last,
        // after both buffers are empty.
        while (!receiveBuffer.isEmpty()) {
            fireEvent(receiveBuffer.poll());
        }
        while (!sendBuffer.isEmpty()) {
            sendPacket(this, sendBuffer.poll());
        }
        fire("connect");
    }

    private void onEvent(Packet<JSONArray> packet) {
        List<Object> args = toList(packet.data);
        // Ids below 0 mean no ack was asked for; otherwise the AckCallback goes after the event's
        // own arguments.
        if (packet.id >= 0) {
            args.add(new AckCallback(this, new boolean[]{false}, packet.id, this));
        }
        if (connected) {
            fireEvent(args);
        } else {
            // Held until CONNECT, then fired before "connect" itself.
            receiveBuffer.add(args);
        }
    }

    private void onAck(Packet<JSONArray> packet) {
        // remove lets each ack be answered only once; a repeated or unknown id is only logged.
        Ack fn = acks.remove(packet.id);
        if (fn != null) {
            fn.call(toList(packet.data).toArray());
        } else {
            logger.fine(String.format("bad ack %s", packet.id));
        }
    }

    // args: the event name, then its arguments
    private void fireEvent(List<Object> args) {
        // An empty array is dropped. Otherwise the first element, of any type, becomes the name
        // via String.valueOf: ["chat", "hi", 3] fires "chat" with ("hi", 3).
        if (args.isEmpty()) return;
        String event = String.valueOf(args.get(0));
        fire(event, args.subList(1, args.size()).toArray());
    }

    private void fire(String event, Object... args) {
        super.emit(event, args);
    }

    // Takes this socket's listeners off the manager and closes the connection.
    public void destroy() {
        // handlers is nulled so a second destroy doesn't remove listeners twice; the manager is
        // closed either way.
        if (handlers != null) {
            for (SocketEvents.Handler handler : handlers) {
                handler.destroy();
            }
            handlers = null;
        }
        io.close();
    }

    public void onClose(String reason) {
        logger.fine(String.format("close (%s)", reason));
        connected = false;
        fire("disconnect", reason);
    }

    private static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        // A missing array gives no arguments rather than an error.
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            // JSON null becomes Java null, so listeners never see JSONObject.NULL.
            list.add(JSONObject.NULL.equals(value) ? null : value);
        }
        return list;
    }
}
