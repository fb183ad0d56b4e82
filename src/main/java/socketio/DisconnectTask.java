/*
 * Disconnects a socket: a connected socket first sends a disconnect packet (type 1), then
 * destroy() runs, and onClose with reason "io client disconnect" follows only if the socket is
 * still marked connected.
 */
package socketio;

import java.util.logging.Level;

import io.socket.parser.Packet;

public class DisconnectTask implements Runnable {

    public final Socket socket;

    public DisconnectTask(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        if (socket.connected) {
            if (Socket.logger.isLoggable(Level.FINE)) {
                Socket.logger.fine(String.format("performing disconnect (%s)", socket.name));
            }
            Socket.sendPacket(socket, new Packet(1));
        }

        socket.destroy();
        if (socket.connected) {
            socket.onClose("io client disconnect");
        }
    }
}
