/*
 * Refreshes the adapter's bottom dot indicator in holder.llDots whenever a page is selected. The
 * list is read through its Ref on each call, so a list later put into list.element is used. With
 * one item or none, addBottomDots is not called.
 */
package com.melbera.view.home

import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref

class CustomPagerAdapterPageListener(
    private val list: Ref.ObjectRef<ArrayList<String>>,
    private val adapter: CustomPagerAdapter,
    private val holder: CustomPagerAdapter.CustomPagerViewHolder
) :
    ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        if (list.element.size > 1)
            adapter.addBottomDots(position, list.element, holder.llDots)
    }

}
