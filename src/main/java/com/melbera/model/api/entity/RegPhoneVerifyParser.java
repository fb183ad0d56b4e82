package com.melbera.model.api.entity;

/**
 * The reply of the OTP send / resend calls.
 */
public class RegPhoneVerifyParser extends BasicCommonParser {
    public String MSG;
    /**
     * OTPSTATUS is a String, so compare it as text. It, MOBILENO and COUNTRYCODE are null when
     * their keys are missing.
     */
    public String OTPSTATUS;
    public String MOBILENO;
    public String COUNTRYCODE;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getOTPSTATUS() {
        return OTPSTATUS;
    }

    public void setOTPSTATUS(String OTPSTATUS) {
        this.OTPSTATUS = OTPSTATUS;
    }

    public String getMOBILENO() {
        return MOBILENO;
    }

    public void setMOBILENO(String MOBILENO) {
        this.MOBILENO = MOBILENO;
    }

    public String getCOUNTRYCODE() {
        return COUNTRYCODE;
    }

    public void setCOUNTRYCODE(String COUNTRYCODE) {
        this.COUNTRYCODE = COUNTRYCODE;
    }

}
