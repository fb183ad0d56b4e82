/*
 * On each page change, posts HomeFragmentRunnable(fragment, 3) to the fragment's scroll view with
 * a 500 ms delay. The companion helper scrolls toward the matches pager and hides the
 * interested-click layout.
 */
package com.melbera.view.home

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class HomeFragmentPageCallback(private val fragment: HomeFragment) : ViewPager2.OnPageChangeCallback() {

    companion object {
        fun scrollMatchesToTop(fragment: HomeFragment) {
            // The target is 1000 px above the pager's top; for example, a top of 1400 gives a y of
            // 400.
            fragment.matchesScrollBar.smoothScrollTo(0, fragment.fragmentHomeBinding.matchesViewPager.top - 1000)
            // skipped while the view is not set yet
            val interestedClick = try {
                fragment.layoutIntestedClick
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            interestedClick?.visibility = View.INVISIBLE
        }
    }

    override fun onPageSelected(position: Int) {
        // skipped while the scroll view is not set yet
        val scrollBar = try {
            fragment.matchesScrollBar
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        // If matchesScrollBar is not set yet, the exception is caught and nothing is posted.
        scrollBar?.postDelayed(HomeFragmentRunnable(fragment, 3), 500)
    }
}
