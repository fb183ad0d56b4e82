package com.melbera.model.api.entity;

/**
 * The reply of registration and profile updates: status and the new member id.
 */
public class RegisterParser extends BasicCommonParser {
    public String MSG;
    /**
     * This is null when the key is missing, so check it before storing the id.
     */
    public String MATRIID;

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
