/*
 * Keeps one socket.io connection to the chat server and passes its events to a single
 * SocketCallback. connect() builds a websocket-only socket with the token and user id in its query
 * and registers lifecycle listeners. On each connect, the response listeners are attached and
 * either Login or Receiver is emitted. A Login reply records the server time offset and emits
 * Receiver. Receiver replies lead to status acknowledgements and notifications; a message from an
 * uncached sender is held until the BasicView reply brings the name. Disconnect clears the static
 * isConnected flag and detaches the response listeners.
 */
package com.melbera.model.socket;

import android.content.Context;
import android.util.Log;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import com.melbera.fcm.Push_notification;
import com.melbera.model.api.RetroConnectNew;
import com.melbera.model.preferences.SharedDataFile;
import com.melbera.model.socket.entity.BasicViewParser;
import com.melbera.model.socket.entity.LoginSocketParser;
import com.melbera.model.socket.entity.SingleMessageParser;
import com.melbera.util.Config;
import com.melbera.util.MmatchApplication;
import com.melbera.view.chat.ChatWindowActivity;


import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class SocketHandler {
    /**
     * Replaced on each connect() that gets past its early returns. It stays null if building the
     * URI fails, which emitSocket checks before sending.
     */
    private Socket mSocket;

    /**
     * Refreshed from preferences on each connect() and matched against the pId of incoming
     * messages to find those addressed to this user.
     */
    private String loginUserId;
    private Context context;
    private SocketCallback mCallback;
    /**
     * Picks Login or Receiver on connect. Only the Login reply clears it, and only
     * resetSocketConnectState sets it back.
     */
    private boolean isFirstConnect = true;

    private String TAG = getClass().getSimpleName();
    /**
     * Static, so every instance shares it; the connect and disconnect listeners keep it up to
     * date.
     */
    public static boolean isConnected = false;

    /**
     * Holds a message by its sender while that sender's basic view is requested.
     */
    private final HashMap<String, SingleMessageParser.SingleMessage> heldMsgs = new HashMap<>();

    private Emitter.Listener mutualMatchRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            postResult("MUTUALMATCH", objects);
        }
    };
    /**
     * Runs on every connect, including automatic reconnects, and re-attaches the response
     * listeners that the disconnect listener removed.
     */
    private Emitter.Listener onConnectedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            printLog("socket_connected");
            addEventListeners();
            isConnected = true;
            if (isFirstConnect) {
                SocketHandler.this.emitSocket("Login", SocketEmitter.getLoginObject());
            } else {
                SocketHandler.this.emitSocket("Receiver", SocketEmitter.getReceiverObject());
            }
        }
    };
    private Emitter.Listener onDisconnectedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            printLog("socket_disconnected");
            isConnected = false;
            // Detaching here pairs with addEventListeners in the connect listener, so each
            // reconnect starts with a single set of response listeners.
            removeEventListeners();
        }
    };

    private Emitter.Listener onReconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            printLog("socket_reconnect");
        }
    };

    private Emitter.Listener onReconnectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            printLog("socket_reconnect_error");
        }
    };

    private Emitter.Listener onReconnectAttemptListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            printLog("socket_reconnect_attempt");
        }
    };

    private Emitter.Listener onReconnectFailedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            printLog("socket_reconnect_failed");
        }
    };

    private Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("error", args);
        }
    };

    private Emitter.Listener unAuthListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("unauthorized", args);
        }
    };

    private Emitter.Listener loginRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // isFirstConnect is cleared first so a later reconnect sends Receiver instead of
            // Login. The time offset is stored before the callback runs, so the callback can read
            // it.
            isFirstConnect = false;
            onLoginSuccess(args);
            postResult("RESPLOGIN", args);
            emitSocket("Receiver", SocketEmitter.getReceiverObject());
        }
    };

    private Emitter.Listener logoutRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("RESPLOGOUT", args);
        }
    };

    private Emitter.Listener myChatListRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("RESPMYCHAT", args);
        }
    };

    private Emitter.Listener onlineListRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("RESPMYONLINE", args);
        }
    };

    private Emitter.Listener sendRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("RESPSEND", args);
        }
    };

    private Emitter.Listener receiverRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("RESPRECEIVER", args);
            // The callback sees the raw reply before the status acknowledgements and notifications
            // go out.
            sendReceivedStatus(args);
        }
    };

    private Emitter.Listener messageRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("RESPMESSAGE", args);
        }
    };

    private Emitter.Listener msgStatusRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("RESPMSGSTATUS", args);
        }
    };

    private Emitter.Listener msgDeleteRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("RESPDELETE", args);
        }
    };

    private Emitter.Listener basicViewRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The name cache is filled and any held message is notified before the callback
            // receives RESPBASIC.
            showChatNotification(args);
            postResult("RESPBASIC", args);
        }
    };

    private Emitter.Listener notificationRespListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            postResult("RESPNOTIFICATION", args);
        }
    };

    private void addEventListeners() {
        // Listeners are registered only once; a present RESPLOGIN listener means they are already attached
        boolean isExist = mSocket.hasListeners("RESPLOGIN");

        if (!isExist) {
            mSocket.on("error", errorListener);
            mSocket.on("unauthorized", unAuthListener);
            mSocket.on("RESPLOGIN", loginRespListener);
            mSocket.on("RESPLOGOUT", logoutRespListener);
            mSocket.on("RESPMYCHAT", myChatListRespListener);
            mSocket.on("RESPMYONLINE", onlineListRespListener);
            mSocket.on("RESPSEND", sendRespListener);
            mSocket.on("RESPRECEIVER", receiverRespListener);
            mSocket.on("RESPMESSAGE", messageRespListener);
            mSocket.on("RESPMSGSTATUS", msgStatusRespListener);
            mSocket.on("RESPDELETE", msgDeleteRespListener);
            mSocket.on("RESPBASIC", basicViewRespListener);
            mSocket.on("RESPNOTIFICATION", notificationRespListener);
            mSocket.on("MUTUALMATCH", mutualMatchRespListener);
        }
    }

    /**
     * Does nothing without a stored user id, or while the current socket reports connected.
     * Otherwise it closes the old socket and builds a new one.
     */
    public void connect() {
        // Read on every call, so a different stored user takes effect at the next real connect.
        loginUserId = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
        if (Config.getInstance().isNullOrEmpty(loginUserId)) {
            return;
        }
        if (mSocket != null && mSocket.connected()) {
            return;
        }

        if (mSocket != null) {
            // off() drops every listener from the old socket before closing it, so its late events
            // cannot reach this handler.
            mSocket.off();
            mSocket.close();
        }
        mSocket = null;

        IO.Options opts = new IO.Options();
        // forceNew makes socket.io use a new manager instead of one cached for the same URL.
        // Reconnects wait 1000 ms, and only the websocket transport is used.
        opts.forceNew = true;
        opts.reconnectionDelay = 1000L;
        opts.transports = new String[] {"websocket"};
        opts.reconnection = true;

        StringBuilder builder = new StringBuilder();
        // The query takes the form token=<token>&gmId=<user id>.
        builder.append("token=")
               .append(SharedDataFile.sharedDataContext().getPref("MMTOKEN", ""))
               .append("&gmId=")
               .append(loginUserId);

        opts.query = builder.toString();

        try {
            // If the URI cannot be built, the exception is printed and mSocket stays null, so
            // emitted events are dropped until a later connect succeeds.
            mSocket = IO.socket(RetroConnectNew.withServer("https://chat.example/chat"), opts);
            mSocket.on("connect", onConnectedListener);
            mSocket.on("disconnect", onDisconnectedListener);
            mSocket.on("reconnect", onReconnectListener);
            mSocket.on("reconnect_error", onReconnectErrorListener);
            mSocket.on("reconnect_attempt", onReconnectAttemptListener);
            mSocket.on("reconnect_failed", onReconnectFailedListener);

            mSocket.connect();

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The old socket is kept; because it is no longer connected, the next connect() closes and
     * replaces it.
     */
    public void disconnect() {
		if (mSocket != null) {
			mSocket.disconnect();
		}
	}

	public SocketHandler(Context ctxt) {
		this.context = ctxt;
	}

    /**
     * Acts only when RESPONSECODE is 1 and ERRCODE is 0. It stores the server time STIME and the
     * local-minus-server difference; a local 1000500 and an STIME of 1000000 give 500. Parse
     * failures are printed and ignored.
     */
    private void onLoginSuccess(Object[] args) {
        try {
            LoginSocketParser resp = RetroConnectNew.Companion.getInstance().gsonMapper().fromJson(args[0].toString(), LoginSocketParser.class);
            if (resp.RESPONSECODE == 1 && resp.ERRCODE == 0) {
                MmatchApplication app = (MmatchApplication)context.getApplicationContext();
                app.chatServerTS = resp.STIME;
                app.chatServerTSDiff = System.currentTimeMillis() - resp.STIME;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs "EVENT----" followed by the first argument, then passes everything to the callback.
     * Without a callback, events are only logged.
     */
    private void postResult(String event, Object... args) {
        StringBuilder builder = new StringBuilder();
        builder.append(event).append("----");
        builder.append(args.length > 0 ? args[0].toString() : "");
        printLog(builder.toString());

        if (mCallback != null) {
            mCallback.onSocketSuccess(event, args);
        }
    }

    private void printLog(String message) {
        Log.d(TAG, message);
    }

    /**
     * Mirrors the list in addEventListeners. Because a present RESPLOGIN listener is taken as the
     * sign that all are attached, the two lists must stay in step or some listeners would be added
     * twice.
     */
    private void removeEventListeners() {
        mSocket.off("error", errorListener);
        mSocket.off("unauthorized", unAuthListener);
        mSocket.off("RESPLOGIN", loginRespListener);
        mSocket.off("RESPLOGOUT", logoutRespListener);
        mSocket.off("RESPMYCHAT", myChatListRespListener);
        mSocket.off("RESPMYONLINE", onlineListRespListener);
        mSocket.off("RESPSEND", sendRespListener);
        mSocket.off("RESPRECEIVER", receiverRespListener);
        mSocket.off("RESPMESSAGE", messageRespListener);
        mSocket.off("RESPMSGSTATUS", msgStatusRespListener);
        mSocket.off("RESPDELETE", msgDeleteRespListener);
        mSocket.off("RESPBASIC", basicViewRespListener);
        mSocket.off("RESPNOTIFICATION", notificationRespListener);
        mSocket.off("MUTUALMATCH", mutualMatchRespListener);
    }

    /**
     * For each message addressed to this user with rStatus 1, it first sends MsgStatus with status
     * 2 for that sender and message time. It then notifies at once if the sender's name is cached.
     * Otherwise it holds the message and requests BasicView. Only one message per sender is held,
     * so a later one replaces an earlier one.
     */
    private void sendReceivedStatus(Object[] args) {
        try {
            SingleMessageParser resp = RetroConnectNew.Companion.getInstance().gsonMapper().fromJson(args[0].toString(), SingleMessageParser.class);
            if (resp.RESPONSECODE == 1 && resp.ERRCODE == 0) {
                for (SingleMessageParser.SingleMessage message : resp.MSG) {
                    if (this.loginUserId.equals(message.pId) && message.rStatus == 1) {
                        emitSocket("MsgStatus", SocketEmitter.getMessageStatusObject(message.uId, message.msgTime, 2));

                        // The acknowledgement has already been sent at this point, so a message
                        // shown in an open chat window is still marked as status 2.
                        if (ChatWindowActivity.isOpened && message.uId.equals(ChatWindowActivity.receiverId))continue;

                        if (Push_notification.chatMemNameMap.containsKey(message.uId)) {
                            new Push_notification(context).issueChatNotification(message);
                        }else {
                            heldMsgs.put(message.uId, message);
                            emitSocket("BasicView", SocketEmitter.getBasicViewObject(loginUserId, message.uId));
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply's ID keys both the name cache and the held message, so the name is stored before
     * the held message is notified.
     */
    private void showChatNotification(Object[] args) {
        try {
            BasicViewParser resp = RetroConnectNew.Companion.getInstance().gsonMapper().fromJson(args[0].toString(), BasicViewParser.class);
            if (resp.RESPONSECODE == 1 && resp.ERRCODE == 0) {
                Push_notification.chatMemNameMap.put(resp.ID, resp);

                // The message held for the sender the reply was for is notified and released.
                SingleMessageParser.SingleMessage heldMsg = heldMsgs.remove(resp.ID);
                if (heldMsg != null) {
                    new Push_notification(context).issueChatNotification(heldMsg);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs "EVENT----" followed by the JSON. With no socket, the event is dropped and not queued.
     * The ack callback does nothing, so replies arrive only through the event listeners.
     */
    public void emitSocket(String event, JSONObject json) {
        StringBuilder builder = new StringBuilder();
        builder.append(event).append("----");
        builder.append(json.toString());
        printLog(builder.toString());

        if (mSocket != null) {
            mSocket.emit(event, json, new Ack() {
                @Override
                public void call(Object... args) {

                }
            });
        }
    }

    /**
     * Makes the next connect send Login again instead of Receiver.
     */
    public void resetSocketConnectState() {
        isFirstConnect = true;
    }

	public void setCallback(SocketCallback mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * Within this class only onSocketSuccess is called, with the event name as the tag and the raw
	 * socket arguments.
	 */
	public interface SocketCallback {
		void onSocketSuccess(String tag, Object... obj);

		void onSocketFailure(String tag);
	}
}
