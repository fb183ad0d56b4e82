package com.melbera.model.api.entity;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * The reply of the login calls (password, Facebook, daily refresh, registration, reset pin): the
 * session (TOKENID, ENCID), the member (PROFILEIDS["PROFILEID"][0]), photo state, packages, rating
 * limits and flags that ConstantsNew.saveCommonValues stores, and REDIRECT, the profile-completeness string.
 */
public class SingleLoginParserNew extends BasicCommonParser {
    public String MSG;
    /**
     * TOKENID and ENCID carry the session. Both are null when their keys are missing, so check
     * them before saving.
     */
    public String TOKENID;
    public String ENCID;
    public String INTERESTS;
    /**
     * LIKEDCOUNT and VIEWEDCOUNT are counts sent as Strings. Integer.parseInt throws on null or
     * empty text, so guard before parsing.
     */
    public String LIKEDCOUNT;
    public String VIEWEDCOUNT;
    /**
     * This int reads 0 when the key is missing.
     */
    public int USEABLEPROFILE;
    /**
     * The member is PROFILEIDS.get("PROFILEID").get(0). The map may be null, the key may be absent
     * and the list may be empty, so check each step or it throws.
     */
    public Map<String, List<ProfileId>> PROFILEIDS;
    public MemberStatsPhoto MEMBERSTATSPHOTO;
    public Packages PACKAGES;
    public PackageFeatures PACKAGEFEATURES;
    /**
     * This is typed Object, so its shape isn't fixed here. Check its runtime type before casting.
     */
    public Object SELFIEPROMOCONTENT;
    /**
     * MISSEDCALLFLAG and PAYMENTVISITFLAG are flags sent as Strings, not ints, so compare them as
     * text.
     */
    public String MISSEDCALLFLAG;
    public String MISSEDCALLTOLLFREE;
    public String PAYMENTVISITFLAG;
    /**
     * The limits are ints and read 0 when missing, so a missing limit looks like a limit of zero.
     */
    public int PPACTIONLIMIT;
    public int PPSELFIELIMIT;
    public int PPFEATUREACTIONLIMIT;
    public String PAYMENTTERMS;
    public String PAYTERMSURL;
    /**
     * LIVENESSFLAG and FACEDETECTIONFLAG read 0 when missing, so an absent flag looks the same as
     * a sent 0.
     */
    public int LIVENESSFLAG;
    public int FACEDETECTIONFLAG;
    /**
     * This is null when the key is absent, so check it before reading any of its limits.
     */
    public Rating RATING;
    public int SELFIEMANDATORY;
    public int SELFIEBANNERDISPLAY;
    public int SELFIEBANNERFIRST;
    public int SELFIEBANNERSECOND;
    /**
     * MATCHESTIMERFLAG is a String, while the selfie flags above are ints, so compare it as text.
     */
    public String MATCHESTIMERFLAG;
    /**
     * TODAYVIEWCNT, MATCHESCOUNT, PAIDSWIPECOUNT, NONSELFIEPROFILECNT and MATCHESBANNERCNT are
     * counts sent as Strings. Parse them with a guard for null and empty text.
     */
    public String TODAYVIEWCNT;
    public int REGISTRATIONFLOWFLAG;
    /**
     * This is a separate key from REDIRECT, and setting one does not fill the other.
     */
    public String PROFILECOMPLETENESS;
    public int DYNAMICUPDATE;
    public String CONTACTPHONE;
    public String CONTACTEMAIL;
    public String MATCHESCOUNT;
    public String PAIDSWIPECOUNT;
    public String NONSELFIEPROFILECNT;
    public String MATCHESBANNERCNT;
    /**
     * PAIDSWIPES and PAIDSWIPECOUNT are separate keys, and both are Strings.
     */
    public String PAIDSWIPES;
    /**
     * This is null when the key is absent, so an unchecked getFORCEUPDATE().getPOPUPFLAG() would
     * throw.
     */
    public ForceUpdate FORCEUPDATE;
    /**
     * This int reads 0 when the key is missing.
     */
    public int PAYMENTMODE;
    public String CCAVENUEURL;
    public String REDIRECT;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getTOKENID() {
        return TOKENID;
    }

    public void setTOKENID(String TOKENID) {
        this.TOKENID = TOKENID;
    }

    public String getENCID() {
        return ENCID;
    }

    public void setENCID(String ENCID) {
        this.ENCID = ENCID;
    }

    public String getINTERESTS() {
        return INTERESTS;
    }

    public void setINTERESTS(String INTERESTS) {
        this.INTERESTS = INTERESTS;
    }

    public String getLIKEDCOUNT() {
        return LIKEDCOUNT;
    }

    public void setLIKEDCOUNT(String LIKEDCOUNT) {
        this.LIKEDCOUNT = LIKEDCOUNT;
    }

    public String getVIEWEDCOUNT() {
        return VIEWEDCOUNT;
    }

    public void setVIEWEDCOUNT(String VIEWEDCOUNT) {
        this.VIEWEDCOUNT = VIEWEDCOUNT;
    }

    public int getUSEABLEPROFILE() {
        return USEABLEPROFILE;
    }

    public void setUSEABLEPROFILE(int USEABLEPROFILE) {
        this.USEABLEPROFILE = USEABLEPROFILE;
    }

    public Map<String, List<ProfileId>> getPROFILEIDS() {
        return PROFILEIDS;
    }

    public void setPROFILEIDS(Map<String, List<ProfileId>> PROFILEIDS) {
        this.PROFILEIDS = PROFILEIDS;
    }

    public MemberStatsPhoto getMEMBERSTATSPHOTO() {
        return MEMBERSTATSPHOTO;
    }

    public void setMEMBERSTATSPHOTO(MemberStatsPhoto MEMBERSTATSPHOTO) {
        this.MEMBERSTATSPHOTO = MEMBERSTATSPHOTO;
    }

    public Packages getPACKAGES() {
        return PACKAGES;
    }

    public void setPACKAGES(Packages PACKAGES) {
        this.PACKAGES = PACKAGES;
    }

    public PackageFeatures getPACKAGEFEATURES() {
        return PACKAGEFEATURES;
    }

    public void setPACKAGEFEATURES(PackageFeatures PACKAGEFEATURES) {
        this.PACKAGEFEATURES = PACKAGEFEATURES;
    }

    public Object getSELFIEPROMOCONTENT() {
        return SELFIEPROMOCONTENT;
    }

    public void setSELFIEPROMOCONTENT(Object SELFIEPROMOCONTENT) {
        this.SELFIEPROMOCONTENT = SELFIEPROMOCONTENT;
    }

    public String getMISSEDCALLFLAG() {
        return MISSEDCALLFLAG;
    }

    public void setMISSEDCALLFLAG(String MISSEDCALLFLAG) {
        this.MISSEDCALLFLAG = MISSEDCALLFLAG;
    }

    public String getMISSEDCALLTOLLFREE() {
        return MISSEDCALLTOLLFREE;
    }

    public void setMISSEDCALLTOLLFREE(String MISSEDCALLTOLLFREE) {
        this.MISSEDCALLTOLLFREE = MISSEDCALLTOLLFREE;
    }

    public String getPAYMENTVISITFLAG() {
        return PAYMENTVISITFLAG;
    }

    public void setPAYMENTVISITFLAG(String PAYMENTVISITFLAG) {
        this.PAYMENTVISITFLAG = PAYMENTVISITFLAG;
    }

    public int getPPACTIONLIMIT() {
        return PPACTIONLIMIT;
    }

    public void setPPACTIONLIMIT(int PPACTIONLIMIT) {
        this.PPACTIONLIMIT = PPACTIONLIMIT;
    }

    public int getPPSELFIELIMIT() {
        return PPSELFIELIMIT;
    }

    public void setPPSELFIELIMIT(int PPSELFIELIMIT) {
        this.PPSELFIELIMIT = PPSELFIELIMIT;
    }

    public int getPPFEATUREACTIONLIMIT() {
        return PPFEATUREACTIONLIMIT;
    }

    public void setPPFEATUREACTIONLIMIT(int PPFEATUREACTIONLIMIT) {
        this.PPFEATUREACTIONLIMIT = PPFEATUREACTIONLIMIT;
    }

    public String getPAYMENTTERMS() {
        return PAYMENTTERMS;
    }

    public void setPAYMENTTERMS(String PAYMENTTERMS) {
        this.PAYMENTTERMS = PAYMENTTERMS;
    }

    public String getPAYTERMSURL() {
        return PAYTERMSURL;
    }

    public void setPAYTERMSURL(String PAYTERMSURL) {
        this.PAYTERMSURL = PAYTERMSURL;
    }

    public int getLIVENESSFLAG() {
        return LIVENESSFLAG;
    }

    public void setLIVENESSFLAG(int LIVENESSFLAG) {
        this.LIVENESSFLAG = LIVENESSFLAG;
    }

    public int getFACEDETECTIONFLAG() {
        return FACEDETECTIONFLAG;
    }

    public void setFACEDETECTIONFLAG(int FACEDETECTIONFLAG) {
        this.FACEDETECTIONFLAG = FACEDETECTIONFLAG;
    }

    public Rating getRATING() {
        return RATING;
    }

    public void setRATING(Rating RATING) {
        this.RATING = RATING;
    }

    public int getSELFIEMANDATORY() {
        return SELFIEMANDATORY;
    }

    public void setSELFIEMANDATORY(int SELFIEMANDATORY) {
        this.SELFIEMANDATORY = SELFIEMANDATORY;
    }

    public int getSELFIEBANNERDISPLAY() {
        return SELFIEBANNERDISPLAY;
    }

    public void setSELFIEBANNERDISPLAY(int SELFIEBANNERDISPLAY) {
        this.SELFIEBANNERDISPLAY = SELFIEBANNERDISPLAY;
    }

    public int getSELFIEBANNERFIRST() {
        return SELFIEBANNERFIRST;
    }

    public void setSELFIEBANNERFIRST(int SELFIEBANNERFIRST) {
        this.SELFIEBANNERFIRST = SELFIEBANNERFIRST;
    }

    public int getSELFIEBANNERSECOND() {
        return SELFIEBANNERSECOND;
    }

    public void setSELFIEBANNERSECOND(int SELFIEBANNERSECOND) {
        this.SELFIEBANNERSECOND = SELFIEBANNERSECOND;
    }

    public String getMATCHESTIMERFLAG() {
        return MATCHESTIMERFLAG;
    }

    public void setMATCHESTIMERFLAG(String MATCHESTIMERFLAG) {
        this.MATCHESTIMERFLAG = MATCHESTIMERFLAG;
    }

    public String getTODAYVIEWCNT() {
        return TODAYVIEWCNT;
    }

    public void setTODAYVIEWCNT(String TODAYVIEWCNT) {
        this.TODAYVIEWCNT = TODAYVIEWCNT;
    }

    public int getREGISTRATIONFLOWFLAG() {
        return REGISTRATIONFLOWFLAG;
    }

    public void setREGISTRATIONFLOWFLAG(int REGISTRATIONFLOWFLAG) {
        this.REGISTRATIONFLOWFLAG = REGISTRATIONFLOWFLAG;
    }

    public String getPROFILECOMPLETENESS() {
        return PROFILECOMPLETENESS;
    }

    public void setPROFILECOMPLETENESS(String PROFILECOMPLETENESS) {
        this.PROFILECOMPLETENESS = PROFILECOMPLETENESS;
    }

    public int getDYNAMICUPDATE() {
        return DYNAMICUPDATE;
    }

    public void setDYNAMICUPDATE(int DYNAMICUPDATE) {
        this.DYNAMICUPDATE = DYNAMICUPDATE;
    }

    public String getCONTACTPHONE() {
        return CONTACTPHONE;
    }

    public void setCONTACTPHONE(String CONTACTPHONE) {
        this.CONTACTPHONE = CONTACTPHONE;
    }

    public String getCONTACTEMAIL() {
        return CONTACTEMAIL;
    }

    public void setCONTACTEMAIL(String CONTACTEMAIL) {
        this.CONTACTEMAIL = CONTACTEMAIL;
    }

    public String getMATCHESCOUNT() {
        return MATCHESCOUNT;
    }

    public void setMATCHESCOUNT(String MATCHESCOUNT) {
        this.MATCHESCOUNT = MATCHESCOUNT;
    }

    public String getPAIDSWIPECOUNT() {
        return PAIDSWIPECOUNT;
    }

    public void setPAIDSWIPECOUNT(String PAIDSWIPECOUNT) {
        this.PAIDSWIPECOUNT = PAIDSWIPECOUNT;
    }

    public String getNONSELFIEPROFILECNT() {
        return NONSELFIEPROFILECNT;
    }

    public void setNONSELFIEPROFILECNT(String NONSELFIEPROFILECNT) {
        this.NONSELFIEPROFILECNT = NONSELFIEPROFILECNT;
    }

    public String getMATCHESBANNERCNT() {
        return MATCHESBANNERCNT;
    }

    public void setMATCHESBANNERCNT(String MATCHESBANNERCNT) {
        this.MATCHESBANNERCNT = MATCHESBANNERCNT;
    }

    public String getPAIDSWIPES() {
        return PAIDSWIPES;
    }

    public void setPAIDSWIPES(String PAIDSWIPES) {
        this.PAIDSWIPES = PAIDSWIPES;
    }

    public ForceUpdate getFORCEUPDATE() {
        return FORCEUPDATE;
    }

    public void setFORCEUPDATE(ForceUpdate FORCEUPDATE) {
        this.FORCEUPDATE = FORCEUPDATE;
    }

    public int getPAYMENTMODE() {
        return PAYMENTMODE;
    }

    public void setPAYMENTMODE(int PAYMENTMODE) {
        this.PAYMENTMODE = PAYMENTMODE;
    }

    public String getCCAVENUEURL() {
        return CCAVENUEURL;
    }

    public void setCCAVENUEURL(String CCAVENUEURL) {
        this.CCAVENUEURL = CCAVENUEURL;
    }

    public String getREDIRECT() {
        return REDIRECT;
    }

    public void setREDIRECT(String REDIRECT) {
        this.REDIRECT = REDIRECT;
    }

    /**
     * One member of PROFILEIDS.
     */
    public static class ProfileId {
        /**
         * AGE is an int here, while MatchesListParser.Basic.AGE is a String, so the two can't be
         * copied across without conversion.
         */
        public String MATRIID;
        public int AGE;
        public String GENDER;
        public String NAME;
        /**
         * TIMECREATED is kept as unparsed text.
         */
        public String TIMECREATED;
        public String MEMTYPE;

        public String getMATRIID() {
            return MATRIID;
        }

        public void setMATRIID(String MATRIID) {
            this.MATRIID = MATRIID;
        }

        public int getAGE() {
            return AGE;
        }

        public void setAGE(int AGE) {
            this.AGE = AGE;
        }

        public String getGENDER() {
            return GENDER;
        }

        public void setGENDER(String GENDER) {
            this.GENDER = GENDER;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getTIMECREATED() {
            return TIMECREATED;
        }

        public void setTIMECREATED(String TIMECREATED) {
            this.TIMECREATED = TIMECREATED;
        }

        public String getMEMTYPE() {
            return MEMTYPE;
        }

        public void setMEMTYPE(String MEMTYPE) {
            this.MEMTYPE = MEMTYPE;
        }

    }

    /**
     * The member's photo state.
     */
    public static class MemberStatsPhoto {
        /**
         * PHOTOAVAILABLE and PHOTOPROTECTED are Strings, while PHOTOUPCOUNT is an int. PHOTO is
         * null when its key is missing.
         */
        public String PHOTOAVAILABLE;
        public String PHOTOPROTECTED;
        public int PHOTOUPCOUNT;
        public Photo PHOTO;

        public String getPHOTOAVAILABLE() {
            return PHOTOAVAILABLE;
        }

        public void setPHOTOAVAILABLE(String PHOTOAVAILABLE) {
            this.PHOTOAVAILABLE = PHOTOAVAILABLE;
        }

        public String getPHOTOPROTECTED() {
            return PHOTOPROTECTED;
        }

        public void setPHOTOPROTECTED(String PHOTOPROTECTED) {
            this.PHOTOPROTECTED = PHOTOPROTECTED;
        }

        public int getPHOTOUPCOUNT() {
            return PHOTOUPCOUNT;
        }

        public void setPHOTOUPCOUNT(int PHOTOUPCOUNT) {
            this.PHOTOUPCOUNT = PHOTOUPCOUNT;
        }

        public Photo getPHOTO() {
            return PHOTO;
        }

        public void setPHOTO(Photo PHOTO) {
            this.PHOTO = PHOTO;
        }

    }

    /**
     * The member's main photo.
     */
    public static class Photo {
        /**
         * This is one URL as a String, unlike MatchesListParser.Photo, where PHOTOURL is a list.
         */
        public String PHOTOURL;
        public String THUMIMG;
        /**
         * THUMIMG and THUMIMGS are separate keys that differ by one letter, so keep both names
         * exact.
         */
        public String THUMIMGS;
        /**
         * PHOTOCOUNT is sent on its own and isn't tied to the single URL above.
         */
        public int PHOTOCOUNT;

        public String getPHOTOURL() {
            return PHOTOURL;
        }

        public void setPHOTOURL(String PHOTOURL) {
            this.PHOTOURL = PHOTOURL;
        }

        public String getTHUMIMG() {
            return THUMIMG;
        }

        public void setTHUMIMG(String THUMIMG) {
            this.THUMIMG = THUMIMG;
        }

        public String getTHUMIMGS() {
            return THUMIMGS;
        }

        public void setTHUMIMGS(String THUMIMGS) {
            this.THUMIMGS = THUMIMGS;
        }

        public int getPHOTOCOUNT() {
            return PHOTOCOUNT;
        }

        public void setPHOTOCOUNT(int PHOTOCOUNT) {
            this.PHOTOCOUNT = PHOTOCOUNT;
        }

    }

    /**
     * The packages on offer, stored as the PACKAGES object preference.
     */
    public static class Packages {
        /**
         * The setter keeps the list as given, with no copy. PKG may be null or empty.
         */
        public List<Pkg> PKG;

        public List<Pkg> getPKG() {
            return PKG;
        }

        public void setPKG(List<Pkg> PKG) {
            this.PKG = PKG;
        }

    }

    /**
     * One package.
     */
    public static class Pkg {
        public String PACKAGENAME;
        /**
         * The amount and duration are text, so parse them before comparing packages.
         */
        public String PACKAGEAMOUNT;
        public String PACKAGEDURATION;
        public String PACKAGEID;
        public String CURRENCY;
        /**
         * Only this Pkg has CURRENCYSYMBOL; PackagesListParser.Pkg doesn't.
         */
        public String CURRENCYSYMBOL;

        public String getPACKAGENAME() {
            return PACKAGENAME;
        }

        public void setPACKAGENAME(String PACKAGENAME) {
            this.PACKAGENAME = PACKAGENAME;
        }

        public String getPACKAGEAMOUNT() {
            return PACKAGEAMOUNT;
        }

        public void setPACKAGEAMOUNT(String PACKAGEAMOUNT) {
            this.PACKAGEAMOUNT = PACKAGEAMOUNT;
        }

        public String getPACKAGEDURATION() {
            return PACKAGEDURATION;
        }

        public void setPACKAGEDURATION(String PACKAGEDURATION) {
            this.PACKAGEDURATION = PACKAGEDURATION;
        }

        public String getPACKAGEID() {
            return PACKAGEID;
        }

        public void setPACKAGEID(String PACKAGEID) {
            this.PACKAGEID = PACKAGEID;
        }

        public String getCURRENCY() {
            return CURRENCY;
        }

        public void setCURRENCY(String CURRENCY) {
            this.CURRENCY = CURRENCY;
        }

        public String getCURRENCYSYMBOL() {
            return CURRENCYSYMBOL;
        }

        public void setCURRENCYSYMBOL(String CURRENCYSYMBOL) {
            this.CURRENCYSYMBOL = CURRENCYSYMBOL;
        }

    }

    /**
     * The paid features shown on the package pages, stored as the PACKAGEFEATURES object preference.
     */
    public static class PackageFeatures {
        /**
         * These are declared ArrayList, not List, so a setter needs an ArrayList. This class is
         * also the base of PackagesListParser.PackageFeatures, so changes here reach that reply
         * too.
         */
        public ArrayList<String> TITLE;
        public ArrayList<String> CONTENT;
        public ArrayList<String> IMAGES;

        public ArrayList<String> getTITLE() {
            return TITLE;
        }

        public void setTITLE(ArrayList<String> TITLE) {
            this.TITLE = TITLE;
        }

        public ArrayList<String> getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(ArrayList<String> CONTENT) {
            this.CONTENT = CONTENT;
        }

        public ArrayList<String> getIMAGES() {
            return IMAGES;
        }

        public void setIMAGES(ArrayList<String> IMAGES) {
            this.IMAGES = IMAGES;
        }

    }

    /**
     * The limits of the rating pop-up counters.
     */
    public static class Rating {
        /**
         * Each limit reads 0 when its key is missing, so an absent limit looks like a limit of
         * zero.
         */
        public int LIKE;
        public int POSITIVEACTION;
        public int MUTUALLIKE;
        public int DAYSBETWEEN;
        public int FORCEDPOPUP;
        public int PNPROFILESWIPE;
        public int SUPERCHAT;
        public int REWARDCOUNT;
        public int FORCEDPOPUPLIKELIMIT;

        public int getLIKE() {
            return LIKE;
        }

        public void setLIKE(int LIKE) {
            this.LIKE = LIKE;
        }

        public int getPOSITIVEACTION() {
            return POSITIVEACTION;
        }

        public void setPOSITIVEACTION(int POSITIVEACTION) {
            this.POSITIVEACTION = POSITIVEACTION;
        }

        public int getMUTUALLIKE() {
            return MUTUALLIKE;
        }

        public void setMUTUALLIKE(int MUTUALLIKE) {
            this.MUTUALLIKE = MUTUALLIKE;
        }

        public int getDAYSBETWEEN() {
            return DAYSBETWEEN;
        }

        public void setDAYSBETWEEN(int DAYSBETWEEN) {
            this.DAYSBETWEEN = DAYSBETWEEN;
        }

        public int getFORCEDPOPUP() {
            return FORCEDPOPUP;
        }

        public void setFORCEDPOPUP(int FORCEDPOPUP) {
            this.FORCEDPOPUP = FORCEDPOPUP;
        }

        public int getPNPROFILESWIPE() {
            return PNPROFILESWIPE;
        }

        public void setPNPROFILESWIPE(int PNPROFILESWIPE) {
            this.PNPROFILESWIPE = PNPROFILESWIPE;
        }

        public int getSUPERCHAT() {
            return SUPERCHAT;
        }

        public void setSUPERCHAT(int SUPERCHAT) {
            this.SUPERCHAT = SUPERCHAT;
        }

        public int getREWARDCOUNT() {
            return REWARDCOUNT;
        }

        public void setREWARDCOUNT(int REWARDCOUNT) {
            this.REWARDCOUNT = REWARDCOUNT;
        }

        public int getFORCEDPOPUPLIKELIMIT() {
            return FORCEDPOPUPLIKELIMIT;
        }

        public void setFORCEDPOPUPLIKELIMIT(int FORCEDPOPUPLIKELIMIT) {
            this.FORCEDPOPUPLIKELIMIT = FORCEDPOPUPLIKELIMIT;
        }

    }

    /**
     * Whether the force-upgrade pop-up shows, and whether it can be closed (CLOSEFLAG 0).
     */
    public static class ForceUpdate {
        /**
         * Both read 0 when missing, so an absent CLOSEFLAG reads as closable.
         */
        public int POPUPFLAG;
        public int CLOSEFLAG;

        public int getPOPUPFLAG() {
            return POPUPFLAG;
        }

        public void setPOPUPFLAG(int POPUPFLAG) {
            this.POPUPFLAG = POPUPFLAG;
        }

        public int getCLOSEFLAG() {
            return CLOSEFLAG;
        }

        public void setCLOSEFLAG(int CLOSEFLAG) {
            this.CLOSEFLAG = CLOSEFLAG;
        }

    }

}
