package com.melbera.model.socket.entity;

import com.melbera.model.api.entity.BasicCommonParser;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * Messages delivered by the chat server (RESPRECEIVER).
 */
public class SingleMessageParser extends BasicCommonParser {
    /**
     * Here MSG is a list of messages, unlike the String MSG of other replies. It is null when
     * absent.
     */
    public List<SingleMessage> MSG;

    public List<SingleMessage> getMSG() {
        return MSG;
    }

    public void setMSG(List<SingleMessage> MSG) {
        this.MSG = MSG;
    }

    /**
     * One message: from uId to pId, sent at msgTime, with its delivery status (1 sent, 2 delivered, 3 read).
     */
    public static class SingleMessage {
        public String uId;
        public String pId;
        public long msgTime;
        /**
         * rStatus reads 0 when absent, which is none of the statuses 1 to 3.
         */
        public int rStatus;
        public String msg;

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

        public long getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(long msgTime) {
            this.msgTime = msgTime;
        }

        public int getRStatus() {
            return rStatus;
        }

        public void setRStatus(int rStatus) {
            this.rStatus = rStatus;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }

}
