package com.melbera.model.db.entity;

/**
 * One message of a chat window: its text, local time, delivery status (1 sent, 2 delivered,
 * 3 read), the row type it is drawn with (Constants.TEXT_MSG_SENT / TEXT_MSG_RECEIVED) and
 * whether it is selected for deletion.
 */
public class ChatMessagePojo {
    /**
     * With the no-arg constructor the strings start empty, not null. The other constructor takes
     * uId, pId and msg as given and leaves msgId empty.
     */
    public String msgId = "";
    public String uId = "";
    public String pId = "";
    public String msg = "";
    public long msgTime;
    public long uTime;
    public int rStatus;
    public int viewType;
    /**
     * isSelected starts false with both constructors.
     */
    public boolean isSelected;

    public ChatMessagePojo() {
    }

    public ChatMessagePojo(String uId, String pId, String msg, long msgTime, long uTime, int rStatus, int viewType) {
        this.uId = uId;
        this.pId = pId;
        this.msg = msg;
        this.msgTime = msgTime;
        this.uTime = uTime;
        this.rStatus = rStatus;
        this.viewType = viewType;
    }
}
