/*
 * Opens a socket unless it is already connected. It installs the manager listeners once, schedules
 * the manager's own open on the event thread, calls onOpen at once if the manager is already OPEN,
 * then emits "connecting".
 */
package socketio;

import java.util.Objects;

import io.socket.thread.EventThread;

public class OpenTask implements Runnable {

    public final Socket socket;

    public OpenTask(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        if (socket.connected) return;
        final Socket socket = this.socket;
        if (socket.handlers == null) {
            socket.handlers = new SocketHandlers(socket, socket.io);
        }

        Manager io = socket.io;
        Objects.requireNonNull(io);
        EventThread.exec(new ManagerOpenTask(io, null));

        if (Manager.ReadyState.OPEN == socket.io.readyState) {
            Socket.onOpen(socket);
        }

        socket.emit("connecting");
    }
}
