package com.melbera.util

/**
 * Request types: each server call is sent and answered under one of these, and the screens route
 * the answers by them, so every value is distinct. The values that the old UrlParser knew keep
 * its numbers (8 password login, 17 daily login, 19-21 password reset, 26 Facebook login,
 * 27 Google login, 66 gender); 161 is the feedback sent from the rating dialog.
 */
class RequestTypeNew {
    /**
     * These are vals, not const, so Java reaches them through Companion getters, e.g.
     * RequestTypeNew.Companion.getGENERAL().
     */
    companion object {
        val GENERAL = 1
        val COMMON_LOGIN = 8
        val DAILY_LOGIN = 17
        val DYNAMIC_VALUES = 18
        val RESET_PASSWORD_REQUEST = 19
        val RESET_PASSWORD_PIN = 20
        val RESET_NEW_PASSWORD = 21
        val FB_LOGIN = 26
        val GOOGLE_LOGIN = 27
        val GENDER = 66
        val RATING_FEEDBACK = 161

        /**
         * Blocks by hundreds: 101-112 registration, 120-141 profile edits, 200-214 match lists and
         * actions, 300-306 photos, 400-406 settings, 500-508 membership. A new value goes in its
         * block and must not reuse any number here, including 8-66 and 161.
         */
        val REGISTER = 101
        val EMAIL_CHECK = 102
        val REG_ONE_PAGE = 103
        val REG_ONE_PAGE_FACEBOOK = 104
        val RESET_PASSWORD_LINK = 105
        val CONTACT_DETAILS = 106
        val RESIDENCE_DETAILS = 107
        val SEND_OTP = 108
        val RESEND_OTP = 109
        val MISSED_CALL_VERIFY = 110
        val VERIFY_PHONE_NUMBER = 111
        val PROFILE_COMPLETENESS = 112

        val EDIT_PROFILE = 120
        val EDIT_NAME = 121
        val EDIT_EMAIL = 122
        val EDIT_HEIGHT = 123
        val EDIT_MARITAL_STATUS = 124
        val EDIT_HALAL = 125
        val EDIT_ALCOHOL = 126
        val EDIT_SMOKE = 127
        val EDIT_SECT = 128
        val EDIT_EDUCATION = 129
        val EDIT_PROFESSION = 130
        val EDIT_CURRENT_LOCATION = 131
        val EDIT_RESIDENT_STATUS = 132
        val EDIT_ETHNICITY = 133
        val EDIT_COUNTRY_FROM = 134
        val EDIT_PRACTICE_RELIGION = 135
        val EDIT_PRAYER_FREQUENCY = 136
        val EDIT_MOVE_ABROARD = 137
        val EDIT_GET_MARRIAGE = 138
        val EDIT_ABOUT_ME = 139
        val EDIT_PROFILE_UPDATE = 140
        val EDIT_PARTNER_PREFERENCES = 141

        val MATCHES_RESULT = 200
        val VIEWPROFILE = 201
        val VIEW_MATCHES = 202
        val SKIPPED_CALL = 203
        val LIKED_CALL = 204
        val SUPER_CHAT = 205
        val BLOCK_CALL = 206
        val REPORT_CALL = 207
        val SAFE_PARTNER_SEARCH = 208
        val CHAT_ONLINE_MEMBERS = 209
        val VIEWED_YOU_LIST = 210
        val LIKED_LIST = 211
        val LIKED_ME_LIST = 212
        val MUTUAL_LIKE_LIST = 213
        val NOTIFICATION_IMAGE = 214

        val UPLOAD_PHOTO = 300
        val TAKE_PICTURE = 301
        val DELETE_PHOTO = 302
        val ENLARGE_PHOTO = 303
        val MAIN_PHOTO = 304
        val MAKE_MAIN_PHOTO = 305
        val PHOTO_CROP = 306

        val SEND_FEEDBACK = 400
        val DELETE_FEEDBACK = 401
        val DELETE_PROFILE = 402
        val APP_RATING = 403
        val APP_RATING_DIALOG = 404
        val LANGUAGE_SETTINGS = 405
        val COMMON_LOGOUT = 406

        val MEMBERSHIP_DETAILS = 500
        val AUTO_RENEWAL = 501
        val AUTO_RENEWAL_LAND = 502
        val CANCEL_MEMBERSHIP_DET = 503
        val CANCEL_MEMBERSHIP_REQ = 504
        val PAYMENT_PAGE_VISIT = 505
        val GET_PACKAGE_DET = 506
        val UPGRADE_PAYMENT = 507
        val PAYPAL_REQUEST = 508
    }
}
