/*
 * Builds one profile card per match for an outer ViewPager. Each card has its own photo slider
 * with dot indicators and a bottom sheet of profile details. instantiateItem reads the match at
 * the page index and turns coded fields into display text, either through LocalData.getValue or
 * through fixed fallback phrases. It then fills an ItemCardBinding and wires the skip, like and
 * chat buttons to the HomeInfoItemClickListener passed to setItemClickListener. Dragging the sheet
 * up hides the buttons and blends backgrounds through interpolateColor, and collapsing it restores
 * them. On the first card, a stored "showdemo" flag starts a chain of tap-target prompts through
 * showDemo: skip, then like, then super chat.
 */
package com.melbera.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.melbera.R
import com.melbera.databinding.ItemCardBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.disply.HomePagerAdapter
import java.util.Locale
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions

/**
 * Every page reads its data from matchesResultsArrayList by the page index. instantiateItem casts
 * the activity to HomeScreenNew to read its fromPage value, so the adapter expects to be hosted by
 * that activity.
 */
class HomeInfoAdapter(
    private val activity: FragmentActivity?,
    private val matchesResultsArrayList: ArrayList<MatchesListParser.MatchesValues>?
) : PagerAdapter() {

    /**
     * Created fresh by this adapter. Only its fromPage is read, to pick which action buttons a
     * card shows.
     */
    private val homeViewModel: HomeViewModel

    /**
     * Taken from the activity's inflater service when the adapter is built. The cards themselves
     * are inflated through LayoutInflater.from(activity).
     */
    internal var layoutInflater: LayoutInflater

    init {
        homeViewModel = HomeViewModel()
        layoutInflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Stored through setNumber and returned by getNumber. Nothing else in this adapter reads it.
     */
    private var number: Int = 0
    /**
     * Overwritten from shared preferences each time a page is instantiated. A missing preference
     * counts as true.
     */
    private var showdemo = false

    /**
     * interface for getting callback on bottom sheet item view
     */
    interface HomeInfoItemClickListener {

        /**
         * Skip and interest also receive the card's binding, so the listener can change that
         * card's views. The chat callback gets only the view and the position.
         */
        fun onSkipClick(view: View?, position: Int, binding: ItemCardBinding)
        fun onInterestClick(view: View?, position: Int, binding: ItemCardBinding)
        fun onChatClick(view: View?, position: Int)
    }

    /**
     * lateinit, so setItemClickListener must run before any card button or companion wrapper is
     * used. Otherwise the first click throws because the property is uninitialized.
     */
    private lateinit var mItemClickListener: HomeInfoItemClickListener

    fun setItemClickListener(listener: HomeInfoItemClickListener) {
        mItemClickListener = listener
    }

    companion object {
        // the card actions as a shared HomeInfoClickListener hands them on (kinds 0 to 2)
        @JvmStatic
        fun onSkipClickWrapper(adapter: HomeInfoAdapter, position: Int, binding: ItemCardBinding, view: View) {
            // Forwards the skip action with the card's binding, exactly as the card's own skip
            // button does.
            adapter.mItemClickListener.onSkipClick(view, position, binding)
        }

        /**
         * Forwards only the view and position. The binding parameter is accepted to keep the same
         * signature as the other wrappers, but it is not passed on.
         */
        @JvmStatic
        fun onDailyActionChatWrapper(adapter: HomeInfoAdapter, position: Int, binding: ItemCardBinding, view: View) {
            adapter.mItemClickListener.onChatClick(view, position)
        }

        @JvmStatic
        fun onInterestClickWrapper(adapter: HomeInfoAdapter, position: Int, binding: ItemCardBinding, view: View) {
            adapter.mItemClickListener.onInterestClick(view, position, binding)
        }

        /**
         * The coach-mark chain of the first card, for a PromptStateDispatcher: after the skip
         * hint (type 2) the like hint, after the like hint (type 3) the super chat hint.
         */
        @JvmStatic
        fun onDemoPromptStateWrapper(
            type: Int, position: Int, adapter: HomeInfoAdapter, binding: ItemCardBinding,
            prompt: MaterialTapTargetPrompt, state: Int
        ) {
            // Only state 3 or 8 on the first card advances the chain. Any other state, or any
            // other position, does nothing, so the coach marks appear on page 0 alone.
            if ((state == 3 || state == 8) && position == 0) {
                if (type == 2) {
                    adapter.showDemo(true, 3, binding, "Press like if you \nlike the profile", null, 0)
                } else if (type == 3) {
                    adapter.showDemo(
                        true, 1, binding, "Premium Members\nGet 1 super chat per day",
                        "Cant wait for her to like you back?\nUse Super chat to chat with her instantly", 0
                    )
                }
            }
        }
    }

    /**
     * Called by ViewPager for page i. Inflates a detached card and fills every field from the
     * match at i. The card's root is added to the container, and that same root is returned as the
     * page key that isViewFromObject and destroyItem rely on.
     */
    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        val binding = DataBindingUtil.inflate<ItemCardBinding>(
            LayoutInflater.from(activity),
            R.layout.item_card,
            container,
            false
        )

        // Re-read for every page so that, once the demo overlay has been dismissed and the flag
        // saved as false, newly built cards no longer show it.
        showdemo = StoreSharedPrefData.INSTANCE.getPref("showdemo", true, container.context) as Boolean


        // Starts empty and is filled only when the match has a photo URL list. The inner slider
        // then gets an empty list rather than null.
        val list: ArrayList<String> = ArrayList()
        if (matchesResultsArrayList?.get(i)?.getPHOTO()?.getPHOTOURL() != null) {
            list.addAll(matchesResultsArrayList?.get(i)?.getPHOTO()?.getPHOTOURL()!!)
        }


        // Each card owns a separate HomePagerAdapter for its photos, so swiping photos does not
        // move the outer card pager.
        val homePagerAdapter = HomePagerAdapter(activity, list)
        binding?.viewPager?.setAdapter(homePagerAdapter)


        // The swipe overlay that starts the tutorial appears only on the first card, and only
        // while the preference is still true.
        if (i == 0 && showdemo) {
            binding.demoSwipe.setVisibility(View.VISIBLE)
        }

        // Dots are drawn only for two or more photos. With a single photo or none, llDots stays
        // empty.
        if (list.size > 1) {
            addBottomDots(0, list, binding.llDots)
        }

        // Redraws the dots on every photo change, so the highlighted dot follows the selected
        // photo index. The scroll callbacks are left empty.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                if (list.size > 1) {
                    addBottomDots(position, list, binding.llDots)
                }

            }

            override fun onPageScrolled(
                arg0: Int,
                arg1: Float,
                arg2: Int,
            ) {
            }

            override fun onPageScrollStateChanged(arg0: Int) {

            }
        })
        //data to be shown in card info
        val sectArray = LocalData.getValue(
            activity, 1, "SectArray",
            matchesResultsArrayList?.get(i)?.getRELIGIOUS()?.getSECT().toString()
        )
        val heightArray = LocalData.getValue(
            activity, 1, "HEIGHT_array",
            matchesResultsArrayList?.get(i)?.getBASIC()?.getHEIGHT().toString()
        )
        val RESIDENTSTATUS = LocalData.getValue(
            activity, 1, "RESIDENTSTATUSFILENAME_array",
            matchesResultsArrayList?.get(i)?.getLOCATION()?.getRESIDENTSTATUS().toString()
        )
        // Each coded field uses the same rule: a code of 0 gives a fixed "unspecified" phrase, and
        // any other code is passed as a string to LocalData.getValue with its array key. For
        // example, an occupation of 0 yields "Profession unspecified" without any lookup.
        val occupationarray =
            if (matchesResultsArrayList?.get(i)?.getPROFESSIONAL()?.getOCCUPATION() == 0) "Profession unspecified" else {
                LocalData.getValue(
                    activity, 1, "OCCUPATION_array",
                    matchesResultsArrayList?.get(i)?.getPROFESSIONAL()?.getOCCUPATION().toString()
                )
            }
        val educationarray =
            if (matchesResultsArrayList?.get(i)?.getPROFESSIONAL()?.getEDUCATION() == 0) "Education unspecified" else {
                LocalData.getValue(
                    activity,
                    1,
                    "EDUCATION_array",
                    matchesResultsArrayList?.get(i)?.getPROFESSIONAL()?.getEDUCATION().toString()
                )
            }
        val ethnicityarray =
            if (matchesResultsArrayList?.get(i)?.getFAMILY()?.getETHNICITY() == 0) "Ethnicity unspecified" else {
                LocalData.getValue(
                    activity, 1, "ETHNICITY_array",
                    matchesResultsArrayList?.get(i)?.getFAMILY()?.getETHNICITY().toString()
                )
            }
        val practiceofrelegionarray =
            if (matchesResultsArrayList?.get(i)?.getRELIGIOUS()?.getPRACTICERELIGION() == 0) "Religious Practice unspecified" else {
                LocalData.getValue(
                    activity, 1,
                    "PRACTICEOFRELIGION_array",
                    matchesResultsArrayList?.get(i)?.getRELIGIOUS()?.getPRACTICERELIGION().toString()
                )
            }
        val prayerfrequencyarray =
            if (matchesResultsArrayList?.get(i)?.getRELIGIOUS()?.getREADQURAN() == 0) "Prayer frequency unspecified" else {
                LocalData.getValue(
                    activity, 1,
                    "PRAYERFREQUENCY_array",
                    matchesResultsArrayList?.get(i)?.getRELIGIOUS()?.getREADQURAN().toString()
                )
            }
        // The looked-up eating-habit text is reduced to two phrases. Only an exact "Yes" gives
        // "Eats Halal", and every other result gives the negative phrase.
        val halabielegiblearray = if (matchesResultsArrayList?.get(i)?.getBASIC()?.getEATINGHABITS() == 0) "Eating habit unspecified" else {
            when (LocalData.getValue(
                activity, 1,
                "EatingHabitsArray",
                matchesResultsArrayList?.get(i)?.getBASIC()?.getEATINGHABITS().toString()
            )) {
                "Yes" -> "Eats Halal"
                else -> "Doesn't Eats Halal"
            }
        }
        val marraitalstatus = if (matchesResultsArrayList?.get(i)?.getBASIC()?.getMARITALSTATUS() == 0) "Marital Status unspecified" else {
            LocalData.getValue(
                activity, 1,
                "MARITALSTATUS_array",
                matchesResultsArrayList?.get(i)?.getBASIC()?.getMARITALSTATUS().toString()
            )
        }
        // Marriage time is stored as text, not a code. An empty string gives the fallback phrase;
        // otherwise the raw text is shown unchanged.
        val seekingmragetime =
            if (matchesResultsArrayList?.get(i)?.getOTHERINFO()?.getSEEKMRG().equals("")) "Preferred marriage time unspecified" else {
                matchesResultsArrayList?.get(i)?.getOTHERINFO()?.getSEEKMRG()
            }
        val willingttomoveaboroadarray =
            if (matchesResultsArrayList?.get(i)?.getLOCATION()?.getRELOCATE() == 0) "Willingness to move abroad unspecified" else {
                LocalData.getValue(
                    activity, 1,
                    "WILLINGTOMOVEABROAD_array",
                    matchesResultsArrayList?.get(i)?.getLOCATION()?.getRELOCATE().toString()
                )
            }
        val smokehabitarray =
            if (matchesResultsArrayList?.get(i)?.getBASIC()?.getSMOKINGHABITS() == 0) "Smoking habit unspecified" else {
                LocalData.getValue(
                    activity, 1,
                    "SmokeHabitsArray",
                    matchesResultsArrayList?.get(i)?.getBASIC()?.getSMOKINGHABITS().toString()
                )
            }
        val drinkhabitarray =
            if (matchesResultsArrayList?.get(i)?.getBASIC()?.getDRINKINGHABITS() == 0) "Drinking habit unspecified" else {
                LocalData.getValue(
                    activity, 1,
                    "DrinkHabitsArray",
                    matchesResultsArrayList?.get(i)?.getBASIC()?.getDRINKINGHABITS().toString()
                )
            }
        // An empty description is replaced by a gendered sentence. Gender "F" gives the "her"
        // wording, and any other value gives "his".
        val profileDescription =
            if (matchesResultsArrayList?.get(i)?.getABOUTME()?.getPROFILEDESCRIPTION().equals("")) {
                if (matchesResultsArrayList?.get(i)?.getBASIC()?.getGENDER()
                        .equals("F")
                ) ("Member hasn\u2019t shared about her details") else ("Member hasn\u2019t shared about his details")
            } else {
                matchesResultsArrayList?.get(i)?.getABOUTME()?.getPROFILEDESCRIPTION()
            }

        //onlineStatus
        if (matchesResultsArrayList?.get(i)?.getOTHERINFO()?.getONLINESTATUS() == 1) {
            // Only an online status of exactly 1 shows the indicator. Every other value hides it
            // with GONE, so it takes no layout space.
            binding.imageViewOnlineStatus.setVisibility(View.VISIBLE)
        } else {
            binding.imageViewOnlineStatus.setVisibility(View.GONE)
        }


        //paid user
        binding.textViewPremiumIcon.visibility =
            if (matchesResultsArrayList?.get(i)?.getOTHERINFO()?.getENTRYTYPE() != null
                && matchesResultsArrayList?.get(i)?.getOTHERINFO()?.getENTRYTYPE()
                    .equals("P")
            )
                (View.VISIBLE) else (View.GONE)

        //set the view data
        val namePart = matchesResultsArrayList?.get(i)?.getBASIC()?.getNAME()
            ?.split(" ".toRegex())?.filter { it.isNotEmpty() }?.toTypedArray()
        // Capitalises the first letter of each space-separated word and adds a trailing space
        // after each one. For example, "sara  ali" splits into "sara" and "ali" once empty pieces
        // are dropped, and becomes "Sara Ali ".
        val capitalizenamePart = StringBuilder()
        // Words are non-empty after the filter, so substring(0, 1) always has a character to take.
        namePart?.forEach {
            capitalizenamePart.append(
                it.substring(0, 1).uppercase(Locale.getDefault()) + it.substring(
                    1
                ) + " "
            )
        }
        binding.textViewName.text = activity?.resources?.getString(
            R.string.bottom_sheet_two_fields,
            capitalizenamePart.toString(),
            matchesResultsArrayList?.get(i)?.getBASIC()?.getAGE(),
        )

        // Picks the detail line format. Empty city and country give two fields (sect, height).
        // Non-empty city and country with an empty resident status give four fields. Every other
        // case, including only one of city or country being empty, gives five fields with resident
        // status last.
        if (matchesResultsArrayList?.get(i)?.getLOCATION()?.getCITY()
                .equals("") && matchesResultsArrayList?.get(i)?.getLOCATION()
                ?.getCOUNTRY().equals("")
        ) {

            binding.textViewProfileDetails.text =
                activity?.resources?.getString(
                    R.string.bottom_sheet_two_fields,
                    sectArray,
                    heightArray,
                )

        } else if (!matchesResultsArrayList?.get(i)?.getLOCATION()
                ?.getCITY().equals("") && !matchesResultsArrayList?.get(
                i
            )?.getLOCATION()?.getCOUNTRY().equals("")
            && RESIDENTSTATUS == ""
        ) {
            // The four-field case is reached only when both location parts are present and the
            // resident status lookup returned an empty string.
            binding.textViewProfileDetails.text =
                activity?.resources?.getString(
                    R.string.bottom_sheet_four_fields,
                    sectArray,
                    heightArray,
                    matchesResultsArrayList?.get(i)?.getLOCATION()?.getCITY(),
                    matchesResultsArrayList?.get(i)?.getLOCATION()?.getCOUNTRY(),
                )
        } else {
            // This five-field case can show an empty city or country next to the resident status
            // when only one of them is empty.
            binding.textViewProfileDetails.text =
                activity?.resources?.getString(
                    R.string.bottom_sheet_five_fields,
                    sectArray,
                    heightArray,
                    matchesResultsArrayList?.get(i)?.getLOCATION()?.getCITY(),
                    matchesResultsArrayList?.get(i)?.getLOCATION()?.getCOUNTRY(),
                    RESIDENTSTATUS
                )
        }
        // Only the country slot has a fallback here. An empty country is replaced by "Country of
        // origin unspecified", while occupation, education and ethnicity already carry their own
        // fallbacks from above.
        binding.textViewQualification.text =
            if (matchesResultsArrayList?.get(i)?.getLOCATION()?.getCOUNTRY()
                    .equals("")
            ) {
                activity?.resources?.getString(
                    R.string.bottom_sheet_four_fields,
                    occupationarray,
                    educationarray,
                    "Country of origin unspecified",
                    ethnicityarray
                )
            } else {
                activity?.resources?.getString(
                    R.string.bottom_sheet_four_fields,
                    occupationarray,
                    educationarray,
                    matchesResultsArrayList?.get(i)?.getLOCATION()?.getCOUNTRY(),
                    ethnicityarray
                )
            }

        //marriage details
        binding.textViewMarriageInfo.text =
            activity?.resources?.getString(
                R.string.bottom_sheet_three_fields,
                practiceofrelegionarray,
                prayerfrequencyarray,
                halabielegiblearray,
            )
        // Combines marital status and preferred marriage time into one line using the two-field
        // format, the same format used for name and age.
        binding.textViewMarriageDetails.text =
            activity?.resources?.getString(
                R.string.bottom_sheet_two_fields,
                marraitalstatus, seekingmragetime,
            )
        // Shown as plain text with no format, since the value is already a single phrase or
        // fallback.
        binding.textViewRelocate.text = willingttomoveaboroadarray

        binding.textViewDrinkingHabits.text = activity?.resources?.getString(
            R.string.bottom_sheet_two_fields,
            drinkhabitarray,
            smokehabitarray
        )

        binding.textViewAboutMeDesc.text = profileDescription

        //set the view visibility
        if (homeViewModel.fromPage == "MutualMatch") {
            binding.dailyActionSkip.setVisibility(View.GONE)
            binding.dailyActionChat.setVisibility(View.VISIBLE)
            binding.dailyActionInterest.setVisibility(View.GONE)
        } else {
            binding.dailyActionSkip.setVisibility(View.VISIBLE)
            binding.dailyActionChat.setVisibility(View.VISIBLE)
            binding.dailyActionInterest.setVisibility(View.VISIBLE)

        }

        // Runs after the fromPage check above and sets all three action buttons again in both
        // branches, so this check decides their final visibility. For "ChatWindow" only the
        // chather button remains.
        if ((activity as HomeScreenNew).getFromPage().equals("ChatWindow")) {
            binding.dailyActionSkip.setVisibility(View.GONE)
            binding.dailyActionChat.setVisibility(View.GONE)
            binding.chather.setVisibility(View.VISIBLE)
            binding.dailyActionInterest.setVisibility(View.GONE)
        } else {
            binding.dailyActionSkip.setVisibility(View.VISIBLE)
            binding.dailyActionChat.setVisibility(View.VISIBLE)
            binding.dailyActionInterest.setVisibility(View.VISIBLE)
        }
        // The sheet behaviour belongs to this card's bottom sheet view. Each card registers its
        // own callback, which touches only that card's binding.
        val bottomSheetBehavior = BottomSheetBehavior.from<View?>(binding.bottomSheet)
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the collapsed state is handled. It restores the buttons, dots and
                // verification badge that onSlide hid, and hides the dimming background.
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.dailyActionSkip.setVisibility(View.VISIBLE)
                        binding.dailyActionInterest.setVisibility(View.VISIBLE)
                        binding.dailyActionChat.setVisibility(View.VISIBLE)
                        binding.llDots.setVisibility(View.VISIBLE)
                        binding.profileVerified.setVisibility(View.VISIBLE)
                        binding.profileVerifiedTxt.setVisibility(View.VISIBLE)
                        binding.bg.setVisibility(View.GONE)
                        // Repeats the ChatWindow rule from instantiateItem so that collapsing the
                        // sheet does not bring back skip, chat and like for that page.
                        if ((activity as HomeScreenNew).getFromPage() == "ChatWindow") {
                            binding.dailyActionSkip.setVisibility(View.GONE)
                            binding.dailyActionChat.setVisibility(View.GONE)
                            binding.chather.setVisibility(View.VISIBLE)
                            binding.dailyActionInterest.setVisibility(View.GONE)
                        }
                    }
                }
            }

                // The second parameter is the slide offset despite its name. Only positive
                // offsets, that is, the sheet moving above its collapsed height, change anything.
                override fun onSlide(bottomSheet: View, newState: Float) {
                    // At any positive offset the action buttons, dots, badge and chather are
                    // hidden, and both backgrounds are recoloured. The offset works as the blend
                    // fraction, so 0.5 sits halfway between the two colours.
                    if (newState > 0) {

                        binding.bg.setVisibility(View.VISIBLE)
                        binding.dailyActionSkip.setVisibility(View.GONE)
                        binding.dailyActionInterest.setVisibility(View.GONE)
                        binding.dailyActionChat.setVisibility(View.GONE)
                        binding.llDots.setVisibility(View.GONE)
                        binding.profileVerified.setVisibility(View.INVISIBLE)
                        binding.profileVerifiedTxt.setVisibility(View.INVISIBLE)
                        binding.chather.setVisibility(View.GONE)
                        // Both backgrounds run from colorSecondaryText to colorPrimaryText with
                        // the same progress, so they change colour together while the sheet moves.
                        transitionBackgroundColor(newState, binding.bg)
                        transitionBottomSheetBackgroundColor(
                            newState,
                            binding.bottomSheet
                        )
                    }
                }
            })


        // Set after the callback is registered, so each new card starts with the sheet collapsed.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)

        //skip btn
        binding.dailyActionSkip.setOnClickListener {

            // Passes the page index i captured when this card was built, together with the card's
            // binding.
            mItemClickListener.onSkipClick(it, i, binding)
        }
        // Tapping the overlay hides it, starts the skip prompt (type 2) on the first card, and
        // saves the flag as false. Later cards and later sessions therefore skip the overlay.
        binding.demoSwipe.setOnClickListener {
            it.setVisibility(View.GONE)
            showDemo(true, 2, binding,
                "Press skip if you don't \nlike the profile", null, 0)
            // Written after the prompt is requested. A prompt that fails inside showDemo's catch
            // still marks the demo as seen.
            StoreSharedPrefData.INSTANCE.savePrefValue("showdemo", false, container.context)
        }
        // Opens ChatWindowActivity directly, carrying this match's id, name and thumbnail under
        // the ConstantsNew keys. The card listener is not involved.
        binding.chather.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(ConstantsNew.KEY_PARTNER_ID, matchesResultsArrayList
                ?.get(i)?.getBASIC()?.getID()
            )
            bundle.putString(
                ConstantsNew.KEY_PARTNER_NAME, matchesResultsArrayList
                    ?.get(i)?.getBASIC()?.getNAME()
            )
            bundle.putString(
                ConstantsNew.KEY_PARTNER_IMAGE, matchesResultsArrayList
                    ?.get(i)?.getPHOTO()?.getTHUMIMG()
            )

            // Built from the application context, but started from the card's own context, which
            // belongs to the host activity.
            val intent = Intent(MmatchApplication.getContext(), ChatWindowActivity::class.java)
            intent.putExtras(bundle)

            binding.getRoot().context.startActivity(intent, bundle)
        }
        binding.dailyActionInterest.setOnClickListener {

            // Like the skip button, this passes the binding so the listener can update this
            // specific card.
            mItemClickListener.onInterestClick(it, i, binding)
        }

        binding.dailyActionChat.setOnClickListener {
            mItemClickListener.onChatClick(it, i)
        }

        (container as ViewPager).addView(binding.getRoot(), 0)


        // The returned root is the key ViewPager later hands back to isViewFromObject and
        // destroyItem.
        return binding.getRoot()
    }

    /**
     * Shows one tap-target prompt on this card. Type 1 targets the chat button, type 3 the like
     * button, and any other type, such as 2, targets the skip button. b turns on the idle
     * animation. The type 3 and skip prompts chain to the next step when they report state 3 or 8
     * at position 0, while type 1 sets no listener and ends the chain.
     */
    fun showDemo(
        b: Boolean,
        type: Int,
        binding: ItemCardBinding,
        text: String,
        toolText: String?,
        position: Int,
    ) {
        // Any exception while building or showing the prompt is printed and swallowed, so a failed
        // coach mark never stops the card from working.
        try {

            // With no activity there is no context to build the prompt from, so nothing is shown.
            if (activity != null) {
                val promptOptions: PromptOptions<MaterialTapTargetPrompt.Builder> =
                    MaterialTapTargetPrompt.Builder(activity)
                // The super chat prompt uses its own colours, a bold primary font and a secondary
                // line from toolText. The other two prompts share one rose colour scheme.
                if (type == 1) {
                    promptOptions.setTarget(binding.dailyActionChat)

                    promptOptions.setBackgroundColour(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.paid_sep
                        )
                    )
                    promptOptions.setIconDrawableColourFilter(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.bm_orange
                        )
                    )
                    promptOptions.setFocalColour(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.demo_focal_orange
                        )
                    )

                    promptOptions.setSecondaryText(toolText)
                    promptOptions.setPrimaryText(text)
                    promptOptions.setBackButtonDismissEnabled(true)
                    promptOptions.setTextGravity(Gravity.CENTER)
                    promptOptions.setPrimaryTextSize(R.dimen._14ssp)
                    promptOptions.setSecondaryTextColour(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.chat_sent_bg
                        )
                    )
                    promptOptions.setSecondaryTextSize(R.dimen._12ssp)
                    promptOptions.setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL)
                    promptOptions.setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL)
                    promptOptions.setPrimaryTextTypeface(
                        ResourcesCompat.getFont(
                            MmatchApplication.getContext(),
                            R.font.lato_bold
                        )
                    )
                    promptOptions.setSecondaryTextTypeface(
                        ResourcesCompat.getFont(
                            MmatchApplication.getContext(),
                            R.font.lato_regular
                        )
                    )
                    promptOptions.setCaptureTouchEventOutsidePrompt(true)
                    promptOptions.setPrimaryTextGravity(Gravity.CENTER)
                    promptOptions.setSecondaryTextGravity(Gravity.CENTER)
                    promptOptions.setIdleAnimationEnabled(b)
                } else if (type == 3) {
                    // The like prompt listener checks type == 3 and position == 0 before chaining
                    // to the type 1 super chat prompt on the same binding.
                    promptOptions.setTarget(binding.dailyActionInterest)
                    promptOptions.setBackgroundColour(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.holo_rose_light
                        )
                    )
                    promptOptions.setIconDrawableColourFilter(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.bm_orange
                        )
                    )
                    promptOptions.setFocalColour(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.holo_rose_light_focal
                        )
                    )

                    promptOptions.setPrimaryTextColour(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.menu_settings_textcolor
                        )
                    )
                    promptOptions.setSecondaryText(toolText)
                    promptOptions.setPrimaryText(text)
                    promptOptions.setBackButtonDismissEnabled(true)
                    promptOptions.setPrimaryTextTypeface(
                        ResourcesCompat.getFont(
                            MmatchApplication.getContext(),
                            R.font.lato_regular
                        )
                    )
                    promptOptions.setPrimaryTextSize(R.dimen._14ssp)
                    promptOptions.setSecondaryTextSize(R.dimen._12ssp)

                    promptOptions.setPrimaryTextGravity(Gravity.CENTER)
                    promptOptions.setSecondaryTextGravity(Gravity.CENTER)
                    promptOptions.setCaptureTouchEventOutsidePrompt(true)
                    promptOptions.setIdleAnimationEnabled(b)
                    // after the like hint is dismissed, show the super chat hint
                    promptOptions.setPromptStateChangeListener(
                        MaterialTapTargetPrompt.PromptStateChangeListener { prompt, state -> if ((state == 3 || state == 8) &&
                                type == 3 && position == 0
                            ) {
                                showDemo(
                                    true,
                                    1,
                                    binding,
                                    "Premium Members\nGet 1 super chat per day",
                                    "Cant wait for her to like you back?\nUse Super chat to chat with her instantly",
                                    0
                                )
                            }
                        })

                } else {

                    // Reached for type 2 and any type other than 1 or 3. Its listener chains to
                    // the like prompt only when type is exactly 2 at position 0.
                    promptOptions.setTarget(binding.dailyActionSkip)

                    promptOptions.setBackgroundColour(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.holo_rose_light
                        )
                    )
                    promptOptions.setIconDrawableColourFilter(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.bm_orange
                        )
                    )
                    promptOptions.setFocalColour(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.holo_rose_light_focal
                        )
                    )

                    promptOptions.setPrimaryTextColour(
                        ContextCompat.getColor(
                            MmatchApplication.getContext(),
                            R.color.menu_settings_textcolor
                        )
                    )
                    promptOptions.setSecondaryText(toolText)
                    promptOptions.setPrimaryText(text)
                    promptOptions.setBackButtonDismissEnabled(true)
                    promptOptions.setPrimaryTextTypeface(
                        ResourcesCompat.getFont(
                            MmatchApplication.getContext(),
                            R.font.lato_regular
                        )
                    )
                    promptOptions.setPrimaryTextSize(R.dimen._14ssp)
                    promptOptions.setSecondaryTextSize(R.dimen._12ssp)

                    promptOptions.setPrimaryTextGravity(Gravity.CENTER)
                    promptOptions.setSecondaryTextGravity(Gravity.CENTER)
                    promptOptions.setCaptureTouchEventOutsidePrompt(true)
                    promptOptions.setIdleAnimationEnabled(b)
                    // after the skip hint is dismissed, show the like hint
                    promptOptions.setPromptStateChangeListener(
                        MaterialTapTargetPrompt.PromptStateChangeListener { prompt, state ->
                            if ((state == 3 || state == 8) &&
                                type == 2 && position == 0
                            ) {
                                showDemo(
                                    true,
                                    3,
                                    binding,
                                    "Press like if you \nlike the profile",
                                    null,
                                    0
                                )
                            }
                        })
                }
                // Builds and displays the configured prompt. Chaining happens only later, through
                // the state listener, when the user acts on it.
                promptOptions.show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /*
  transition background color
   */
    fun transitionBackgroundColor(progress: Float, view: View) {
        // Both colours are resolved only when the activity is present. The null check below guards
        // the non-null assertions on them.
        val startColor = activity?.let {
            ContextCompat.getColor(
                it,
                R.color.colorSecondaryText
            )
        }
        val endColor: Int? =
            activity?.let {
                ContextCompat.getColor(
                    it,
                    R.color.colorPrimaryText
                )
            }
        // Blends from colorSecondaryText toward colorPrimaryText by progress and applies the
        // result to the dimming background.
        if (activity != null) {
            view.setBackgroundColor(
                interpolateColor(
                    progress,
                    startColor!!, endColor!!,
                ),
            )
        }
    }

    /*
    transition bottom sheet background color
     */
    fun transitionBottomSheetBackgroundColor(progress: Float, view: View) {
        val startColor: Int? = activity?.let {
            ContextCompat.getColor(
                it,
                R.color.colorSecondaryText
            )
        }
        val endColor: Int? =
            activity?.let {
                ContextCompat.getColor(
                    it,
                    R.color.colorPrimaryText
                )
            }
        // Does the same blend as transitionBackgroundColor, but checks the resolved colours rather
        // than the activity before applying them to the sheet.
        if (startColor != null && endColor != null) {
            view.setBackgroundColor(interpolateColor(progress, startColor, endColor))
        }
    }

    /**
     * Linearly blends two ARGB colours channel by channel. progress 0 returns startValue and
     * progress 1 returns endValue.
     */
    private fun interpolateColor(progress: Float, startValue: Int, endValue: Int): Int {
        // Each channel is shifted down and masked to 0..255. For example, 0xFF336699 gives A=0xFF,
        // R=0x33, G=0x66 and B=0x99.
        val startA: Int = startValue shr 24 and 0xff
        val endA = endValue shr 24 and 0xff
        val startR: Int = startValue shr 16 and 0xff
        val endR: Int = endValue shr 16 and 0xff
        val startG: Int = startValue shr 8 and 0xff
        val endG: Int = endValue shr 8 and 0xff
        val startB: Int = startValue shr 0 and 0xff
        val endB: Int = endValue shr 0 and 0xff
        // Each channel becomes start + (progress × difference), truncated toward zero and shifted
        // back into place. For example, red going from 0x00 to 0xFF at progress 0.5 gives 0 + 127
        // = 0x7F, and a falling channel from 200 to 100 gives 200 − 50 = 150. The final shl 0
        // leaves the value unchanged.
        return (
                startA + (progress * (endA - startA)).toInt() shl 24
                        or
                        (startR + (progress * (endR - startR)).toInt() shl 16) or
                        (startG + (progress * (endG - startG)).toInt() shl 8) or
                        (startB + (progress * (endB - startB)).toInt())
                ) shl 0
    }

    /**
     * Removes the same root view that instantiateItem added and returned for this page.
     */
    override fun destroyItem(container: ViewGroup, i: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    /*
     page indicator dots of the inner slider
     */
    private fun addBottomDots(currentPage: Int, list: List<String>, llDots: LinearLayout) {
        // Rebuilds all dots from scratch on every call, one per photo. currentPage must be a valid
        // index into list, which holds for the page indices the inner pager reports.
        val dots = arrayOfNulls<ImageView>(list.size)
        // Clearing first stops dots from a previous call piling up in the layout.
        llDots.removeAllViews()
        for (i in dots.indices) {
            dots[i] = ImageView(activity)
            dots[i]?.setImageDrawable(
                activity?.resources?.getDrawable(R.drawable.circle_indicator)
            )
            dots[i]?.setPadding(10, 10, 10, 10)
            llDots.addView(dots[i])
        }
        // Guards against an empty list. The callers in this adapter only draw dots when there are
        // two or more photos.
        if (dots.size != 0) {
            dots[currentPage]?.setImageDrawable(
                activity?.resources?.getDrawable(R.drawable.circle_indicator_selected)
            )
        }
    }

    fun getNumber(): Int {
        return number
    }

    override fun getCount(): Int {
        // The page count is the size of the matches list, which must be non-null whenever
        // ViewPager asks for it.
        return matchesResultsArrayList?.size!!
    }

    fun setNumber(number: Int) {
        this.number = number
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as View
    }

    /*
    POSITION_NONE: pages are always recreated
     */

    override fun getItemPosition(`object`: Any): Int {
        // Returns PagerAdapter.POSITION_NONE for every page. After notifyDataSetChanged, ViewPager
        // destroys and re-instantiates every page, so cards always reflect the current list
        // contents.
        return -2
    }

    /**
     * Exposes the host activity given to the constructor. It may be null.
     */
    fun getActivity(): FragmentActivity? {
        return activity
    }

}
