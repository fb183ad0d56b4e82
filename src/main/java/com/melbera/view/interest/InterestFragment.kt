package com.melbera.view.interest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.melbera.R
import com.melbera.databinding.FragmentInterestBinding
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.AnalyticsManager

/**
 * The interest tab of HomeScreenNew: who viewed me (ViewedYouFragment), who liked me
 * (LikedFragment) and whom I liked (LikedMeFragment), as three pages under one toolbar.
 * Rows open ViewProfileActivity through the home screen, which refreshes the pages on its
 * result.
 */
class InterestFragment : Fragment() {

    /**
     * The page numbers are the pager positions and also index SCREEN_NAMES. All three must stay in
     * step.
     */
    companion object {
        const val PAGE_VIEWED_YOU = 0
        const val PAGE_LIKED_YOU = 1
        const val PAGE_I_LIKED = 2
        private const val KEY_PAGE = "InterestPage"
        /**
         * This is indexed by page, so a page outside 0..2 would throw in onCreateView.
         */
        private val SCREEN_NAMES = arrayOf("viewedyou", "likedyou", "iliked")

        @JvmStatic
        fun newInstance(page: Int): InterestFragment {
            val fragment = InterestFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_PAGE, page)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var interestBinding: FragmentInterestBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        interestBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_interest, container, false)
        interestBinding.toolbar.toolbarTitle.text = getString(R.string.interest_title)
        // Members whose MMMEMTYPE is "P" get the paid logo and title colour.
        if (SharedDataFile.sharedDataContext().getPref("MMMEMTYPE", "") as String == "P") {
            interestBinding.toolbar.logoToolbar.setImageResource(R.drawable.ic_chat_mutual_match_paid)
            interestBinding.toolbar.toolbarTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.paid_sep))
        }
        // the three lists stay alive, so a page keeps its rows and paging when the others show
        interestBinding.interestViewpager.offscreenPageLimit = 2
        // The child fragment manager is used because the pages are nested in this tab's fragment.
        interestBinding.interestViewpager.adapter = InterestPagerAdapter(childFragmentManager)
        interestBinding.interestTabs.setupWithViewPager(interestBinding.interestViewpager)
        // Fixed mode: the three tabs share the width and do not scroll.
        interestBinding.interestTabs.tabMode = TabLayout.MODE_FIXED
        interestBinding.interestTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                AnalyticsManager.sendScreenView(activity, SCREEN_NAMES[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Without arguments the viewed-you page opens.
        val page = arguments?.getInt(KEY_PAGE, PAGE_VIEWED_YOU) ?: PAGE_VIEWED_YOU
        interestBinding.interestViewpager.currentItem = page
        AnalyticsManager.sendScreenView(activity, SCREEN_NAMES[page])
        return interestBinding.root
    }

    /**
     * Opens one of the three pages (a push or mailer about a like or a view lands here).
     */
    fun showPage(page: Int) {
        // Before the view exists, or for a page outside 0..2, the page is kept in the arguments
        // and onCreateView applies it.
        if (::interestBinding.isInitialized && page in 0..2) {
            interestBinding.interestViewpager.currentItem = page
        } else {
            arguments = (arguments ?: Bundle()).apply { putInt(KEY_PAGE, page) }
        }
    }

    private inner class InterestPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = 3

        /**
         * This is called only when the adapter holds no fragment for the position yet. Existing
         * pages are reused from the child manager.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            PAGE_VIEWED_YOU -> ViewedYouFragment()
            PAGE_LIKED_YOU -> LikedFragment()
            else -> LikedMeFragment()
        }

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            PAGE_VIEWED_YOU -> getString(R.string.tab_viewed_you)
            PAGE_LIKED_YOU -> getString(R.string.tab_liked_you)
            else -> getString(R.string.tab_i_liked)
        }
    }
}
