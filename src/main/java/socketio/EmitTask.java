/*
 * Sends one event as an event packet (type 2) whose JSON array holds the event name and then the
 * arguments; an optional ack is first registered on the socket under a fresh id.
 */
package socketio;

import io.socket.client.Ack;
import org.json.JSONArray;

import io.socket.parser.Packet;

public class EmitTask implements Runnable {

    public final Socket socket;
    public final String event;
    public final Object[] args;
    public final Ack ack;

    public EmitTask(Socket socket, String event, Object[] args, Ack ack) {
        this.socket = socket;
        this.event = event;
        this.args = args;
        this.ack = ack;
    }

    @Override
    public void run() {
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(this.event);
        if (this.args != null) {
            for (Object arg : args) {
                jsonArgs.put(arg);
            }
        }

        Packet packet = new Packet(2, jsonArgs);
        if (this.ack != null) {
            Socket.logger.fine(String.format("emitting packet with ack id %d", socket.nextAckId));
            socket.acks.put(socket.nextAckId, this.ack);
            // Post-increment: with nextAckId 4 the ack is stored under 4, the packet carries id 4
            // and the counter becomes 5, so the reply finds its callback.
            packet.id = socket.nextAckId++;
        }

        // packets emitted before the connection is up are buffered
        if (socket.connected) {
            Socket.sendPacket(socket, packet);
        } else {
            socket.sendBuffer.add(packet);
        }
    }
}
