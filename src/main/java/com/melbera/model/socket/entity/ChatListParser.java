package com.melbera.model.socket.entity;

import com.melbera.model.api.entity.BasicCommonParser;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * The member's chats (RESPMYCHAT).
 */
public class ChatListParser extends BasicCommonParser {
    /**
     * This is null, not empty, when the reply has no list. Check it before iterating.
     */
    public List<UserInfo> RECORDLIST;

    public List<UserInfo> getRECORDLIST() {
        return RECORDLIST;
    }

    public void setRECORDLIST(List<UserInfo> RECORDLIST) {
        this.RECORDLIST = RECORDLIST;
    }

    /**
     * One chat: the partner and the last message; uTime is TimeStamp moved to the local clock.
     */
    public static class UserInfo {
        public String uId;
        public String pId;
        public String NAME;
        public String PHOTO;
        public String AGE;
        public String msg;
        /**
         * rStatus uses the delivery codes of ChatMessagePojo: 1 sent, 2 delivered, 3 read. It
         * reads 0 when absent.
         */
        public int rStatus;
        /**
         * unreadCount and onlineStatus read 0 when the reply lacks them.
         */
        public int unreadCount;
        public int onlineStatus;
        /**
         * TimeStamp keeps the reply's value. uTime stays 0 until it is set from TimeStamp, so sort
         * on uTime only after that.
         */
        public long TimeStamp;
        public long uTime;

        /**
         * The accessors are getUId and getPId, so bean introspection names these properties UId
         * and PId.
         */
        public String getUId() {
            return uId;
        }

        public void setUId(String uId) {
            this.uId = uId;
        }

        public String getPId() {
            return pId;
        }

        public void setPId(String pId) {
            this.pId = pId;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getPHOTO() {
            return PHOTO;
        }

        public void setPHOTO(String PHOTO) {
            this.PHOTO = PHOTO;
        }

        public String getAGE() {
            return AGE;
        }

        public void setAGE(String AGE) {
            this.AGE = AGE;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getRStatus() {
            return rStatus;
        }

        public void setRStatus(int rStatus) {
            this.rStatus = rStatus;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public long getTimeStamp() {
            return TimeStamp;
        }

        public void setTimeStamp(long TimeStamp) {
            this.TimeStamp = TimeStamp;
        }

        public long getUTime() {
            return uTime;
        }

        public void setUTime(long uTime) {
            this.uTime = uTime;
        }

    }

}
