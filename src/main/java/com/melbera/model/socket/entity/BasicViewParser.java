package com.melbera.model.socket.entity;

/**
 * A chat partner's name and photo (RESPBASIC).
 */
public class BasicViewParser {
    public int RESPONSECODE;
    public int ERRCODE;
    public String ID;
    public String NAME;
    public String PHOTO;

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

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPHOTO() {
        return PHOTO;
    }

    public void setPHOTO(String PHOTO) {
        this.PHOTO = PHOTO;
    }

}
