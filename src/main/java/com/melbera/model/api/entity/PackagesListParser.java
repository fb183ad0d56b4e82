package com.melbera.model.api.entity;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * The package list of the upgrade page.
 */
public class PackagesListParser extends BasicCommonParser {
    public String MSG;
    /**
     * This int flag reads 0 when the key is missing.
     */
    public int PAYPALFLAG;
    public String PAYMENTTERMS;
    public String PAYTERMSURL;
    /**
     * This type reuses SingleLoginParserNew.PackageFeatures and adds no fields, so any change
     * there changes this reply's shape too.
     */
    public PackageFeatures PACKAGEFEATURES;
    /**
     * The packages sit one level down, in PACKAGEDETAILS.PKG, whereas the login reply has them at
     * PACKAGES.PKG.
     */
    public PackageDetails PACKAGEDETAILS;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public int getPAYPALFLAG() {
        return PAYPALFLAG;
    }

    public void setPAYPALFLAG(int PAYPALFLAG) {
        this.PAYPALFLAG = PAYPALFLAG;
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

    public PackageFeatures getPACKAGEFEATURES() {
        return PACKAGEFEATURES;
    }

    public void setPACKAGEFEATURES(PackageFeatures PACKAGEFEATURES) {
        this.PACKAGEFEATURES = PACKAGEFEATURES;
    }

    public PackageDetails getPACKAGEDETAILS() {
        return PACKAGEDETAILS;
    }

    public void setPACKAGEDETAILS(PackageDetails PACKAGEDETAILS) {
        this.PACKAGEDETAILS = PACKAGEDETAILS;
    }

    /**
     * The paid features of the upgrade page: the fields of the login reply's package features.
     */
    public static class PackageFeatures extends SingleLoginParserNew.PackageFeatures {
    }

    /**
     * The packages.
     */
    public static class PackageDetails {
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
        /**
         * This Pkg has no CURRENCYSYMBOL, unlike SingleLoginParserNew.Pkg. They are separate
         * classes, so one can't be assigned to the other.
         */
        public String PACKAGENAME;
        /**
         * The amount and duration are text, so parse them before comparing or summing packages.
         */
        public String PACKAGEAMOUNT;
        public String PACKAGEDURATION;
        public String PACKAGEID;
        public String CURRENCY;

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

    }

}
