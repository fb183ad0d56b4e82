/*
 * Builds the parameter map for an API request from its numeric type and positional values. Session
 * values are read from SharedDataFile into fields and reused until one of them is empty. The
 * request type picks a list of parameter names, and fixed app and locale parameters are added.
 * Session parameters are added unless the type is in the pre-login set. Each name is then paired
 * with the value at the same index, and types with no names here are handed to
 * UrlParserNew.Companion.getAPIParam.
 */
package com.melbera.model.api;

import androidx.collection.ArrayMap;

import com.melbera.model.preferences.SharedDataFile;
import com.melbera.util.Constants;
import com.melbera.util.ExceptionTrack;

import java.util.TimeZone;

public class UrlParser {

    private ExceptionTrack exceptiontrack;


    public static final String UrlBasePath = "http://api.service.example";
    private static final String host = "api.service.example";
    private static final String hostNode = "ng.service.example";

    public static final String httpsUrlBasePath = "https://api.service.example";
    private static final String httpsNodeBasePath = "https://ng.service.example";


    public static final String CHAR_ENCODING = "UTF-8";
    /**
     * Session cache: empty until the first getParamGMM call loads it, then reused by later calls
     * on this instance.
     */
    private String TokenID = "";
    private String EncID = "";
    private String MatriID = "";
    private String GENDER = "";
    private String entryType = "";
    private String OPPOGENDER = "";
    private String LANGUAGE = "";

    public UrlParser() {
        exceptiontrack = ExceptionTrack.getInstance();
    }


    public ArrayMap<String, String> getParamGMM(int reqType, String[] values) {


        try {
            // This method to get Params of the Request call
            String keys[] = new String[0];
            TimeZone tz = TimeZone.getDefault();
            // The reload happens only while one of these four is empty. GENDER and LANGUAGE are
            // loaded alongside them, so they keep their first values once all four are set.
            if (TokenID.equals("") || EncID.equals("") || MatriID.equals("") || entryType.equals("")) {
                TokenID = (String) SharedDataFile.sharedDataContext().getPref("MMTOKEN", "");
                EncID = (String) SharedDataFile.sharedDataContext().getPref("MMENC", "");
                MatriID = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
                GENDER = (String) SharedDataFile.sharedDataContext().getPref("MMGENDER", "");
                LANGUAGE = Constants.checkLanguage();
                // "F" gives "M"; anything else, including an empty gender, gives "F".
                OPPOGENDER = GENDER.equals("F") ? "M" : "F";
                entryType = (String) SharedDataFile.sharedDataContext().getPref("MMMEMTYPE", "");
            }
            ArrayMap<String, String> params = new ArrayMap<>();

            switch (reqType) {

                case 1:
                    // The single empty name is skipped by the pairing loop, so type 1 sends only
                    // the fixed parameters. Values must still be non-null and non-empty, or the
                    // method returns null.
                    keys = new String[]{""};

                    break;
                case 66:
                    keys = new String[]{"Gender"};
                    break;
                case 8: // login with password
                    keys = new String[]{"ID", "PASSWORD", "DEVICEDET", "REGISTERID"};
                    break;
                case 26: // Facebook login
                    keys = new String[]{"ID", "FBLOGIN", "FBTOKEN", "DEVICEDET", "REGISTERID"};
                    break;
                case 27: // Google login
                    keys = new String[]{"ID", "GPLUSLOGIN", "GPLUSTOKEN", "DEVICEDET", "REGISTERID"};
                    break;
                case 17:
                    keys = new String[]{"REGISTERID"};
                    // Type 17 is the only one here with a fixed extra parameter beyond the common
                    // set.
                    params.put("AUTOLOGIN", "DAILYLOGIN");
                    break;
                case 18:
                    // As with type 1, no values are paired, but type 18 also gets the session
                    // parameters.
                    keys = new String[]{""};
                    break;

                case 19: // password reset request
                    keys = new String[]{"ID", "RESETTYPE"};
                    break;
                case 20: // password reset pin
                    keys = new String[]{"ID", "PINNO", "RESETTYPE"};
                    break;
                case 21: // new password
                    keys = new String[]{"ID", "PINNO", "NEWPASSWORD", "CONFIRMPASSWORD", "RESETTYPE"};
                    break;

                default:
                    // The types this parser has no keys for are built by UrlParserNew, which knows
                    // every request type (this one returned null for them).
                    return UrlParserNew.Companion.getAPIParam(reqType, values);
            }

            // Values are paired after these fixed entries, and ArrayMap.put overwrites, so a value
            // under the same name would replace a fixed one. Type 66's "Gender" differs in case
            // from "GENDER", so both are sent.
            params.put("OUTPUTTYPE", "2");
            params.put("APPVERSION", "4.3");
            params.put("APPVERSIONCODE", String.valueOf(41));
            params.put("APPTYPE", String.valueOf(106));
            params.put("APIVERSION", "0");
            params.put("LANG", LANGUAGE);
            // GENDER carries the opposite of the logged-in gender, and LOGINGENDER carries the
            // stored one.
            params.put("GENDER", OPPOGENDER);
            params.put("LOGINGENDER", GENDER);
            // The device's current time zone ID, read on every call rather than cached.
            params.put("TIMEZONE", tz.getID());

            // Requests made before login carry no session values
            if (reqType != 1 && reqType != 8 && reqType != 19 && reqType != 20 && reqType != 21 && reqType != 26 && reqType != 27) {
                params.put("ID", MatriID);
                params.put("ENCID", EncID);
                params.put("TOKENID", TokenID);
                params.put("ENTRYTYPE", entryType);
            }

            // Null or empty values make the method return null, even for types whose only name is
            // empty.
            if (values != null && keys.length > 0 && values.length > 0) {
                // values must have at least keys.length entries. A shorter array throws
                // ArrayIndexOutOfBoundsException, which is caught below and gives null; extra
                // entries are ignored. For type 19 with values {"M1", ""}, ID is set and the empty
                // RESETTYPE is left out.
                for (int i = 0; i < keys.length; i++) {
                    if (values[i] != null && !values[i].equals("") && keys[i] != null && !keys[i].equals("")) {
                        params.put(keys[i], values[i]);
                    }
                }

                if (params.size() > 0)
                    return params;
                else
                    return null;
            } else
                return null;
        } catch (Exception e) {
            // Any failure, including a preference value that is not a String, is logged and turned
            // into a null map.
            this.exceptiontrack.TrackLog(e);
            e.printStackTrace();
            return null;
        }

    }


}
