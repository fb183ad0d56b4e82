package com.melbera.model.api.entity;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * A page of short profiles: who viewed or liked the member, whom the member liked, mutual likes.
 * SEARCHRES["PROFILE"] holds the page.
 */
public class ViewedYouListParser extends BasicCommonParser {
    /**
     * The field names are the reply's own keys as they stand, so renaming one leaves it unset when
     * the reply is read.
     */
    public String MSG;
    /**
     * TOTALRESULTS is kept apart from the list, so it can differ from the size of the PROFILE
     * page. An int left unset reads 0.
     */
    public int TOTALRESULTS;
    /**
     * This is null until it is set, and a reply without "PROFILE" makes get("PROFILE") return
     * null. Check both before iterating.
     */
    public Map<String, List<SearchProfile>> SEARCHRES;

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

    public Map<String, List<SearchProfile>> getSEARCHRES() {
        return SEARCHRES;
    }

    public void setSEARCHRES(Map<String, List<SearchProfile>> SEARCHRES) {
        this.SEARCHRES = SEARCHRES;
    }

    /**
     * One short profile.
     */
    public static class SearchProfile {
        public String MATRIID;
        public String NAME;
        /**
         * AGE and HEIGHT arrive as text, so parse them before comparing or sorting. As strings,
         * "9" sorts after "10".
         */
        public String AGE;
        public String HEIGHT;
        public String RESIDENTSTATUS;
        public String SECT;
        public String CITY;
        public String COUNTRY;
        public String ENTRYTYPE;
        /**
         * BLOCKED and ONLINESTATUS are ints, so a profile that lacks them reads 0.
         */
        public int BLOCKED;
        public String PHOTOPATH;
        public String GENDER;
        public int ONLINESTATUS;

        public String getMATRIID() {
            return MATRIID;
        }

        public void setMATRIID(String MATRIID) {
            this.MATRIID = MATRIID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getAGE() {
            return AGE;
        }

        public void setAGE(String AGE) {
            this.AGE = AGE;
        }

        public String getHEIGHT() {
            return HEIGHT;
        }

        public void setHEIGHT(String HEIGHT) {
            this.HEIGHT = HEIGHT;
        }

        public String getRESIDENTSTATUS() {
            return RESIDENTSTATUS;
        }

        public void setRESIDENTSTATUS(String RESIDENTSTATUS) {
            this.RESIDENTSTATUS = RESIDENTSTATUS;
        }

        public String getSECT() {
            return SECT;
        }

        public void setSECT(String SECT) {
            this.SECT = SECT;
        }

        public String getCITY() {
            return CITY;
        }

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public String getCOUNTRY() {
            return COUNTRY;
        }

        public void setCOUNTRY(String COUNTRY) {
            this.COUNTRY = COUNTRY;
        }

        public String getENTRYTYPE() {
            return ENTRYTYPE;
        }

        public void setENTRYTYPE(String ENTRYTYPE) {
            this.ENTRYTYPE = ENTRYTYPE;
        }

        public int getBLOCKED() {
            return BLOCKED;
        }

        public void setBLOCKED(int BLOCKED) {
            this.BLOCKED = BLOCKED;
        }

        public String getPHOTOPATH() {
            return PHOTOPATH;
        }

        public void setPHOTOPATH(String PHOTOPATH) {
            this.PHOTOPATH = PHOTOPATH;
        }

        public String getGENDER() {
            return GENDER;
        }

        public void setGENDER(String GENDER) {
            this.GENDER = GENDER;
        }

        public int getONLINESTATUS() {
            return ONLINESTATUS;
        }

        public void setONLINESTATUS(int ONLINESTATUS) {
            this.ONLINESTATUS = ONLINESTATUS;
        }

    }

}
