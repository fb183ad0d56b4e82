package com.melbera.model.api;

import android.content.Context;

import com.melbera.model.api.entity.MatchesResultParser;
import com.melbera.model.socket.entity.ChatListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the two chat tabs, shared by the tab fragments and ChatResultAdapter: the online
 * members (from the node host) and the member's chats (from the chat socket).
 */
public class AdapterContent {
    /**
     * Static and final. Callers clear and refill these lists rather than replace them.
     */
    public static final List<ChatListItem> ONLINE_MEMBERS_LIST = new ArrayList<>();
    public static final List<ChatListItem> CHATS_LIST = new ArrayList<>();

    private AdapterContent() {
    }

    /** One row: the partner, and for a chat its last message. */
    public static class ChatListItem {
        public String matriId = "";
        public String name = "";
        public String age = "";
        public String photo = "";
        public String city = "";
        public String country = "";
        public String entryType = "";
        public int onlineStatus;
        public String lastMessage = "";
        public int msgStatus;
        public int unreadCount;
        public long uTime;
        public boolean isSelected;

        /** An online member. */
        public ChatListItem(Context context, MatchesResultParser.Profile profile) {
            // Null fields become "" so the rows can be bound without null checks.
            matriId = nonNull(profile.MATRIID);
            name = nonNull(profile.NAME);
            age = nonNull(profile.AGE);
            photo = nonNull(profile.PHOTOPATH);
            city = nonNull(profile.CITY);
            country = nonNull(profile.COUNTRY);
            entryType = nonNull(profile.ENTRYTYPE);
            // An online member has no last message, so lastMessage stays "" and msgStatus,
            // unreadCount and uTime stay 0.
            onlineStatus = profile.ONLINESTATUS;
        }

        /** A chat: the partner is the other side of the last message. */
        public ChatListItem(ChatListParser.UserInfo userInfo) {
            // pId is the partner's id here, taken as it stands.
            matriId = nonNull(userInfo.pId);
            name = nonNull(userInfo.NAME);
            age = nonNull(userInfo.AGE);
            photo = nonNull(userInfo.PHOTO);
            onlineStatus = userInfo.onlineStatus;
            lastMessage = nonNull(userInfo.msg);
            msgStatus = userInfo.rStatus;
            unreadCount = userInfo.unreadCount;
            // uTime is copied unchanged, so sorting or formatting it is left to the reader.
            uTime = userInfo.uTime;
        }

        private static String nonNull(String value) {
            return value == null ? "" : value;
        }
    }
}
