package com.melbera.model.socket.entity;

/**
 * The chat server's RESPDELETE reply.
 */
public class DeleteMessageParser {
    public int RESPONSECODE;
    public int ERRCODE;
    public String SENDERID;
    public String RECEIVERID;
    public int FLAG;

    public int getRESPONSECODE() {
        return RESPONSECODE;
    }

    public void setRESPONSECODE(int RESPONSECODE) {
        this.RESPONSECODE = RESPONSECODE;
    }

    public int getERRCODE() {
        return ERRCODE;
    }

    public void setERRCODE(int ERRCODE) {
        this.ERRCODE = ERRCODE;
    }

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
