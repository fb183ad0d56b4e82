package com.melbera.model.socket.entity;

/**
 * The chat server's RESPLOGIN reply; STIME is the server clock in ms.
 */
public class LoginSocketParser {
    public int RESPONSECODE;
    public int ERRCODE;
    public long STIME;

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

    public long getSTIME() {
        return STIME;
    }

    public void setSTIME(long STIME) {
        this.STIME = STIME;
    }

}
