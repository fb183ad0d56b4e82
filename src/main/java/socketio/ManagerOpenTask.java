package socketio;

import io.socket.emitter.Emitter;
import io.socket.parser.Packet;
import io.socket.parser.Parser;

/**
 * Opens the manager's transport, unless it is open or opening, and turns the transport's events
 * into the manager's.
 */
public class ManagerOpenTask implements Runnable {

    public final Manager manager;
    public final Manager.OpenCallback callback;

    public ManagerOpenTask(Manager manager, Manager.OpenCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Manager manager = this.manager;
        // Only a CLOSED manager is opened; a task run while OPENING or OPEN returns without ever
        // calling its callback.
        if (manager.readyState != Manager.ReadyState.CLOSED) return;
        manager.readyState = Manager.ReadyState.OPENING;

        io.socket.engineio.client.Socket.Options options = new io.socket.engineio.client.Socket.Options();
        // Points the transport at socket.io's path instead of engine.io's default one.
        options.path = Manager.PATH;
        final io.socket.engineio.client.Socket engine = new io.socket.engineio.client.Socket(manager.uri, options);
        manager.engine = engine;

        // Every decoded packet is re-emitted by the manager as "packet".
        manager.decoder.onDecoded(new Parser.Decoder.Callback() {
            @Override
            public void call(Packet packet) {
                manager.emit("packet", packet);
            }
        });
        engine.on("open", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // OPEN is set before listeners and the callback run, so they already see the open
                // state.
                manager.readyState = Manager.ReadyState.OPEN;
                manager.emit("open");
                if (callback != null) callback.call(null);
            }
        });
        engine.on("data", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Text and binary frames both go to the decoder, which joins binary attachments to
                // their packet; other argument types are ignored.
                if (args[0] instanceof String) {
                    manager.decoder.add((String) args[0]);
                } else if (args[0] instanceof byte[]) {
                    manager.decoder.add((byte[]) args[0]);
                }
            }
        });
        engine.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // An error without an Exception argument still gets one, so listeners and the
                // callback never receive null from here.
                Exception err = args.length > 0 && args[0] instanceof Exception
                        ? (Exception) args[0] : new Exception("transport error");
                // an error before the connection opened ends the attempt
                boolean opening = manager.readyState == Manager.ReadyState.OPENING;
                if (opening) manager.readyState = Manager.ReadyState.CLOSED;
                manager.emit("error", err);
                // The callback hears only a failed attempt; errors after opening reach only the
                // "error" listeners.
                if (opening && callback != null) callback.call(err);
            }
        });
        engine.on("close", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                manager.readyState = Manager.ReadyState.CLOSED;
                // Destroying the decoder drops any packet that was only partly reassembled.
                manager.decoder.destroy();
                manager.emit("close", args.length > 0 ? args[0] : null);
            }
        });
        // All listeners are attached before opening, so no early transport event is missed.
        engine.open();
    }
}
