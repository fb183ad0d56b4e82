package com.melbera.model.api.entity;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * The reply of the residence lookup: the residence options by code.
 */
public class ResidenceDetParser extends BasicCommonParser {
    public String MSG;
    /**
     * The map is keyed by residence code. It is null when the key is missing, so check it before
     * iterating.
     */
    public Map<String, String> RESIDENCE;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public Map<String, String> getRESIDENCE() {
        return RESIDENCE;
    }

    public void setRESIDENCE(Map<String, String> RESIDENCE) {
        this.RESIDENCE = RESIDENCE;
    }

}
