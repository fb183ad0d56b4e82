package com.melbera.model.api.entity;

/**
 * The reply of registration and profile updates: status and the new member id.
 */
public class RegisterParser {
    public int RESPONSECODE;
    public int ERRCODE;
    public String MSG;
    public String MATRIID;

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

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getMATRIID() {
        return MATRIID;
    }

    public void setMATRIID(String MATRIID) {
        this.MATRIID = MATRIID;
    }

}
