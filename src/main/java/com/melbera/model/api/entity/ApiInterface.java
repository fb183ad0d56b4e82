/*
 * Declares the app's Retrofit endpoints. Each method describes one HTTP request, and the Retrofit
 * instance that creates this interface turns a call into a Call whose response body is converted
 * into the parser type named in it. Most methods are form-encoded POSTs to a fixed path that send
 * the caller's map as form fields and put the member ID in the SDBMMATRIID query parameter; some
 * also add a TIMESTAMP long, and a few name the ID MATRIID instead. Methods taking an @Url string
 * post to whatever address the caller supplies, and a relative one resolves against the base URL.
 */
package com.melbera.model.api.entity;

import com.melbera.model.photo.EnlargePhotoParserNew;
import com.melbera.model.photo.PhotoUploadNew;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;



import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("/registration/register.php")
    @NotNull
    Call<RegisterParser> basicRegister(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/editprofile/editprofileupdate.php")
    @NotNull
    Call<RegisterParser> editProfileUpdate(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/editprofile/editprofiledatacomplete.php")
    @NotNull
    Call<RegisterParser> editProfileProfileCompleteness(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * Fetches the profile into EditProfileParser, while the update and completeness posts above
     * read their replies into RegisterParser.
     */
    @FormUrlEncoded
    @POST("/editprofile/editprofile.php")
    @NotNull
    Call<EditProfileParser> editProfileFetch(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * The member's partner preferences: each filter type's chosen codes, the location, the age and height ranges.
     */
    @FormUrlEncoded
    @POST("/editprofile/partnerpreferences.php")
    @NotNull
    Call<BasicCommonParserNew> savePartnerPreferences(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * The only fixed-path endpoint here without a member-ID query parameter, so the form fields
     * carry everything sent.
     */
    @FormUrlEncoded
    @POST("/feedback/feedback.php")
    @NotNull
    Call<BasicCommonParserNew> feedback(@FieldMap @Nullable Map<String, String> p0);

    @FormUrlEncoded
    @POST("/editprofile/changeemail.php")
    @NotNull
    Call<RegisterParser> changeMail(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * This path has no leading slash, so it resolves relative to the base URL's path, while
     * slash-prefixed paths replace that path. The two forms reach the same address only when the
     * base URL's path is just the root.
     */
    @FormUrlEncoded
    @POST("applogin/logout.php")
    @NotNull
    Call<BasicCommonParserNew> logOut(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/deleteprofile/deleteprofileapi.php")
    @NotNull
    Call<BasicCommonParserNew> deleteProfile(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * Posts to the editprofile copy of forgotpasswordpin.php, not the applogin one that
     * forgotPasswordPin uses, and reads a RegisterParser.
     */
    @FormUrlEncoded
    @POST("/editprofile/forgotpasswordpin.php")
    @NotNull
    Call<RegisterParser> forgotpasswordrequestmm(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/editprofile/getcontactdet.php")
    @NotNull
    Call<RegisterParser> getContactDetails(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * forgotPasswordRequest and forgotPasswordLinkRequest send the same path and parameters. On
     * the client side they differ only in the parser the reply is read into, so the caller picks
     * the shape it expects.
     */
    @FormUrlEncoded
    @POST("/applogin/forgotpasswordrequest.php")
    @NotNull
    Call<SingleLoginParserNew> forgotPasswordRequest(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * Reaches forgotpassword.php like resetPasswordSubmit, but without a leading slash (see
     * logOut) and with the reply read as BasicCommonParserNew rather than RegisterParser.
     */
    @FormUrlEncoded
    @POST("applogin/forgotpassword.php")
    @NotNull
    Call<BasicCommonParserNew> forgotPassword(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/applogin/forgotpassword.php")
    @NotNull
    Call<RegisterParser> resetPasswordSubmit(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/applogin/forgotpasswordrequest.php")
    @NotNull
    Call<BasicCommonParserNew> forgotPasswordLinkRequest(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/applogin/forgotpasswordpin.php")
    @NotNull
    Call<SingleLoginParserNew> forgotPasswordPin(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/registration/getresidence.php")
    @NotNull
    Call<ResidenceDetParser> residenceDetAPICall(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/mminitialfetch.php")
    @NotNull
    Call<DynamicValuesParser> getDynamicValues(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * TIMESTAMP is written in its decimal string form. Because it is a primitive long it is always
     * sent, whereas Retrofit drops a query parameter whose value is null.
     */
    @FormUrlEncoded
    @POST("/applogin/loginemailcheck.php")
    @NotNull
    Call<BasicCommonParserNew> emailCheck(@Query("SDBMMATRIID") @NotNull String p0, @Query("TIMESTAMP") long p1, @FieldMap @Nullable Map<String, String> p2);

    @FormUrlEncoded
    @POST("/applogin/loginwithdet.php")
    @NotNull
    Call<SingleLoginParserNew> loginWithDet(@Query("SDBMMATRIID") @NotNull String p0, @Query("TIMESTAMP") long p1, @FieldMap @Nullable Map<String, String> p2);

    @FormUrlEncoded
    @POST("/fblogin/fbloginwithtoken.php")
    @NotNull
    Call<SingleLoginParserNew> loginWithFB(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST
    @NotNull
    Call<MatchesListParser> getProfileInfo(@Url @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST
    @NotNull
    Call<MatchesListParser> matchesReslutFromNode(@Url @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/matches/matches.php")
    @NotNull
    Call<MatchesListParser> getMatches(@Query("SDBMMATRIID") @NotNull String p0, @Query("TIMESTAMP") long p1, @FieldMap @Nullable Map<String, String> p2);

    @FormUrlEncoded
    @POST
    @NotNull
    Call<ViewedYouListParser> getViewedYouList(@Url @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/matches/viewmatches.php")
    @NotNull
    Call<BasicCommonParserNew> viewMatchesApiCall(@Query("SDBMMATRIID") @NotNull String p0, @Query("TIMESTAMP") long p1, @FieldMap @Nullable Map<String, String> p2);

    @FormUrlEncoded
    @POST("/matches/superchat.php")
    @NotNull
    Call<BasicCommonParserNew> superChatCall(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @GET
    @Nullable
    Call<ResponseBody> getNotificationImage(@Url @Nullable String p0);

    /**
     * skippedCall, likedCall and blockCall share one shape and post to caller-given addresses, so
     * only the URL and the fields tell them apart on the wire.
     */
    @FormUrlEncoded
    @POST
    @NotNull
    Call<BasicCommonParserNew> skippedCall(@Url @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST
    @NotNull
    Call<BasicCommonParserNew> likedCall(@Url @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST
    @NotNull
    Call<BasicCommonParserNew> blockCall(@Url @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * safePartnerSearch and reportCall post the same kind of request to the same path; only the
     * form fields passed in differ.
     */
    @FormUrlEncoded
    @POST("/registration/reportabuse.php")
    @NotNull
    Call<BasicCommonParserNew> safePartnerSearch(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/registration/reportabuse.php")
    @NotNull
    Call<BasicCommonParserNew> reportCall(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * The member ID goes as MATRIID here, as it also does in autoRenewalApi,
     * cancelMembershipRequestCall, paymentPageVisitApi and payPalApi.
     */
    @FormUrlEncoded
    @POST("/registration/memberlangsettings.php")
    @NotNull
    Call<BasicCommonParserNew> languageSetting(@Query("MATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/apppayment/upgradeprofile.php")
    @NotNull
    Call<BasicCommonParserNew> upgradePayment(@Query("SDBMMATRIID") @NotNull String p0, @Query("TIMESTAMP") long p1, @FieldMap @Nullable Map<String, String> p2);

    /**
     * The OTP send here and the resend below both read RegPhoneVerifyParser, while the missed-call
     * check reads the common parser.
     */
    @FormUrlEncoded
    @POST("/registration/sendotp.php")
    @NotNull
    Call<RegPhoneVerifyParser> regPhoneVerifyCall(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/registration/resendotp.php")
    @NotNull
    Call<RegPhoneVerifyParser> regResendOTPCall(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/registration/missedcallverify.php")
    @NotNull
    Call<BasicCommonParserNew> missedCallVerifyCall(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @Multipart
    @POST
    @NotNull
    Call<PhotoUploadNew> addphoto(@Url @NotNull String p0, @PartMap @NotNull Map<String, RequestBody> p1, @Part @NotNull MultipartBody.Part p2, @Query("SDBMMATRIID") @NotNull String p3);

    /**
     * Same request shape as addphoto; only the URL the caller passes differs.
     */
    @Multipart
    @POST
    @NotNull
    Call<PhotoUploadNew> selfiephoto(@Url @NotNull String p0, @PartMap @NotNull Map<String, RequestBody> p1, @Part @NotNull MultipartBody.Part p2, @Query("SDBMMATRIID") @NotNull String p3);

    @FormUrlEncoded
    @POST
    @NotNull
    Call<BasicCommonParserNew> deletephoto(@Url @NotNull String p0, @FieldMap @Nullable Map<String, String> p1, @Query("SDBMMATRIID") @NotNull String p2);

    @FormUrlEncoded
    @POST
    @NotNull
    Call<EnlargePhotoParserNew> enlargephotodisplay(@Url @Nullable String p0, @FieldMap @Nullable Map<String, String> p1, @Query("SDBMMATRIID") @NotNull String p2);

    /**
     * mainphoto and setMainPhoto are identical in shape. Placing the member ID last in the
     * signature has no effect on where Retrofit puts it, which is always the query string.
     */
    @FormUrlEncoded
    @POST
    @NotNull
    Call<BasicCommonParserNew> mainphoto(@Url @Nullable String p0, @FieldMap @Nullable Map<String, String> p1, @Query("SDBMMATRIID") @NotNull String p2);

    @FormUrlEncoded
    @POST
    @NotNull
    Call<BasicCommonParserNew> setMainPhoto(@Url @Nullable String p0, @FieldMap @Nullable Map<String, String> p1, @Query("SDBMMATRIID") @NotNull String p2);

    @FormUrlEncoded
    @POST("/apppayment/memberdetails.php")
    @NotNull
    Call<MembershipDetListParser> getMembershipDetails(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/apppayment/memberspaymentsettings.php")
    @NotNull
    Call<MembershipSettingsParser> autoRenewalApi(@Query("MATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/registration/apprating.php")
    @NotNull
    Call<BasicCommonParserNew> appRating(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/apppayment/cancelmembershiprequest.php")
    @NotNull
    Call<CancelMembershipParser> cancelMembershipRequestCall(@Query("MATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/apppayment/cancelmembership.php")
    @NotNull
    Call<CancelMembershipParser> cancelMembershipCall(@Query("SDBMMATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    @FormUrlEncoded
    @POST("/apppayment/paymentvisittrack.php")
    @NotNull
    Call<BasicCommonParserNew> paymentPageVisitApi(@Query("MATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * Package list fetch with TIMESTAMP, read into PackagesListParser.
     */
    @FormUrlEncoded
    @POST("/apppayment/mobpaymentpackages.php")
    @NotNull
    Call<PackagesListParser> getPackageDetails(@Query("SDBMMATRIID") @NotNull String p0, @Query("TIMESTAMP") long p1, @FieldMap @Nullable Map<String, String> p2);

    @FormUrlEncoded
    @POST("/apppayment/paypalpayments/paypalpay.php")
    @NotNull
    Call<BasicCommonParserNew> payPalApi(@Query("MATRIID") @NotNull String p0, @FieldMap @Nullable Map<String, String> p1);

    /**
     * Reads the crop reply into EnlargePhotoParserNew, the same parser enlargephotodisplay uses.
     */
    @FormUrlEncoded
    @POST
    @NotNull
    Call<EnlargePhotoParserNew> photoCrop(@Url @NotNull String p0, @FieldMap @Nullable Map<String, String> p1, @Query("SDBMMATRIID") @NotNull String p2);
}
