package com.melbera.model.socket.entity;

import com.melbera.model.api.entity.BasicCommonParser;

/**
 * A chat partner's name and photo (RESPBASIC).
 */
public class BasicViewParser extends BasicCommonParser {
    /**
     * All three are text and null when the reply lacks them. Check PHOTO before loading it.
     */
    public String ID;
    public String NAME;
    public String PHOTO;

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
