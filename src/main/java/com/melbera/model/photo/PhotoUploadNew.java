package com.melbera.model.photo;

/**
 * The reply of a photo or selfie upload; SELFIESTATUS is 1 when the selfie is verified, 2 when
 * rejected.
 */
public class PhotoUploadNew {
    /**
     * Unset int fields read 0, so check RESPONSECODE and ERRCODE rather than relying on a default.
     */
    public int RESPONSECODE;
    public int ERRCODE;
    public String MSG;
    public String PHOTOID;
    public String PHOTOURL;
    /**
     * This is 0 when the reply carries no SELFIESTATUS. Passed on to sendUploadCompleted, 0 adds
     * no selfieStatus extra.
     */
    public int SELFIESTATUS;
    /**
     * PHOTOCOUNT is its own field, and it reads 0 when absent.
     */
    public int PHOTOCOUNT;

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

    public String getPHOTOID() {
        return PHOTOID;
    }

    public void setPHOTOID(String PHOTOID) {
        this.PHOTOID = PHOTOID;
    }

    public String getPHOTOURL() {
        return PHOTOURL;
    }

    public void setPHOTOURL(String PHOTOURL) {
        this.PHOTOURL = PHOTOURL;
    }

    public int getSELFIESTATUS() {
        return SELFIESTATUS;
    }

    public void setSELFIESTATUS(int SELFIESTATUS) {
        this.SELFIESTATUS = SELFIESTATUS;
    }

    public int getPHOTOCOUNT() {
        return PHOTOCOUNT;
    }

    public void setPHOTOCOUNT(int PHOTOCOUNT) {
        this.PHOTOCOUNT = PHOTOCOUNT;
    }

}
