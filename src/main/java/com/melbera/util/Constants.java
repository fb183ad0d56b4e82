/*
 * Holds app-wide static values and helpers: keys of cached option lists kept in the preferences
 * file named after the package, plus card, tab and chat codes. Its methods read the language and
 * member id through SharedDataFile, restart the app for a new locale, convert HTML and load
 * profile images with Glide. A locale change with mode 1 starts SplashScreen and then removes the
 * cached lists through Cleardynamicpopulate. When a reload button is given, image loading passes
 * from loadGlideImage into handleRetryImageLoad, and each failed retry re-arms that button.
 */
package com.melbera.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.melbera.R;
import com.melbera.SplashScreen;
import com.melbera.model.preferences.SharedDataFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class Constants {

    // Dynamic array values
    public static final String DYN_ARRAY_EDUCATION_FILENAME = "EDUCATION_array";
    public static final String DYN_ARRAY_WILLINGTORELOCATE_FILENAME = "WILLINGTORELOCATE_array";
    public static final String DYN_ARRAY_LIVINGSITUATION_FILENAME = "LIVINGSITUATION_array";
    public static final String DYN_ARRAY_SPOKENLANGUAGE_FILENAME = "SPOKENLANGUAGE_array";
    public static final String DYN_ARRAY_READQURAN_FILENAME = "READQURAN_array";
    public static final String DYN_ARRAY_NATIONALITY_FILENAME = "NATIONALITY_array";
    public static final String DYN_ARRAY_HOBBIES_FILENAME = "HOBBIES_array";
    public static final String DYN_ARRAY_OCCUPATION_FILENAME = "OCCUPATION_array";
    public static final String DYN_ARRAY_EATING_HABITS_FILENAME = "EatingHabitsArray";
    public static final String DYN_ARRAY_DRINK_HABIT_FILENAME = "DrinkHabitsArray";
    public static final String DYN_ARRAY_SMOKE_HABIT_FILENAME = "SmokeHabitsArray";
    public static final String DYN_ARRAY_SECT_FILENAME = "SectArray";
    public static final String DYN_ARRAY_HIJAB_FILENAME = "HIJABArray";
    public static final String DYN_ARRAY_NIQAB_FILENAME = "NIQABArray";
    public static final String DYN_ARRAY_BORN_REVERT_FILENAME = "BornRevertArray";
    public static final String DYN_ARRAY_ANNUAL_INCOME_FILENAME = "AnnualIncomeArray";
    public static final String DYN_ARRAY_CURRENCY_FILENAME = "CurrencyArray";
    public static final String DYN_ARRAY_COUNTRY_FILENAME = "CountryArray";
    public static final String DYN_ARRAY_PHONECODE_FILENAME = "PhoneCodeArray";
    public static final String DYN_ARRAY_DEFAULTCITYLIST_FILENAME = "DefaultCityListArray";
    public static final String DYN_ARRAY_LANGUAGE_FILENAME = "LANGUAGELISTArray";
    public static final String DYN_ARRAY_RELIGION_FILENAME = "RELIGION_array";
    public static final String DYN_ARRAY_ETHNICITY_FILENAME = "ETHNICITY_array";
    public static final String DYN_ARRAY_HEIGHT_FILENAME = "HEIGHT_array";
    public static final String DYN_ARRAY_MARITALSTATUS_FILENAME = "MARITALSTATUS_array";
    public static final String DYN_ARRAY_NOOFCHILDREN_FILENAME = "NOOFCHILDREN_array";
    public static final String DYN_ARRAY_DOMAININFO_FILENAME = "DOMAININFO_array";
    public static final String DYN_ARRAY_RESIDENCYSTATUS_FILENAME = "ResidencyStatusArray";
    public static final String DYN_ARRAY_BODYTYPE_FILENAME = "BODYTYPE_array";
    public static final String DYN_ARRAY_WEIGHT_FILENAME = "WEIGHT_array";
    public static final String DYN_ARRAY_FAMILYVALUES_FILENAME = "AMILYVALUES_array";
    public static final String DYN_ARRAY_FACIALHAIR_FILENAME = "FACIALHAIR_array";
    public static final String DYN_ARRAY_PHYSICALSTATUS_FILENAME = "PHYSICALSTATUS_array";

    public static final String MASTERCARD = "MasterCard";
    public static final String VISA = "visa";
    public static final String RUPAY = "Rupay";
    public static final String AMERICANEXPRESS = "AmeX";
    public static final String MAESTRO = "Maestro";
    public static final String DISCOVER = "Discover";

    public static final String ONLINE_MEMBERS_TAB = "OnlineMembers";
    public static final String MY_CHATS_TAB = "MyChats";
    public static final int FLAG_CHAT_DELETE = 1;
    public static final int FLAG_MESSAGE_DELETE = 2;
    public static final String SINGLE_PROFILE = "SingleProfile";

    public static int current_notified_day;

    /**
     * getMemberMatriID overwrites this field from the MMMATRI preference on each call, so call
     * that method rather than reading the field when a current value is needed.
     */
    public static String MatriID = "";

    public static int DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6;

    //Chat
    public static final int TEXT_MSG_SENT = 0;
    public static final int TEXT_MSG_RECEIVED = 1;
    public static final int MSG_FROM_SELF = 0;
    public static final int MSG_FROM_PARTNER = 1;

    public static final int MSG_STATUS_NOT_SENT = 0;
    public static final int MSG_STATUS_SENT = 1;
    public static final int MSG_STATUS_DELIVERED = 2;
    public static final int MSG_STATUS_READ = 3;

    /**
     * ExceptionTrack.TrackLog attaches this string as a crash-report value when its first extra
     * argument is 1; it stays empty until some code assigns it.
     */
    public static String str_ExURL = "";

    /**
     * Removes the option-list keys named below from the private preferences file named after the
     * package. It writes through SharedPreferences directly rather than through SharedDataFile,
     * and it swallows any exception, so on failure the entries simply stay.
     */
    private static void Cleardynamicpopulate(Context con) {
        try {
            SharedPreferences.Editor mEditor = con.getSharedPreferences(con.getPackageName(), Context.MODE_PRIVATE).edit();
            mEditor.remove(DYN_ARRAY_ETHNICITY_FILENAME);
            mEditor.remove(DYN_ARRAY_OCCUPATION_FILENAME);
            mEditor.remove(DYN_ARRAY_RELIGION_FILENAME);

            mEditor.remove(DYN_ARRAY_HEIGHT_FILENAME);
            mEditor.remove(DYN_ARRAY_MARITALSTATUS_FILENAME);
            mEditor.remove(DYN_ARRAY_WEIGHT_FILENAME);
            mEditor.remove(DYN_ARRAY_PHYSICALSTATUS_FILENAME);
            mEditor.remove(DYN_ARRAY_FACIALHAIR_FILENAME);
            mEditor.remove(DYN_ARRAY_FAMILYVALUES_FILENAME);
            mEditor.remove(DYN_ARRAY_NOOFCHILDREN_FILENAME);
            mEditor.remove(DYN_ARRAY_EDUCATION_FILENAME);
            mEditor.remove(DYN_ARRAY_SPOKENLANGUAGE_FILENAME);
            mEditor.remove(DYN_ARRAY_READQURAN_FILENAME);
            mEditor.remove(DYN_ARRAY_BODYTYPE_FILENAME);
            mEditor.remove(DYN_ARRAY_DOMAININFO_FILENAME);
            mEditor.remove(DYN_ARRAY_WILLINGTORELOCATE_FILENAME);
            mEditor.remove(DYN_ARRAY_LIVINGSITUATION_FILENAME);
            mEditor.remove(DYN_ARRAY_RESIDENCYSTATUS_FILENAME);
            mEditor.remove(DYN_ARRAY_HOBBIES_FILENAME);
            mEditor.remove(DYN_ARRAY_NATIONALITY_FILENAME);
            mEditor.remove(DYN_ARRAY_EATING_HABITS_FILENAME);
            mEditor.remove(DYN_ARRAY_SMOKE_HABIT_FILENAME);
            mEditor.remove(DYN_ARRAY_DRINK_HABIT_FILENAME);
            mEditor.remove(DYN_ARRAY_SECT_FILENAME);
            mEditor.remove(DYN_ARRAY_BORN_REVERT_FILENAME);
            mEditor.remove(DYN_ARRAY_ANNUAL_INCOME_FILENAME);
            mEditor.remove(DYN_ARRAY_COUNTRY_FILENAME);
            mEditor.remove(DYN_ARRAY_NIQAB_FILENAME);
            mEditor.remove(DYN_ARRAY_HIJAB_FILENAME);
            mEditor.remove(DYN_ARRAY_CURRENCY_FILENAME);
            mEditor.remove(DYN_ARRAY_PHONECODE_FILENAME);
            mEditor.remove(DYN_ARRAY_DEFAULTCITYLIST_FILENAME);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so this method returns before the file is saved.
            mEditor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * On API 24 and later the one-argument form is deprecated, so the two-argument form is used
     * with FROM_HTML_MODE_LEGACY, which gives the same output as the older call below.
     */
    public static Spanned fromAppHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(html);
    }

    public static void CallViewprofile(Context mcontext, ViewProfileparcelData viewProfileparcelData,
                                       boolean Blocklist, int ViewCode) {
    }

    /**
     * Passes the stored language with mode 0, and changeLocale acts only for mode 1, so this call
     * starts nothing and clears nothing. Any exception from reading the preference is swallowed.
     */
    public static void loadLocale() {
        try {
            changeLocale(getCurrentLanguage(), 0);
        } catch (Exception ex) {

        }
    }

    /**
     * Only mode 1 has an effect: it restarts at SplashScreen in a fresh task, then clears the
     * cached lists, which were loaded in the previous language.
     */
    public static void changeLocale(String lang, int mode) {

        if (mode == 1) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; with CLEAR_TASK added, the task's existing activities are
            // removed first, so the user cannot navigate back to them.
            Intent i = new Intent(MmatchApplication.getContext(), SplashScreen.class);
            MmatchApplication.getContext().startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Cleardynamicpopulate(MmatchApplication.getContext());
        }
    }

    /**
     * Falls back to "en" when no language has been saved; the cast assumes the preference was
     * stored as a String.
     */
    public static String getCurrentLanguage() {
        return (String) SharedDataFile.sharedDataContext().getPref("Language_selected", "en");
    }

    /**
     * Case-insensitively maps "in" to "bah" and "en" to "eng"; any other code is returned as
     * stored, e.g. "IN" gives "bah" and "fr" stays "fr".
     */
    public static String checkLanguage() {
        String lang = getCurrentLanguage();
        if (lang.equalsIgnoreCase("in")) {
            lang = "bah";
        } else if (lang.equalsIgnoreCase("en")) {
            lang = "eng";
        }
        return lang;
    }

    /**
     * Re-reads the MMMATRI preference on each call, stores it in the static MatriID field and
     * returns it, giving an empty string when nothing is saved.
     */
    public static String getMemberMatriID() {
        MatriID = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
        return MatriID;
    }

    /**
     * Loads url into ivPreview. A drawableId or errorDrawableId of 0 means the gender default is
     * used, since 0 is never a valid resource id. Only the count of width values matters: two or
     * more fix the size at 60sdp square, so passing 1, 1 overrides while passing 1 alone does not.
     * A non-null reloadImage switches to the retry flow through handleRetryImageLoad.
     */
    public static void loadGlideImage(final Context context, final ImageView ivPreview, final String url, int drawableId, int errorDrawableId, final ImageView reloadImage, int... width) {
        int defDrawableId;
        // A stored gender of "F" selects the male placeholder; any other value, including no saved
        // gender, selects the female one.
        if (SharedDataFile.sharedDataContext().getPref("MMGENDER", "").equals("F")) {
            defDrawableId = R.drawable.no_photo_male;
        } else {
            defDrawableId = R.drawable.no_photo_female;
        }

        RequestBuilder<Drawable> requestBuilder;
        if (!Config.getInstance().isNullOrEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions();
            if (drawableId != 0) {
                requestOptions.placeholder(drawableId);
            } else {
                requestOptions.placeholder(defDrawableId);
            }
            if (errorDrawableId != 0) {
                requestOptions.error(errorDrawableId);
            } else {
                requestOptions.error(defDrawableId);
            }
            if (width.length > 1) {
                requestOptions.override(Math.round(context.getResources().getDimension(R.dimen._60sdp)), Math.round(context.getResources().getDimension(R.dimen._60sdp)));
            }
            // With a reload button the request is made against the application context, so it
            // follows the application's lifecycle rather than that of the calling screen.
            if (reloadImage != null) {
                // Set the url as the request model
                requestBuilder = Glide.with(context.getApplicationContext()).asDrawable().load(url);
                // On failure the reload button is shown and armed for a tap-driven retry; on
                // success it is hidden, which covers a button left visible by an earlier failure.
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        handleRetryImageLoad(context.getApplicationContext(), ivPreview, reloadImage, url);
                        // Returning false lets Glide go on with its own handling, such as placing
                        // the error drawable or the loaded image into the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        reloadImage.setVisibility(View.GONE);
                        return false;
                    }
                });
                requestBuilder.into(ivPreview);
                // Returns at once because into has already started this request; falling through
                // would start it again.
                return;
            } else {
                // Set the url as the request model
                requestBuilder = Glide.with(context).asDrawable().load(url);
            }
            requestBuilder = requestBuilder.apply(requestOptions);
        } else {
            // A null or empty url loads the gender default drawable directly, with no placeholder
            // or error options.
            requestBuilder = Glide.with(context).load(defDrawableId);
        }
        requestBuilder.into(ivPreview);
    }

    /**
     * Shows reloadImage and waits for a tap. Each tap hides the button and requests url again, and
     * each failure calls this method again, so retries continue only as often as the user taps,
     * with no limit.
     */
    public static void handleRetryImageLoad(final Context context, final ImageView ivPreview, final ImageView reloadImage, final String url) {
        reloadImage.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any listener set by an earlier failure, so repeated failures
        // do not stack retries.
        reloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden while the request runs, so the button cannot be tapped twice for the same
                // attempt.
                reloadImage.setVisibility(View.GONE);
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        handleRetryImageLoad(context, ivPreview, reloadImage, url);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        reloadImage.setVisibility(View.GONE);
                        reloadImage.setOnClickListener(null);
                        return false;
                    }
                });
                requestBuilder.into(ivPreview);
            }
        });
    }
}
