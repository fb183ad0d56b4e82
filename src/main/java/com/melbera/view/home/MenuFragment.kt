/*
 * Builds the side-menu screen and routes its taps. The layout is bound to a MenuViewmodel, and the
 * fragment registers itself as a java.util.Observer of that model, so tapped views arrive in
 * update and are dispatched by view id to analytics events and activity launches. onCreateView
 * reads shared preferences (usable-profile flag, membership type, package features, gender, photo
 * thumbnail) to style the toolbar, load the avatar and set up a swipe pager with dot indicators.
 * When HomeFragment reports the profile flag as 1, the filter entry shows a complete-profile
 * bottom sheet instead, and onResume closes any sheet still open.
 */
package com.melbera.view.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melbera.R
import com.melbera.databinding.CompleteprofileBtmsheetBinding
import com.melbera.databinding.FragmentMenuBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.IntPrefLoader
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.util.Config
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.view.editprofile.BottomSheetHelper
import com.melbera.view.editprofile.EditPreferencesActivity
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.view.feedback.FeedbackActivityNew
import com.melbera.view.photo.PhotoActivity
import com.melbera.view.settings.SettingsActivity
import com.melbera.view.settings.WebViewActivity
import com.melbera.view.upgrade.MembershipDetails
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.viewmodel.home.MenuViewmodel
import java.util.Observable
import java.util.Observer

/**
 * Implements Observer so that notifications from homeViewModel, carrying the tapped View as the
 * argument, reach update.
 */
class MenuFragment : Fragment(), Observer {
    /**
     * Assigned in onCreateView, so preparingDots and checkIsUsableProfile must only run after the
     * view has been created.
     */
    private lateinit var menuBinding: FragmentMenuBinding
    private var pager: ViewPager? = null
    /**
     * Created in onCreateView and replaced by a new instance on each checkIsUsableProfile call; it
     * stays null when no context is attached.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Created together with the fragment and attached in onCreateView both as a data-binding
     * variable and as a lifecycle observer.
     */
    private var homeViewModel: MenuViewmodel = MenuViewmodel()
    /**
     * Loaded in onCreateView; only a non-null value turns on the pager dots and the page-change
     * listener.
     */
    private var PACKAGEFEATURES: SingleLoginParserNew.PackageFeatures? = null
    private var exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()
    private lateinit var completeprofileBtmsheetBinding: CompleteprofileBtmsheetBinding
    lateinit var pagerAdapter: MenupagerAdapter
    /**
     * Read once, on first access, using the context available at that moment, so later preference
     * changes are not seen; "M" selects the male avatar, and any other value, including the ""
     * default, selects the female one.
     */
    val gender: String by lazy {
        StoreSharedPrefData.INSTANCE.getPref(
            "MMGENDER",
            "",
            context
        ) as String
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        menuBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_menu, container, false)
        // The binding gets the view model before the observer registration below, so taps on bound
        // views are forwarded to update.
        menuBinding.viewModel = homeViewModel
        homeViewModel.addObserver(this)
        lifecycle.addObserver(homeViewModel)

        // A dialog is created up front so the isShowing check in onResume has an instance to
        // query.
        bottomSheetDialog = context?.let { BottomSheetDialog(it, R.style.SheetDialog) }
        // Copies the usable-profile preference into HomeFragment, and the filter branch of update
        // reads it back through HomeFragment.isUsable.
        HomeFragment.setUsable(
            IntPrefLoader.getIntPrefOrThrow(
                StoreSharedPrefData.INSTANCE,
                "USEABLEPROFILE",
                0,
                "null cannot be cast to non-null type kotlin.Int"
            ) as Int
        )

        // Paid members get the premium toolbar and menu entries
        if (StringPrefLoader.getStringPrefOrThrow(
                StoreSharedPrefData.INSTANCE,
                "MMMEMTYPE",
                "",
                "null cannot be cast to non-null type kotlin.String"
            ) as String == "P"
        ) {
            menuBinding.toolbar.toolbar.findViewById<ImageView>(R.id.logo_toolbar)
                .setImageResource(R.drawable.ic_chat_mutual_match_paid)
            menuBinding.toolbar.toolbarTitle.setTextColor(
                ContextCompat.getColor(
                    MmatchApplication.getContext(),
                    R.color.paid_sep
                )
            )
            menuBinding.packageCont.setVisibility(View.GONE)
            menuBinding.vwFeedbackSupport.setVisibility(View.VISIBLE)
            menuBinding.llPremiumPackDetails.visibility = View.VISIBLE
            menuBinding.crownEnable.visibility = View.VISIBLE
            activity?.applicationContext?.let {
                val color = ContextCompat.getColor(it, R.color.white)
                menuBinding.menuMainLl.setBackgroundColor(color)
            }
            menuBinding.vwPremiumPackDet.visibility = View.VISIBLE
            activity?.applicationContext?.let {
                val color = ContextCompat.getColor(it, R.color.white)
                menuBinding.menuMainLl.setBackgroundColor(color)
            }
        }

        // Returns the stored object for the "PACKAGEFEATURES" key, or null if none is stored, in
        // which case no dots or page listener are set up.
        PACKAGEFEATURES =
            ConstantsNew.getObjectPref(
                SingleLoginParserNew.PackageFeatures::class.java,
                "PACKAGEFEATURES"
            )
        val titleview = menuBinding.toolbar.toolbar.findViewById<TextView>(R.id.toolbar_title)
        titleview.setText(activity?.resources?.getString(R.string.menu))

        // The same thumbnail URL is loaded in both branches and only the fallback drawable
        // differs; for example, gender "F" shows avatar_female_small while loading and on error.
        val imageLoader = if (gender == "M") {
            Glide.with(this)
                .load(StoreSharedPrefData.INSTANCE.getPref(
                    "PHOTOTHUMBS",
                    "",
                    context
                ) as String).placeholder(R.drawable.avatar_male_small)
                .error(R.drawable.avatar_male_small)
        } else {
            Glide.with(this)
                .load(StoreSharedPrefData.INSTANCE.getPref(
                    "PHOTOTHUMBS",
                    "",
                    context
                ) as String).placeholder(R.drawable.avatar_female_small)
                .error(R.drawable.avatar_female_small)
        }
        imageLoader.into(menuBinding.epCircleMenuIcon)

        pagerAdapter = MenupagerAdapter(context, 1, null)
        pager = menuBinding.menuSwipeViewpager
        // The adapter is attached whether or not package features exist; only the indicator setup
        // below depends on them.
        pager?.setAdapter(pagerAdapter)
        if (PACKAGEFEATURES != null) {
            // The initial dots mark slide 0, and the count comes from a separate adapter built
            // with the same arguments as pagerAdapter.
            preparingDots(
                0,
                MenupagerAdapter(context, 1, null).getCount()
            )
            pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(arg0: Int) {}
                override fun onPageScrolled(
                    arg0: Int,
                    arg1: Float,
                    arg2: Int
                ) {
                }

                // Each page selection builds a throwaway adapter to read the count and redraws
                // every dot; with 3 slides and position 1 the row becomes inactive, active,
                // inactive.
                override fun onPageSelected(position: Int) {
                    val adapter =
                        MenupagerAdapter(context, 1, null)
                    val totalItems = adapter.getCount()
                    preparingDots(position, totalItems)
                }
            })
        }
        return menuBinding.root
    }

    /**
     * Shows the complete-profile prompt in a fresh BottomSheetDialog. It needs an attached context
     * and a created view (requireView), and it is reached only from the filter branch of update.
     */
    private fun checkIsUsableProfile() {
        val inflater = context?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // The container is passed only so the sheet root gets layout params; attachToRoot is false
        // because the dialog hosts the view.
        completeprofileBtmsheetBinding = DataBindingUtil.inflate(
            inflater, R.layout.completeprofile_btmsheet,
            requireView().findViewById<View>(R.id.container) as ConstraintLayout, false
        )
        // The state of the previous dialog is taken and cleared before that dialog reference is
        // replaced by a new one.
        val bundle = bottomSheetDialog?.onSaveInstanceState()
        bundle?.clear()
        bottomSheetDialog = context?.let { BottomSheetDialog(it, R.style.SheetDialog) }
        bottomSheetDialog?.setContentView(completeprofileBtmsheetBinding.root)
        // Expands the sheet when it appears, so the whole prompt is visible at once rather than a
        // partial peek.
        bottomSheetDialog?.setOnShowListener(DialogInterface.OnShowListener { di ->
            BottomSheetHelper.setState(
                completeprofileBtmsheetBinding.root.parent as View,
                "from((completeprofileBtm\u2026ing.root.parent) as View)",
                BottomSheetBehavior.STATE_EXPANDED
            )
        })
        bottomSheetDialog?.show()
        completeprofileBtmsheetBinding.llCpClose.setOnClickListener(View.OnClickListener { v ->
           bottomSheetDialog?.dismiss()
        })
        // The submit handler marks PhotoActivity as opened from this dialog, then redirects to the
        // incomplete-profile page with "FROM_MATCHES" and dismisses the sheet. An exception is
        // logged through exceptionTrack, and the sheet then stays open.
        completeprofileBtmsheetBinding.btnCpSubmit.setOnClickListener(View.OnClickListener { v ->
            try {
                val profileCompleteness: List<String>? =
                    ConstantsNew.permissionsList
                // The photo flag is set only when permissionsList is non-empty and the third entry
                // of proCompleteList equals "2".
                if (profileCompleteness != null && !profileCompleteness.isEmpty() && ConstantsNew.proCompleteList[2] == "2") {
                    PhotoActivity.fromCompleteProfileDialog =
                        true
                }
                activity?.let {
                    ConstantsNew.redirectIncompletePage(
                        it,
                        "FROM_MATCHES"
                    )
                }
                bottomSheetDialog?.dismiss()
            } catch (e: Exception) {
                exceptionTrack.TrackLog(e)
            }
        })
    }

    /**
     * Closes a sheet left open, for example after submit launched another screen and the user
     * comes back.
     */
    override fun onResume() {
        super.onResume()
        if (bottomSheetDialog?.isShowing as Boolean) {
            bottomSheetDialog?.dismiss()
        }
    }

    /**
     * Rebuilds the indicator row from scratch on every call. A noOfSlides of 0 leaves the
     * container empty, and a currentSlidePosition outside 0 until noOfSlides draws only inactive
     * dots.
     */
    fun preparingDots(currentSlidePosition: Int, noOfSlides: Int) {
        if (menuBinding.dotscontainer.getChildCount() > 0) menuBinding.dotscontainer.removeAllViews()
        for (i in 0 until noOfSlides) {
            val dot = ImageView(context)
            dot.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    if (i == currentSlidePosition) R.drawable.active_dot else R.drawable.inactive_dot
                )
            )
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins are raw pixel values, 5 on the left and right of each dot, so the visible
            // spacing varies with screen density.
            params.setMargins(5, 0, 5, 0)
            menuBinding.dotscontainer.addView(dot, params)
        }
    }

    /**
     * Only View arguments are handled, and a view id with no matching branch does nothing. Any
     * exception is printed rather than rethrown, so a failed launch never reaches the observable.
     */
    override fun update(observable: Observable?, arg: Any?) {
        try {
            if (arg is View) {
                val view = arg
                when (view.getId()) {
                    R.id.ll_editProf -> {
                        AnalyticsManager.sendEvent(
                            context,"Menu","Editprofile","Click"
                        )
                        val editprofileIntent =
                            Intent(context, EditProfileActivity::class.java)
                        startActivity(editprofileIntent)
                    }
                    R.id.ll_filter -> {
                        // A flag value of 1 diverts the tap to the complete-profile sheet, with no
                        // analytics event; any other value logs the event and opens the
                        // preferences screen.
                        if (HomeFragment.isUsable() == 1) {
                            checkIsUsableProfile()
                        } else {
                            AnalyticsManager.sendEvent(
                                context,"Menu","Filters & Pref","Click"
                            )
                            val filterIntent = Intent(
                                context,
                                EditPreferencesActivity::class.java
                            )
                            startActivity(filterIntent)
                        }
                    }
                    R.id.ll_settings -> {
                        AnalyticsManager.sendEvent(
                            context,"Menu","Settings","Click"
                        )
                        val intent = Intent(context, SettingsActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.ll_feedback -> {
                        AnalyticsManager.sendEvent(
                            context,"Menu","Feedback","Click"
                        )
                        val feedbackintent =
                            Intent(context, FeedbackActivityNew::class.java)
                        startActivity(feedbackintent)
                    }
                    // Terms and privacy both open WebViewActivity and differ only in the "from"
                    // extra (1 for terms, 2 for privacy); their connectivity check uses Config
                    // rather than ConstantsNew.
                    R.id.ll_terms -> if (Config.getInstance().isNetworkAvailable()) {
                        AnalyticsManager.sendEvent(
                            context,"Menu","TermsCondition","Click"
                        )
                        val termsintent = Intent(context, WebViewActivity::class.java)
                        termsintent.putExtra("from", 1)
                        startActivity(termsintent)
                    } else {
                        // With no network, a toast shows the network_error string and nothing is
                        // launched.
                        ConstantsNew.showToastMessage(
                            resources.getString(R.string.network_error),
                            context
                        )
                    }
                    R.id.ll_privacypolicy -> if (Config.getInstance().isNetworkAvailable()) {
                        AnalyticsManager.sendEvent(
                            context,"Menu","Privacy Policy","Click"
                        )
                        val privacypolicyIntent =
                            Intent(context, WebViewActivity::class.java)
                        privacypolicyIntent.putExtra("from", 2)
                        startActivity(privacypolicyIntent)
                    } else {
                        ConstantsNew.showToastMessage(
                            resources.getString(R.string.network_error),
                            context
                        )
                    }
                    // This branch logs under the "Payment" category, unlike the "Menu" category
                    // used by the other entries.
                    R.id.btn_premiumAccount -> if (ConstantsNew.isNetworkAvailable()) {
                        AnalyticsManager.sendEvent(
                            context,"Payment","Menu","Click"
                        )
                        val upgradePlanIntent =
                            Intent(context, PackagedetailsActivity::class.java)
                        startActivity(upgradePlanIntent)
                    } else {
                        // The toast is skipped entirely when the fragment has no context, since
                        // the message is read through the nullable context.
                        context?.getString(R.string.network_error)?.let {
                            ConstantsNew.showToastMessage(
                                it,
                                context
                            )
                        }
                    }
                    // Opens the membership details screen without sending any analytics event, and
                    // needs network just like the upgrade button.
                    R.id.ll_premium_pack_details -> if (ConstantsNew.isNetworkAvailable()) {
                        val premiumDetailIntent =
                            Intent(context, MembershipDetails::class.java)
                        startActivity(premiumDetailIntent)
                    } else {
                        context?.getString(R.string.network_error)?.let {
                            ConstantsNew.showToastMessage(
                                it,
                                context
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
