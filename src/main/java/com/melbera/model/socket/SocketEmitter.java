/*
 * Builds the JSON payloads that SocketHandler sends over the chat socket, with one static factory
 * per request kind. Every builder reads at least one value from SharedDataFile preferences at call
 * time and adds the same appType and appVersion fields. If a put throws JSONException, the trace
 * is printed and the partly filled object is still returned.
 */
package com.melbera.model.socket;

import com.melbera.model.preferences.SharedDataFile;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketEmitter {
    private static final String APP_VERSION = "4.3";
    /**
     * The integer is turned into text, so appType goes out as a JSON string rather than a number.
     */
    private static final String APP_TYPE = String.valueOf(106);

    /**
     * The gender sent is the opposite of the stored one. A stored "F" in any case gives "M", and
     * anything else, including an empty or missing preference, gives "F". SocketHandler sends this
     * under BasicView for a sender whose name is not cached yet.
     */
    public static JSONObject getBasicViewObject(String userId, String chatWithId) {
        String currentUserGender = (String) SharedDataFile.sharedDataContext().getPref("MMGENDER", "");

        String otherGender = "F";
        if(currentUserGender.equalsIgnoreCase("F")){
            otherGender = "M";
        }

        JSONObject toSend = new JSONObject();
        try {
            toSend.put("uId", userId);
            toSend.put("pId", chatWithId);
            toSend.put("gender", otherGender);
            toSend.put("appType",APP_TYPE );
            toSend.put("appVersion", APP_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toSend;
    }

    /**
     * The uId comes from preferences, while msgTime and msg name the message to change. The flag
     * carries the status the caller wants, and uTime is the device clock when the object is built.
     */
    public static JSONObject getDeleteMessageObject(String partnerId, long msgTime, String message, int targetMsgStatus) {
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("uId", (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", ""));
            toSend.put("pId", partnerId);
            toSend.put("msgTime", msgTime);
            toSend.put("msg", message);
            toSend.put("flag", targetMsgStatus);
            toSend.put("uTime", System.currentTimeMillis());
            toSend.put("appType",APP_TYPE );
            toSend.put("appVersion", APP_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toSend;
    }

    /**
     * SocketHandler sends this under the Login event, but only on the first connect after
     * construction or after resetSocketConnectState.
     */
    public static JSONObject getLoginObject() {
        JSONObject toSend = new JSONObject();
        try {
        	String id = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
            String gender = (String) SharedDataFile.sharedDataContext().getPref("MMGENDER", "");
			
            toSend.put("uId", id);
            toSend.put("gender", gender);
            toSend.put("appType",APP_TYPE );
            toSend.put("appVersion", APP_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toSend;
    }

    /**
     * The fields match getLoginObject exactly, so only the event name a caller emits it under
     * tells the two apart.
     */
    public static JSONObject getLogoutObject() {
        JSONObject toSend = new JSONObject();
        try {
        	String id = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
            String gender = (String) SharedDataFile.sharedDataContext().getPref("MMGENDER", "");
			
            toSend.put("uId", id);
            toSend.put("gender", gender);
            toSend.put("appType",APP_TYPE );
            toSend.put("appVersion", APP_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toSend;
    }

    /**
     * Same fields as the login payload, plus pId for the partner whose messages are wanted.
     */
    public static JSONObject getMessageListObject(String partnerId) {
        JSONObject toSend = new JSONObject();
        try {
        	String id = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
            String gender = (String) SharedDataFile.sharedDataContext().getPref("MMGENDER", "");
			
            toSend.put("uId", id);
            toSend.put("pId", partnerId);
            toSend.put("gender", gender);
            toSend.put("appType",APP_TYPE );
            toSend.put("appVersion", APP_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toSend;
    }

    /**
     * SocketHandler calls this with status 2 for each received message whose rStatus is 1, using
     * the sender as partnerId. rStatus carries the new status and uTime is the local time of the
     * update.
     */
    public static JSONObject getMessageStatusObject(String partnerId, long msgTime, int status) {
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("uId", (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", ""));
            toSend.put("pId", partnerId);
            toSend.put("msgTime", msgTime);
            toSend.put("uTime", System.currentTimeMillis());
            toSend.put("rStatus", status);
            toSend.put("appType",APP_TYPE );
            toSend.put("appVersion", APP_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toSend;
    }

    public static JSONObject getMyChatListObject() {
        JSONObject toSend = new JSONObject();
        try {
        	String id = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
            String gender = (String) SharedDataFile.sharedDataContext().getPref("MMGENDER", "");
			
            toSend.put("uId", id);
            toSend.put("gender", gender);
            toSend.put("appType",APP_TYPE );
            toSend.put("appVersion", APP_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toSend;
    }

    /**
     * One currentTime value fills both rno and time, so a call with 5000 sends 5000 in each. eType
     * comes from the MMMEMTYPE preference, and isNivago is passed through as nvgfrm.
     */
    public static JSONObject getNewMessageObject(String partnerId, String message, long currentTime, int isNivago) {
        JSONObject toSend = new JSONObject();
        try {
        	String id = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
            String gender = (String) SharedDataFile.sharedDataContext().getPref("MMGENDER", "");
            String eType = (String)  SharedDataFile.sharedDataContext().getPref("MMMEMTYPE", "");
            
            toSend.put("uId", id);
            toSend.put("pId", partnerId);
            toSend.put("gender", gender);
            toSend.put("rno", currentTime);
            toSend.put("msg", message);
            toSend.put("nvgfrm", isNivago);
            toSend.put("time", currentTime);
            toSend.put("eType", eType);

            toSend.put("appType",APP_TYPE );
            toSend.put("appVersion", APP_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toSend;
    }

    /**
     * SocketHandler sends this after each Login reply and on every connect except the first,
     * including automatic reconnects.
     */
    public static JSONObject getReceiverObject() {
        JSONObject toSend = new JSONObject();
        try {
        	String id = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
            String gender = (String) SharedDataFile.sharedDataContext().getPref("MMGENDER", "");
			
            toSend.put("uId", id);
            toSend.put("gender", gender);
            toSend.put("appType",APP_TYPE );
            toSend.put("appVersion", APP_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toSend;
    }
}
