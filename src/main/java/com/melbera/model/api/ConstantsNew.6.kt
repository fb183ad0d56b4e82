package com.melbera.model.api

import android.app.Activity
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.RequestTypeNew
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.view.home.HomeFragment
import com.melbera.view.usableprofilereg.UsableProfileRegActivity

/**
 * Holds the profile-completion state as shared, static members. The lateinit page names must be
 * assigned before any lookup below compares against them.
 */
class ConstantsNew {

  companion object {

    var map = HashMap<String, String>()

    var proCompleteList = ArrayList<String>()
    /**
     * Twenty-one "0" values in three groups separated by "^". The groups hold 3, 15 and 3 values.
     */
    var proCompletenssString = "0~0~0^0~0~0~0~0~0~0~0~0~0~0~0~0~0~0^0~0~0"
    var showViewdCount = true
    var showLikedCount = true
    lateinit var regOnePage: String
    lateinit var resetPasswordEnterCode: String
    lateinit var resetPassword: String
    lateinit var resetPasswordEnterEmail: String
    lateinit var resetPasswordSuccess: String
    lateinit var resetPasswordLinkSent: String
    lateinit var regAddPhoto: String
    lateinit var RewardPage: String
    lateinit var sectField: String
    lateinit var professionField: String
    lateinit var residentStatus: String
    lateinit var practiceReligion: String
    lateinit var prayerFrequency: String
    lateinit var profileComplete: String
    lateinit var ppsmokeField: String
    lateinit var ppsectField: String

    var pushNotiBasedRatingActionCount: Int = 0
    val pushNotifBasedRating = 0

    /**
     * Returns the name of the next registration page to show, or "" when none is found. Each entry
     * in proCompleteList is a page index as used by getRegPageName. "0" means incomplete and "2"
     * means pending. Any exception, including a list shorter than 21 entries or an unassigned page
     * name, is logged and gives "".
     */
    fun getProCompleteState(activity: Activity): String {
      try {
        var statecount = 0
        var regpage = ""
        // count the pages still incomplete ("0") or pending ("2"), ignoring pages 18-20
        for (i in proCompleteList.indices) {
          if (i != 18 && i != 19 && i != 20) {
            if (proCompleteList[i] == "0" || proCompleteList[i] == "2") {
              statecount++
              regpage = i.toString()
            }
          }
        }

        // regpage holds the last counted index. So these checks mean page 17 is the only open
        // page, or page 17 plus page 2 are the only open pages.
        if ((statecount == 1 && regpage == "17") || (statecount == 2 && proCompleteList[2] == "0" && regpage == "17") ||
          (statecount == 2 && proCompleteList[2] == "2" && regpage == "17")) {
          //save pref value which decides use profile should show or not
          StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, activity)
          HomeFragment.setUsable(0)
        }
        if (statecount == 0) {
          //save pref value which decides use profile should show or not

          StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, activity)
          HomeFragment.setUsable(0)

          // With nothing left to fill in, the profile-complete page (index 21) is returned only
          // when matchesState is set. Otherwise the search below still runs.
          if (UsableProfileRegActivity.matchesState) {
            return getRegPageName(21)
          }
        }
      // This is never changed below. The check near the end therefore depends on regpage alone.
      var count = 0
        var nextPage = ""
        // find the next registration page that still has to be filled in
        for (i in proCompleteList.indices) {
          // The first page is always taken first if it is incomplete.
          if (i == 0 && proCompleteList[i] == "0") {
            nextPage = getRegPageName(i)
            break
          } else if ((!UsableProfileRegActivity.editState) && (i == 1 || i == 2) && proCompleteList[i] == "2") {
            nextPage = getRegPageName(i)
            break
          } else if (i != 0 && i != 1 && i != 2 && i != 11 && i != 17 && i != 18 && i != 19 && i != 20) {
            if (proCompleteList[i] == "0") {
              nextPage = getRegPageName(i)
              break
            }
          } else {
            // Reached for indices 0, 1, 2, 11 and 17-20 when the branches above did not match.
            // Photo and selfie may set nextPage without breaking, so a later page can still
            // replace it.
            if (!EditProfileActivity.takeSelfieRejected && (i == 1 || i == 2)) {
              if (nextPage != addPhotoField) {
                if (proCompleteList[i] == "0" || proCompleteList[i] == "2") {
                  nextPage = getRegPageName(i)
                  if (nextPage == addPhotoField && proCompleteList[i] == "2") {
                    break
                  } else if (nextPage == takeSelfieField && proCompleteList[i] == "2") {
                    break
                  }
                }
              }
            }
          }
        }

        // In edit mode, if nothing else was found, pages 17-20 are tried in that order.
        if (nextPage == "" && UsableProfileRegActivity.editState) {
          if (proCompleteList[17] == "0") {
            nextPage = getRegPageName(17)
          } else if (proCompleteList[18] == "0") {
            nextPage = getRegPageName(18)
          } else if (proCompleteList[19] == "0") {
            nextPage = getRegPageName(19)
          } else if (proCompleteList[20] == "0") {
            nextPage = getRegPageName(20)
          }
        }


        // regpage is "" only when no page counted as open.
        if (count == 0 && regpage == "") {
          StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, activity)
          HomeFragment.setUsable(0)
        }
        return nextPage

      } catch (e: Exception) {
        exceptiontrack.TrackLog(e)

      }
      return ""

    }

    /**
     * The edit-profile variant returns the first page, in index order, that is "0" or "2". Unlike
     * the count above, this search includes pages 18-20. In edit mode it skips the selfie page
     * (index 2). A failure is logged and gives "".
     */
    fun getProCompleteStateForEditProfile(activity: Activity): String {
      try {
        var statecount = 0
        var regpage = ""
        // count the incomplete pages, ignoring pages 18-20
        for (i in proCompleteList.indices) {
          if (i != 18 && i != 19 && i != 20) {
            if (proCompleteList[i] == "0") {
              statecount++
              regpage = i.toString()
            }
          }
        }

        if ((statecount == 1 && regpage == "17") || (statecount == 2 && proCompleteList[2] == "0" && regpage == "17")) {
          //save pref value which decides use profile should show or not
          StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, activity)
          HomeFragment.setUsable(0)
        }
        if (statecount == 0) {
          //save pref value which decides use profile should show or not

          StoreSharedPrefData.INSTANCE.savePrefValue("USEABLEPROFILE", 0, activity)
          HomeFragment.setUsable(0)

          if (UsableProfileRegActivity.matchesState) {
            return getRegPageName(21)
          }
        }

        for (i in proCompleteList.indices) {
          if ((proCompleteList[i] == "2" || proCompleteList[i] == "0") && (!UsableProfileRegActivity.editState || i != 2)) {
            return getRegPageName(i)
          }
        }

        return ""

      } catch (e: Exception) {
        exceptiontrack.TrackLog(e)

      }
      return ""

    }

    /**
     * Maps a page name to its form number. The form numbers are not the same as the getRegPageName
     * indices, for example heightField is index 3 but form "11". Branches are checked in order, so
     * equal names resolve to the earlier branch. No try block is used here, so an unassigned
     * lateinit name throws to the caller.
     */
    fun getRegFormNumber(regPageName: String): String {
      when (regPageName) {
        regOnePage -> return "0"
        addPhotoField -> return "1"
        takeSelfieField -> return "2"
        heightField -> return "11"
        maritalStatus -> return "12"
        halalField -> return "13"
        alcoholField -> return "14"
        smokeField -> return "15"
        sectField -> return "16"

        educationField -> return "17"
        professionField -> return "18"
        currentLocation -> return "19"
        residentStatus -> return "20"
        ethnicity -> return "21"
        countryFrom -> return "22"
        practiceReligion -> return "23"
        prayerFrequency -> return "24"
        enterPhoneNumber -> return "255"
        aboutMe -> return "27"
        moveAbroad -> return "28"
        getMarriage -> return "29"
        profileComplete -> return "29"

      }
      // Returned for any name not listed above.
      return ""
    }

    /**
     * Maps an index from proCompleteList, or 21 for the completion page, to its page name. Other
     * indices give "".
     */
    fun getRegPageName(i: Int): String {

      when (i) {
        0 -> return regOnePage
        1 -> return addPhotoField
        2 -> return takeSelfieField
        3 -> return heightField
        4 -> return maritalStatus
        5 -> return halalField
        6 -> return alcoholField
        7 -> return smokeField
        8 -> return sectField

        9 -> return educationField
        10 -> return professionField
        11 -> return currentLocation
        12 -> return residentStatus
        13 -> return ethnicity
        14 -> return countryFrom
        15 -> return practiceReligion
        16 -> return prayerFrequency
        17 -> return enterPhoneNumber
        18 -> return aboutMe
        19 -> return moveAbroad
        20 -> return getMarriage

        21 -> return profileComplete
      }
      return ""
    }

    /**
     * Maps a page name to its edit request type. The first page, photo, selfie and
     * profile-complete names have no entry.
     */
    fun getRequestType(regPageName: String): Int {

      when (regPageName) {
        heightField -> return RequestTypeNew.EDIT_HEIGHT
        maritalStatus -> return RequestTypeNew.EDIT_MARITAL_STATUS
        halalField -> return RequestTypeNew.EDIT_HALAL
        alcoholField -> return RequestTypeNew.EDIT_ALCOHOL
        smokeField -> return RequestTypeNew.EDIT_SMOKE
        sectField -> return RequestTypeNew.EDIT_SECT
        educationField -> return RequestTypeNew.EDIT_EDUCATION
        professionField -> return RequestTypeNew.EDIT_PROFESSION
        currentLocation -> return RequestTypeNew.EDIT_CURRENT_LOCATION
        residentStatus -> return RequestTypeNew.EDIT_RESIDENT_STATUS
        ethnicity -> return RequestTypeNew.EDIT_ETHNICITY
        countryFrom -> return RequestTypeNew.EDIT_COUNTRY_FROM
        practiceReligion -> return RequestTypeNew.EDIT_PRACTICE_RELIGION
        prayerFrequency -> return RequestTypeNew.EDIT_PRAYER_FREQUENCY
        enterPhoneNumber -> return RequestTypeNew.VERIFY_PHONE_NUMBER
        moveAbroad -> return RequestTypeNew.EDIT_MOVE_ABROARD
        getMarriage -> return RequestTypeNew.EDIT_GET_MARRIAGE
        aboutMe -> return RequestTypeNew.EDIT_ABOUT_ME

      }
      // Returned for any page without a request type.
      return 999
    }

    /**
     * Looks up the height key for a height label, for example "5.0" gives "13". An unknown label
     * gives "". The shared map is refilled on every call, and repeated puts just overwrite the
     * same entries.
     */
    fun getSelectedHeightKey(key: String): String {
      map.put("4.0", "1")
      map.put("4.1", "2")
      map.put("4.2", "3")
      map.put("4.3", "4")
      map.put("4.4", "5")
      map.put("4.5", "6")
      map.put("4.6", "7")
      map.put("4.7", "8")
      map.put("4.8", "9")
      map.put("4.9", "10")
      map.put("4.92", "11")
      map.put("4.94", "12")
      map.put("5.0", "13")
      map.put("5.1", "14")
      map.put("5.2", "15")
      map.put("5.3", "16")
      map.put("5.4", "17")
      map.put("5.5", "18")
      map.put("5.6", "19")
      map.put("5.7", "20")
      map.put("5.8", "21")
      map.put("5.9", "22")
      map.put("5.92", "23")
      map.put("5.94", "24")
      map.put("6.0", "25")
      map.put("6.1", "26")
      map.put("6.2", "27")
      map.put("6.3", "28")
      map.put("6.4", "29")
      map.put("6.5", "30")
      map.put("6.6", "31")
      map.put("6.7", "32")
      map.put("6.8", "33")
      map.put("6.9", "34")
      map.put("6.92", "35")
      map.put("6.94", "36")
      map.put("7.0", "37")
      map.put("7.1", "38")
      map.put("7.2", "39")
      map.put("7.3", "40")
      map.put("7.4", "41")
      map.put("7.5", "42")
      map.put("7.6", "43")
      map.put("7.7", "44")
      map.put("7.8", "45")
      map.put("7.9", "46")
      map.put("7.92", "47")
      map.put("7.94", "48")
      map.put("8.0", "49")
      map.put("8.1", "50")
      map.put("8.2", "51")
      map.put("8.3", "52")
      map.put("8.4", "53")
      map.put("8.5", "54")
      map.put("8.6", "55")
      map.put("8.7", "56")
      map.put("8.8", "57")
      map.put("8.9", "58")
      map.put("8.92", "59")
      map.put("8.94", "60")
      map.put("9.0", "61")
      map.put("9.1", "62")
      map.put("9.2", "63")
      map.put("9.3", "64")

      // The value is a String, so toString leaves it unchanged.
      if (map.containsKey(key)) {
        return map[key].toString()
      } else {
        return ""
      }

    }


    /**
     * Reverse lookup from a height key to its label, for example "13" gives "5.0".
     */
    fun getSelectedHeightValue(value: String): String {
      map.put("4.0", "1")
      map.put("4.1", "2")
      map.put("4.2", "3")
      map.put("4.3", "4")
      map.put("4.4", "5")
      map.put("4.5", "6")
      map.put("4.6", "7")
      map.put("4.7", "8")
      map.put("4.8", "9")
      map.put("4.9", "10")
      map.put("4.92", "11")
      map.put("4.94", "12")
      map.put("5.0", "13")
      map.put("5.1", "14")
      map.put("5.2", "15")
      map.put("5.3", "16")
      map.put("5.4", "17")
      map.put("5.5", "18")
      map.put("5.6", "19")
      map.put("5.7", "20")
      map.put("5.8", "21")
      map.put("5.9", "22")
      map.put("5.92", "23")
      map.put("5.94", "24")
      map.put("6.0", "25")
      map.put("6.1", "26")
      map.put("6.2", "27")
      map.put("6.3", "28")
      map.put("6.4", "29")
      map.put("6.5", "30")
      map.put("6.6", "31")
      map.put("6.7", "32")
      map.put("6.8", "33")
      map.put("6.9", "34")
      map.put("6.92", "35")
      map.put("6.94", "36")
      map.put("7.0", "37")
      map.put("7.1", "38")
      map.put("7.2", "39")
      map.put("7.3", "40")
      map.put("7.4", "41")
      map.put("7.5", "42")
      map.put("7.6", "43")
      map.put("7.7", "44")
      map.put("7.8", "45")
      map.put("7.9", "46")
      map.put("7.92", "47")
      map.put("7.94", "48")
      map.put("8.0", "49")
      map.put("8.1", "50")
      map.put("8.2", "51")
      map.put("8.3", "52")
      map.put("8.4", "53")
      map.put("8.5", "54")
      map.put("8.6", "55")
      map.put("8.7", "56")
      map.put("8.8", "57")
      map.put("8.9", "58")
      map.put("8.92", "59")
      map.put("8.94", "60")
      map.put("9.0", "61")
      map.put("9.1", "62")
      map.put("9.2", "63")
      map.put("9.3", "64")
      var selectedValue = ""
      // An empty key skips the search and returns "".
      if (value != "") {
        // filterValues yields a key set, so its toString looks like "[5.0]" and the brackets are
        // stripped. Keys are unique per value, so at most one label is returned. When nothing
        // matches, "[]" becomes "".
        selectedValue = map.filterValues { it == value }.keys.toString().replace("[", "").replace("]", "")

      }

      return selectedValue
    }


  }
}
