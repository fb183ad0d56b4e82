/*
 * Supplies ViewPager pages, one for each string in mValues, each inflated from item_image with its
 * ImageView filled by ConstantsNew.loadGlideImage using that string. The inflater is taken once in
 * init from activity, so activity must be non-null at construction or the cast of null to
 * LayoutInflater throws. instantiateItem adds the page to the pager and returns the view itself as
 * the page key, and destroyItem removes that same view.
 */
package com.melbera.view.disply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melbera.R
import com.melbera.model.api.ConstantsNew
import com.melbera.util.MmatchApplication

class HomePagerAdapter(
    var activity: FragmentActivity?,
    private val mValues: List<String>
) : PagerAdapter() {
    internal var layoutInflater: LayoutInflater
    internal lateinit var context: Context

    init {
        layoutInflater =
            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return mValues.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key object is the page view returned by instantiateItem, so a page matches only its
        // own view.
        return view == `object` as View
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View = layoutInflater.inflate(R.layout.item_image, container, false)

        var str = mValues.get(position)

        val imageView = itemView.findViewById<View>(R.id.prof_img) as ImageView
        // The image loads through the application context, not activity, so loading does not
        // depend on activity being set.
        ConstantsNew.loadGlideImage(MmatchApplication.getContext(), imageView, str, 0, 0, null, "")

        (container as ViewPager).addView(itemView, 0)

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
