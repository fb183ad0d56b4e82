package socketio;

import java.net.URI;

import io.socket.emitter.Emitter;
import io.socket.parser.IOParser;
import io.socket.parser.Packet;
import io.socket.parser.Parser;

/**
 * The connection that sockets share: an engine.io transport to the server, with socket.io packets
 * encoded on the way out and decoded on the way in. ManagerOpenTask opens it; it emits "open",
 * "packet" (with each decoded Packet), "error" and "close" (with the reason).
 */
public class Manager extends Emitter {

    public enum ReadyState {
        CLOSED, OPENING, OPEN
    }

    /**
     * Told when the connection opens (null) or fails to open (the error).
     */
    public interface OpenCallback {
        void call(Exception err);
    }

    // socket.io's path on the server
    public static final String PATH = "/socket.io";

    public final URI uri;
    /**
     * CLOSED becomes OPENING in ManagerOpenTask, OPEN on the transport's open, and CLOSED again on
     * an error while opening, on close, or in close().
     */
    public volatile ReadyState readyState = ReadyState.CLOSED;
    io.socket.engineio.client.Socket engine;
    final Parser.Encoder encoder = new IOParser.Encoder();
    final Parser.Decoder decoder = new IOParser.Decoder();

    public Manager(URI uri) {
        this.uri = uri;
    }

    // Encodes the packet and writes its parts (text, then any binary attachments) to the transport.
    void packet(Packet packet) {
        // Read once so that all parts of this packet go to the same transport even if engine is
        // replaced meanwhile.
        final io.socket.engineio.client.Socket engine = this.engine;
        encoder.encode(packet, new Parser.Encoder.Callback() {
            @Override
            public void call(Object[] encoded) {
                // Parts are written in the encoder's order; parts of any other type are skipped.
                for (Object part : encoded) {
                    if (part instanceof String) {
                        engine.write((String) part);
                    } else if (part instanceof byte[]) {
                        engine.write((byte[]) part);
                    }
                }
            }
        });
    }

    void close() {
        // Set before closing the transport, so a later ManagerOpenTask isn't turned away while the
        // close is still pending.
        readyState = ReadyState.CLOSED;
        if (engine != null) {
            engine.close();
        }
    }
}
