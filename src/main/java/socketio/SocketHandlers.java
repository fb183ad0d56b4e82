/*
 * Ties one socket to its manager: the constructor registers listeners for the manager's open,
 * packet and close events. They forward to Socket.onOpen, Socket.onPacket and the socket's
 * onClose, and each registration is kept as a Subscription in this list.
 */
package socketio;

import java.util.LinkedList;

import io.socket.emitter.Emitter;
import io.socket.parser.Packet;

public class SocketHandlers extends LinkedList<SocketEvents.Handler> {

    public final Socket socket;

    public SocketHandlers(final Socket socket, Manager io) {
        this.socket = socket;

        Emitter.Listener openListener = new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                Socket.onOpen(SocketHandlers.this.socket);
            }
        };
        io.on("open", openListener);
        this.add(new SocketEvents.Subscription(io, "open", openListener));

        Emitter.Listener packetListener = new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // The manager passes the decoded Packet as the first argument; another type fails
                // the cast.
                Socket.onPacket(SocketHandlers.this.socket, (Packet)objects[0]);
            }
        };
        io.on("packet", packetListener);
        this.add(new SocketEvents.Subscription(io, "packet", packetListener));

        Emitter.Listener closeListener = new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // A close without arguments reaches onClose with a null reason.
                String reason = objects.length > 0 ? (String)objects[0] : null;
                SocketHandlers.this.socket.onClose(reason);
            }
        };
        io.on("close", closeListener);
        this.add(new SocketEvents.Subscription(io, "close", closeListener));
    }
}
