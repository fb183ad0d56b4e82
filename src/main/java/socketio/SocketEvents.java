package socketio;

import io.socket.emitter.Emitter;

/**
 * The listeners a socket keeps on its manager, so that it can take them off again.
 */
public final class SocketEvents {

    private SocketEvents() {
    }

    /**
     * Anything the socket undoes when it is destroyed.
     */
    public interface Handler {
        void destroy();
    }

    /**
     * A listener registered on the manager under an event name; destroy takes it off.
     */
    public static final class Subscription implements Handler {

        public final Manager io;
        public final String event;
        public final Emitter.Listener listener;

        public Subscription(Manager io, String event, Emitter.Listener listener) {
            this.io = io;
            this.event = event;
            this.listener = listener;
        }

        @Override
        public void destroy() {
            // Removes only this listener under this event; other listeners on the same event stay.
            io.off(event, listener);
        }
    }
}
