/*
 * Builds the pages of a swipeable feature carousel in one of two modes chosen by pageFrom. Mode 1
 * reads titles and image keys from a PackageFeatures object stored in preferences. Mode 2 copies
 * titles, texts and image keys from the features passed to the constructor. The constructor fills
 * the mode 2 lists and loads the stored object, and instantiateItem later indexes them by
 * position. Each page maps an image key plus the stored gender to a drawable, and isViewFromObject
 * and destroyItem treat each page as the inflated RelativeLayout.
 */
package com.melbera.view.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter

import com.melbera.R
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.PackagesListParser
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.ExceptionTrack

class MenupagerAdapter(
    private var context: Context?,
    private var pageFrom: Int,
    features: PackagesListParser.PackageFeatures?
) : PagerAdapter() {
    lateinit var layoutInflater: LayoutInflater
    /**
     * Read from preferences on first access, then kept for this adapter's life. Only the value "M"
     * selects the first drawable in each gender-dependent case below; any other value selects the
     * second.
     */
    private val gender: String by lazy {StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE,"MMGENDER","","null cannot be cast to non-null type kotlin.String") as String}
    /**
     * Mode 2 titles; their size is the page count in that mode, so payBenifitsText and imgTint
     * need at least as many entries or instantiateItem throws an IndexOutOfBoundsException.
     */
    val payBenifitsTitle: ArrayList<String> by lazy { ArrayList<String>()}
    val payBenifitsText: ArrayList<String> by lazy { ArrayList<String>()}
    /**
     * Image keys for mode 2, matched against the same key strings as the stored image list in mode
     * 1.
     */
    val imgTint: ArrayList<String> by lazy { ArrayList<String>()}
    private val exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()
    /**
     * Counts instantiated pages; reset at the start of instantiateItem once it passes the last
     * index of payBenifitsTitle.
     */
    private var currentPosition =0
    /**
     * Bounds the positions the pager asks for. Mode 2 counts the copied titles, and every other
     * mode counts the stored titles; for example, 4 stored titles give 4 pages, and a null
     * features argument in mode 2 gives 0 pages.
     */
    override fun getCount(): Int {
        return try{
            when (pageFrom) {
                2->payBenifitsTitle.size
                else -> {
                    // When there is no stored title list the count falls back to 7, and any
                    // exception also yields 7.
                    if (PACKAGEFEATURES?.getTITLE()!=null)
                        PACKAGEFEATURES!!.getTITLE()!!.size
                    else
                        7
                }
            }
        }catch (e:Exception){
            // The exception is logged through the shared tracker before falling back, so a failure
            // still leaves the pager with a count.
            exceptionTrack.TrackLog(e)
            7
        }

    }

    /**
     * This null initializer sits above the init block, and initializers run in declaration order,
     * so the block's assignment sticks; moving init above this line would let this initializer
     * reset the value to null.
     */
    private var PACKAGEFEATURES: SingleLoginParserNew.PackageFeatures? =null

    init {
        if (pageFrom==2){
            // Each list is filled only when both the features and that particular list are
            // non-null, so a null features argument leaves all three lists empty.
            features?.getTITLE()?.let { payBenifitsTitle.addAll(it) }
            features?.getCONTENT()?.let { payBenifitsText.addAll(it) }
            features?.getIMAGES()?.let { imgTint.addAll(it) }
        }
        // Loaded in every mode; it is read by mode 1 pages and by the page count of modes other
        // than 2.
        PACKAGEFEATURES =
            ConstantsNew.getObjectPref(SingleLoginParserNew.PackageFeatures::class.java, "PACKAGEFEATURES")

    }

    /**
     * The cast throws a ClassCastException for any object that is not a RelativeLayout. Because
     * instantiateItem returns the inflated root as the page object, both item layouts need a
     * RelativeLayout root.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as RelativeLayout
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // In mode 1 payBenifitsTitle is empty, so the bound is -1 and the counter resets to 0 on
        // every call. In mode 2 with 3 titles, the counter resets once it reaches 3.
        if (currentPosition>payBenifitsTitle.size-1)currentPosition=0
        when (pageFrom) {
            1->{
                // A null context makes this cast throw before anything is inflated.
                layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view: View = layoutInflater.inflate(R.layout.menuswipe_item, container, false)
                // Image keys use the same position as titles, so the stored image list must be at
                // least as long as the stored title list that sets the count. A key matching no
                // branch leaves the layout's default image, and with no stored object neither
                // image nor title is set.
                PACKAGEFEATURES?.getIMAGES()?.let {
                    when (it.get(position)) {
                        "swipes" -> {
                            if (gender=="M")view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.female_promoimg)
                            else
                                view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.female_swipeimg)
                        }
                        "filters" -> {
                            view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.premium_filterimg)
                        }
                        "viewed" -> {
                            if (gender=="M")view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.men_viewedprofile)
                            else
                                view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.female_viewedimg)
                        }
                        "superchat" -> {
                            view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.superchat_img)
                        }
                        "premium" -> {
                            if (gender=="M")view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.men_premium_lookimg)
                            else
                                view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.female_premiumimg)
                        }
                        "liked" -> {
                            if (gender=="M")view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.men_likedyourprofile)
                            else
                                view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.female_likedimg)
                        }
                         "skipped" -> {
                             if (gender=="M")view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.men_skipped_profileimg)
                             else
                                view.findViewById<ImageView>(R.id.menu_swipeimges).setImageResource(R.drawable.female_skippedimg)
                        }
                    }
                }
                PACKAGEFEATURES?.getTITLE()?.let {
                    view.findViewById<TextView>(R.id.menu_swipeimgtxt).text = it.get(position)
                }
                currentPosition++
                container.addView(view)

                return view
            }
            2->{

                layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view: View = layoutInflater.inflate(R.layout.premium_pagerswipe_item, container, false)

                // Uses the same key-to-drawable mapping as mode 1, applied to the premium layout's
                // image view.
                imgTint.get(position).let {
                    when (it) {
                        "swipes" -> {
                            if (gender=="M")view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.female_promoimg)
                            else
                                view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.female_swipeimg)
                        }
                        "filters" -> {
                            view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.premium_filterimg)
                        }
                        "viewed" -> {
                            if (gender=="M")view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.men_viewedprofile)
                            else
                                view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.female_viewedimg)
                        }
                        "superchat" -> {
                            view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.superchat_img)
                        }
                        "premium" -> {
                            if (gender=="M")view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.men_premium_lookimg)
                            else
                                view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.female_premiumimg)
                        }
                        "liked" -> {
                            if (gender=="M")view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.men_likedyourprofile)
                            else
                                view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.female_likedimg)
                        }
                        "skipped" -> {
                            if (gender=="M")view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.men_skipped_profileimg)
                            else
                                view.findViewById<ImageView>(R.id.menu_swipeimg).setImageResource(R.drawable.female_skippedimg)
                        }
                    }
                }
                // Title and body text come from parallel lists at the same position.
                view.findViewById<TextView>(R.id.menu_swipeimgtxt).text = payBenifitsTitle[position]
                view.findViewById<TextView>(R.id.menu_swipetxtcontent).text = payBenifitsText[position]
                currentPosition++
                container.addView(view)
                return view}
            else -> {
                // Only page types 1 and 2 are supported
                null!!
                    }
        }
    }
    /**
     * Removes the same RelativeLayout that instantiateItem added and returned for this page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as RelativeLayout)
    }

}
