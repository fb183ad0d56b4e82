package com.melbera.model.socket;

import android.content.Context;
import android.util.Log;

import ca.b_2;
import ca.n_2;
import ca.p_2;
import ca.s_2;

import com.melbera.fcm.Push_notification;
import com.melbera.model.api.RetroConnect;
import com.melbera.model.preferences.SharedDataFile;
import com.melbera.model.socket.entity.BasicViewParser;
import com.melbera.model.socket.entity.LoginSocketParser;
import com.melbera.model.socket.entity.SingleMessageParser;
import com.melbera.util.Config;
import com.melbera.util.MmatchApplication;
import com.melbera.view.chat.ChatWindowActivity;

import da.a_2;

import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * Owns one chat socket for the stored user. It registers the response listeners on connect and
 * removes them on disconnect, and forwards each response to the single SocketCallback.
 */
public class SocketHandler {
    private n_2 mSocket;

    private String loginUserId;
    private Context context;
    private SocketCallback mCallback;
    /**
     * Decides which event is sent on connect: "Login" until the first RESPLOGIN arrives, then
     * "Receiver" on every reconnect.
     */
    private boolean isFirstConnect = true;

    private String TAG = getClass().getSimpleName();
    /**
     * Static, so it is shared by all instances and reflects the last connect or disconnect event
     * seen by any of them.
     */
    public static boolean isConnected = false;

    /**
     * Holds one message while its sender's basic view is requested. A second unknown sender before
     * the reply overwrites it.
     */
    private SingleMessageParser.SingleMessage lastReceivedMsg = null;

    private a_2.a_3 mutualMatchRespListener = new a_2.a_3() {
        @Override
        public void call(Object... objects) {
            postResult("MUTUALMATCH", objects);
        }
    };
    private a_2.a_3 onConnectedListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            printLog("socket_connected");
            addEventListeners();
            isConnected = true;
            // If a reconnect happens before RESPLOGIN arrives, Login is sent again.
            if (isFirstConnect) {
                SocketHandler.this.emitSocket("Login", SocketEmitter.getLoginObject());
            } else {
                SocketHandler.this.emitSocket("Receiver", SocketEmitter.getReceiverObject());
            }
        }
    };
    private a_2.a_3 onDisconnectedListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            printLog("socket_disconnected");
            isConnected = false;
            // Removing them here lets the next connect re-register through the RESPLOGIN presence
            // check without adding duplicates.
            removeEventListeners();
        }
    };

    private a_2.a_3 onReconnectListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            printLog("socket_reconnect");
        }
    };

    private a_2.a_3 onReconnectErrorListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            printLog("socket_reconnect_error");
        }
    };

    private a_2.a_3 onReconnectAttemptListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            printLog("socket_reconnect_attempt");
        }
    };

    private a_2.a_3 onReconnectFailedListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            printLog("socket_reconnect_failed");
        }
    };

    private a_2.a_3 errorListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("error", args);
        }
    };

    private a_2.a_3 unAuthListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("unauthorized", args);
        }
    };

    private a_2.a_3 loginRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            // Cleared before anything else, so later connects send "Receiver" even if parsing the
            // login reply fails.
            isFirstConnect = false;
            onLoginSuccess(args);
            postResult("RESPLOGIN", args);
            // Asks for pending messages right after login. Their replies then flow through
            // receiverRespListener.
            emitSocket("Receiver", SocketEmitter.getReceiverObject());
        }
    };

    private a_2.a_3 logoutRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("RESPLOGOUT", args);
        }
    };

    private a_2.a_3 myChatListRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("RESPMYCHAT", args);
        }
    };

    private a_2.a_3 onlineListRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("RESPMYONLINE", args);
        }
    };

    private a_2.a_3 sendRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("RESPSEND", args);
        }
    };

    private a_2.a_3 receiverRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("RESPRECEIVER", args);
            // The callback sees the raw reply before delivery statuses are sent and notifications
            // are raised.
            sendReceivedStatus(args);
        }
    };

    private a_2.a_3 messageRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("RESPMESSAGE", args);
        }
    };

    private a_2.a_3 msgStatusRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("RESPMSGSTATUS", args);
        }
    };

    private a_2.a_3 msgDeleteRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("RESPDELETE", args);
        }
    };

    private a_2.a_3 basicViewRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            // Runs before postResult so the name map is filled before the callback sees RESPBASIC.
            showChatNotification(args);
            postResult("RESPBASIC", args);
        }
    };

    private a_2.a_3 notificationRespListener = new a_2.a_3() {
        @Override
        public void call(Object... args) {
            postResult("RESPNOTIFICATION", args);
        }
    };

    private void addEventListeners() {
        // Listeners are registered only once; a present RESPLOGIN listener means they are already attached
        ConcurrentLinkedQueue<a_2.a_3> listeners = mSocket.a.get("RESPLOGIN");

        boolean isExist = false;
        if (listeners != null) {
            if (!listeners.isEmpty()) {
                isExist = true;
            }
        }

        if (!isExist) {
            mSocket.c("error", errorListener);
            mSocket.c("unauthorized", unAuthListener);
            mSocket.c("RESPLOGIN", loginRespListener);
            mSocket.c("RESPLOGOUT", logoutRespListener);
            mSocket.c("RESPMYCHAT", myChatListRespListener);
            mSocket.c("RESPMYONLINE", onlineListRespListener);
            mSocket.c("RESPSEND", sendRespListener);
            mSocket.c("RESPRECEIVER", receiverRespListener);
            mSocket.c("RESPMESSAGE", messageRespListener);
            mSocket.c("RESPMSGSTATUS", msgStatusRespListener);
            mSocket.c("RESPDELETE", msgDeleteRespListener);
            mSocket.c("RESPBASIC", basicViewRespListener);
            mSocket.c("RESPNOTIFICATION", notificationRespListener);
            mSocket.c("MUTUALMATCH", mutualMatchRespListener);
        }
    }

    /**
     * Does nothing without a stored user id, or while the current socket reports connected.
     * Otherwise it drops the old reference and builds a new socket.
     */
    public void connect() {
        loginUserId = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
        if (Config.getInstance().isNullOrEmpty(loginUserId)) {
            return;
        }
        if (mSocket != null && mSocket.b) {
            return;
        }

        mSocket = null;

        b_2.a_2 opts = new b_2.a_2();
        opts.n = true;
        opts.o = 1000L;
        opts.k = new String[] {"websocket"};
        opts.p = true;

        StringBuilder builder = new StringBuilder();
        // The query carries the stored token and the user id. An unset token is sent as an empty
        // value.
        builder.append("token=")
               .append(SharedDataFile.sharedDataContext().getPref("MMTOKEN", ""))
               .append("&gmId=")
               .append(loginUserId);

        opts.m = builder.toString();

        try {
            mSocket = b_2.a("https://chat.example/chat", opts);
            // Only lifecycle events are bound here. Response listeners are added once the
            // connection is up.
            mSocket.c("connect", onConnectedListener);
            mSocket.c("disconnect", onDisconnectedListener);
            mSocket.c("reconnect", onReconnectListener);
            mSocket.c("reconnect_error", onReconnectErrorListener);
            mSocket.c("reconnect_attempt", onReconnectAttemptListener);
            mSocket.c("reconnect_failed", onReconnectFailedListener);

            ka.a_2.a(new p_2(mSocket));

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    
    public void disconnect() {
		if (mSocket != null && mSocket.b) {
			ka.a_2.a(new s_2(mSocket));
		}
	}

	public SocketHandler(Context ctxt) {
		this.context = ctxt;
	}

    private void onLoginSuccess(Object[] args) {
        // args[0] must be the JSON reply. A parse failure or missing arg is caught and only
        // printed.
        try {
            LoginSocketParser resp = RetroConnect.getInstance().gsonMapper().b(args[0].toString(), LoginSocketParser.class);
            if (resp.RESPONSECODE == 1 && resp.ERRCODE == 0) {
                MmatchApplication app = (MmatchApplication)context.getApplicationContext();
                app.chatServerTS = resp.STIME;
                // Stores the offset of the local clock from the server clock. For example, local
                // 1000500 and STIME 1000000 give a diff of 500.
                app.chatServerTSDiff = System.currentTimeMillis() - resp.STIME;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postResult(String event, Object... args) {
        StringBuilder builder = new StringBuilder();
        builder.append(event).append("----");
        // Uses only the first argument for logging. With no arguments an empty string is logged.
        builder.append(args.length > 0 ? args[0].toString() : "");
        printLog(builder.toString());

        if (mCallback != null) {
            mCallback.onSocketSuccess(event, args);
        }
    }

    private void printLog(String message) {
        Log.d(TAG, message);
    }

    private void removeEventListeners() {
        mSocket.b("error", errorListener);
        mSocket.b("unauthorized", unAuthListener);
        mSocket.b("RESPLOGIN", loginRespListener);
        mSocket.b("RESPLOGOUT", logoutRespListener);
        mSocket.b("RESPMYCHAT", myChatListRespListener);
        mSocket.b("RESPMYONLINE", onlineListRespListener);
        mSocket.b("RESPSEND", sendRespListener);
        mSocket.b("RESPRECEIVER", receiverRespListener);
        mSocket.b("RESPMESSAGE", messageRespListener);
        mSocket.b("RESPMSGSTATUS", msgStatusRespListener);
        mSocket.b("RESPDELETE", msgDeleteRespListener);
        mSocket.b("RESPBASIC", basicViewRespListener);
        mSocket.b("RESPNOTIFICATION", notificationRespListener);
        mSocket.b("MUTUALMATCH", mutualMatchRespListener);
    }

    private void sendReceivedStatus(Object[] args) {
        try {
            SingleMessageParser resp = RetroConnect.getInstance().gsonMapper().b(args[0].toString(), SingleMessageParser.class);
            if (resp.RESPONSECODE == 1 && resp.ERRCODE == 0) {
                for (SingleMessageParser.SingleMessage message : resp.MSG) {
                    // Acts only on messages addressed to this user that are still at status 1.
                    // Each one is first acknowledged with status 2.
                    if (this.loginUserId.equals(message.pId) && message.rStatus == 1) {
                        emitSocket("MsgStatus", SocketEmitter.getMessageStatusObject(message.uId, message.msgTime, 2));

                        // No notification while the chat window for that sender is open. The
                        // status update has already been sent.
                        if (ChatWindowActivity.isOpened && message.uId.equals(ChatWindowActivity.receiverId))continue;

                        // A sender with a cached basic view is notified at once. Otherwise the
                        // view is requested, and the notification is raised when RESPBASIC
                        // arrives.
                        if (Push_notification.chatMemNameMap.containsKey(message.uId)) {
                            new Push_notification(context).issueChatNotification(message);
                        }else {
                            lastReceivedMsg = message;
                            emitSocket("BasicView", SocketEmitter.getBasicViewObject(loginUserId, message.uId));
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChatNotification(Object[] args) {
        try {
            BasicViewParser resp = RetroConnect.getInstance().gsonMapper().b(args[0].toString(), BasicViewParser.class);
            if (resp.RESPONSECODE == 1 && resp.ERRCODE == 0) {
                // Caches by the returned ID, so later messages from that sender skip the BasicView
                // request.
                Push_notification.chatMemNameMap.put(resp.ID, resp);

                // Only the single held message is notified, and it is cleared after, whoever the
                // reply was for.
                if (lastReceivedMsg != null) {
                    new Push_notification(context).issueChatNotification(lastReceivedMsg);
                    lastReceivedMsg = null;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void emitSocket(String event, JSONObject json) {
        StringBuilder builder = new StringBuilder();
        builder.append(event).append("----");
        builder.append(json.toString());
        printLog(builder.toString());

        // Before connect() has built a socket, the emit is only logged and dropped. The ack
        // callback ignores its arguments.
        if (mSocket != null) {
            mSocket.a(event, json, new ca.a_2() {
                @Override
                public void call(Object... args) {

                }
            });
        }
    }

    /**
     * Makes the next connect send "Login" instead of "Receiver".
     */
    public void resetSocketConnectState() {
        isFirstConnect = true;
    }

	public void setCallback(SocketCallback mCallback) {
		this.mCallback = mCallback;
	}

	public interface SocketCallback {
		void onSocketSuccess(String tag, Object... obj);

		void onSocketFailure(String tag);
	}
}
