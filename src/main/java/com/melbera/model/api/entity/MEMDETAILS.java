package com.melbera.model.api.entity;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * The benefits listed on the cancel-membership page.
 */
public class MEMDETAILS {
    /**
     * The getters return the stored lists themselves, not copies, and either list may be null.
     */
    public List<String> CONTENT;
    public List<String> IMAGES;

    public List<String> getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(List<String> CONTENT) {
        this.CONTENT = CONTENT;
    }

    public List<String> getIMAGES() {
        return IMAGES;
    }

    public void setIMAGES(List<String> IMAGES) {
        this.IMAGES = IMAGES;
    }

}
