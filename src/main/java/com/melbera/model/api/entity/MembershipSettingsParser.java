package com.melbera.model.api.entity;

/**
 * The member's payment settings: auto-renewal state and the current package.
 */
public class MembershipSettingsParser extends BasicCommonParser {
    public String MSG;
    /**
     * RENEWALVAL and RENEWALFLAG are ints that read 0 when their keys are missing, so a missing
     * value looks like a sent 0.
     */
    public int RENEWALVAL;
    public int RENEWALFLAG;
    /**
     * The date and the amount are kept as unparsed text. Parse them where they are used and handle
     * null.
     */
    public String EXPIREDATE;
    public String PACKAGENAME;
    public String PACKAGEAMOUNT;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public int getRENEWALVAL() {
        return RENEWALVAL;
    }

    public void setRENEWALVAL(int RENEWALVAL) {
        this.RENEWALVAL = RENEWALVAL;
    }

    public int getRENEWALFLAG() {
        return RENEWALFLAG;
    }

    public void setRENEWALFLAG(int RENEWALFLAG) {
        this.RENEWALFLAG = RENEWALFLAG;
    }

    public String getEXPIREDATE() {
        return EXPIREDATE;
    }

    public void setEXPIREDATE(String EXPIREDATE) {
        this.EXPIREDATE = EXPIREDATE;
    }

    public String getPACKAGENAME() {
        return PACKAGENAME;
    }

    public void setPACKAGENAME(String PACKAGENAME) {
        this.PACKAGENAME = PACKAGENAME;
    }

    public String getPACKAGEAMOUNT() {
        return PACKAGEAMOUNT;
    }

    public void setPACKAGEAMOUNT(String PACKAGEAMOUNT) {
        this.PACKAGEAMOUNT = PACKAGEAMOUNT;
    }

}
