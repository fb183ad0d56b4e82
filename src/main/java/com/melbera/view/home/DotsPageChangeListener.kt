/*
 * Redraws the indicator dots on the adapter's card binding whenever the pager selects a new page.
 * This only happens when the list holds more than one item, so single-page lists keep their dots
 * unchanged.
 */
package com.melbera.view.home

import androidx.viewpager.widget.ViewPager

class DotsPageChangeListener(
    private val list: ArrayList<String>,
    private val adapter: ViewProfilePagerAdapter,
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        if (list.size > 1)
            adapter.addBottomDots(position, list, adapter.cardBinding.llDots)
    }

    override fun onPageScrollStateChanged(state: Int) {}

}
