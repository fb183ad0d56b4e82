/*
 * Fills RecyclerView rows from a nullable list of SearchProfile entries, each row showing a photo,
 * a name-and-age line, a detail line and a residence line. onCreateViewHolder inflates the
 * data-bound layout. onBindViewHolder first calls the holder's bind, which sets the binding
 * variable and chooses how the photo loads, then writes every text field from the same item. Two
 * stored preference strings, read on each bind, decide which photos and names are blurred, which
 * residence text appears and whether taps reach the listener set through setOnItemClickListener.
 * Rows whose BLOCKED is 1 are faded and blurred, and their taps are not forwarded.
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
import com.melbera.databinding.AdapterViewedItemBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.entity.ViewedYouListParser.SearchProfile
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * activity supplies the inflater and all string resources; when it is null, each resources lookup
 * yields null and the text fields are set to null.
 */
class ViewedItemAdapter(val activity: FragmentActivity?, private val viewedListArray: ArrayList<SearchProfile>?) :
    RecyclerView.Adapter<ViewedItemAdapter.ViewedYouListHolder>() {

    /**
     * Set only by setOnItemClickListener; while it is null, row taps are not forwarded anywhere.
     */
    private var mListener: InterestOnItemClickListener? = null
    /**
     * Rewritten on every bind, so it only carries the sect label from its lookup to the detail
     * text within the same onBindViewHolder call.
     */
    private var sect = ""

    class ViewedYouListHolder(val binding: AdapterViewedItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(viewedYouList: SearchProfile) {
            binding.viewdYouResult = viewedYouList
            // Both preference values are read with an empty default and cast to String, so a null
            // or non-String result throws here.
            val entryType = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMMEMTYPE", "", "null cannot be cast to non-null type kotlin.String") as String
            val searchGender = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMGENDER", "", "null cannot be cast to non-null type kotlin.String") as String
            // Only the pair "F" and "M" blurs the name. The blur radius is a third of the text
            // size, so 42px text gets a 14px blur. The mask filter is drawn on a software layer.
            if (entryType == "F" && searchGender == "M") {
                binding.nameContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                val filter =
                    BlurMaskFilter(binding.nameContainer.textSize / 3, BlurMaskFilter.Blur.NORMAL)
                binding.nameContainer.paint.maskFilter = filter
                // The same case hides the detail line, fades the info block and loads the photo
                // with a blur radius of 10.
                binding.otherInfoContainer.visibility = View.GONE
                binding.profileInfoCont.alpha = 0.2f
                Glide.with(MmatchApplication.getContext()).load(viewedYouList.PHOTOPATH)
                    .transform(BlurTransformation(10)).into(binding.profileImage)
            } else {
                // A null PHOTOPATH skips the load entirely, leaving the image view untouched.
                viewedYouList.PHOTOPATH?.let {
                    ConstantsNew.loadGlideImage(
                        MmatchApplication.getContext(),
                        binding.profileImage,
                        it,
                        0,
                        0,
                        null,
                        "small"
                    )
                }
            }
        }
    }

    /**
     * Receives the tapped row view and the position that was captured when the row was bound.
     */
    interface InterestOnItemClickListener {
        fun onClick(view: View, position: Int)
    }

    override fun getItemCount(): Int {
        // A null list is treated as empty, so no rows are created.
        return viewedListArray?.size ?: 0
    }

    /**
     * The holder's bind runs first; every text set below replaces what the row showed before.
     */
    override fun onBindViewHolder(viewedList: ViewedYouListHolder, i: Int) {
        if (viewedListArray != null) {
            viewedList.bind(viewedListArray[i])
            // Names longer than 15 characters are cut to their first 15 and use list_name_age_txt,
            // so a 20-character name shows 15. Shorter names use list_name_age_txt1. Both results
            // pass through ConstantsNew.fromAppHtml.
            if (viewedListArray[i].NAME.length > 15) {
                val userName = viewedListArray[i].NAME.substring(0, 15)

                viewedList.binding.nameContainer.text = activity?.resources?.getString(
                    R.string.list_name_age_txt,
                    userName,
                    viewedListArray[i].AGE.toString()
                )?.let { ConstantsNew.fromAppHtml(it) }
            } else {
                viewedList.binding.nameContainer.text = activity?.resources?.getString(
                    R.string.list_name_age_txt1,
                    viewedListArray[i].NAME,
                    viewedListArray[i].AGE.toString()
                )?.let { ConstantsNew.fromAppHtml(it) }
            }

            // Height and resident status are turned into display text by LocalData.getValue, using
            // the array named in each call.
            val height = LocalData.getValue(
                activity,
                1,
                "HEIGHT_array",
                viewedListArray[i].HEIGHT.toString()
            )

            val residentValue = LocalData.getValue(
                activity,
                1,
                "RESIDENTSTATUSFILENAME_array",
                viewedListArray[i].RESIDENTSTATUS.toString()
            )
            // A SECT of "9" uses the other_sect string instead of an array lookup.
            sect = if (viewedListArray[i].SECT.toString() == "9") {
                activity?.resources?.getString(R.string.other_sect).toString()
            } else {
                LocalData.getValue(
                    activity,
                    1,
                    "SectArray",
                    viewedListArray[i].SECT.toString()
                )
            }
            // An empty CITY uses a two-value format of sect and height; otherwise
            // home_info_containiner_txt adds the city as a third value.
            if (viewedListArray[i].CITY.equals("")) {
                viewedList.binding.otherInfoContainer.text = activity?.resources?.getString(
                    R.string.list_city_country_txt, sect,
                    height
                )
            } else {
                viewedList.binding.otherInfoContainer.text = activity?.resources?.getString(
                    R.string.home_info_containiner_txt, sect,
                    height, viewedListArray[i].CITY
                )
            }
            // The same two preference values are read again here; the click lambda below also
            // captures them.
            val entryType = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMMEMTYPE", "", "null cannot be cast to non-null type kotlin.String") as String
            val searchGender = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMGENDER", "", "null cannot be cast to non-null type kotlin.String") as String
            // Member type "P" or gender "F" shows the country line. Its padding is zeroed because
            // the other branch adds padding to holders that may be reused.
            if (entryType == "P" || searchGender == "F") {
                viewedList.binding.residenceCont.setPadding(0, 0, 0, 0)

                if (viewedListArray[i].COUNTRY != "") {
                    // A resident status of "0", or an empty lookup, shows the country alone.
                    // Otherwise the country and status are joined with list_city_country_txt.
                    if (viewedListArray[i].RESIDENTSTATUS.toString() == "0" || residentValue == "") {
                        viewedList.binding.residenceCont.text = viewedListArray[i].COUNTRY
                    } else {
                        viewedList.binding.residenceCont.text = activity?.resources?.getString(
                            R.string.list_city_country_txt, viewedListArray[i].COUNTRY,
                            residentValue
                        )
                    }
                } else {
                    // An empty COUNTRY clears the line.
                    viewedList.binding.residenceCont.text = ""
                }


            } else {
                // Every other case pads the line and shows residencecont_freemem_txt_viewed with
                // the city at 15sp.
                viewedList.binding.residenceCont.setPadding(0, 50, 0, 30)
                viewedList.binding.residenceCont.text =
                    activity?.resources?.getString(
                        R.string.residencecont_freemem_txt_viewed,
                        viewedListArray[i].CITY
                    )?.let { ConstantsNew.fromAppHtml(it) }
                viewedList.binding.residenceCont.textSize = 15f
            }

            // ENTRYTYPE "P" gets the paid background and the crown icon; resource 0 clears the
            // crown for every other value.
            if (viewedListArray[i].ENTRYTYPE.equals("P")) {
                viewedList.binding.profileInfoCont.setBackgroundResource(R.drawable.bg_list_place_holder_paid)
                viewedList.binding.crownEnable.setImageResource(R.drawable.ic_crown)
            } else {
                viewedList.binding.profileInfoCont.setBackgroundResource(R.drawable.ic_bg_interest_cont)
                viewedList.binding.crownEnable.setImageResource(0)
            }

            // A new listener is set on each bind, capturing i and the values read above. For
            // blocked rows and the "F"/"M" case, the first tap removes the listener instead of
            // forwarding.
            viewedList.itemView.setOnClickListener {
                if (viewedListArray[i].BLOCKED == 1) {
                    it.setOnClickListener(null)
                } else {
                    if (entryType == "F" && searchGender == "M") {
                        it.setOnClickListener(null)
                    } else {
                        if (mListener != null) {
                            mListener!!.onClick(it, i)
                        }
                    }

                }
            }

            // Blocked profiles are shown faded with blurred details
            if (viewedListArray[i].BLOCKED == 1) {
                // Blocked rows fade the info block and blur the photo with radius 25. They swap
                // nameContainer for nameblockcon and show the block text.
                viewedList.binding.profileInfoCont.alpha = 0.2f
                Glide.with(MmatchApplication.getContext())
                    .load(viewedListArray[i].PHOTOPATH).transform(BlurTransformation(25))
                    .into(viewedList.binding.profileImage)
                viewedList.binding.blockTxt.visibility = View.VISIBLE
                viewedList.binding.nameContainer.visibility = View.INVISIBLE
                viewedList.binding.nameblockcon.visibility = View.VISIBLE
                // Both branches format with list_name_age_txt1; only names longer than 15
                // characters are cut.
                if (viewedListArray[i].NAME.length > 15) {
                    val userName = viewedListArray[i].NAME.substring(0, 15)

                    viewedList.binding.nameblockcon.text = activity?.resources?.getString(
                        R.string.list_name_age_txt1,
                        userName,
                        viewedListArray[i].AGE.toString()
                    )?.let { ConstantsNew.fromAppHtml(it) }
                } else {
                    viewedList.binding.nameblockcon.text = activity?.resources?.getString(
                        R.string.list_name_age_txt1,
                        viewedListArray[i].NAME,
                        viewedListArray[i].AGE.toString()
                    )?.let { ConstantsNew.fromAppHtml(it) }
                }
                // The detail and residence lines are blurred at a quarter of their text size, so
                // 40px text gets a 10px blur, each on a software layer.
                viewedList.binding.otherInfoContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                viewedList.binding.residenceCont.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                val filter =
                    BlurMaskFilter(
                        viewedList.binding.otherInfoContainer.textSize / 4,
                        BlurMaskFilter.Blur.NORMAL
                    )
                viewedList.binding.otherInfoContainer.paint.maskFilter = filter

                val filter1 =
                    BlurMaskFilter(
                        viewedList.binding.residenceCont.textSize / 4,
                        BlurMaskFilter.Blur.NORMAL
                    )
                viewedList.binding.residenceCont.paint.maskFilter = filter1
            } else {
                // Rows that are not blocked reset alpha, visibility and both mask filters, since a
                // reused holder may still carry a blocked row's state.
                viewedList.binding.profileInfoCont.alpha = 1f
                viewedList.binding.blockTxt.visibility = View.GONE
                viewedList.binding.nameContainer.visibility = View.VISIBLE
                viewedList.binding.nameblockcon.visibility = View.GONE
                viewedList.binding.otherInfoContainer.paint.maskFilter = null
                viewedList.binding.residenceCont.paint.maskFilter = null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewedYouListHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding: AdapterViewedItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.adapter_viewed_item,
            parent,
            false
        )
        return ViewedYouListHolder(binding)
    }

    /**
     * Replaces any earlier listener, so only one is held at a time.
     */
    fun setOnItemClickListener(listener: InterestOnItemClickListener) {
        mListener = listener
    }
}
