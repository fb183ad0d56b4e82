package com.melbera.model.api.entity;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * The member's membership details. This reply names its error code ERRORCODE and sends both codes as
 * strings ("1" / "0" on success).
 */
public class MembershipDetListParser {
    /**
     * Both codes are Strings here, so compare them with equals("1") and equals("0"), not as ints.
     * Either may be null if its key is missing.
     */
    public String RESPONSECODE;
    public String ERRORCODE;
    public String MSG;
    public String EXPIRYNOTE;
    /**
     * The list is kept as given and may be null.
     */
    public List<String> BENEFITS;

    public String getRESPONSECODE() {
        return RESPONSECODE;
    }

    public void setRESPONSECODE(String RESPONSECODE) {
        this.RESPONSECODE = RESPONSECODE;
    }

    public String getERRORCODE() {
        return ERRORCODE;
    }

    public void setERRORCODE(String ERRORCODE) {
        this.ERRORCODE = ERRORCODE;
    }

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getEXPIRYNOTE() {
        return EXPIRYNOTE;
    }

    public void setEXPIRYNOTE(String EXPIRYNOTE) {
        this.EXPIRYNOTE = EXPIRYNOTE;
    }

    public List<String> getBENEFITS() {
        return BENEFITS;
    }

    public void setBENEFITS(List<String> BENEFITS) {
        this.BENEFITS = BENEFITS;
    }

}
