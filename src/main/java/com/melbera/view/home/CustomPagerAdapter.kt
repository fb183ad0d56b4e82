package com.melbera.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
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
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.databinding.ItemCardBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.IntPrefLoader
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.disply.HomePagerAdapter
import com.melbera.view.photo.PhotoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions

/**
 * The swipe cards of the matches tab (a ViewPager2 adapter over item_card). Each card shows the
 * match's photo slider with dots, name, details and the skip / like / super chat actions, which
 * go back to the hosting HomeFragment. The first card of a first run offers the coach marks
 * (skip, then like, then super chat) until "showdemo" is cleared.
 */
class CustomPagerAdapter(
    val mContext: Context,
    private val matchesList: ArrayList<MatchesListParser.MatchesValues>,
    private val fragment: HomeFragment
) : RecyclerView.Adapter<CustomPagerAdapter.CustomPagerViewHolder>() {

    /**
     * Read once at construction. It is null if the fragment was not attached then, and in that
     * case showDemo shows nothing.
     */
    private val activity: FragmentActivity? = fragment.activity

    class CustomPagerViewHolder(val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root) {
        val llDots: LinearLayout = binding.llDots
    }

    companion object {
        @JvmStatic
        fun bindSkipCtaClick(adapter: CustomPagerAdapter, view: View) {
            // the swipe hint starts the coach marks with the skip button
            view.visibility = View.GONE
            // With no first card in view (never bound, or detached while its hint was up), no
            // coach mark is shown.
            val holder = adapter.demoHolder ?: return
            // Type 2 is required because showLikeDemoStep follows up only on type 2. Any other
            // type would still show the skip mark but end the chain there.
            adapter.showDemo(2, holder.binding, adapter.mContext.getString(R.string.demo_skip_txt), null, 0)
            // Launched on the main dispatcher, so hideDemoAfterShow runs on the UI thread after
            // this click handler returns.
            CoroutineScope(Dispatchers.Main).launch { adapter.hideDemoAfterShow() }
        }

        @JvmStatic
        fun bindSelfiePhotoClick(adapter: CustomPagerAdapter, view: View) {
            val intent = Intent(adapter.mContext, PhotoActivity::class.java)
            intent.putExtra("PhotoLandFrom", "Matches")
            intent.putExtra("PhotoLand", ConstantsNew.takeSelfieField)
            adapter.mContext.startActivity(intent)
        }

        @JvmStatic
        fun bindChatClick(adapter: CustomPagerAdapter, position: Int, view: View) {
            adapter.fragment.onChatClick(position)
        }

        @JvmStatic
        fun bindChatClickFromCard(adapter: CustomPagerAdapter, position: Int, view: View) {
            adapter.fragment.onChatClick(position)
        }

        @JvmStatic
        fun bindChatClickFromLayout(adapter: CustomPagerAdapter, position: Int, view: View) {
            adapter.fragment.onChatClick(position)
        }

        /**
         * A mutual match opens the conversation directly.
         */
        @JvmStatic
        fun bindMutualChatClick(adapter: CustomPagerAdapter, position: Int, view: View) {
            // A position past the end, for example after the list shrank since binding, does
            // nothing.
            val match = adapter.matchesList.getOrNull(position) ?: return
            val bundle = Bundle()
            bundle.putString(ConstantsNew.KEY_PARTNER_ID, match.BASIC?.ID)
            bundle.putString(ConstantsNew.KEY_PARTNER_NAME, match.BASIC?.NAME)
            bundle.putString(ConstantsNew.KEY_PARTNER_IMAGE, match.PHOTO?.THUMIMG)
            bundle.putString(ConstantsNew.KEY_PARTNER_AGE, match.BASIC?.AGE)
            bundle.putString("FromPage", "homefrag")
            val intent = Intent(adapter.mContext, ChatWindowActivity::class.java)
            intent.putExtras(bundle)
            adapter.mContext.startActivity(intent)
            AnalyticsManager.sendEvent(adapter.mContext, "SuperChat", "Chat:mutual", "Initiate Chat")
        }

        @JvmStatic
        fun bindInterestClick(adapter: CustomPagerAdapter, position: Int, holder: CustomPagerViewHolder, view: View) {
            adapter.fragment.onInterestClick(position, holder.binding)
        }

        @JvmStatic
        fun bindSkipClick(adapter: CustomPagerAdapter, position: Int, holder: CustomPagerViewHolder, view: View) {
            adapter.fragment.onSkipClick(position, holder.binding)
        }

        @JvmStatic
        fun bindSlideLeftClick(adapter: CustomPagerAdapter, position: Int, holder: CustomPagerViewHolder, view: View) {
            val pager = holder.binding.viewPager
            // Stops at the first photo instead of wrapping around.
            if (pager.currentItem > 0) pager.currentItem = pager.currentItem - 1
        }

        @JvmStatic
        fun bindSlideRightClick(adapter: CustomPagerAdapter, position: Int, holder: CustomPagerViewHolder, view: View) {
            val pager = holder.binding.viewPager
            // With no adapter the count is 0, so count - 1 is -1 and the slider stays where it is.
            val count = pager.adapter?.count ?: 0
            if (pager.currentItem < count - 1) pager.currentItem = pager.currentItem + 1
        }

        /**
         * After the like hint (type 3) is dismissed on the first card, the super chat hint follows.
         */
        @JvmStatic
        fun showChatDemoStep(
            type: Int, position: Int, adapter: CustomPagerAdapter, binding: ItemCardBinding,
            prompt: MaterialTapTargetPrompt, state: Int
        ) {
            // Only a tap on or off the mark counts. Other prompt states, and cards after the
            // first, start nothing.
            if ((state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED)
                && type == 3 && position == 0
            ) {
                adapter.showDemo(
                    1, binding, adapter.mContext.getString(R.string.demo_chat_txt),
                    adapter.mContext.getString(R.string.demo_chat_sub_txt), 0
                )
            }
        }

        /**
         * After the skip hint (type 2) is dismissed on the first card, the like hint follows.
         */
        @JvmStatic
        fun showLikeDemoStep(
            type: Int, position: Int, adapter: CustomPagerAdapter, binding: ItemCardBinding,
            prompt: MaterialTapTargetPrompt, state: Int
        ) {
            if ((state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED)
                && type == 2 && position == 0
            ) {
                adapter.showDemo(3, binding, adapter.mContext.getString(R.string.demo_like_txt), null, 0)
            }
        }
    }

    // the first card while its swipe hint is offered
    private var demoHolder: CustomPagerViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomPagerViewHolder {
        val binding: ItemCardBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_card, parent, false)
        return CustomPagerViewHolder(binding)
    }

    override fun getItemCount(): Int = matchesList.size

    override fun onBindViewHolder(holder: CustomPagerViewHolder, position: Int) {
        val binding = holder.binding
        val match = matchesList[position]

        // photos of the match, or one avatar when there are none
        val photos = Ref.ObjectRef<ArrayList<String>>()
        photos.element = ArrayList()
        match.PHOTO?.PHOTOURL?.let { photos.element.addAll(it) }
        // no photo: one empty address, which the image loader shows as the avatar
        if (photos.element.isEmpty()) photos.element.add("")
        binding.viewPager.adapter = HomePagerAdapter(activity, photos.element)
        // Holders are reused across matches, so the previous card's dots are cleared first. A
        // single photo gets no dots.
        binding.llDots.removeAllViews()
        if (photos.element.size > 1) {
            addBottomDots(0, photos.element, binding.llDots)
        }
        // Removes the listener left by the match this holder showed before. Without this, stale
        // listeners would keep firing with the old photo list.
        binding.viewPager.clearOnPageChangeListeners()
        // The listener gets the Ref itself, so it reads the same photo list the slider was given.
        binding.viewPager.addOnPageChangeListener(CustomPagerAdapterPageListener(photos, this, holder))
        // The arrows show only when there is more than one photo to move between.
        binding.slideLeft.visibility = if (photos.element.size > 1) View.VISIBLE else View.GONE
        binding.slideRight.visibility = if (photos.element.size > 1) View.VISIBLE else View.GONE

        bindDetails(binding, match)

        // actions
        binding.layoutIntestedClick.visibility = View.INVISIBLE
        // Reset on every bind because the conversation branch below hides these views on a reused
        // holder.
        binding.dailyActionSkip.visibility = View.VISIBLE
        binding.dailyActionInterest.visibility = View.VISIBLE
        binding.dailyActionChat.visibility = View.VISIBLE
        // Listeners are rebuilt on each bind so they carry this card's position and holder.
        binding.dailyActionInterest.setOnClickListener(CustomPagerHolderClickListener(this, position, holder, 0))
        binding.dailyActionSkip.setOnClickListener(CustomPagerHolderClickListener(this, position, holder, 1))
        binding.slideLeft.setOnClickListener(CustomPagerHolderClickListener(this, position, holder, 2))
        binding.slideRight.setOnClickListener(CustomPagerHolderClickListener(this, position, holder, 3))
        binding.dailyActionChat.setOnClickListener(CustomPagerPositionClickListener(this, position, 0))
        binding.chatCountLayout.setOnClickListener(CustomPagerPositionClickListener(this, position, 1))
        binding.dailyActionChatLay.setOnClickListener(CustomPagerPositionClickListener(this, position, 2))
        binding.chather.setOnClickListener(CustomPagerPositionClickListener(this, position, 3))
        binding.profileVerifiedTxt.setOnClickListener(CustomPagerClickListener(this, 1))
        binding.profileVerified.setOnClickListener { fragment.showVerificationBadgeDialog() }
        binding.demoSwipe.setOnClickListener(CustomPagerClickListener(this, 0))

        // opened from a conversation, the card offers only the way back to the chat
        if ((activity as? HomeScreenNew)?.getFromPage() == "ChatWindow") {
            binding.dailyActionSkip.visibility = View.GONE
            binding.dailyActionChat.visibility = View.GONE
            binding.dailyActionInterest.visibility = View.GONE
            binding.chather.visibility = View.VISIBLE
        } else {
            binding.chather.visibility = View.GONE
        }

        // the selfie link shows only while the member's own selfie is not taken or was rejected
        val status = StringPrefLoader.getStringPrefOrThrow(
            StoreSharedPrefData.INSTANCE, "TAKESELFIESTATUS", "0",
            "null cannot be cast to non-null type kotlin.String"
        ) as String
        binding.profileVerified.visibility = View.VISIBLE
        // With nothing stored, the status reads "0", so the link shows.
        binding.profileVerifiedTxt.visibility = if (status == "0" || status == "2") View.VISIBLE else View.GONE

        // Re-read on every bind, so a changed count appears once cards rebind.
        setSuperChatCount(binding)

        // swipe hint on the first card of a first run
        val showdemo = StoreSharedPrefData.INSTANCE.getPref("showdemo", true, mContext) as Boolean
        if (position == 0 && showdemo) {
            binding.demoSwipe.visibility = View.VISIBLE
            // Remembered so the tap on the swipe hint can aim the coach marks at this card's
            // buttons.
            demoHolder = holder
        } else {
            // A reused holder may still show the first card's hint, so it is hidden here.
            binding.demoSwipe.visibility = View.GONE
        }
    }

    /**
     * A card leaving the screen while its hint is still up ends the demo as well.
     */
    override fun onViewDetachedFromWindow(holder: CustomPagerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Identity check: this applies only to the remembered first card, and only while its hint
        // is still showing.
        if (holder === demoHolder && holder.binding.demoSwipe.visibility == View.VISIBLE) {
            // Cleared first so that a late tap on the hint finds no holder and starts no marks.
            demoHolder = null
            CoroutineScope(Dispatchers.Main).launch { hideDemoAfterScroll() }
        }
    }

    /**
     * Super chats left from rewards, shown on the chat action.
     */
    fun setSuperChatCount(binding: ItemCardBinding) {
        // Nothing stored reads as 0, which hides the count.
        val count = IntPrefLoader.getIntPrefOrThrow(
            StoreSharedPrefData.INSTANCE, "REWARDCHAT", 0,
            "null cannot be cast to non-null type kotlin.Int"
        ) as Int
        if (count > 0) {
            binding.chatCountLayout.visibility = View.VISIBLE
            binding.chatCount.text = count.toString()
        } else {
            binding.chatCountLayout.visibility = View.GONE
        }
    }

    private fun bindDetails(binding: ItemCardBinding, match: MatchesListParser.MatchesValues) {
        val res = mContext.resources
        val basic = match.BASIC
        val religious = match.RELIGIOUS
        val location = match.LOCATION
        val professional = match.PROFESSIONAL

        var sect = LocalData.getValue(mContext, 1, "SectArray", religious?.SECT.toString())
        // Code 9 takes the shared other-sect text in place of the lookup result.
        if (religious?.SECT == 9) sect = res.getString(R.string.other_sect)
        val height = LocalData.getValue(mContext, 1, "HEIGHT_array", basic?.HEIGHT.toString())
        // A null location is not equal to 0, so it takes the lookup branch. Only an explicit 0
        // gives the empty residence that the details line tests for.
        val residence = if (location?.RESIDENTSTATUS != 0)
            LocalData.getValue(mContext, 1, "RESIDENTSTATUSFILENAME_array", location?.RESIDENTSTATUS.toString()) else ""
        val origin = if (location?.NATIONALITY != 0)
            LocalData.getValue(mContext, 1, "NATIONALITY_array", location?.NATIONALITY.toString())
        else res.getString(R.string.not_country_of_origin)
        val profession = when {
            // Code 999 uses the member's own text when there is any. Code 999 with no text falls
            // through to the lookup.
            professional?.OCCUPATION == 999 && !professional.OCCUPATIONINDETAIL.isNullOrEmpty() -> professional.OCCUPATIONINDETAIL
            professional?.OCCUPATION == 32 -> res.getString(R.string.other_profession)
            professional?.OCCUPATION != 0 -> LocalData.getValue(mContext, 1, "OCCUPATION_array", professional?.OCCUPATION.toString())
            else -> res.getString(R.string.not_profession)
        }
        // A null education, as when there is no professional group, goes to the lookup branch.
        val education = when (professional?.EDUCATION) {
            0 -> res.getString(R.string.not_education)
            10 -> res.getString(R.string.other_education)
            else -> LocalData.getValue(mContext, 1, "EDUCATION_array", professional?.EDUCATION.toString())
        }
        val ethnicity = when (match.FAMILY?.ETHNICITY) {
            0 -> res.getString(R.string.not_ethnicity)
            10 -> res.getString(R.string.other_ethnicity)
            else -> LocalData.getValue(mContext, 1, "ETHNICITY_array", match.FAMILY?.ETHNICITY.toString())
        }
        val practice = if (religious?.PRACTICERELIGION != 0)
            LocalData.getValue(mContext, 1, "PRACTICEOFRELIGION_array", religious?.PRACTICERELIGION.toString())
        else res.getString(R.string.not_religious_practice)
        // Codes 0, 1, 2, 6 and 7 have fixed texts; any other code comes from the lookup.
        val prayer = when (religious?.READQURAN) {
            0 -> res.getString(R.string.not_prayer_frequency)
            1 -> res.getString(R.string.prays_everyday)
            2 -> res.getString(R.string.pray_sometime)
            6 -> res.getString(R.string.never_prays)
            7 -> res.getString(R.string.prays_usually)
            else -> LocalData.getValue(mContext, 1, "PRAYERFREQUENCY_array", religious?.READQURAN.toString())
        }
        // Any value other than 0 or 1, null included, reads as not halal.
        val eating = when (basic?.EATINGHABITS) {
            0 -> res.getString(R.string.not_eating_habit)
            1 -> res.getString(R.string.eats_halal)
            else -> res.getString(R.string.does_not_eats_halal)
        }
        val marital = if (basic?.MARITALSTATUS != 0)
            LocalData.getValue(mContext, 1, "MARITALSTATUS_array", basic?.MARITALSTATUS.toString())
        else res.getString(R.string.not_marital_status)
        // SEEKMRG is text, and null, empty and "0" all mean unset.
        val marriageTime = when (match.OTHERINFO?.SEEKMRG) {
            null, "", "0" -> res.getString(R.string.not_preferred_marriage_time)
            "1" -> res.getString(R.string.as_soon_as_possible)
            "2" -> res.getString(R.string.one_two_years)
            "3" -> res.getString(R.string.three_four_years)
            "4" -> res.getString(R.string.four_plus_years)
            else -> LocalData.getValue(mContext, 1, "WANTTOGETMARRIED_array", match.OTHERINFO?.SEEKMRG.toString())
        }
        // Code 2, any unlisted code and null all read as "may move".
        val relocate = when (location?.RELOCATE) {
            0 -> res.getString(R.string.not_willingness_to_move_abroad)
            1 -> res.getString(R.string.willing_to_move_aboard)
            3 -> res.getString(R.string.not_willing_to_move_abroad)
            else -> res.getString(R.string.may_move_abroad)
        }
        // Any other value, null included, reads as an occasional smoker.
        val smokes = when (basic?.SMOKINGHABITS) {
            0 -> res.getString(R.string.not_smoking_habit)
            1 -> res.getString(R.string.smokes)
            2 -> res.getString(R.string.does_not_smoke)
            else -> res.getString(R.string.smokes_occasionally)
        }
        // Any other value, null included, reads as drinks socially.
        val drinks = when (basic?.DRINKINGHABITS) {
            0 -> res.getString(R.string.not_drinking_habit)
            1 -> res.getString(R.string.drinks_alcohol)
            2 -> res.getString(R.string.does_not_drink_alcohol)
            3 -> res.getString(R.string.drinks_occasionally)
            else -> res.getString(R.string.drinks_socially)
        }
        // Uses the member's own description when it is not empty. Otherwise a stock text is shown,
        // the female one only for gender "F".
        val aboutMe = when {
            !match.ABOUTME?.PROFILEDESCRIPTION.isNullOrEmpty() -> match.ABOUTME?.PROFILEDESCRIPTION
            basic?.GENDER == "F" -> res.getString(R.string.about_desc_female)
            else -> res.getString(R.string.about_desc_male)
        }

        binding.imageViewOnlineStatus.visibility = if (match.OTHERINFO?.ONLINESTATUS == 1) View.VISIBLE else View.GONE
        binding.textViewPremiumIcon.visibility = if (match.OTHERINFO?.ENTRYTYPE == "P") View.VISIBLE else View.GONE
        val name = basic?.NAME ?: ""
        // Names over 25 characters are cut. For example, a 30-character name shows its first 25
        // through the name1 format.
        binding.textViewName.text = if (name.length > 25)
            res.getString(R.string.bottom_sheet_profile_name1, name.substring(0, 25), basic?.AGE)
        else res.getString(R.string.bottom_sheet_profile_name, name, basic?.AGE)
        binding.textViewName.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        val city = location?.CITY ?: ""
        val country = location?.COUNTRY ?: ""
        // Branch order matters. No city and no country gives sect and height regardless of
        // residence. No city, a country and no residence gives sect, height and country, and
        // adding a residence appends it. A city with a residence, or a city with no country, uses
        // the five-field text.
        binding.textViewProfileDetails.text = when {
            city.isEmpty() && country.isEmpty() -> res.getString(R.string.bottom_sheet_two_fields, sect, height)
            city.isNotEmpty() && country.isNotEmpty() && residence.isEmpty() ->
                res.getString(R.string.bottom_sheet_four_fields, sect, height, city, country)
            city.isEmpty() && residence.isEmpty() -> res.getString(R.string.bottom_sheet_three_fields, sect, height, country)
            city.isEmpty() -> res.getString(R.string.bottom_sheet_four_residentStatus_fields, sect, height, country, residence)
            else -> res.getString(R.string.bottom_sheet_five_fields, sect, height, city, country, residence)
        }
        binding.textViewQualification.text =
            res.getString(R.string.bottom_sheet_four_fields, profession, education, origin, ethnicity)
        binding.textViewMarriageInfo.text = res.getString(R.string.bottom_sheet_three_fields, practice, prayer, eating)
        binding.textViewMarriageDetails.text = res.getString(R.string.bottom_sheet_two_fields, marital, marriageTime)
        binding.textViewRelocate.text = relocate
        binding.textViewDrinkingHabits.text = res.getString(R.string.bottom_sheet_two_fields, drinks, smokes)
        binding.textViewAboutMeDesc.text = aboutMe
    }

    /**
     * One coach mark: type 1 points at the super chat button, 3 at like, any other value at skip.
     * The skip mark leads on to the like mark and that one to the super chat mark.
     */
    fun showDemo(type: Int, binding: ItemCardBinding, text: String, toolText: String?, position: Int) {
        // No activity means no prompt, because the builder needs one.
        val host = activity ?: return
        try {
            val promptOptions: PromptOptions<MaterialTapTargetPrompt.Builder> = MaterialTapTargetPrompt.Builder(host)
            when (type) {
                // The super chat mark sets no state listener, so the chain ends with it.
                1 -> {
                    promptOptions.setTarget(binding.dailyActionChat)
                    promptOptions.setBackgroundColour(ContextCompat.getColor(mContext, R.color.paid_sep))
                    promptOptions.setFocalColour(ContextCompat.getColor(mContext, R.color.demo_focal_orange))
                    promptOptions.setSecondaryTextColour(ContextCompat.getColor(mContext, R.color.chat_sent_bg))
                }
                3 -> {
                    promptOptions.setTarget(binding.dailyActionInterest)
                    promptOptions.setBackgroundColour(ContextCompat.getColor(mContext, R.color.holo_rose_light))
                    promptOptions.setFocalColour(ContextCompat.getColor(mContext, R.color.holo_rose_light_focal))
                    promptOptions.setPrimaryTextColour(ContextCompat.getColor(mContext, R.color.menu_settings_textcolor))
                    // The listener carries type, position and this card's binding so the next step
                    // can target the same card.
                    promptOptions.setPromptStateChangeListener(PromptStateDispatcher(type, position, this, binding, 0))
                }
                else -> {
                    promptOptions.setTarget(binding.dailyActionSkip)
                    promptOptions.setBackgroundColour(ContextCompat.getColor(mContext, R.color.holo_rose_light))
                    promptOptions.setFocalColour(ContextCompat.getColor(mContext, R.color.holo_rose_light_focal))
                    promptOptions.setPrimaryTextColour(ContextCompat.getColor(mContext, R.color.menu_settings_textcolor))
                    promptOptions.setPromptStateChangeListener(PromptStateDispatcher(type, position, this, binding, 1))
                }
            }
            promptOptions.setIconDrawableColourFilter(ContextCompat.getColor(mContext, R.color.bm_orange))
            promptOptions.setPrimaryText(text)
            promptOptions.setSecondaryText(toolText)
            promptOptions.setBackButtonDismissEnabled(true)
            promptOptions.setPrimaryTextSize(R.dimen._14ssp)
            promptOptions.setSecondaryTextSize(R.dimen._12ssp)
            promptOptions.setPrimaryTextTypeface(ResourcesCompat.getFont(mContext, R.font.lato_bold))
            promptOptions.setSecondaryTextTypeface(ResourcesCompat.getFont(mContext, R.font.lato_regular))
            promptOptions.setPrimaryTextGravity(Gravity.CENTER)
            promptOptions.setSecondaryTextGravity(Gravity.CENTER)
            promptOptions.setCaptureTouchEventOutsidePrompt(true)
            promptOptions.setIdleAnimationEnabled(true)
            promptOptions.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /*
     page indicator dots of the inner slider
     */
    fun addBottomDots(currentPage: Int, list: ArrayList<String>, llDots: LinearLayout) {
        llDots.removeAllViews()
        // One dot per photo, all unselected until the current one is marked below.
        val dots = arrayOfNulls<ImageView>(list.size)
        for (i in dots.indices) {
            dots[i] = ImageView(mContext)
            dots[i]?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_indicator))
            // Padding is in pixels, not dp.
            dots[i]?.setPadding(10, 10, 10, 10)
            llDots.addView(dots[i])
        }
        // A page outside the list leaves every dot unselected.
        if (currentPage in dots.indices) {
            dots[currentPage]?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_indicator_selected))
        }
    }

    /**
     * Null for a position outside the list.
     */
    fun getItem(position: Int): MatchesListParser.MatchesValues? = matchesList.getOrNull(position)
}
