package com.melbera.model.api.entity;

/**
 * The status part every server reply carries: RESPONSECODE 1 with ERRCODE 0 is a success. The
 * fuller replies (BasicCommonParserNew, EnlargePhotoParserNew) extend it, so a reply can be read
 * as this when only its status matters.
 */
public class BasicCommonParser {
    /**
     * Both read 0 when absent or, through gsonMapper, not numeric, so a missing RESPONSECODE
     * counts as failure.
     */
    public int ERRCODE;
    public int RESPONSECODE;

    public int getERRCODE() {
        return ERRCODE;
    }

    public void setERRCODE(int ERRCODE) {
        this.ERRCODE = ERRCODE;
    }

    public int getRESPONSECODE() {
        return RESPONSECODE;
    }

    public void setRESPONSECODE(int RESPONSECODE) {
        this.RESPONSECODE = RESPONSECODE;
    }
}
