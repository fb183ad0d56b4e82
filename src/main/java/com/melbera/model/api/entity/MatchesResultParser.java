package com.melbera.model.api.entity;

import java.util.List;
import java.util.Map;

/**
 * A page of short profiles from the node host (online members): SEARCHRES["PROFILE"].
 */
public class MatchesResultParser extends BasicCommonParser {
    public String MSG;
    public int TOTALRESULTS;
    /**
     * The profiles sit under the "PROFILE" key. A null map, a missing key and an empty list all
     * mean this page has no profiles.
     */
    public Map<String, List<Profile>> SEARCHRES;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public int getTOTALRESULTS() {
        return TOTALRESULTS;
    }

    public void setTOTALRESULTS(int TOTALRESULTS) {
        this.TOTALRESULTS = TOTALRESULTS;
    }

    public Map<String, List<Profile>> getSEARCHRES() {
        return SEARCHRES;
    }

    public void setSEARCHRES(Map<String, List<Profile>> SEARCHRES) {
        this.SEARCHRES = SEARCHRES;
    }

    /**
     * One short profile: the fields of a profile of the other lists.
     */
    public static class Profile extends ViewedYouListParser.SearchProfile {
    }
}
