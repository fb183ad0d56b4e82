package com.melbera.model.photo;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import com.melbera.model.api.entity.BasicCommonParser;

/**
 * A member's photos: PHOTODET.PHOTO, with the status of each (PHOTOSTATUS 1 approved, 0
 * pending) and which is the main one (MAINPHOTO "1").
 */
public class EnlargePhotoParserNew extends BasicCommonParser {
    public String MSG;
    /**
     * TOTALPHOTOS is a separate count and need not match the size of PHOTODET.PHOTO.
     */
    public int TOTALPHOTOS;
    /**
     * This is null when unset. Check it and its PHOTO list before iterating.
     */
    public PhotoDet PHOTODET;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public int getTOTALPHOTOS() {
        return TOTALPHOTOS;
    }

    public void setTOTALPHOTOS(int TOTALPHOTOS) {
        this.TOTALPHOTOS = TOTALPHOTOS;
    }

    public PhotoDet getPHOTODET() {
        return PHOTODET;
    }

    public void setPHOTODET(PhotoDet PHOTODET) {
        this.PHOTODET = PHOTODET;
    }

    /**
     * The photos.
     */
    public static class PhotoDet {
        public List<PhotoInfo> PHOTO;

        public List<PhotoInfo> getPHOTO() {
            return PHOTO;
        }

        public void setPHOTO(List<PhotoInfo> PHOTO) {
            this.PHOTO = PHOTO;
        }

    }

    /**
     * One photo.
     */
    public static class PhotoInfo {
        public String PHOTOID;
        public String PHOTOURL;
        public String PHOTOPATH;
        /**
         * PHOTOSTATUS is an int, so a missing status reads 0, the same value as pending.
         */
        public int PHOTOSTATUS;
        /**
         * MAINPHOTO is text. Compare it with "1".equals(MAINPHOTO), which also copes with null.
         */
        public String MAINPHOTO;

        public String getPHOTOID() {
            return PHOTOID;
        }

        public void setPHOTOID(String PHOTOID) {
            this.PHOTOID = PHOTOID;
        }

        public String getPHOTOURL() {
            return PHOTOURL;
        }

        public void setPHOTOURL(String PHOTOURL) {
            this.PHOTOURL = PHOTOURL;
        }

        public String getPHOTOPATH() {
            return PHOTOPATH;
        }

        public void setPHOTOPATH(String PHOTOPATH) {
            this.PHOTOPATH = PHOTOPATH;
        }

        public int getPHOTOSTATUS() {
            return PHOTOSTATUS;
        }

        public void setPHOTOSTATUS(int PHOTOSTATUS) {
            this.PHOTOSTATUS = PHOTOSTATUS;
        }

        public String getMAINPHOTO() {
            return MAINPHOTO;
        }

        public void setMAINPHOTO(String MAINPHOTO) {
            this.MAINPHOTO = MAINPHOTO;
        }

    }

}
