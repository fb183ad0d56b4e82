package com.melbera.model.api.entity;

/**
 * The reply of the cancel-membership calls.
 */
public class CancelMembershipParser extends BasicCommonParser {
    public String MSG;
    /**
     * The field and its type share the name MEMDETAILS; Gson matches the JSON key by the field
     * name.
     */
    public MEMDETAILS MEMDETAILS;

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
