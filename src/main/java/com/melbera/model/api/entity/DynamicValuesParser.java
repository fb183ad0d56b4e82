package com.melbera.model.api.entity;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * The reply of the initial fetch (/mminitialfetch.php): each option list by name (e.g.
 * HEIGHT_array, LANGUAGELIST), each a map of code to display text, cached by LocalData.
 */
public class DynamicValuesParser extends BasicCommonParser {
    public String MSG;
    /**
     * The outer key is the list name, which saveDynamicValues uses as the preference key. The map
     * is null when the reply has no DYNAMICVALUES.
     */
    public Map<String, Map<String, String>> DYNAMICVALUES;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public Map<String, Map<String, String>> getDYNAMICVALUES() {
        return DYNAMICVALUES;
    }

    public void setDYNAMICVALUES(Map<String, Map<String, String>> DYNAMICVALUES) {
        this.DYNAMICVALUES = DYNAMICVALUES;
    }

}
