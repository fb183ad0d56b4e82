/*
 * Supplies the pages of a ViewPager hosted by a ViewProfileActivity, one page per entry in a list
 * of match records, each page a card inflated from item_card. instantiateItem sizes the card from
 * the screen width and turns each record's numeric and string codes into display text through
 * LocalData lookups and string resources. It also fills a nested photo pager with its own dot
 * indicator row and wires the action buttons to a listener that must be set before any click. Each
 * new card binding is written to one shared field, so setSuperChatCount and several click handlers
 * act on the card built last. Gender, selfie status and reward chat count are re-read from shared
 * preferences every time a card is built.
 */
package com.melbera.view.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melbera.R
import com.melbera.databinding.ItemCardBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.IntPrefLoader
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.disply.HomePagerAdapter
import com.melbera.view.photo.PhotoActivity
import com.melbera.view.viewprofile.ViewProfileActivity

/**
 * The list may be passed as null, but getCount dereferences it with !!, so a null list throws as
 * soon as the pager asks for a count. The activity is also required in practice, because the
 * layoutInflater initializer casts a null result to a non-null type and instantiateItem uses
 * activity!!.
 */
class ViewProfilePagerAdapter(
    val activity: ViewProfileActivity?,
    private var matchesResultsArrayList: ArrayList<MatchesListParser.MatchesValues>? = ArrayList()
) : PagerAdapter() {
    /**
     * Refreshed from the "showdemo" preference, with default true, on each instantiateItem call.
     */
    private var showdemo = false
    /**
     * Member gender read from the "MMGENDER" preference. "F" selects the male avatar placeholder,
     * and "M" selects the chat_with_her label; any other value, including "", takes the other
     * branch in both places.
     */
    private var memGender = ""
    /**
     * Refreshed from the "SELFIEBANNERDISPLAY" preference on each instantiateItem call, with 0 as
     * the default.
     */
    private var selfieBanner = 0

    /**
     * Assigned in init from the ExceptionTrack singleton, which is why it needs no initializer
     * here.
     */
    private var exceptionTrack: ExceptionTrack

    /**
     * Must be set through setMatchesItemClickListener before the user taps interest, skip or any
     * chat view. Otherwise reading the lateinit field inside those lambdas throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mItemClickListener: ViewProfileItemClickListener

    /**
     * Reassigned on every instantiateItem call. setSuperChatCount and some click lambdas use
     * whichever card was inflated last.
     */
    lateinit var cardBinding: ItemCardBinding

    /**
     * Evaluated during construction from the activity's system service. instantiateItem does not
     * use it; it inflates through LayoutInflater.from(activity) instead.
     */
    internal var layoutInflater: LayoutInflater =
        activity?.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Callbacks the host implements to react to the per-card action buttons. position is the
     * adapter page index captured when the card was built.
     */
    interface ViewProfileItemClickListener {

        /**
         * The layout and image passed in are layoutIntestedClick and imageviewLikeSkip of the card
         * whose button was tapped, not of the shared cardBinding.
         */
        fun onSkipClick(
            v: View?, position: Int, relativeLayout: ConstraintLayout?,
            imageView: ImageView?
        )

        /**
         * Receives the same card-local views as onSkipClick, captured through itemBinding.
         */
        fun onInterestClick(
            v: View?, position: Int, relativeLayout: ConstraintLayout?,
            imageView: ImageView?
        )

        /**
         * Called from three views on the card: dailyActionChat, dailyActionChatLay and
         * chatCountLayout.
         */
        fun onChatClick(v: View?, position: Int)

    }

    /**
     * Call this before the pager shows any page that the user can tap.
     */
    fun setMatchesItemClickListener(listener1: ViewProfileItemClickListener) {
        mItemClickListener = listener1
    }

    /**
     * The page count is the list size, so the pager shows exactly one card per match record.
     */
    override fun getCount(): Int {
        return matchesResultsArrayList?.size!!
    }

    /**
     * instantiateItem returns the card's root view as the page key, so an identity check is enough
     * to match a view to its page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Runs after the property initializers, so layoutInflater has already been resolved by the
     * time memGender is reset.
     */
    init {
        memGender = ""
        exceptionTrack = ExceptionTrack.getInstance()
    }

    /**
     * Builds one profile card per page. The card binding is stored in the shared field, so after
     * this returns the field points at the most recently built card, which is not always the
     * visible one. The interest and skip lambdas keep the card built here; other lambdas read the
     * field when clicked, not when created.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        // The card is inflated with attachToParent false and then added explicitly, so that the
        // root can also be returned as the page key.
        cardBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.item_card, collection, false
        ) as ItemCardBinding
        collection.addView(cardBinding.root)
        // A local copy of the binding for this card. The interest and skip lambdas capture it, so
        // they keep targeting this card after the shared field is reassigned.
        val itemBinding = cardBinding
        val photoArray: ArrayList<String> = ArrayList()
        var displaymetrics: DisplayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        val displayWidth = displaymetrics.widthPixels
        // The photo area is 1.15 times the screen width. For example, widthPixels 1080 gives
        // 1242.0, which toInt truncates to 1242, and the nested pager, bg and layoutIntestedClick
        // all take that height.
        val height = displayWidth * 1.15
        cardBinding.viewPager.layoutParams.height = height.toInt()
        cardBinding.viewPager.requestLayout()
        cardBinding.bg.layoutParams?.height = height.toInt()
        cardBinding.bg.requestLayout()
        activity?.windowManager?.defaultDisplay?.getRealMetrics(displaymetrics)
        val params = cardBinding.dailyActionChatLay.layoutParams as ConstraintLayout.LayoutParams
        // Puts the top of the chat action row _35sdp above the bottom edge of the photo area
        // computed above.
        params.setMargins(0, height.toInt() - activity!!.resources.getDimension(R.dimen._35sdp).toInt(), 0, 0)

        val layoutParams = cardBinding.llDots.layoutParams as ConstraintLayout.LayoutParams
        // Puts the dot indicator row _55sdp above the bottom edge of the photo area, so it sits
        // above the chat row.
        layoutParams.setMargins(0, height.toInt() - activity.resources.getDimension(R.dimen._55sdp).toInt(), 0, 0)


        // These start visible; the fromPage check further down hides them again when the screen
        // was opened from ChatWindow.
        cardBinding.dailyActionChat.visibility = View.VISIBLE
        cardBinding.dailyActionInterest.visibility = View.VISIBLE
        cardBinding.dailyActionSkip.visibility = View.VISIBLE
        cardBinding.layoutIntestedClick.layoutParams.height = height.toInt()
        cardBinding.layoutIntestedClick.requestLayout()
        // The cast to Boolean depends on the default being a Boolean; a stored value of another
        // type would throw here.
        showdemo =
            StoreSharedPrefData.INSTANCE.getPref("showdemo", true, activity) as Boolean
        memGender = StoreSharedPrefData.INSTANCE.getPref("MMGENDER", "", activity) as String
        // The default passed here is an Int, matching the cast. Whenever the stored
        // value is not an Int, the cast throws.
        selfieBanner = StoreSharedPrefData.INSTANCE.getPref(
            "SELFIEBANNERDISPLAY",
            0,
            activity
        ) as Int
        // The selfie status is read as a string with "0" as the default, and it drives the
        // verification badge text below.
        val status = StringPrefLoader.getStringPrefOrThrow(
            StoreSharedPrefData.INSTANCE,
            "TAKESELFIESTATUS",
            "0",
            "null cannot be cast to non-null type kotlin.String"
        ) as String

        // The tap is reported together with this card's own overlay and like/skip image, so the
        // host can animate this particular card.
        cardBinding.dailyActionInterest.setOnClickListener(View.OnClickListener { v ->
            mItemClickListener.onInterestClick(
                v,
                position,
                itemBinding.layoutIntestedClick,
                itemBinding.imageviewLikeSkip
            )
        })
        cardBinding.dailyActionSkip.setOnClickListener(View.OnClickListener { v ->
            mItemClickListener.onSkipClick(
                v,
                position,
                itemBinding.layoutIntestedClick,
                itemBinding.imageviewLikeSkip
            )
        })

        // With status "0" or "2", both the badge and its text are shown; the text's click handler
        // opens the selfie screen. With any other status, only the badge stays visible.
        if (status == "0" || status == "2") {
            cardBinding.profileVerified.visibility = View.VISIBLE
            cardBinding.profileVerifiedTxt.visibility = View.VISIBLE
        } else {
            cardBinding.profileVerified.visibility = View.VISIBLE
            cardBinding.profileVerifiedTxt.visibility = View.GONE
        }
        // A record with PHOTOCOUNT 0 gets one placeholder entry instead of URLs. If PHOTOCOUNT is
        // non-zero but PHOTOURL is null, photoArray stays empty, so the nested pager has no pages
        // and no dots are drawn.
        var addPlaceHolderPhoto = false
        if (matchesResultsArrayList?.get(position)?.PHOTO?.PHOTOCOUNT == 0)
            addPlaceHolderPhoto = true
        if (!addPlaceHolderPhoto)
            matchesResultsArrayList?.get(position)?.PHOTO?.PHOTOURL?.let { photoArray.addAll(it) } else {
            // The placeholder shows the opposite gender's avatar: for a member with gender "F" it
            // uses avatar_male, and for anything else it uses avatar_female.
            if (memGender == "F") {
                // These drawable ids, as strings, stand in for photo URLs in HomePagerAdapter.
                photoArray.add(R.drawable.avatar_male.toString())
            } else {
                photoArray.add(R.drawable.avatar_female.toString())
            }
        }

        // All three chat entry points report the same page position, so the host cannot tell which
        // view was tapped except through v.
        cardBinding.dailyActionChat.setOnClickListener(View.OnClickListener { v ->
            mItemClickListener.onChatClick(
                v,
                position
            )
        })
        cardBinding.dailyActionChatLay.setOnClickListener(View.OnClickListener { v ->
            mItemClickListener.onChatClick(
                v,
                position
            )
        })
        cardBinding.chatCountLayout.setOnClickListener(View.OnClickListener { v ->
            mItemClickListener.onChatClick(
                v,
                position
            )
        })
        var profileSect = ""
        // The sect label is looked up by the code's string form. A null SECT becomes the key
        // "null", and code 9 is replaced by the other_sect resource whatever the lookup returned.
        profileSect = LocalData.getValue(
            activity,
            1,
            "SectArray",
            matchesResultsArrayList?.get(position)?.RELIGIOUS?.SECT.toString()
        )
        if (matchesResultsArrayList?.get(position)?.RELIGIOUS?.SECT == 9) {
            profileSect = activity!!.getString(R.string.other_sect)

        }

        // Height has no zero check, unlike the fields below, so code 0 is looked up like any other
        // value.
        val profileHeight = LocalData.getValue(
            activity,
            1,
            "HEIGHT_array",
            matchesResultsArrayList?.get(position)?.BASIC?.HEIGHT.toString()
        )
        var profileResidenceStatus = ""
        // A null RESIDENTSTATUS also passes this != 0 test and is looked up with the key "null".
        // Only 0 leaves the status empty, which the details line below relies on to pick a shorter
        // format.
        if (matchesResultsArrayList?.get(position)?.LOCATION?.RESIDENTSTATUS != 0) {
            profileResidenceStatus =
                LocalData.getValue(
                    activity,
                    1,
                    "RESIDENTSTATUSFILENAME_array",
                    matchesResultsArrayList?.get(position)?.LOCATION?.RESIDENTSTATUS.toString()
                )

        }
        var profileCountryOfOrigin = ""
        // Nationality 0 shows the not_country_of_origin text; any other value is looked up in
        // NATIONALITY_array.
        if (matchesResultsArrayList?.get(position)?.LOCATION?.NATIONALITY != 0) {
            profileCountryOfOrigin =
                LocalData.getValue(
                    activity,
                    1,
                    "NATIONALITY_array",
                    matchesResultsArrayList?.get(position)?.LOCATION?.NATIONALITY.toString()
                )
        } else {
            profileCountryOfOrigin = activity.getString(R.string.not_country_of_origin)
        }

        var profession = ""
        // Profession has three cases. Occupation 999 with detail text other than "" shows that
        // text as typed. Any other non-zero code is looked up, with code 32 replaced by
        // other_profession. Code 0 shows not_profession. Code 999 with empty detail falls into the
        // lookup case.
        if (!matchesResultsArrayList?.get(position)?.PROFESSIONAL?.OCCUPATIONINDETAIL.equals("")
            && matchesResultsArrayList?.get(position)?.PROFESSIONAL?.OCCUPATION == 999
        ) {
            profession = matchesResultsArrayList?.get(position)?.PROFESSIONAL?.OCCUPATIONINDETAIL.toString()
        } else if (matchesResultsArrayList?.get(position)?.PROFESSIONAL?.OCCUPATION != 0) {
            profession = LocalData.getValue(
                activity,
                1,
                "OCCUPATION_array",
                matchesResultsArrayList?.get(position)?.PROFESSIONAL?.OCCUPATION.toString()
            )
            if (matchesResultsArrayList?.get(position)?.PROFESSIONAL?.OCCUPATION == 32) {
                profession = activity.getString(R.string.other_profession)
            }
        } else {
            profession = activity.getString(R.string.not_profession)

        }
        var profileEducation = ""
        // The if expression yields the final text. Code 0 gives not_education, code 10 gives
        // other_education, and any other code gives the EDUCATION_array lookup.
        profileEducation = if (matchesResultsArrayList?.get(position)?.PROFESSIONAL?.EDUCATION != 0) {
            profileEducation = LocalData.getValue(
                activity,
                1,
                "EDUCATION_array",
                matchesResultsArrayList?.get(position)?.PROFESSIONAL?.EDUCATION.toString()
            )
            if (matchesResultsArrayList?.get(position)?.PROFESSIONAL?.EDUCATION == 10) {
                profileEducation = activity.getString(R.string.other_education)
            }
            profileEducation
        } else {
            activity.getString(R.string.not_education)
        }
        var profileEthnicity = ""
        // Same pattern as education: 0 gives not_ethnicity, 10 gives other_ethnicity, and anything
        // else gives the ETHNICITY_array lookup.
        if (matchesResultsArrayList?.get(position)?.FAMILY?.ETHNICITY != 0) {
            profileEthnicity =
                LocalData.getValue(
                    activity,
                    1,
                    "ETHNICITY_array",
                    matchesResultsArrayList?.get(position)?.FAMILY?.ETHNICITY.toString()
                )
            if (matchesResultsArrayList?.get(position)?.FAMILY?.ETHNICITY == 10) {
                profileEthnicity = activity.getString(R.string.other_ethnicity)
            }

        } else {
            profileEthnicity = activity.getString(R.string.not_ethnicity)

        }
        var profileReligiousPractices: String = ""
        // Non-zero practice codes use the lookup text unchanged; 0 gives the
        // not_religious_practice resource.
        profileReligiousPractices = if (matchesResultsArrayList?.get(position)?.RELIGIOUS?.PRACTICERELIGION != 0) {
            LocalData.getValue(
                activity,
                1,
                "PRACTICEOFRELIGION_array",
                matchesResultsArrayList?.get(position)?.RELIGIOUS?.PRACTICERELIGION.toString()
            )
        } else {
            activity.getString(R.string.not_religious_practice)
        }
        var profilePrayerFreq: String = ""
        // The lookup result is only the fallback. Codes 1, 2, 6 and 7 are replaced by fixed
        // strings, so for example READQURAN 3 shows the PRAYERFREQUENCY_array text, while 6 shows
        // never_prays.
        profilePrayerFreq = if (matchesResultsArrayList?.get(position)?.RELIGIOUS?.READQURAN != 0) {

            profilePrayerFreq = LocalData.getValue(
                activity,
                1,
                "PRAYERFREQUENCY_array",
                matchesResultsArrayList?.get(position)?.RELIGIOUS?.READQURAN.toString()
            )
            when (matchesResultsArrayList?.get(position)?.RELIGIOUS?.READQURAN) {
                1 -> activity.getString(R.string.prays_everyday)
                2 -> activity.getString(R.string.pray_sometime)
                6 -> activity.getString(R.string.never_prays)
                7 -> activity.getString(R.string.prays_usually)
                else -> profilePrayerFreq
            }
        } else {
            activity.getString(R.string.not_prayer_frequency)
        }
        var profileEatingHabits: String = ""
        // The displayed value depends only on the code: 1 gives eats_halal, any other non-zero
        // code gives does_not_eats_halal, and 0 gives not_eating_habit.
        profileEatingHabits =
            if (matchesResultsArrayList?.get(position)?.BASIC?.EATINGHABITS != 0) {
                LocalData.getValue(
                    activity,
                    1, "EatingHabitsArray",
                    matchesResultsArrayList?.get(position)?.BASIC?.EATINGHABITS.toString()
                )
                if (matchesResultsArrayList?.get(position)?.BASIC?.EATINGHABITS == 1) {
                    activity.getString(R.string.eats_halal)

                } else {
                    activity.getString(R.string.does_not_eats_halal)

                }

            } else {
                activity.getString(R.string.not_eating_habit)
            }

        var maritalStatus: String = ""
        // Non-zero marital codes use the MARITALSTATUS_array text; 0 gives not_marital_status.
        maritalStatus = if (matchesResultsArrayList?.get(position)?.BASIC?.MARITALSTATUS != 0) {

            LocalData.getValue(
                activity,
                1,
                "MARITALSTATUS_array",
                matchesResultsArrayList?.get(position)?.BASIC?.MARITALSTATUS.toString()
            )

        } else {
            activity.getString(R.string.not_marital_status)
        }
        var marriageTime: String = ""
        // SEEKMRG is a string code, so both "" and "0" count as unset. "1" to "4" map to fixed
        // resources, and any other value keeps the WANTTOGETMARRIED_array lookup.
        marriageTime = if (!matchesResultsArrayList?.get(position)?.OTHERINFO?.SEEKMRG.equals("")
            && !matchesResultsArrayList?.get(position)?.OTHERINFO?.SEEKMRG.equals("0")
        ) {
            marriageTime = LocalData.getValue(
                activity,
                1,
                "WANTTOGETMARRIED_array",
                matchesResultsArrayList?.get(position)?.OTHERINFO?.SEEKMRG.toString()
            )

            when (matchesResultsArrayList?.get(position)?.OTHERINFO?.SEEKMRG) {
                "1" -> activity.getString(R.string.as_soon_as_possible)
                "2" -> activity.getString(R.string.one_two_years)
                "3" -> activity.getString(R.string.three_four_years)
                "4" -> activity.getString(R.string.four_plus_years)
                else -> marriageTime
            }

        } else {
            activity.getString(R.string.not_preferred_marriage_time)
        }
        var relocate: String = ""
        // The text depends only on the code: 1 gives willing_to_move_aboard, 3 gives
        // not_willing_to_move_abroad, and any other non-zero code gives may_move_abroad.
        relocate = if (matchesResultsArrayList?.get(position)?.LOCATION?.RELOCATE != 0) {
            LocalData.getValue(
                activity,
                1,
                "WILLINGTOMOVEABROAD_array",
                matchesResultsArrayList?.get(position)?.LOCATION?.RELOCATE.toString()
            )

            when (matchesResultsArrayList?.get(position)?.LOCATION?.RELOCATE) {
                1 -> activity.getString(R.string.willing_to_move_aboard)
                3 -> activity.getString(R.string.not_willing_to_move_abroad)
                else -> {activity.getString(R.string.may_move_abroad)}
            }

        } else {
            activity.getString(R.string.not_willingness_to_move_abroad)
        }
        var smokes: String = ""
        // Non-zero codes map as 1 to smokes, 2 to does_not_smoke and any other value to
        // smokes_occasionally; 0 gives not_smoking_habit.
        smokes = if (matchesResultsArrayList?.get(position)?.BASIC?.SMOKINGHABITS != 0) {

            LocalData.getValue(
                activity,
                1,
                "SmokeHabitsArray",
                matchesResultsArrayList?.get(position)?.BASIC?.SMOKINGHABITS.toString()
            )
            when (matchesResultsArrayList?.get(position)?.BASIC?.SMOKINGHABITS) {
                1 -> activity.getString(R.string.smokes)
                2 -> activity.getString(R.string.does_not_smoke)
                else -> {activity.getString(R.string.smokes_occasionally)
                }
            }
        } else {
            activity.getString(R.string.not_smoking_habit)
        }

        var drinks = ""
        // Non-zero codes map as 1, 2 and 3 to fixed resources and anything else to
        // drinks_socially; 0 gives not_drinking_habit.
        drinks = if (matchesResultsArrayList?.get(position)?.BASIC?.DRINKINGHABITS != 0) {
            LocalData.getValue(
                activity,
                1,
                "DrinkHabitsArray",
                matchesResultsArrayList?.get(position)?.BASIC?.DRINKINGHABITS.toString()
            )
            when (matchesResultsArrayList?.get(position)?.BASIC?.DRINKINGHABITS) {

                1 -> activity.getString(R.string.drinks_alcohol)
                2 -> activity.getString(R.string.does_not_drink_alcohol)
                3 -> activity.getString(R.string.drinks_occasionally)
                else -> {activity.getString(R.string.drinks_socially)
                }
            }
        } else {
            activity.getString(R.string.not_drinking_habit)
        }

        var aboutMe: String? = ""
        // A non-empty description is shown as written. Otherwise a default text is chosen by the
        // profile's own GENDER, "F" or not, not by the member's preference value.
        if (!matchesResultsArrayList?.get(position)?.ABOUTME?.PROFILEDESCRIPTION.equals("")) {
            aboutMe = matchesResultsArrayList?.get(position)?.ABOUTME?.PROFILEDESCRIPTION
        } else if (matchesResultsArrayList?.get(position)?.BASIC?.GENDER.equals("F")) {
            aboutMe = activity.getString(R.string.about_desc_female)
        } else {
            aboutMe = activity.getString(R.string.about_desc_male)
        }


        // Only ONLINESTATUS 1 shows the online dot; any other value, including null, hides it.
        if (matchesResultsArrayList?.get(position)?.OTHERINFO?.ONLINESTATUS == 1) {
            cardBinding.imageViewOnlineStatus.visibility = View.VISIBLE
        } else {
            cardBinding.imageViewOnlineStatus.visibility = View.GONE
        }
        // The premium icon shows only when ENTRYTYPE is exactly "P".
        if (matchesResultsArrayList?.get(position)?.OTHERINFO?.ENTRYTYPE != null && matchesResultsArrayList?.get(position)?.OTHERINFO?.ENTRYTYPE.equals(
                "P"
            )
        ) {
            cardBinding.textViewPremiumIcon.visibility = View.VISIBLE
        } else {
            cardBinding.textViewPremiumIcon.visibility = View.GONE
        }
        // NAME must be non-null because of the !!. Names longer than 25 characters are cut to
        // their first 25 and use the bottom_sheet_profile_name1 format; for example, a
        // 30-character name shows characters 0 to 24 plus the age.
        if (matchesResultsArrayList?.get(position)?.BASIC?.NAME?.length!! > 25) {
            var substring: String? = null
            substring = matchesResultsArrayList?.get(position)?.BASIC?.NAME?.substring(0, 25)
            substring = substring.toString()
            cardBinding.textViewName.text = activity.resources?.getString(
                R.string.bottom_sheet_profile_name1,
                substring,
                matchesResultsArrayList?.get(position)?.BASIC?.AGE
            )
        } else {
            cardBinding.textViewName.text = activity.resources?.getString(
                R.string.bottom_sheet_profile_name,
                matchesResultsArrayList?.get(position)?.BASIC?.NAME,
                matchesResultsArrayList?.get(position)?.BASIC?.AGE
            )

        }

        cardBinding.textViewName.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // CITY and COUNTRY select the details format. Both empty gives two fields. Both set with
        // an empty residence gives four. Only the country set with an empty residence gives three.
        // An empty city with the country and residence both set reaches the final branch. Every
        // other combination uses the five-field format.
        val ethnicity = matchesResultsArrayList?.get(position)?.LOCATION?.CITY
        val visitorEthnicity = matchesResultsArrayList?.get(position)?.LOCATION?.COUNTRY
        if (ethnicity.equals("") && visitorEthnicity.equals("")) {
            cardBinding.textViewProfileDetails.text = activity.resources?.getString(
                R.string.bottom_sheet_two_fields,
                profileSect,
                profileHeight
            )
        } else if ((!ethnicity.equals("") && !visitorEthnicity.equals("")) && profileResidenceStatus == ""
        ) {
            cardBinding.textViewProfileDetails.text = activity.resources?.getString(
                R.string.bottom_sheet_four_fields,
                profileSect,
                profileHeight,
                ethnicity,
                visitorEthnicity
            )
        } else if ((ethnicity.equals("") && !visitorEthnicity.equals("")) && profileResidenceStatus == ""
        ) {
            cardBinding.textViewProfileDetails.text = activity.resources?.getString(
                R.string.bottom_sheet_three_fields,
                profileSect,
                profileHeight,
                visitorEthnicity
            )
        } else if (!ethnicity.equals("") || visitorEthnicity.equals("") || profileResidenceStatus == ""
        ) {
            cardBinding.textViewProfileDetails.text = activity.resources?.getString(
                R.string.bottom_sheet_five_fields,
                profileSect,
                profileHeight,
                ethnicity,
                visitorEthnicity,
                profileResidenceStatus
            )
        } else {
            cardBinding.textViewProfileDetails.text = activity.resources?.getString(
                R.string.bottom_sheet_four_residentStatus_fields,
                profileSect,
                profileHeight,
                visitorEthnicity,
                profileResidenceStatus
            )
        }
        // Line order here is profession, education, country of origin, then ethnicity, matching
        // the placeholders of the four-field format.
        cardBinding.textViewQualification.text = activity.resources?.getString(
            R.string.bottom_sheet_four_fields, profession, profileEducation,
            profileCountryOfOrigin, profileEthnicity
        )
        cardBinding.textViewMarriageInfo.text = activity.resources?.getString(
            R.string.bottom_sheet_three_fields, profileReligiousPractices,
            profilePrayerFreq, profileEatingHabits
        )
        cardBinding.textViewMarriageDetails.text =
            activity.resources?.getString(
                R.string.bottom_sheet_two_fields,
                maritalStatus,
                marriageTime
            )

        cardBinding.textViewRelocate.text = relocate
        cardBinding.textViewDrinkingHabits.text =
            activity.resources?.getString(R.string.bottom_sheet_two_fields, drinks, smokes)

        cardBinding.textViewAboutMeDesc.text = aboutMe
        // Opens the chat window for this profile directly
        cardBinding.chather.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString(ConstantsNew.KEY_PARTNER_ID, matchesResultsArrayList?.get(position)?.BASIC?.ID)
            bundle.putString(ConstantsNew.KEY_PARTNER_NAME, matchesResultsArrayList?.get(position)?.BASIC?.NAME)
            bundle.putString(
                ConstantsNew.KEY_PARTNER_IMAGE,
                matchesResultsArrayList?.get(position)?.PHOTO?.PHOTOURL?.getOrNull(0)
            )
            bundle.putString(ConstantsNew.KEY_PARTNER_AGE, matchesResultsArrayList?.get(position)?.BASIC?.AGE)
            bundle.putString("FromPage", "homefrag")
            val intent = Intent(MmatchApplication.getContext(), ChatWindowActivity::class.java)
            intent.putExtras(bundle)
            cardBinding.root.context.startActivity(intent, bundle)
            AnalyticsManager.sendEvent(cardBinding.root.context, "SuperChat", "Chat:mutual", "Initiate Chat")
        })
        // Opens PhotoActivity on the selfie field. The intent is built with the application
        // context but started from the card's own context.
        cardBinding.profileVerifiedTxt.setOnClickListener {
            val intent = Intent(MmatchApplication.getContext(), PhotoActivity::class.java)
            intent.putExtra("PhotoLandFrom", "Matches")
            intent.putExtra("PhotoLand", ConstantsNew.takeSelfieField)
            cardBinding.root.context.startActivity(intent)
        }

        // When opened from ChatWindow, the three action buttons give way to the single chather
        // button. Its label uses "M" for chat_with_her and any other gender for chat_with_him.
        if (activity.fromPage == "ChatWindow") {
            cardBinding.dailyActionSkip.visibility = View.GONE
            cardBinding.dailyActionChat.visibility = View.GONE
            cardBinding.dailyActionInterest.visibility = View.GONE
            cardBinding.chather.visibility = View.VISIBLE
            if (memGender == "M") {
                cardBinding.chather.text = activity.getString(R.string.chat_with_her)
            } else {
                cardBinding.chather.text = activity.getString(R.string.chat_with_him)

            }

            val displayMetrics = DisplayMetrics()
            activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            val screenWidths = displayMetrics.widthPixels
            // Repeats the 1.15 width ratio used for the photo area, so chather sits _30sdp above
            // the same bottom edge as the other action rows.
            val heights = (screenWidths * 1.15).toInt()

            val params = cardBinding.chather.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, heights - activity.resources.getDimension(R.dimen._30sdp).toInt(), 0, 0)
        } else {
            cardBinding.dailyActionSkip.visibility = View.VISIBLE
            cardBinding.dailyActionChat.visibility = View.VISIBLE
            cardBinding.dailyActionInterest.visibility = View.VISIBLE
        }
        // Each card gets its own nested pager adapter over this card's photoArray, which may hold
        // drawable-id strings instead of URLs.
        val myViewPagerAdapter = HomePagerAdapter(activity, photoArray)
        cardBinding.viewPager.setAdapter(myViewPagerAdapter)

        // No dots are drawn when the card has zero or one photo, so the initial indicator exists
        // only for real galleries.
        if (photoArray.size > 1) {
            addBottomDots(0, photoArray, cardBinding.llDots)
        }
        cardBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Rebuilds the whole dot row on every scroll callback; position is the leftmost
                // visible photo page, so the selected dot moves once that page changes.
                addBottomDots(position, photoArray, cardBinding.llDots)

            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        val vto: ViewTreeObserver = cardBinding.bottomSheet.viewTreeObserver
        // The listener removes itself after the first global layout pass and does nothing else.
        if (vto.isAlive)
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                @SuppressLint("ObsoleteSdkInt")
                override fun onGlobalLayout() {
                    cardBinding.bottomSheet.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                }
            })

        // The reward chat count is read per card; 0 hides the count badge, and any other value is
        // shown as text. setSuperChatCount repeats this logic later.
        val count = IntPrefLoader.getIntPrefOrThrow(
            StoreSharedPrefData.INSTANCE,
            "REWARDCHAT",
            0,
            "null cannot be cast to non-null type kotlin.Int"
        ) as Int
        if (count == 0) {
            cardBinding.chatCountLayout.visibility = View.GONE
        } else {
            cardBinding.chatCountLayout.visibility = View.VISIBLE
            cardBinding.chatCount.setText(count.toString())
        }

        val params1 = cardBinding.space.layoutParams as ConstraintLayout.LayoutParams
        // The spacer's top margin is a fixed _170sdp, independent of the screen-width-based height
        // used above.
        var pixelHeight = activity.resources.getDimension(R.dimen._170sdp)
        params1.setMargins(0, pixelHeight.toInt(), 0, 0)
        cardBinding.slideLeft.visibility = View.GONE
        cardBinding.slideRight.visibility = View.GONE
        // The root is both the view added to the collection and the key that isViewFromObject and
        // destroyItem receive.
        return cardBinding.root
    }

    /**
     * Clears the row, adds one circle_indicator image with 10 px padding for each list entry, then
     * swaps the entry at page to the selected drawable. For example, 3 photos and page 1 give
     * three dots with the second one selected. page must be below list.size.
     */
    fun addBottomDots(page: Int, list: ArrayList<String>, layout: LinearLayout?) {
        lateinit var dots: Array<ImageView?>
        val colorsInactive = list.size
        var i = 0
        dots = arrayOfNulls(colorsInactive)
        layout?.removeAllViews()
        var i1 = 0
        while (i1 < colorsInactive) {
            dots[i1] = ImageView(activity)
            if (activity != null) dots[i1]?.setImageDrawable(
                ContextCompat.getDrawable(
                    activity, R.drawable.circle_indicator
                )
            )
            dots[i1]?.setPadding(10, 10, 10, 10)
            layout?.addView(dots[i1])
            i1++
        }
        // When the list is empty, dots has no slots, so i is set to 1 to skip the dots[page]
        // access below.
        if (colorsInactive == 0) {
            i = 1
        }
        if (i == 0) {
            if (activity != null) dots[page]?.setImageDrawable(
                ContextCompat.getDrawable(
                    activity, R.drawable.circle_indicator_selected
                )
            )

        }
    }

    /**
     * Blends two ARGB colors channel by channel: each channel is start + fraction × (end − start),
     * truncated. For example, fraction 0.5 from channel 0x00 to 0xFF gives 127. Keep fraction
     * within 0 to 1 so that each channel stays within 0 to 255.
     */
    private fun interpolateColor(fraction: Float, startValue: Int, endValue: Int): Int {
        val startA = startValue shr 24 and 0xff
        val startR = startValue shr 16 and 0xff
        val startG = startValue shr 8 and 0xff
        val startB = startValue and 0xff
        val endA = endValue shr 24 and 0xff
        val endR = endValue shr 16 and 0xff
        val endG = endValue shr 8 and 0xff
        val endB = endValue and 0xff
        // Kotlin gives + precedence over the infix shl and or, so each channel sum is computed
        // before it is shifted into place.
        return startA + (fraction * (endA - startA)).toInt() shl 24 or
                (startR + (fraction * (endR - startR)).toInt() shl 16) or
                (startG + (fraction * (endG - startG)).toInt() shl 8) or
                startB + (fraction * (endB - startB)).toInt()
    }

    /**
     * Sets the view background to a mix between colorSecondaryText (fraction 0) and
     * colorPrimaryText (fraction 1). With a null activity, nothing changes.
     */
    private fun transitionBackgroundColor(fraction: Float, view: View?) {
        if (activity != null) {
            val color = interpolateColor(
                fraction,
                ContextCompat.getColor(activity, R.color.colorSecondaryText),
                ContextCompat.getColor(activity, R.color.colorPrimaryText)
            )
            view?.setBackgroundColor(color)
        }
    }

    /**
     * Gives the same result as transitionBackgroundColor through let chains: if activity is null,
     * both colors are null and the background is left unchanged.
     */
    private fun transitionBottomSheetBackgroundColor(fraction: Float, view: View?) {
        val startColor: Int? =
            activity?.let { ContextCompat.getColor(it, R.color.colorSecondaryText) }
        val endColor: Int? =
            activity?.let { ContextCompat.getColor(it, R.color.colorPrimaryText) }

        var color: Int? =
            startColor?.let { start -> endColor?.let { interpolateColor(fraction, start, it) } }

        color?.let { view?.setBackgroundColor(it) }
    }

    /**
     * Only detaches the view; the shared cardBinding field may still reference a card that was
     * removed here.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * Re-reads the "REWARDCHAT" count and updates the badge on whichever card cardBinding holds,
     * hiding the badge when the count is 0. Calling this before any page is built throws, because
     * the lateinit field is still unset.
     */
    fun setSuperChatCount() {
        val count = IntPrefLoader.getIntPrefOrThrow(
            StoreSharedPrefData.INSTANCE,
            "REWARDCHAT",
            0,
            "null cannot be cast to non-null type kotlin.Int"
        ) as Int
        if (count == 0) {
            cardBinding.chatCountLayout.visibility=View.GONE
        } else {
            cardBinding.chatCountLayout.visibility=View.VISIBLE
            cardBinding.chatCount.text = count.toString()
        }
    }

}
