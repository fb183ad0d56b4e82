package com.melbera.model.socket.entity;

import com.melbera.model.api.entity.BasicCommonParser;

/**
 * The chat server's RESPDELETE reply.
 */
public class DeleteMessageParser extends BasicCommonParser {
    /**
     * SENDERID and RECEIVERID are text and null when absent.
     */
    public String SENDERID;
    public String RECEIVERID;
    /**
     * FLAG reads 0 when the reply lacks it.
     */
    public int FLAG;

    public String getSENDERID() {
        return SENDERID;
    }

    public void setSENDERID(String SENDERID) {
        this.SENDERID = SENDERID;
    }

    public String getRECEIVERID() {
        return RECEIVERID;
    }

    public void setRECEIVERID(String RECEIVERID) {
        this.RECEIVERID = RECEIVERID;
    }

    public int getFLAG() {
        return FLAG;
    }

    public void setFLAG(int FLAG) {
        this.FLAG = FLAG;
    }

}
