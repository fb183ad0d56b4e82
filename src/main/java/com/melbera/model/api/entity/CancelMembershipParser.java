package com.melbera.model.api.entity;

/**
 * The reply of the cancel-membership calls.
 */
public class CancelMembershipParser {
    public int RESPONSECODE;
    public int ERRCODE;
    public String MSG;
    public MEMDETAILS MEMDETAILS;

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

    public MEMDETAILS getMEMDETAILS() {
        return MEMDETAILS;
    }

    public void setMEMDETAILS(MEMDETAILS MEMDETAILS) {
        this.MEMDETAILS = MEMDETAILS;
    }

}
