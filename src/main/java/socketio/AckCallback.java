/*
 * Sends the reply to a server message that asked for an acknowledgement. call() schedules work on
 * the event thread, which sends an ack packet (type 3) holding the arguments and tagged with the
 * request's id through Socket.sendPacket.
 */
package socketio;

import java.util.logging.Level;

import io.socket.client.Ack;
import org.json.JSONArray;

import io.socket.parser.Packet;
import io.socket.thread.EventThread;

public class AckCallback implements Ack {

    /**
     * A one-element array, so the flag can be shared and flipped; once it is true, later calls
     * send nothing.
     */
    public final boolean[] sent;
    public final int ackId;
    public final Socket socket;

    public AckCallback(Socket socket, boolean[] sent, int ackId, Socket socket1) {
        this.sent = sent;
        this.ackId = ackId;
        this.socket = socket1;
    }

    @Override
    public void call(final Object... args) {
        EventThread.exec(new Runnable() {
            @Override
            public void run() {
                // an ack is answered only once
                if (AckCallback.this.sent[0]) return;
                AckCallback.this.sent[0] = true;

                if (Socket.logger.isLoggable(Level.FINE)) {
                    // With no arguments the log shows null.
                    Socket.logger.fine(String.format("sending ack %s", args.length != 0 ? args : null));
                }

                JSONArray jsonArgs = new JSONArray();
                for (Object arg : args) {
                    jsonArgs.put(arg);
                }
                Packet packet = new Packet(3, jsonArgs);
                packet.id = AckCallback.this.ackId;
                Socket.sendPacket(AckCallback.this.socket, packet);
            }
        });
    }
}
