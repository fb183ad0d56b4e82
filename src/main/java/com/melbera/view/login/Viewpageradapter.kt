/*
 * Supplies one ViewPager page per drawable resource id in images, so getCount is the array size.
 * instantiateItem inflates a page, adds it to the container and returns the view itself as the
 * page key, which isViewFromObject and destroyItem then cast back.
 */
package com.melbera.view.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.melbera.R

class Viewpageradapter(private val context: Context, private val images: Array<Int>) : PagerAdapter() {
    lateinit var layoutInflater: LayoutInflater

    override fun getCount(): Int {
        return images.size
    }

    /**
     * The cast needs the root of customviewpagerswipe to be a LinearLayout; otherwise it throws
     * ClassCastException.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as LinearLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // each page shows the image for its position
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.customviewpagerswipe, container, false)
        (view.findViewById<View>(R.id.image) as ImageView).setImageResource(images[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as LinearLayout)
    }
}
