package com.melbera.model.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The member's own profile for the edit-profile screen: status, REDIRECT (the profile-completeness
 * string), the selfie texts, the verified badge and PROFILE, whose option values are codes into
 * the option lists ("0" when unset).
 */
class EditProfileParser {
    /**
     * The initializers give the class a no-argument constructor that Gson uses, so a key missing
     * from the reply keeps the default shown.
     */
    @SerializedName("RESPONSECODE") var responsecode: Int = 0
    @SerializedName("ERRCODE") var errcode: Int = 0
    @SerializedName("MSG") var msg: String = ""
    @SerializedName("REDIRECT") var redirect: String = ""
    /**
     * Read through the lenient adapter when parsed with gsonMapper, so "" or a missing badge gives
     * 0.
     */
    @SerializedName("VERIFYBADGE") var verifybadge: Int = 0
    @SerializedName("SELFIEHEADER") var selfieheader: String = ""
    @SerializedName("SELFIECONTENT1") var selfiecontent1: String = ""
    @SerializedName("SELFIECONTENT2") var selfiecontent2: String = ""
    @SerializedName("SELFIECONTENT3") var selfiecontent3: String = ""
    @SerializedName("PROFILE") var profile: Profile? = null

    class Profile {
        @SerializedName("BASIC") var basic: Basic? = null
        /**
         * The property is private, so getBASIC_DETAILS is its only accessor; Gson still fills it
         * by reflection.
         */
        @SerializedName("BASIC_DETAILS") private var basicDetails: BasicDetails? = null
        @SerializedName("RELIGIOUS") var religious: Religious? = null
        @SerializedName("PROFESSIONAL") var professional: Professional? = null
        @SerializedName("LOCATION") var location: Location? = null
        @SerializedName("FAMILY") var family: Family? = null
        @SerializedName("ABOUTME") var aboutme: AboutMe? = null
        @SerializedName("PHOTO") var photo: Photo? = null

        fun getBASIC_DETAILS(): BasicDetails? = basicDetails
    }

    class Basic {
        @SerializedName("NAME") var name: String = ""
        /**
         * "0" is the unset code; LocalData.getValue gives "" for it unless the list has a "0"
         * entry.
         */
        @SerializedName("HEIGHT") var height: String = "0"
        @SerializedName("MARITALSTATUS") var maritalstatus: String = "0"
        @SerializedName("EATINGHABITS") var eatinghabits: String = "0"
        @SerializedName("DRINKINGHABITS") var drinkinghabits: String = "0"
        @SerializedName("SMOKINGHABITS") var smokinghabits: String = "0"
    }

    /** Email and phone, sent encrypted and URL-encoded ("0" when none). */
    class BasicDetails {
        @SerializedName("EMAIL") var email: String = ""
        @SerializedName("MOBILENO") var mobileno: String = ""
        @SerializedName("COUNTRYCODE") var countrycode: String = ""
    }

    class Religious {
        @SerializedName("SECT") var sect: String = "0"
        @SerializedName("PRACTICEOFRELIGION") var practiceofreligion: String = "0"
        @SerializedName("PRAYERFREQUENCY") var prayerfrequency: String = "0"
    }

    class Professional {
        @SerializedName("EDUCATION") var education: String = "0"
        @SerializedName("OCCUPATION") var occupation: String = "0"
        @SerializedName("OCCUPATIONINDETAIL") var occupationindetail: String = ""
    }

    class Location {
        @SerializedName("CITY") var city: String = ""
        @SerializedName("STATE") var state: String = ""
        @SerializedName("COUNTRY") var country: String = "0"
        @SerializedName("RESIDENCYSTATUS") var residencystatus: String = "0"
        @SerializedName("COUNTRYFROM") var countryfrom: String = "0"
        @SerializedName("WILLINGTOMOVEABROAD") var willingtomoveabroad: String = "0"
        @SerializedName("WANTTOGETMARRIED") var wanttogetmarried: String = "0"
    }

    class Family {
        @SerializedName("ETHNICITY") var ethnicity: String = "0"
    }

    class AboutMe {
        @SerializedName("PROFILEDESCRIPTION") var profiledescription: String = ""
    }

    class Photo {
        @SerializedName("PHOTOAVAILABLE") var photoavailable: String = ""
        /**
         * PHOTOCOUNT is text, so the lenient integer adapter does not apply to it; convert it
         * before counting.
         */
        @SerializedName("PHOTOCOUNT") var photocount: String = "0"
        @SerializedName("PHOTODET") var photodet: PhotoDet? = null
    }

    class PhotoDet {
        /**
         * This stays an empty list, never null, when PHOTODET has no PHOTO key.
         */
        @SerializedName("PHOTO") var photo: MutableList<PhotoInfo> = ArrayList()
    }

    /** One photo; PHOTOSTATUS is "1" when approved, "0" while pending. */
    class PhotoInfo {
        @SerializedName("PHOTOID") var photoid: String = ""
        /**
         * JvmName gives Java callers getPHOTOURL and getPHOTOSTATUS; the setters keep their
         * default names (setPhotourl, setPhotostatus).
         */
        @get:JvmName("getPHOTOURL")
        @SerializedName("PHOTOURL") var photourl: String = ""
        @get:JvmName("getPHOTOSTATUS")
        @SerializedName("PHOTOSTATUS") var photostatus: String = "0"
    }
}
