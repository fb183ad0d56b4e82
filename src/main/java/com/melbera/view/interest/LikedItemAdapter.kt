/*
 * Binds rows of SearchProfile items for two lists, with likedYou choosing which rules apply.
 * onCreateViewHolder inflates one data-bound row per holder. onBindViewHolder first calls
 * LikedListHolder.bind, which sets the binding's likedResult and loads or blurs the photo, and
 * then overwrites the name, details, residence, badge, click handling and blocked styling. Each
 * bind reads the viewer's member type and gender from StoreSharedPrefData; with the profile's
 * BLOCKED flag these decide which rows are blurred, padded or clickable. Clicks reach the caller
 * through the listener given to setOnItemClickListener, with the position captured at bind time.
 */
package com.melbera.view.interest

import android.graphics.BlurMaskFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.databinding.AdapterLikedItemBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.entity.ViewedYouListParser.SearchProfile
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.ArrayList

/**
 * The rows of the liked-you list (LikedFragment), which a free man sees as blurred teasers he
 * can't open, or with likedYou false those of the I-liked list (LikedMeFragment), shown as to anyone.
 */
class LikedItemAdapter(val activity: FragmentActivity?, private val likedListArray: ArrayList<SearchProfile>?, private val likedYou: Boolean = true): RecyclerView.Adapter<LikedItemAdapter.LikedListHolder>() {
    /**
     * Stays null until setOnItemClickListener runs, and every click handler calls it with ?., so
     * taps before that call do nothing.
     */
    private var mListener: InterestOnItemClickListener? = null
    /**
     * Holds the sect label of the row bound most recently; each bind overwrites it before use.
     */
    private var sect = ""

    fun setOnItemClickListener(listener: InterestOnItemClickListener) {

        mListener = listener
    }

    /**
     * onClick receives the tapped row view and the position captured when that row was bound.
     */
    interface InterestOnItemClickListener {
        fun onClick(view: View, position: Int)
    }

    /**
     * The second parameter is RecyclerView's view type and is ignored; attachToRoot is false
     * because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): LikedListHolder {

        val likedItemBinding: AdapterLikedItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.adapter_liked_item,
            parent, false
        )
        return LikedListHolder(likedItemBinding)

    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so RecyclerView never binds a row and the !! reads below
        // are not reached.
        return likedListArray?.size ?: 0
    }

    override fun onBindViewHolder(likedList: LikedListHolder, position: Int) {

        // bind runs first, so the explicit texts, images and visibilities set after it override
        // whatever the data binding placed.
        likedListArray?.let { likedList.bind(it[position], likedYou) }
        likedList.itemView.setOnClickListener { v -> mListener?.onClick(v, position) }

        // Names over 15 characters are cut: a 20-character name keeps its first 15 and uses the
        // list_name_age_txt format, and shorter names use list_name_age_txt1.
        val nameLen = likedListArray!![position].NAME.length
        if (nameLen > 15) {
            val name = likedListArray[position].NAME.substring(0, 15)
            likedList.binding.nameContainer.text = activity?.resources?.getString(R.string.list_name_age_txt, name, likedListArray[position].AGE.toString())?.let { ConstantsNew.fromAppHtml(it) }
        } else {
            likedList.binding.nameContainer.text = activity?.resources?.getString(R.string.list_name_age_txt1, likedListArray[position].NAME, likedListArray[position].AGE.toString())?.let { ConstantsNew.fromAppHtml(it) }
        }
        likedList.itemView.setOnClickListener { v -> mListener?.onClick(v, position) }

        // look up height and residence status labels
        val heightstr = LocalData.getValue(
            activity,
            1,
            "HEIGHT_array",
            likedListArray[position].HEIGHT.toString()
        )

        val residenceStatus = LocalData.getValue(
            activity,
            1,
            "RESIDENTSTATUSFILENAME_array",
            likedListArray[position].RESIDENTSTATUS.toString()
        )

        // Sect code "9" shows the other_sect string. Any other code is looked up in "SectArray",
        // like height and residence status above.
        sect = if (likedListArray[position].SECT.toString() != "9") {
            LocalData.getValue(activity, 1, "SectArray", likedListArray[position].SECT.toString())
        } else {
            activity?.resources?.getString(R.string.other_sect).toString()
        }

        // An empty CITY uses the two-value format with sect and height only, and otherwise the
        // city is added as a third value.
        if (likedListArray[position].CITY == "") {
            likedList.binding.otherInfoContainer.text = activity?.resources?.getString(R.string.list_city_country_txt, sect, heightstr)
        } else {
            likedList.binding.otherInfoContainer.text = activity?.resources?.getString(R.string.home_info_containiner_txt, sect, heightstr, likedListArray[position].CITY)
        }
        var residence: CharSequence? = ""

        // Both viewer values are read again on every bind and are compared against the literal
        // codes "P", "F" and "M" below.
        val entryType = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMMEMTYPE", "", "null cannot be cast to non-null type kotlin.String") as String

        val gender = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMGENDER", "", "null cannot be cast to non-null type kotlin.String") as String

        // On the liked-you list, any member who is not both entryType "P" and gender "F" gets the
        // teaser text with a larger font and padding. Nothing resets that size and padding, so a
        // recycled view keeps them.
        if (likedYou && entryType != "P" && gender != "F") {
            // setTextSize(float) is in sp, while the padding is in pixels: 50 on top and 30 at the
            // bottom.
            likedList.binding.residenceCont.setTextSize(15.0f)
            likedList.binding.residenceCont.setPadding(0, 50, 0, 30)
            residence = activity?.resources?.getString(R.string.residencecont_freemem_txt_likedyou, likedListArray[position].CITY)?.let { ConstantsNew.fromAppHtml(it) }

        } else if (likedListArray[position].COUNTRY == "") {

            residence = ""

        } else if (likedListArray[position].RESIDENTSTATUS.toString() == "0" || residenceStatus == "") {

            residence = likedListArray[position].COUNTRY

        } else {
            residence = activity?.resources?.getString(R.string.list_city_country_txt, likedListArray[position].COUNTRY, residenceStatus)

        }

        likedList.binding.residenceCont.setText(residence)

        // A paid entry type gets the paid background and the crown, and image resource 0 clears
        // the crown from a recycled row.
        if (likedListArray[position].ENTRYTYPE.contains("P")) {
            likedList.binding.profileInfoCont.setBackgroundResource(R.drawable.bg_list_place_holder_paid)
            likedList.binding.crownEnable.setImageResource(R.drawable.ic_crown)
        } else {
            likedList.binding.profileInfoCont.setBackgroundResource(R.drawable.ic_bg_interest_cont)
            likedList.binding.crownEnable.setImageResource(0)
        }

        // blocked profiles, and on the liked-you list free male members, get no click-through
        likedList.itemView.setOnClickListener {
            // A tap goes through only if the profile is not blocked and the viewer is not a free
            // male on the liked-you list.
            if (likedListArray[position].BLOCKED != 1 && !(likedYou && entryType == "F" && gender == "M")) {
                mListener?.onClick(it, position)
            } else {
                // A refused tap removes the row's listener, so later taps do nothing until the
                // next bind sets a new one.
                it.setOnClickListener(null)
            }
        }

        // Blocked rows are dimmed to 20% alpha and get a stronger photo blur (25) than the
        // free-male teaser (10). The normal name view is hidden and the name is shown in
        // nameblockcon.
        if (likedListArray[position].BLOCKED == 1){
            likedList.binding.profileInfoCont.setAlpha(0.2f)
            Glide.with(MmatchApplication.getContext()).load(likedListArray[position].PHOTOPATH).transform(BlurTransformation(25)).into(likedList.binding.profileImage)
            likedList.binding.blockTxt.setVisibility(View.VISIBLE)

            likedList.binding.nameContainer.setVisibility(View.INVISIBLE)
            likedList.binding.nameblockcon.setVisibility(View.VISIBLE)

              // The same 15-character cut applies, but both branches use list_name_age_txt1.
              if(likedListArray[position].NAME.length > 15) {
                  val name = likedListArray[position].NAME.substring(0, 15)
                likedList.binding.nameblockcon.text = activity?.resources?.getString(R.string.list_name_age_txt1, name, likedListArray[position].AGE.toString())?.let { ConstantsNew.fromAppHtml(it) }
            } else {
                 likedList.binding.nameblockcon.text = activity?.resources?.getString(R.string.list_name_age_txt1, likedListArray[position].NAME, likedListArray[position].AGE.toString())?.let { ConstantsNew.fromAppHtml(it) }
            }
            // The hardware-accelerated pipeline does not draw mask filters on many API levels, so
            // both text views switch to software layers before the blur is applied.
            likedList.binding.otherInfoContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            likedList.binding.residenceCont.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // The blur radius scales with the pixel text size: a 40px font gives a radius of 10.
            val filter = BlurMaskFilter(likedList.binding.otherInfoContainer.textSize / 4, BlurMaskFilter.Blur.NORMAL)
            likedList.binding.otherInfoContainer.paint.setMaskFilter(filter)
            val filter1 = BlurMaskFilter(likedList.binding.residenceCont.textSize / 4, BlurMaskFilter.Blur.NORMAL)
            likedList.binding.residenceCont.paint.setMaskFilter(filter1)
        }else{
            // The non-blocked path undoes the alpha, visibility and mask-filter changes, so a
            // holder recycled from a blocked row shows up clear.
            likedList.binding.profileInfoCont.setAlpha(1.0f)
            likedList.binding.blockTxt.setVisibility(View.GONE)
            likedList.binding.nameContainer.setVisibility(View.VISIBLE)
            likedList.binding.nameblockcon.setVisibility(View.GONE)
            likedList.binding.otherInfoContainer.paint.setMaskFilter(null)
            likedList.binding.residenceCont.paint.setMaskFilter(null)
        }
    }

    /**
     * Exposes binding so that onBindViewHolder can set individual views directly after bind.
     */
    class LikedListHolder(val binding: AdapterLikedItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets the profile as the layout's data-binding variable, then chooses between a blurred
         * teaser and a normal photo load.
         */
        fun bind(likedList: SearchProfile, likedYou: Boolean) {
            binding.likedResult = likedList

            // on the liked-you list, for free male members, blur the name and image
            val usertype = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMMEMTYPE", "", "null cannot be cast to non-null type kotlin.String") as String
            // Read here as well as in onBindViewHolder, so each bind reads the same two
            // preferences twice.
            val gender = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMGENDER", "", "null cannot be cast to non-null type kotlin.String") as String
            // Only free male viewers (usertype "F", gender "M") of the liked-you list get the blurred
            // name, hidden details and blurred photo. Nothing here undoes that on rebind, so the blur
            // and hidden details stay in place until the holder is discarded.
            if (likedYou && usertype == "F" && gender == "M") {
                binding.nameContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                // The radius is a fifth of the pixel text size, so a 50px name gets a blur radius
                // of 10.
                val filter = BlurMaskFilter(binding.nameContainer.textSize / 5, BlurMaskFilter.Blur.NORMAL)
                binding.nameContainer.paint.setMaskFilter(filter)
                binding.otherInfoContainer.setVisibility(View.GONE)
                // The application context is passed to Glide here rather than the activity.
                Glide.with(MmatchApplication.getContext()).load(likedList.PHOTOPATH).transform(BlurTransformation(10)).into(binding.profileImage)
            } else {
                // A null PHOTOPATH skips loading; setting likedResult above has already emptied
                // the image view.
                if (likedList.PHOTOPATH != null) {
                     // The width and height arguments of 0, the null argument and the "small" tag
                     // are passed to ConstantsNew.loadGlideImage as they stand.
                     ConstantsNew.loadGlideImage(MmatchApplication.getContext(), binding.profileImage, likedList.PHOTOPATH, 0, 0, null, "small")
                }
            }
        }
    }
}
