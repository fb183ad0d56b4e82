package com.melbera.model.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.Constants
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.photo.PhotoActivity
import com.melbera.view.registration.RegistrationActivity
import com.melbera.view.settings.SettingsActivity
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.view.usableprofilereg.UsableProfileRegActivity
import org.json.JSONObject

// Helper functions of ConstantsNew that read profile completeness,
// route users to the right screen, handle language choice,
// image retry, keyboard and network checks, and rating hold state.
class ConstantsNew() {

  companion object {

    private var proCompleteList = ArrayList<String>()
    /**
     * Default completeness string: three '^'-separated groups of '~'-separated flags (3 + 15 + 3 =
     * 21 entries), so indices 0..20 of the split list always exist once it has been parsed.
     */
    private var proCompletenssString = "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0"

    private val TakeSelfieField: String
    private val smokeField: String

    val verifyPhoneNumber: String

    val superChatReward: Int
    val verifiedBadgeReward: Int

    val superChatBasedRating: Int
    val verifiedBadgeBasedRating: Int


    fun getSmokeField(): String {
      return smokeField
    }

    fun getTakeSelfieField(): String {
      return TakeSelfieField
    }

    fun getSimDetails(activity: Activity): String {
      val tMgr = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
      val state = tMgr.simState
      var operatorName = ""
      var simCountry = ""
      var countryCode = ""
      var carrierCode = ""

      if (TelephonyManager.SIM_STATE_READY == state) {
        // Get the operator name from the SIM card.
        operatorName = tMgr.simOperatorName
        // Get the SIM country ISO code.
        simCountry = tMgr.simCountryIso
        // Get the mobile country code (mcc) and
        // mobile network code (mnc) from the network operator.
        val networkOperator = tMgr.networkOperator
        // Both codes stay empty when the operator string is empty or the SIM is not ready, and the
        // JSON still carries all four keys.
        if (!TextUtils.isEmpty(networkOperator)) {

          // The first three digits of the network operator are the mobile country code and the
          // rest is the network code; parsing through Int drops leading zeros, so "40401" gives
          // "404" and "1".
          countryCode = Integer.parseInt(networkOperator.substring(0, 3)).toString()
          carrierCode = Integer.parseInt(networkOperator.substring(3)).toString()
        }
      }

      val jsonObject = JSONObject()
      try {
        jsonObject.put("OP_NAME", operatorName)
        jsonObject.put("ISO_COUNTRY_CODE", simCountry)
        jsonObject.put("MOB_COUNTRY_CODE", countryCode)
        jsonObject.put("MOB_NETWORK_CODE", carrierCode)
      } catch (exception: Exception) {
        ConstantsNew.getExceptiontrack().TrackLog(exception)
      }


      // The JSON text is URL-encoded so it can travel as a single request parameter.
      return ConstantsNew.UrlEncode(jsonObject.toString())
    }

    fun getUploadAction(context: Context) = "${context.packageName}.IMAGE_UPLOAD_COMPLETED"


    fun goToHomeOrPackagePage(activity: Activity, from: String) {
      with(StoreSharedPrefData) {

        val memberType = INSTANCE.getPref("MMMEMTYPE", "", MmatchApplication.getContext()) as String
        val memberGender = INSTANCE.getPref("MMGENDER", "", MmatchApplication.getContext()) as String

        // Only a liked-you mailer for a male member whose member type is "F" goes to the package
        // page; every other case goes home.
        if ((from == "MAILER_LIKED_YOU") && memberType == "F" && memberGender == "M") {
          val intent = Intent(activity, PackagedetailsActivity::class.java)
          intent.putExtra("mailerType", 1)
          activity.startActivity(intent)
        } else {
          val intent = Intent(activity, HomeScreenNew::class.java)
          if (from == "FEWPHOTOREJECTED") {
            intent.putExtra("FEWPHOTOREJECTED", true)
          }
          if (from == "MAILER_MUTUAL_MATCH") {
            intent.putExtra("mailerType", 2)
          }
          if (from == "MAILER_LIKED_YOU") {
            intent.putExtra("mailerType", 1)
          }
          activity.startActivity(intent)
        }
        // The calling screen is always finished, so back does not return to it.
        activity.finish()
      }
    }

    // Check If User Is Not Completed Any Update Profile State
    fun goToIncompletePage(activity: Activity, from: String) {
      try {
        var state: String = ConstantsNew.getProCompleteState(activity)
        var photoCount = 0
        var skip = false
        with(StoreSharedPrefData) {
          photoCount = INSTANCE.getPref("availablePhotoCount", 0, activity) as Int
          skip = INSTANCE.getPref("SKIP_ADDMOREPHOTO", false, activity) as Boolean

          // Index 17 of the completeness list is read here; when the list has not been parsed it
          // is empty and get(17) throws, which the outer catch only logs.
          if (from == "FROM_NOTIFYINCOMPLETE" && state == "" && getProCompleteList().get(17) == "0") {
            state = getEnterPhoneNumber()
          }
        }

        // An empty state means no page is pending; only a plain launch with exactly one photo and
        // no skip flag lands on add-more-photos instead of home.
        if (state == "") {
          if (from == "" && photoCount == 1 && skip == false) {
            val intent = Intent(activity, PhotoActivity::class.java)
            intent.putExtra("PhotoLandFrom", "Login")
            intent.putExtra("PhotoLand", getAddMorePhotoField())
            activity.startActivity(intent)
          } else {
            ConstantsNew.goToHomeOrPackagePage(activity, from)
            return
          }
        } else if (state != "" && (state != ConstantsNew.getRegOnePage()) && (state != ConstantsNew.getAddPhotoField()) && (state != ConstantsNew.getTakeSelfieField())) {
          if (from == "FROM_MATCHES" || from == "" || from == "FROM_NOTIFYINCOMPLETE") {
            val intent = Intent(activity, UsableProfileRegActivity::class.java)
            if (from == "FROM_NOTIFYINCOMPLETE") {
              intent.putExtra("FROM_NOTIFYREGINCOMPLETE", "REGINCOMPLETE")
            }

            // Intent To Usable Profile Page If User In First Time Login
            intent.putExtra("MatchesLand", state)
            // RegLand is added only when a fresh registration is still incomplete, for the plain
            // and notify-incomplete entry points.
            if ((from == "" && ConstantsNew.checkFreshRegIncomplete()) || (from == "FROM_NOTIFYINCOMPLETE" && ConstantsNew.checkFreshRegIncomplete())) {
              intent.putExtra("RegLand", state)
            }

            activity.startActivity(intent)
          } else {
            ConstantsNew.goToHomeOrPackagePage(activity, from)
            return
          }

        } else if (state == ConstantsNew.getRegOnePage()) {
          val intent = Intent(activity, RegistrationActivity::class.java)
          intent.putExtra("LoginVia", "IncompleteState")
          activity.startActivity(intent)
        } else if ((state == ConstantsNew.getAddPhotoField()) || (state == ConstantsNew.getTakeSelfieField())) {
          var SKIP_TAKESELFIE = false
          with(StoreSharedPrefData) {

            SKIP_TAKESELFIE = INSTANCE.getPref("SKIP_TAKESELFIE", false, activity) as Boolean

          }

          // A skipped selfie is honoured except from matches, where the selfie page is still
          // shown.
          if (from != "FROM_MATCHES" && SKIP_TAKESELFIE && state == ConstantsNew.getTakeSelfieField()) {
            ConstantsNew.goToHomeOrPackagePage(activity, from)
            return
          } else {
            val intent = Intent(activity, PhotoActivity::class.java)
            intent.putExtra("PhotoLandFrom", "Login")
            if (from == "PAYMENT_PUSHNOTIFICTION") {
              intent.putExtra("messageType", 3)
            }
            var land = ""
            if (state == ConstantsNew.getAddPhotoField()) {
              if (from == "FROM_NOTIFYINCOMPLETE") {
                intent.putExtra("FROM_NOTIFYREGINCOMPLETE", true)
              }
              // A value of "2" at index 1 (photo) or index 2 (selfie) marks a rejected upload, so
              // the photo screen opens in rejection mode.
              if (ConstantsNew.getProCompleteList().get(1) == "2") {
                intent.putExtra("PhotoRejection", true)
              }
              land = ConstantsNew.getAddPhotoField()
            } else {
              if (from == "FROM_NOTIFYINCOMPLETE") {
                intent.putExtra("FROM_NOTIFYREGINCOMPLETE", true)
              }
              if (ConstantsNew.getProCompleteList().get(2) == "2") {
                intent.putExtra("PhotoRejection", true)
              }
              land = ConstantsNew.getTakeSelfieField()
            }
            intent.putExtra("PhotoLand", land)
            activity.startActivity(intent)
          }
        } else {
          // Unreachable by the branches above, but it returns without finishing the activity.
          return
        }
        // Reached only after a new screen was started in this method; the branches that call
        // goToHomeOrPackagePage return first because that method already finishes the activity.
        activity.finish()
      } catch (exception: Exception) {
        ConstantsNew.getExceptiontrack().TrackLog(exception)
      }
    }

    // List Out Incomplete Section For Usable Profile
    fun goToUsableInCompletePage(): String {
      var state = ""
      try {

        for (i in 0 until ConstantsNew.getProCompleteList().size) {
          // Indices 0, 1, 2 and 17 to 20 are skipped, so only indices 3 to 16 are searched; the
          // first entry that is "0" or "2" names the page to show.
          if ((i != 0) && (i != 1) && (i != 2) && (i != 17) && (i != 18) && (i != 19) && (i != 20)) {
            if ((ConstantsNew.getProCompleteList().get(i) == "0") || (ConstantsNew.getProCompleteList().get(i) == "2")) {
              // Empty result means every searched section is filled.
              state = ConstantsNew.getRegPageName(i)
              break
            }
          }
        }
      } catch (exception: Exception) {
        ConstantsNew.getExceptiontrack().TrackLog(exception)

      }
      return state
    }


    // Returns False When All 15 Counted Sections Are Still Unfilled (Usable Profile Screen), Otherwise True (Home Screen)....
    fun goToUsableOrHomePage(): Boolean {
      var isAllFilled = true
      try {
        // States 1 and 2 are refreshed before counting so the list reflects current values.
        updateProCompleteState(1)
        updateProCompleteState(2)
        var count = 0
        for (i in 0 until ConstantsNew.getProCompleteList().size) {
          // Unlike the usable-page search, index 17 is counted here, so indices 3 to 17 give 15
          // sections; only when all 15 are "0" is the result false.
          if ((i != 0) && (i != 1) && (i != 2) && (i != 18) && (i != 19) && (i != 20)) {
            if (ConstantsNew.getProCompleteList().get(i) == "0") {
              count++
            }
          }
        }

        // Exactly 15 zeros means nothing was filled; any filled section sends the user home. If
        // the list is short or an exception is logged, the result stays true.
        if (count == 15) {
          isAllFilled = false  // Can Go To Usable Page
        } else {
          isAllFilled = true // Can Go To Home Page
        }
      } catch (exception: Exception) {
        ConstantsNew.getExceptiontrack().TrackLog(exception)

      }
      return isAllFilled
    }

    fun handleRetryImageLoad(context: Context, ivPreview: ImageView, reloadImage: ImageView, url: String) {
      reloadImage.visibility = View.VISIBLE
      // The retry icon becomes visible and its click listener reloads the url into the preview.
      reloadImage.setOnClickListener(ClickDispatchListener(reloadImage, context, url, ivPreview))
    }


    // Checking Internet Connection Is available Or Not
    fun isNetworkAvailable(): Boolean {
      val connectivityManager = MmatchApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
      // A null active network means no connection at all.
      return activeNetworkInfo != null && activeNetworkInfo.isConnected()
    }

    // Selected Language With Application Context
    fun languageSelection(activity: Activity, selectedLanguage: String) {
      var selLanguage = ""
      when (selectedLanguage) {
        "1" -> {
          selLanguage = "en"
          Constants.changeLocale("en", 1)

          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
        "9" -> {
          selLanguage = "ru"
          Constants.changeLocale("ru", 1)

          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
        "10" -> {
          selLanguage = "es"
          Constants.changeLocale("es", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
        "11" -> {
          selLanguage = "tr"
          Constants.changeLocale("tr", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
        "5" -> {
          selLanguage = "de"
          Constants.changeLocale("de", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        "4" -> {
          selLanguage = "fr"
          Constants.changeLocale("fr", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        "3" -> {
          selLanguage = "nl"
          Constants.changeLocale("nl", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        "8" -> {
          selLanguage = "ms"
          Constants.changeLocale("ms", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        "6" -> {
          selLanguage = "hi"
          Constants.changeLocale("hi", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
        "7" -> {
          selLanguage = "in"
          Constants.changeLocale("in", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        "2" -> {
          selLanguage = "bn"
          Constants.changeLocale("bn", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }

        else -> {
          // Any unknown selection code falls back to "eng", and that value is also saved as the
          // chosen language.
          selLanguage = "eng"
          Constants.changeLocale("eng", 1)
          SharedDataFile.sharedDataContext().savePref("Language_selected", selLanguage)
        }
      }
      // DYNAMICSAVED is reset for any language other than code "1", and also whenever the change
      // comes from the settings screen.
      if (selectedLanguage != "1" || activity is SettingsActivity) {
        SharedDataFile.sharedDataContext().savePref("DYNAMICSAVED", 0)
      }
    }

    // Method Used To Hide Soft KeyBoArd When Enter Into New Screen....
    fun hideSoftKeyboard(activity: Activity) {
      MmatchApplication.keyPadClose(activity)
    }

    fun keyPadClose(activity: Activity) {
      try {
        val view = activity.getCurrentFocus()
        if (view != null) {
          val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
          imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
      } catch (ex: Exception) {
        ExceptionTrack.getInstance().TrackLog(ex)
      }
    }

    // Splits The Profile Completeness String Into The Per Section List...
    fun profileCompletenessState() {

      try {
        val proState: String = ConstantsNew.getProCompletenssString()
        // Assumes exactly three '^' groups; fewer makes app[1] or app[2] throw, the exception is
        // only logged, and the old list is left cleared or unchanged.
        val app = proState.split("^").toTypedArray()
        val valOne = app[0].split("~").toTypedArray()
        val valTwo = app[1].split("~").toTypedArray()
        val valThree = app[2].split("~").toTypedArray()

        // Existing entries are cleared before a fresh list is installed, so the list never mixes
        // old and new flags.
        if (getProCompleteList().isNotEmpty()) {
          getProCompleteList().clear()
        }
        setProCompleteList(java.util.ArrayList<String>())
        for (i in valOne) {
          getProCompleteList().add(i)
        }
        for (j in valTwo) {
          getProCompleteList().add(j)
        }
        for (k in valThree) {
          getProCompleteList().add(k)
        }
      } catch (exception: Exception) {
        ConstantsNew.getExceptiontrack().TrackLog(exception)
      }
    }


    fun ratingPopUpHoldState(): Int {
      var status = 0
      with(StoreSharedPrefData) {
        val ratingDayLimit = INSTANCE.getPref("RATINGDAYLIMIT", 0, MmatchApplication.getContext()) as Int
        val ratingHoldStartDate = INSTANCE.getPref("RATINGHOLDSTARTDATE", "", MmatchApplication.getContext()) as String

        // An empty start date means no hold is running, so the result is 0.
        if (ratingHoldStartDate != "") {
          val dateDifference = getDayDifference(getDatefromStr(ratingHoldStartDate))
          // Once the elapsed days reach the limit, the hold date is cleared and the popup is
          // allowed again (0); before that it stays held (1). With a limit of 0 any stored date
          // expires at once.
          if (dateDifference >= ratingDayLimit) {
            INSTANCE.savePrefValue("RATINGHOLDSTARTDATE", "", MmatchApplication.getContext())
            status = 0
          } else {
            status = 1
          }
        } else {
          status = 0
        }
      }
      return status
    }
  }
}
