package com.melbera.model.api.entity;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * A list of full profiles: the matches of the home screen, or the one profile of a profile view.
 */
public class MatchesListParser extends BasicCommonParser {
    public String MSG;
    /**
     * TOTALRESULTS is sent apart from MATCHES, so it need not equal MATCHES.size(). A missing key
     * reads 0.
     */
    public int TOTALRESULTS;
    /**
     * This is null when the key is absent. For a profile view the one profile is MATCHES.get(0),
     * so check for null and for an empty list before reading it.
     */
    public List<MatchesValues> MATCHES;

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

    public List<MatchesValues> getMATCHES() {
        return MATCHES;
    }

    public void setMATCHES(List<MatchesValues> MATCHES) {
        this.MATCHES = MATCHES;
    }

    /**
     * One profile.
     */
    public static class MatchesValues {
        /**
         * Any section is null if its key is missing, so check each one before reading its fields.
         */
        public Photo PHOTO;
        public Basic BASIC;
        public Religious RELIGIOUS;
        public Location LOCATION;
        public Professional PROFESSIONAL;
        public Family FAMILY;
        public OtherInfo OTHERINFO;
        public AboutMe ABOUTME;

        public Photo getPHOTO() {
            return PHOTO;
        }

        public void setPHOTO(Photo PHOTO) {
            this.PHOTO = PHOTO;
        }

        public Basic getBASIC() {
            return BASIC;
        }

        public void setBASIC(Basic BASIC) {
            this.BASIC = BASIC;
        }

        public Religious getRELIGIOUS() {
            return RELIGIOUS;
        }

        public void setRELIGIOUS(Religious RELIGIOUS) {
            this.RELIGIOUS = RELIGIOUS;
        }

        public Location getLOCATION() {
            return LOCATION;
        }

        public void setLOCATION(Location LOCATION) {
            this.LOCATION = LOCATION;
        }

        public Professional getPROFESSIONAL() {
            return PROFESSIONAL;
        }

        public void setPROFESSIONAL(Professional PROFESSIONAL) {
            this.PROFESSIONAL = PROFESSIONAL;
        }

        public Family getFAMILY() {
            return FAMILY;
        }

        public void setFAMILY(Family FAMILY) {
            this.FAMILY = FAMILY;
        }

        public OtherInfo getOTHERINFO() {
            return OTHERINFO;
        }

        public void setOTHERINFO(OtherInfo OTHERINFO) {
            this.OTHERINFO = OTHERINFO;
        }

        public AboutMe getABOUTME() {
            return ABOUTME;
        }

        public void setABOUTME(AboutMe ABOUTME) {
            this.ABOUTME = ABOUTME;
        }

    }

    /**
     * A profile's photos.
     */
    public static class Photo {
        /**
         * PHOTOCOUNT and PHOTOURL come separately. Don't assume PHOTOCOUNT equals PHOTOURL.size();
         * index PHOTOURL by its own size.
         */
        public int PHOTOCOUNT;
        /**
         * This is a list here, unlike SingleLoginParserNew.Photo, where PHOTOURL is one String.
         * The two Photo classes can't be swapped for each other.
         */
        public List<String> PHOTOURL;
        public String THUMIMG;

        public int getPHOTOCOUNT() {
            return PHOTOCOUNT;
        }

        public void setPHOTOCOUNT(int PHOTOCOUNT) {
            this.PHOTOCOUNT = PHOTOCOUNT;
        }

        public List<String> getPHOTOURL() {
            return PHOTOURL;
        }

        public void setPHOTOURL(List<String> PHOTOURL) {
            this.PHOTOURL = PHOTOURL;
        }

        public String getTHUMIMG() {
            return THUMIMG;
        }

        public void setTHUMIMG(String THUMIMG) {
            this.THUMIMG = THUMIMG;
        }

    }

    /**
     * A profile's basic details; the habit and status values are codes into the option lists.
     */
    public static class Basic {
        public String ID;
        public String NAME;
        /**
         * AGE and HEIGHT are Strings here, while SingleLoginParserNew.ProfileId.AGE is an int.
         * Parse them before any arithmetic and expect a failure on null or empty text.
         */
        public String AGE;
        public String HEIGHT;
        public String GENDER;
        /**
         * Each int code reads 0 when its key is missing, so an absent value and a sent code 0 look
         * the same.
         */
        public int EATINGHABITS;
        public int MARITALSTATUS;
        public int SMOKINGHABITS;
        public int DRINKINGHABITS;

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

        public String getGENDER() {
            return GENDER;
        }

        public void setGENDER(String GENDER) {
            this.GENDER = GENDER;
        }

        public int getEATINGHABITS() {
            return EATINGHABITS;
        }

        public void setEATINGHABITS(int EATINGHABITS) {
            this.EATINGHABITS = EATINGHABITS;
        }

        public int getMARITALSTATUS() {
            return MARITALSTATUS;
        }

        public void setMARITALSTATUS(int MARITALSTATUS) {
            this.MARITALSTATUS = MARITALSTATUS;
        }

        public int getSMOKINGHABITS() {
            return SMOKINGHABITS;
        }

        public void setSMOKINGHABITS(int SMOKINGHABITS) {
            this.SMOKINGHABITS = SMOKINGHABITS;
        }

        public int getDRINKINGHABITS() {
            return DRINKINGHABITS;
        }

        public void setDRINKINGHABITS(int DRINKINGHABITS) {
            this.DRINKINGHABITS = DRINKINGHABITS;
        }

    }

    /**
     * A profile's religious details (codes).
     */
    public static class Religious {
        /**
         * Each code reads 0 when its key is missing, so an absent value and a sent code 0 look the
         * same.
         */
        public int SECT;
        public int PRACTICERELIGION;
        public int READQURAN;

        public int getSECT() {
            return SECT;
        }

        public void setSECT(int SECT) {
            this.SECT = SECT;
        }

        public int getPRACTICERELIGION() {
            return PRACTICERELIGION;
        }

        public void setPRACTICERELIGION(int PRACTICERELIGION) {
            this.PRACTICERELIGION = PRACTICERELIGION;
        }

        public int getREADQURAN() {
            return READQURAN;
        }

        public void setREADQURAN(int READQURAN) {
            this.READQURAN = READQURAN;
        }

    }

    /**
     * Where a profile lives.
     */
    public static class Location {
        /**
         * CITY and COUNTRY are text and read null when missing. RESIDENTSTATUS, NATIONALITY and
         * RELOCATE are int codes and read 0 when missing.
         */
        public String CITY;
        public String COUNTRY;
        public int RESIDENTSTATUS;
        public int NATIONALITY;
        public int RELOCATE;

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

        public int getRESIDENTSTATUS() {
            return RESIDENTSTATUS;
        }

        public void setRESIDENTSTATUS(int RESIDENTSTATUS) {
            this.RESIDENTSTATUS = RESIDENTSTATUS;
        }

        public int getNATIONALITY() {
            return NATIONALITY;
        }

        public void setNATIONALITY(int NATIONALITY) {
            this.NATIONALITY = NATIONALITY;
        }

        public int getRELOCATE() {
            return RELOCATE;
        }

        public void setRELOCATE(int RELOCATE) {
            this.RELOCATE = RELOCATE;
        }

    }

    /**
     * A profile's work and education (codes).
     */
    public static class Professional {
        /**
         * OCCUPATION is a code and OCCUPATIONINDETAIL is free text. They are separate fields, so
         * either can be set without the other.
         */
        public int OCCUPATION;
        public String OCCUPATIONINDETAIL;
        public int EDUCATION;

        public int getOCCUPATION() {
            return OCCUPATION;
        }

        public void setOCCUPATION(int OCCUPATION) {
            this.OCCUPATION = OCCUPATION;
        }

        public String getOCCUPATIONINDETAIL() {
            return OCCUPATIONINDETAIL;
        }

        public void setOCCUPATIONINDETAIL(String OCCUPATIONINDETAIL) {
            this.OCCUPATIONINDETAIL = OCCUPATIONINDETAIL;
        }

        public int getEDUCATION() {
            return EDUCATION;
        }

        public void setEDUCATION(int EDUCATION) {
            this.EDUCATION = EDUCATION;
        }

    }

    /**
     * A profile's family details (codes).
     */
    public static class Family {
        public int ETHNICITY;

        public int getETHNICITY() {
            return ETHNICITY;
        }

        public void setETHNICITY(int ETHNICITY) {
            this.ETHNICITY = ETHNICITY;
        }

    }

    /**
     * Other profile state.
     */
    public static class OtherInfo {
        /**
         * SEEKMRG and ENTRYTYPE are text, so compare them as Strings. ONLINESTATUS and REWARDCHAT
         * are ints that read 0 when missing.
         */
        public String SEEKMRG;
        public int ONLINESTATUS;
        public String ENTRYTYPE;
        public int REWARDCHAT;

        public String getSEEKMRG() {
            return SEEKMRG;
        }

        public void setSEEKMRG(String SEEKMRG) {
            this.SEEKMRG = SEEKMRG;
        }

        public int getONLINESTATUS() {
            return ONLINESTATUS;
        }

        public void setONLINESTATUS(int ONLINESTATUS) {
            this.ONLINESTATUS = ONLINESTATUS;
        }

        public String getENTRYTYPE() {
            return ENTRYTYPE;
        }

        public void setENTRYTYPE(String ENTRYTYPE) {
            this.ENTRYTYPE = ENTRYTYPE;
        }

        public int getREWARDCHAT() {
            return REWARDCHAT;
        }

        public void setREWARDCHAT(int REWARDCHAT) {
            this.REWARDCHAT = REWARDCHAT;
        }

    }

    /**
     * A profile's own description.
     */
    public static class AboutMe {
        /**
         * This is null when the key is absent.
         */
        public String PROFILEDESCRIPTION;

        public String getPROFILEDESCRIPTION() {
            return PROFILEDESCRIPTION;
        }

        public void setPROFILEDESCRIPTION(String PROFILEDESCRIPTION) {
            this.PROFILEDESCRIPTION = PROFILEDESCRIPTION;
        }

    }

}
