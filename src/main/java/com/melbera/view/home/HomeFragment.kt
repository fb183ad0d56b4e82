package com.melbera.view.home

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melbera.R
import com.melbera.databinding.CompleteprofileBtmsheetBinding
import com.melbera.databinding.FragmentHomeBinding
import com.melbera.databinding.HomePromptSheetBinding
import com.melbera.databinding.ItemCardBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.IntPrefLoader
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.util.Config
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.view.chat.ChatPromoActivity
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.photo.PhotoActivity
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.viewmodel.feedback.ReportBlockViewmodel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Observable
import java.util.Observer
import kotlin.jvm.internal.Ref

/**
 * The matches tab of HomeScreenNew: the day's matches as swipe cards (CustomPagerAdapter in a
 * ViewPager2 with HingeTransformation), where a member skips, likes or super-chats each match.
 * Above the cards sit the selfie and free-member promotion banners with their countdown
 * (HomeFragmentTimer); the sheets of the tab (report, options, selfie, verification badge, liked
 * or skipped again, rewards, super chat, pay and intermediate promotions, complete profile,
 * update) share one layout and report their show events and clicks through
 * HomeFragmentShowListener and HomeFragmentClickListener.
 */
class HomeFragment : Fragment(), Observer {

    /**
     * Companion state is static, so usable and fromBackPressAction are shared by every
     * HomeFragment and outlive any one view.
     */
    companion object {
        // 1 while the member's profile is only usable, not complete (USEABLEPROFILE)
        private var usable = 0

        /**
         * Set by PhotoActivity when the member comes back from the selfie opened on a match card;
         * the tab then asks for its matches again.
         */
        @JvmField
        var fromBackPressAction = false

        @JvmStatic
        fun setUsable(value: Int) {
            usable = value
        }

        @JvmStatic
        fun isUsable(): Int = usable

        // --- posted actions (HomeFragmentRunnable) ---

        @JvmStatic
        fun refreshFragmentUi(fragment: HomeFragment) {
            // Posted runnables can run after the fragment has left its activity; isAdded keeps
            // them off a detached fragment.
            if (fragment.isAdded) fragment.refreshUi()
        }

        @JvmStatic
        fun onUpdateRun(fragment: HomeFragment) {
            if (fragment.isAdded) fragment.showUpdatePromptIfAsked()
        }

        @JvmStatic
        fun dismissBottomSheetSafely(fragment: HomeFragment) {
            // Both guards are needed: the runnable may fire after the fragment is gone, or after
            // the sheet was already closed or replaced.
            if (fragment.isAdded && fragment.bottomSheetDialog?.isShowing == true) {
                fragment.bottomSheetDialog?.dismiss()
            }
        }

        // --- radio group of the pay promotion (HomeCheckedChangeListener) ---

        @JvmStatic
        fun onPromotionGroupChecked(fragment: HomeFragment, group: RadioGroup, checkedId: Int) {
            // The package number is the checked option's position plus one, so the second option
            // gives 2. An id that matches no child gives indexOfChild -1, which makes 0 and
            // disables the button.
            fragment.promoPackage = group.indexOfChild(group.findViewById(checkedId)) + 1
            fragment.promptBinding?.btnPromptPrimary?.isEnabled = fragment.promoPackage > 0
        }

        // --- sheets shown (HomeFragmentShowListener) ---

        @JvmStatic
        fun onReportDialogShown(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:report")

        @JvmStatic
        fun onOptionsSheetShow(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:options")

        /**
         * The update sheet can be closed only when the server allows it (FORCEUPDATECLOSEFLAG 0).
         */
        @JvmStatic
        fun forwardUpdateDismiss(fragment: HomeFragment, dialog: DialogInterface) {
            // The flag is compared as text, so a stored Int 0 and a stored "0" both allow closing.
            val closeFlag = StoreSharedPrefData.INSTANCE.getPref("FORCEUPDATECLOSEFLAG", 0, fragment.requireContext()).toString()
            val closable = closeFlag == "0"
            (dialog as? BottomSheetDialog)?.setCancelable(closable)
            fragment.promptBinding?.tvPromptSecondary?.visibility = if (closable) View.VISIBLE else View.GONE
            fragment.onSheetShown(dialog, "Matches:update")
        }

        @JvmStatic
        fun onSkippedAgainSheetShow(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:skippedagain")

        @JvmStatic
        fun onCompleteSelfieSheetShow(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:completeselfie")

        @JvmStatic
        fun onSelfieVerificationDialogDismiss(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:selfieverification")

        @JvmStatic
        fun dispatchShowPayPromo(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:paypromo")

        @JvmStatic
        fun onVerificationBadgeDialogDismiss(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:verificationbadge")

        /**
         * The result of a like closes by itself after two seconds.
         */
        @JvmStatic
        fun onLikedAgainDialogShown(fragment: HomeFragment, dialog: DialogInterface) {
            fragment.onSheetShown(dialog, "Matches:liked")
            // The 2000 ms delay is counted from the moment the sheet is shown, not from the like
            // itself.
            fragment.fragmentHomeBinding.root.postDelayed(HomeFragmentRunnable(fragment, 2), 2000)
        }

        @JvmStatic
        fun onClaimRewardsSuperChatDismiss(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:claimrewards")

        @JvmStatic
        fun forwardSuperChatDismiss(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:superchatpromo")

        @JvmStatic
        fun onCheckProfileSheetShow(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:completeprofile")

        @JvmStatic
        fun onIntermediatePromoDismiss(fragment: HomeFragment, dialog: DialogInterface) =
            fragment.onSheetShown(dialog, "Matches:intermediatepromo")

        // --- clicks (HomeFragmentClickListener) ---

        /**
         * The empty list's link explains that skipped profiles come back.
         */
        @JvmStatic
        fun dispatchOpenSkippedAgainSheet(fragment: HomeFragment, view: View) {
            fragment.showSkippedAgainSheet(fragment.getString(R.string.skipped_again_title))
        }

        @JvmStatic
        fun forwardSelfieDialogNextClick(fragment: HomeFragment, view: View) = fragment.openSelfie()

        @JvmStatic
        fun onCompleteSelfieNextClick(fragment: HomeFragment, view: View) = fragment.openSelfie()

        // options of the current match
        @JvmStatic
        fun dispatchOnCreateViewZero(fragment: HomeFragment, view: View) = fragment.showOptionsSheet()

        // free-member promotion: upgrade
        @JvmStatic
        fun dispatchOnCreateViewOne(fragment: HomeFragment, view: View) = fragment.openPackages("Matches:banner")

        // free-member promotion: close
        @JvmStatic
        fun forwardCreateViewSecondClick(fragment: HomeFragment, view: View) {
            fragment.fragmentHomeBinding.layoutFreeMemberPayPromo.visibility = View.GONE
        }

        // selfie promotion: close
        @JvmStatic
        fun forwardCreateViewClick(fragment: HomeFragment, view: View) {
            fragment.fragmentHomeBinding.clSelfieNotVerifiedPromo.visibility = View.GONE
        }

        // retry after an error or an empty list
        @JvmStatic
        fun onCreateViewClick(fragment: HomeFragment, view: View) = fragment.loadMatches()

        // selfie-under-validation promotion: close
        @JvmStatic
        fun dispatchOnCreateViewEight(fragment: HomeFragment, view: View) {
            fragment.fragmentHomeBinding.clSelfieUnderValidationPromo.visibility = View.GONE
        }

        @JvmStatic
        fun onSelfieVerificationButtonClick(fragment: HomeFragment, view: View) =
            fragment.showSelfieVerificationDialog()

        @JvmStatic
        fun forwardSelfieDialogClick(fragment: HomeFragment, view: View) {
            fragment.bottomSheetDialog?.dismiss()
        }

        @JvmStatic
        fun onClaimBadgeDismissClick(fragment: HomeFragment, view: View) {
            fragment.bottomSheetDialog?.dismiss()
        }

        @JvmStatic
        fun onClaimBadgeTakeSelfieClick(fragment: HomeFragment, view: View) = fragment.openSelfie()

        /**
         * A super chat paid with the member's rewards goes to the current match.
         */
        @JvmStatic
        fun dispatchClaimRewardsSuperChat(fragment: HomeFragment, view: View) {
            fragment.bottomSheetDialog?.dismiss()
            fragment.currentMatchId()?.let { fragment.sendSuperChat(it) }
        }

        @JvmStatic
        fun onSuperChatTakeSelfieClick(fragment: HomeFragment, view: View) = fragment.openSelfie()

        @JvmStatic
        fun onCheckUsableProfileClick(fragment: HomeFragment, view: View) {
            fragment.bottomSheetDialog?.dismiss()
        }

        /**
         * Completing the profile goes to the first page still to fill in.
         */
        @JvmStatic
        fun forwardCheckUsableProfileClick(fragment: HomeFragment, view: View) {
            try {
                val profileCompleteness: List<String>? = ConstantsNew.permissionsList
                // An out-of-range index here throws into the catch below, so the member is neither
                // redirected nor is the sheet dismissed.
                if (profileCompleteness != null && profileCompleteness.isNotEmpty() && ConstantsNew.proCompleteList[2] == "2") {
                    PhotoActivity.fromCompleteProfileDialog = true
                }
                fragment.activity?.let { ConstantsNew.redirectIncompletePage(it, "FROM_MATCHES") }
                fragment.bottomSheetDialog?.dismiss()
            } catch (e: Exception) {
                fragment.exceptionTrack.TrackLog(e)
            }
        }
    }

    lateinit var homeViewModel: HomeViewModel
    lateinit var fragmentHomeBinding: FragmentHomeBinding
    lateinit var matchesScrollBar: NestedScrollView

    // the like / skip overlay of the card last acted on
    lateinit var layoutIntestedClick: View

    // SELFIEBANNERDISPLAY: 1 shows the selfie banners above the cards
    var selfieBanner: Int = 0

    /**
     * Not tied to the view, so it lives as long as the fragment instance.
     */
    private val exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()
    private val reportBlockViewmodel = ReportBlockViewmodel()
    /**
     * This is the list the adapter is given. It is only changed in place, and each change is
     * followed by a notify call on customPagerAdapter.
     */
    private val matchesList = ArrayList<MatchesListParser.MatchesValues>()
    private lateinit var customPagerAdapter: CustomPagerAdapter
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var promptBinding: HomePromptSheetBinding? = null
    private var promoTimer: HomeFragmentTimer? = null
    private var matchesJob: Job? = null
    private var promoPackage = 0
    /**
     * Counts removed cards over the fragment's life. A new match list does not reset it.
     */
    private var swipeCount = 0

    // the match a like, skip or super chat was sent for, until its answer comes
    private var actionPosition = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        fragmentHomeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        homeViewModel = HomeViewModel()
        // The observers are registered before loadMatches, so the first answer already reaches
        // update.
        homeViewModel.addObserver(this)
        lifecycle.addObserver(homeViewModel)
        reportBlockViewmodel.addObserver(this)
        matchesScrollBar = fragmentHomeBinding.matchesScrollBar

        customPagerAdapter = CustomPagerAdapter(requireContext(), matchesList, this)
        fragmentHomeBinding.matchesViewPager.adapter = customPagerAdapter
        fragmentHomeBinding.matchesViewPager.setPageTransformer(HingeTransformation())
        fragmentHomeBinding.matchesViewPager.registerOnPageChangeCallback(HomeFragmentPageCallback(this))
        // every match that comes to the front counts as viewed
        fragmentHomeBinding.matchesViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = viewMatch(position)
        })

        fragmentHomeBinding.ivMatchOptions.setOnClickListener(HomeFragmentClickListener(this, 3))
        fragmentHomeBinding.btnPayPromo.setOnClickListener(HomeFragmentClickListener(this, 4))
        fragmentHomeBinding.ivPayPromoClose.setOnClickListener(HomeFragmentClickListener(this, 5))
        fragmentHomeBinding.ivSelfiePromoClose.setOnClickListener(HomeFragmentClickListener(this, 6))
        fragmentHomeBinding.btnMatchesRetry.setOnClickListener(HomeFragmentClickListener(this, 7))
        fragmentHomeBinding.ivValidationPromoClose.setOnClickListener(HomeFragmentClickListener(this, 8))
        fragmentHomeBinding.btnSelfiePromo.setOnClickListener(HomeFragmentClickListener(this, 9))
        fragmentHomeBinding.tvSkippedAgain.setOnClickListener(HomeFragmentClickListener(this, 0))

        // A missing or non-numeric value counts as 0, which hides the selfie banners.
        selfieBanner = StoreSharedPrefData.INSTANCE.getPref("SELFIEBANNERDISPLAY", 0, requireContext()).toString().toIntOrNull() ?: 0
        // the card actions read it, as the menu tab's filter does
        setUsable(IntPrefLoader.getIntPrefOrThrow(
            StoreSharedPrefData.INSTANCE, "USEABLEPROFILE", 0, "null cannot be cast to non-null type kotlin.Int"
        ) as Int)
        loadMatches()
        return fragmentHomeBinding.root
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(activity, "Matches")
        // back from the selfie opened on a card: the banners and cards may have changed
        if (fromBackPressAction) {
            fromBackPressAction = false
            loadMatches()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The coroutine runs in its own scope on Dispatchers.Main, not in the view's lifecycle.
        // Cancelling it here is what stops it from touching the destroyed binding.
        matchesJob?.cancel()
        // The countdown hides views in the binding, so it must stop with the view.
        promoTimer?.cancel()
        bottomSheetDialog?.dismiss()
        // Without this, answers arriving later would call update on a fragment with no view.
        homeViewModel.deleteObserver(this)
        reportBlockViewmodel.deleteObserver(this)
    }

    /**
     * Asks for the day's matches shortly after the tab shows.
     */
    fun loadMatches() {
        fragmentHomeBinding.pbMatches.visibility = View.VISIBLE
        fragmentHomeBinding.llNoMatches.visibility = View.GONE
        // Offline, no request is made and the empty state shows the network message instead.
        if (!Config.getInstance().isNetworkAvailable()) {
            showNoMatches(getString(R.string.network_error))
            return
        }
        // Only the newest request survives, so two delayed calls can never overwrite the list in
        // turn.
        matchesJob?.cancel()
        matchesJob = CoroutineScope(Dispatchers.Main).launch { callMatchesAfterDelay() }
    }

    private fun showNoMatches(message: String) {
        fragmentHomeBinding.pbMatches.visibility = View.GONE
        fragmentHomeBinding.matchesViewPager.visibility = View.GONE
        fragmentHomeBinding.llNoMatches.visibility = View.VISIBLE
        fragmentHomeBinding.tvNoMatches.text = message
    }

    /**
     * Cards, empty state and banners as the list and the preferences now stand.
     */
    private fun refreshUi() {
        fragmentHomeBinding.pbMatches.visibility = View.GONE
        // An empty list after a reload or after the last card is removed both end up here.
        if (matchesList.isEmpty()) {
            showNoMatches(getString(R.string.no_matches_found))
        } else {
            fragmentHomeBinding.llNoMatches.visibility = View.GONE
            fragmentHomeBinding.matchesViewPager.visibility = View.VISIBLE
        }
        showPromoBanners()
    }

    /**
     * One banner at a time: the selfie banners while SELFIEBANNERDISPLAY is 1 and the selfie is
     * missing, rejected or under validation, else the free member's upgrade banner. Each counts
     * down to midnight, when the day's matches are renewed.
     */
    private fun showPromoBanners() {
        val takeSelfieStatus = selfieStatus()
        val memType = StringPrefLoader.getStringPrefOrThrow(
            StoreSharedPrefData.INSTANCE, "MMMEMTYPE", "", "null cannot be cast to non-null type kotlin.String"
        ) as String
        fragmentHomeBinding.clSelfieNotVerifiedPromo.visibility = View.GONE
        fragmentHomeBinding.clSelfieUnderValidationPromo.visibility = View.GONE
        fragmentHomeBinding.layoutFreeMemberPayPromo.visibility = View.GONE
        // Order matters: the selfie banners take precedence over the free member's banner, and
        // only one of the three ever shows.
        val banner = when {
            (takeSelfieStatus == "0" || takeSelfieStatus == "2") && selfieBanner == 1 -> fragmentHomeBinding.clSelfieNotVerifiedPromo
            selfieBanner == 1 && (takeSelfieStatus == "3" || takeSelfieStatus == "4") -> fragmentHomeBinding.clSelfieUnderValidationPromo
            memType == "F" -> fragmentHomeBinding.layoutFreeMemberPayPromo
            else -> null
        } ?: return
        banner.visibility = View.VISIBLE
        val now = Calendar.getInstance()
        // Adding one day before zeroing the time gives the next midnight, and Calendar rolls the
        // month and year over. At 22:30:00 this leaves 5,400,000 ms (1.5 h).
        val midnight = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // LongRef gives the timer a mutable holder for the remaining milliseconds.
        val left = Ref.LongRef()
        left.element = midnight.timeInMillis - now.timeInMillis
        // An earlier countdown is stopped first so that only one drives the banner.
        promoTimer?.cancel()
        promoTimer = HomeFragmentTimer(left, takeSelfieStatus, this)
        promoTimer?.start()
    }

    /**
     * The countdown has run out: the day's matches are renewed, so the banner's timer goes.
     */
    fun hideTimer() {
        fragmentHomeBinding.clSelfieNotVerifiedPromo.findViewById<View>(R.id.SelfieTimer)?.visibility = View.GONE
        fragmentHomeBinding.clSelfieUnderValidationPromo.findViewById<View>(R.id.SelfieTimer)?.visibility = View.GONE
        fragmentHomeBinding.layoutFreeMemberPayPromo.findViewById<View>(R.id.timer)?.visibility = View.GONE
    }

    private fun selfieStatus(): String = StringPrefLoader.getStringPrefOrThrow(
        StoreSharedPrefData.INSTANCE, "TAKESELFIESTATUS", "0", "null cannot be cast to non-null type kotlin.String"
    ) as String

    private fun memberIsPaid(): Boolean = StringPrefLoader.getStringPrefOrThrow(
        StoreSharedPrefData.INSTANCE, "MMMEMTYPE", "", "null cannot be cast to non-null type kotlin.String"
    ) as String == "P"

    private fun viewMatch(position: Int) {
        matchesList.getOrNull(position)?.BASIC?.ID?.let { homeViewModel.viewMatchesApiCall(it, "1") }
    }

    fun currentMatchId(): String? =
        matchesList.getOrNull(fragmentHomeBinding.matchesViewPager.currentItem)?.BASIC?.ID

    // --- card actions (CustomPagerAdapter) ---

    fun onInterestClick(position: Int, binding: ItemCardBinding) {
        // A usable-only profile gets the complete-profile sheet, and no request is sent.
        if (isUsable() == 1) {
            checkUsableProfile()
            return
        }
        val partnerId = matchesList.getOrNull(position)?.BASIC?.ID ?: return
        // The overlay shows at once. It is hidden again only if the request fails; on success the
        // card itself goes.
        showActionOverlay(binding, R.drawable.active_dot)
        actionPosition = position
        // actionPosition is set before the call so the LIKED_CALL answer can find this match.
        homeViewModel.callLikedApi(partnerId, "1", "1")
        AnalyticsManager.sendEvent(context, "Matches", "Like", "Click")
    }

    fun onSkipClick(position: Int, binding: ItemCardBinding) {
        if (isUsable() == 1) {
            checkUsableProfile()
            return
        }
        val partnerId = matchesList.getOrNull(position)?.BASIC?.ID ?: return
        showActionOverlay(binding, R.drawable.inactive_dot)
        actionPosition = position
        homeViewModel.callSkipedApi(partnerId, "1", "1")
        AnalyticsManager.sendEvent(context, "Matches", "Skip", "Click")
    }

    /**
     * Super chat: paid with a reward when the member has one, sent directly by a premium
     * member, else the super chat promotion.
     */
    fun onChatClick(position: Int) {
        val partnerId = matchesList.getOrNull(position)?.BASIC?.ID ?: return
        actionPosition = position
        // Rewards are checked first, so even a paid member spends a reward when one is left.
        val rewards = IntPrefLoader.getIntPrefOrThrow(
            StoreSharedPrefData.INSTANCE, "REWARDCHAT", 0, "null cannot be cast to non-null type kotlin.Int"
        ) as Int
        when {
            rewards > 0 -> showClaimRewardsSheet()
            memberIsPaid() -> sendSuperChat(partnerId)
            else -> showSuperChatPromo()
        }
    }

    fun sendSuperChat(partnerId: String) {
        if (!ConstantsNew.isNetworkAvailable()) {
            ConstantsNew.showToastMessage(getString(R.string.network_error), context)
            return
        }
        homeViewModel.callSuperChat(partnerId)
        AnalyticsManager.sendEvent(context, "SuperChat", "Matches", "Initiate Chat")
    }

    private fun showActionOverlay(binding: ItemCardBinding, imageId: Int) {
        // Kept so hideOverlay can reach the overlay when the answer arrives.
        layoutIntestedClick = binding.layoutIntestedClick
        binding.imageviewLikeSkip.setImageResource(imageId)
        binding.layoutIntestedClick.visibility = View.VISIBLE
    }

    /**
     * The match acted on leaves the cards; the next one comes to the front.
     */
    private fun removeActedMatch(position: Int) {
        // Reset before the bounds check, so a stale position never survives this call.
        actionPosition = -1
        // A position of -1, or one beyond a list reloaded meanwhile, removes nothing.
        if (position !in matchesList.indices) return
        matchesList.removeAt(position)
        // every card is bound again, so the positions its listeners hold stay right
        customPagerAdapter.notifyDataSetChanged()
        // the pager stays on this position, so it reports no page for the match that moved up
        viewMatch(fragmentHomeBinding.matchesViewPager.currentItem)
        swipeCount++
        fragmentHomeBinding.matchesScrollBar.post(HomeFragmentRunnable(this, 3))
        fragmentHomeBinding.root.post(HomeFragmentRunnable(this, 0))
        // free members see the intermediate promotion every MATCHESBANNERCNT swipes
        val bannerCount = StoreSharedPrefData.INSTANCE.getPref("MATCHESBANNERCNT", 0, requireContext()).toString().toIntOrNull() ?: 0
        // With MATCHESBANNERCNT 5, a free member sees the promotion after the 5th, 10th and 15th
        // removal. A value of 0 turns it off and also avoids a modulo by zero.
        if (!memberIsPaid() && bannerCount > 0 && swipeCount % bannerCount == 0) {
            showIntermediatePromo()
        }
    }

    /**
     * The rating pop-up after a like or skip, as ConstantsNew's counters decide: never after five
     * stars or while a hold runs; the day's likes reach their limit, or the actions theirs with a
     * like. Shown, the counters start again and the hold begins.
     */
    private fun showRatingIfDue(liked: Boolean) {
        val host = activity ?: return
        // The cast throws if the preference holds a non-Int; update's catch then absorbs it and no
        // pop-up shows.
        if (StoreSharedPrefData.INSTANCE.getPref("FIVESTARRATING", 0, host) as Int != 0 || ConstantsNew.ratingPopUpHoldState() != 0) return
        ConstantsNew.ratingPopUpType = when {
            // The like-based rule is tried first. A skip passes 0 and can only ever meet the
            // action-based rule.
            liked && ConstantsNew.showRatingPopUpBasedOnLike() == 1 -> ConstantsNew.likeBasedRating
            ConstantsNew.showRatingPopUpBasedOnAction(if (liked) 1 else 0) == 1 -> ConstantsNew.actionBasedRating
            else -> return
        }
        // The counters are reset before the pop-up shows, so it cannot be triggered twice for the
        // same count.
        ConstantsNew.resetRatingFlags()
        ConstantsNew.showRatingPopUp(host, Dialog(host), false)
    }

    // --- answers ---

    override fun update(observable: Observable?, data: Any?) {
        // Answers that arrive once the fragment has left its activity are dropped.
        if (activity == null || !isAdded) return
        try {
            val commonResult = data as? CommonResult ?: return
            // Any transport failure goes through onRequestFailed, whatever the request type.
            if (commonResult.responseType != 1) {
                onRequestFailed(commonResult.reqType)
                return
            }
            val response = commonResult.response ?: return
            when (commonResult.reqType) {
                RequestTypeNew.MATCHES_RESULT -> {
                    val parser = RetroConnectNew.getInstance().dataConvertor(response, MatchesListParser::class.java)
                    if (parser != null && parser.RESPONSECODE == 1 && parser.ERRCODE == 0) {
                        // The whole list is replaced, so any pending actionPosition may now point
                        // at another match.
                        matchesList.clear()
                        parser.MATCHES?.let { matchesList.addAll(it) }
                        customPagerAdapter.notifyDataSetChanged()
                        // The pager jumps back to the first card without animation after the list
                        // is replaced.
                        fragmentHomeBinding.matchesViewPager.setCurrentItem(0, false)
                        refreshUi()
                        askForSelfieIfMandatory()
                        fragmentHomeBinding.root.post(HomeFragmentRunnable(this, 1))
                    } else {
                        showNoMatches(getString(R.string.empty_wrong))
                    }
                }
                RequestTypeNew.LIKED_CALL -> {
                    val parser = RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                    if (parser != null && parser.getRESPONSECODE() == 1 && parser.getERRCODE() == 0) {
                        // Copied before removeActedMatch resets actionPosition to -1.
                        val position = actionPosition
                        val match = matchesList.getOrNull(position)
                        // The match is read before removal, because removal shifts every later
                        // card by one.
                        if (parser.getMUTUALLIKE() == 1 && match != null) {
                            val intent = Intent(activity, ChatPromoActivity::class.java)
                            intent.putExtra("message", parser.getMSG())
                            intent.putExtra("sendername", match.BASIC?.NAME)
                            intent.putExtra("senderId", match.BASIC?.ID)
                            intent.putExtra("oppmemphoto", parser.getPARTNERIMG())
                            startActivity(intent)
                        }
                        removeActedMatch(position)
                        showRatingIfDue(true)
                    } else {
                        // On failure the card stays and the member is told why.
                        hideOverlay()
                        showLikedAgainSheet(parser?.getMSG() ?: getString(R.string.try_again))
                    }
                }
                RequestTypeNew.SKIPPED_CALL -> {
                    val parser = RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                    if (parser != null && parser.getRESPONSECODE() == 1 && parser.getERRCODE() == 0) {
                        removeActedMatch(actionPosition)
                        showRatingIfDue(false)
                    } else {
                        hideOverlay()
                        showSkippedAgainSheet(parser?.getMSG() ?: getString(R.string.try_again))
                    }
                }
                RequestTypeNew.SUPER_CHAT -> {
                    val parser = RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                    if (parser != null && parser.getRESPONSECODE() == 1 && parser.getERRCODE() == 0) {
                        // The reward count from the answer is stored so the next chat click sees
                        // the new balance.
                        StoreSharedPrefData.INSTANCE.savePrefValue("REWARDCHAT", parser.getREWARDCHAT(), requireContext())
                        val match = matchesList.getOrNull(actionPosition)
                        if (match != null) {
                            val intent = Intent(activity, ChatWindowActivity::class.java)
                            intent.putExtra(ConstantsNew.KEY_PARTNER_ID, match.BASIC?.ID)
                            intent.putExtra(ConstantsNew.KEY_PARTNER_NAME, match.BASIC?.NAME)
                            intent.putExtra(ConstantsNew.KEY_PARTNER_IMAGE, match.PHOTO?.THUMIMG)
                            intent.putExtra(ConstantsNew.KEY_PARTNER_AGE, match.BASIC?.AGE)
                            intent.putExtra("FromPage", "homefrag")
                            startActivity(intent)
                        }
                        // The card stays in place after a super chat. It is only rebound.
                        customPagerAdapter.notifyItemChanged(actionPosition)
                    } else if (parser != null && parser.getPAYLOGINURL().isNotEmpty()) {
                        showPayPromo(parser.getMSG(), parser.getREMAININGTIME())
                    } else {
                        ConstantsNew.showToastMessage(parser?.getMSG() ?: getString(R.string.try_again), context)
                    }
                }
                RequestTypeNew.REPORT_CALL -> {
                    val parser = RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                    // The sheet closes whether or not the report succeeded; the toast tells which.
                    bottomSheetDialog?.dismiss()
                    ConstantsNew.showToastMessage(
                        if (parser != null && parser.getRESPONSECODE() == 1) getString(R.string.report_submitted)
                        else parser?.getMSG() ?: getString(R.string.try_again), context
                    )
                }
            }
        } catch (e: Exception) {
            exceptionTrack.TrackLog(e)
        }
    }

    private fun onRequestFailed(reqType: Int) {
        when (reqType) {
            RequestTypeNew.MATCHES_RESULT -> showNoMatches(getString(R.string.empty_wrong))
            // Failures of the background view count are silent.
            RequestTypeNew.VIEW_MATCHES -> Unit
            else -> {
                // Like, skip and super chat failures leave the card in place.
                hideOverlay()
                ConstantsNew.showToastMessage(getString(R.string.try_again), context)
            }
        }
    }

    private fun hideOverlay() {
        actionPosition = -1
        try {
            layoutIntestedClick.visibility = View.INVISIBLE
        } catch (e: UninitializedPropertyAccessException) {
            // no card has been acted on yet
        }
    }

    /**
     * A member who must verify with a selfie (SELFIEMANDATORY 1) and has none yet is asked once
     * the matches are in.
     */
    private fun askForSelfieIfMandatory() {
        val mandatory = StoreSharedPrefData.INSTANCE.getPref("SELFIEMANDATORY", 0, requireContext()).toString()
        // Only a member with no selfie at all is asked.
        if (mandatory == "1" && selfieStatus() == "0") {
            showCompleteSelfieSheet()
        }
    }

    fun openSelfie() {
        bottomSheetDialog?.dismiss()
        val intent = Intent(activity, PhotoActivity::class.java)
        intent.putExtra("PhotoLandFrom", "Matches")
        intent.putExtra("PhotoLand", ConstantsNew.takeSelfieField)
        startActivity(intent)
    }

    private fun openPackages(label: String) {
        bottomSheetDialog?.dismiss()
        AnalyticsManager.sendEvent(context, "Payment", label, "Click")
        startActivity(Intent(activity, PackagedetailsActivity::class.java))
    }

    // --- sheets ---

    private fun onSheetShown(dialog: DialogInterface, screenName: String) {
        // The shared layout can be taller than the peek height. Expanding shows its options and
        // buttons in full instead of a collapsed sheet.
        val sheet = (dialog as? BottomSheetDialog)
            ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        AnalyticsManager.sendScreenView(activity, screenName)
    }

    /**
     * One sheet of the tab: showKind is its HomeFragmentShowListener kind; primaryKind and
     * secondaryKind its HomeFragmentClickListener kinds (-1: the action given, or a plain close).
     */
    private fun showSheet(
        showKind: Int, title: String, message: String?, imageId: Int, primaryText: String?,
        primaryKind: Int, secondaryKind: Int = -1, primaryAction: (() -> Unit)? = null
    ): HomePromptSheetBinding? {
        val ctx = context ?: return null
        // Only one sheet of the tab is open at a time, and bottomSheetDialog always holds the
        // newest.
        bottomSheetDialog?.dismiss()
        val binding: HomePromptSheetBinding =
            DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.home_prompt_sheet, null, false)
        // Listeners such as the pay promotion's radio group act on whichever shared sheet is
        // current.
        promptBinding = binding
        binding.tvPromptTitle.text = title
        binding.tvPromptMessage.text = message ?: ""
        // An empty or null message collapses its line instead of leaving a blank gap.
        binding.tvPromptMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        // imageId 0 means no image.
        if (imageId != 0) {
            binding.ivPromptImg.setImageResource(imageId)
            binding.ivPromptImg.visibility = View.VISIBLE
        }
        if (primaryText == null) {
            binding.btnPromptPrimary.visibility = View.GONE
        } else {
            binding.btnPromptPrimary.text = primaryText
            // A kind of 0 or more routes the click through HomeFragmentClickListener; -1 runs
            // primaryAction, which may itself be null.
            binding.btnPromptPrimary.setOnClickListener(
                if (primaryKind >= 0) HomeFragmentClickListener(this, primaryKind)
                else View.OnClickListener { primaryAction?.invoke() }
            )
        }
        // With no secondary kind, the secondary text just closes the sheet.
        binding.tvPromptSecondary.setOnClickListener(
            if (secondaryKind >= 0) HomeFragmentClickListener(this, secondaryKind)
            else View.OnClickListener { bottomSheetDialog?.dismiss() }
        )
        val dialog = BottomSheetDialog(ctx, R.style.SheetDialog)
        dialog.setContentView(binding.root)
        dialog.setOnShowListener(HomeFragmentShowListener(this, showKind))
        bottomSheetDialog = dialog
        // The binding is returned after show, so callers fill in options on a sheet that is
        // already visible.
        dialog.show()
        return binding
    }

    private fun currentMatchName(): String =
        matchesList.getOrNull(fragmentHomeBinding.matchesViewPager.currentItem)?.BASIC?.NAME ?: ""

    private fun showReportDialog() {
        val partnerId = currentMatchId() ?: return
        val binding = showSheet(0, getString(R.string.report_profile), currentMatchName(), 0,
            getString(R.string.send), -1) {
            val group = promptBinding?.rgPromptOptions ?: return@showSheet
            // Nothing checked gives id -1, findViewById returns null, indexOfChild gives -1 and
            // the reason is 0, so nothing is sent. A checked "abusive" sends "2".
            val reason = group.indexOfChild(group.findViewById(group.checkedRadioButtonId)) + 1
            // Offline or with no reason picked, nothing is sent and the sheet stays open.
            if (reason > 0 && ConstantsNew.isNetworkAvailable()) {
                reportBlockViewmodel.callReportApi(partnerId, currentMatchName(), reason.toString(), "")
            }
        } ?: return
        binding.rgPromptOptions.visibility = View.VISIBLE
        // The reason sent is the option's position plus one, so this order defines the codes: fake
        // 1, abusive 2, married 3, other 4.
        for (reasonId in intArrayOf(R.string.report_reason_fake, R.string.report_reason_abusive,
            R.string.report_reason_married, R.string.report_reason_other)) {
            val option = RadioButton(context)
            // checkedRadioButtonId and findViewById locate the option through this id.
            option.id = View.generateViewId()
            option.text = getString(reasonId)
            binding.rgPromptOptions.addView(option)
        }
    }

    fun showOptionsSheet() {
        if (currentMatchId() == null) return
        showSheet(1, currentMatchName(), null, 0, getString(R.string.report_profile), -1) { showReportDialog() }
    }

    private fun showUpdatePromptIfAsked() {
        val popup = StoreSharedPrefData.INSTANCE.getPref("FORCEUPDATEPOPUP", 0, requireContext()).toString()
        if (popup != "1") return
        showSheet(2, getString(R.string.update_available), null, 0, getString(R.string.update_now), -1) {
            val ctx = context ?: return@showSheet
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.packageName)))
        }
    }

    fun showSkippedAgainSheet(message: String) {
        showSheet(3, getString(R.string.skipped_again_title), message, R.drawable.men_skipped_profileimg,
            getString(R.string.empty_btn_wrong), -1) {
            // The sheet closes first, then the list is asked for again.
            bottomSheetDialog?.dismiss()
            loadMatches()
        }
    }

    private fun showCompleteSelfieSheet() {
        showSheet(4, getString(R.string.selfie_promo_title), null, R.drawable.info_icon, getString(R.string.next), 2)
    }

    fun showSelfieVerificationDialog() {
        showSheet(5, getString(R.string.selfie_promo_title), null, R.drawable.info_icon, getString(R.string.take_selfie), 1, 10)
    }

    /**
     * Paying for super chats: the member picks a package, then goes to the packages page.
     */
    private fun showPayPromo(message: String?, remainingTime: String?) {
        // Reset so a choice from an earlier sheet does not enable the button.
        promoPackage = 0
        val binding = showSheet(6, getString(R.string.upgrade_now), message, R.drawable.superchat_img,
            getString(R.string.upgrade_now), -1) { openPackages("Matches:superchat") } ?: return
        if (!remainingTime.isNullOrEmpty()) {
            binding.tvPromptTimer.text = remainingTime
            binding.tvPromptTimer.visibility = View.VISIBLE
        }
        binding.rgPromptOptions.visibility = View.VISIBLE
        // The order gives promoPackage 1, 2 and 3 for the one, three and six options.
        for (packageId in intArrayOf(R.string.promo_package_one, R.string.promo_package_three, R.string.promo_package_six)) {
            val option = RadioButton(context)
            option.id = View.generateViewId()
            option.text = getString(packageId)
            binding.rgPromptOptions.addView(option)
        }
        binding.rgPromptOptions.setOnCheckedChangeListener(HomeCheckedChangeListener(this))
        // Disabled until a package is picked; HomeCheckedChangeListener enables it.
        binding.btnPromptPrimary.isEnabled = false
    }

    fun showVerificationBadgeDialog() {
        val status = selfieStatus()
        // only members without a verified selfie are offered the badge
        if (status != "0" && status != "2") return
        showSheet(7, getString(R.string.verification_badge_title), null, R.drawable.info_icon,
            getString(R.string.take_selfie), 12, 11)
    }

    private fun showLikedAgainSheet(message: String) {
        // There is no primary button, so the sheet offers only the secondary close.
        showSheet(8, getString(R.string.liked_again_title), message, R.drawable.men_likedyourprofile, null, -1)
    }

    private fun showClaimRewardsSheet() {
        showSheet(9, getString(R.string.claim_rewards_title), null, R.drawable.superchat_img,
            getString(R.string.tab_chat), 13)
    }

    private fun showSuperChatPromo() {
        val status = selfieStatus()
        // a member without a verified selfie earns super chats by taking one
        if (status == "0" || status == "2") {
            showSheet(10, getString(R.string.demo_chat_txt), getString(R.string.selfie_promo_title),
                R.drawable.superchat_img, getString(R.string.take_selfie), 14)
        } else {
            showSheet(10, getString(R.string.demo_chat_txt), getString(R.string.demo_chat_sub_txt),
                R.drawable.superchat_img, getString(R.string.upgrade_now), -1) { openPackages("Matches:superchat") }
        }
    }

    /**
     * A usable (not yet complete) profile is asked to complete itself before acting on matches.
     */
    private fun checkUsableProfile() {
        // This sheet uses its own layout, so promptBinding keeps pointing at the last shared
        // sheet.
        val ctx = context ?: return
        bottomSheetDialog?.dismiss()
        val binding: CompleteprofileBtmsheetBinding =
            DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.completeprofile_btmsheet, null, false)
        binding.setViewmodel(homeViewModel)
        binding.llCpClose.setOnClickListener(HomeFragmentClickListener(this, 15))
        binding.btnCpSubmit.setOnClickListener(HomeFragmentClickListener(this, 16))
        val dialog = BottomSheetDialog(ctx, R.style.SheetDialog)
        dialog.setContentView(binding.root)
        dialog.setOnShowListener(HomeFragmentShowListener(this, 11))
        // Stored so that the close paths and the next sheet dismiss it like the others.
        bottomSheetDialog = dialog
        dialog.show()
    }

    private fun showIntermediatePromo() {
        showSheet(12, getString(R.string.intermediate_promo_title), null, R.drawable.female_premiumimg,
            getString(R.string.upgrade_now), -1) { openPackages("Matches:intermediate") }
    }
}
