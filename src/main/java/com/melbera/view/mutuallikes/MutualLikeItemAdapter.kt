/*
 * Binds a nullable list of ViewedYouListParser.SearchProfile entries into RecyclerView rows
 * inflated from a data-binding layout. onCreateViewHolder inflates each row. onBindViewHolder
 * hands the profile to the binding and then fills the name/age, sect/height/city and
 * country/residence texts itself from string resources and LocalData lookups. Paid entries get a
 * crown and a different background, while blocked ones are dimmed, blurred and show a block label.
 * Row clicks go, with the bound position, to the listener registered through
 * setOnItemClickListener, which is read only when a click happens.
 */
package com.melbera.view.mutuallikes

import android.graphics.BlurMaskFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.melbera.R
import com.melbera.databinding.AdapterMututalLikeItemBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.LocalData
import com.melbera.model.api.entity.ViewedYouListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication

import java.util.ArrayList

import com.bumptech.glide.Glide

import jp.wasabeef.glide.transformations.BlurTransformation

class MutualLikeItemAdapter(
    val activity: FragmentActivity?,
    private val mutualLikeListArray: ArrayList<ViewedYouListParser.SearchProfile>?
) : RecyclerView.Adapter<MutualLikeItemAdapter.MutualLikeListHolder>() {
    /**
     * Read inside the row click handlers at click time; while it is null, clicks do nothing.
     */
    private var mListener: InterestOnItemClickListener? = null
    /**
     * Overwritten on every bind with the current row's sect text, so it carries nothing from one
     * row to the next.
     */
    private var sect: String = ""
    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created.
        return mutualLikeListArray?.size ?: 0
    }

    class MutualLikeListHolder(val binding: AdapterMututalLikeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets the layout's mutualLikeResult variable; the adapter's own text assignments in
         * onBindViewHolder run after this call.
         */
        fun bind(viewedYouList: ViewedYouListParser.SearchProfile){
            binding.setMutualLikeResult(viewedYouList)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MutualLikeListHolder {
        val inflater =LayoutInflater.from(activity)
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding= DataBindingUtil.inflate<AdapterMututalLikeItemBinding>(inflater, R.layout.adapter_mututal_like_item,parent,false)
        return MutualLikeListHolder(binding)
    }

    override fun onBindViewHolder(mutualList: MutualLikeListHolder, position: Int) {
        mutualLikeListArray?.get(position)?.let { mutualList.bind(it) }
        mutualList.itemView.setOnClickListener{ View ->
            run{
                val mListener = this.mListener
                if (mListener != null) {

                    mListener.onClick(View, position)

                }
            }
        }
        // Names longer than 10 characters keep only their first 10, e.g. a 12-letter name loses
        // its last two letters, and they use list_name_age_txt instead of list_name_age_txt1;
        // either result passes through ConstantsNew.fromAppHtml.
        if(mutualLikeListArray?.get(position)?.getNAME()?.length!!>10) {
            val name = mutualLikeListArray[position].getNAME().substring(0,10)
            mutualList.binding.nameContainer.text = activity?.resources?.getString(
                R.string.list_name_age_txt, name,
                mutualLikeListArray[position].getAGE().toString()
            )?.let { ConstantsNew.fromAppHtml(it) }
        }
        else{
            mutualList.binding.nameContainer.text = activity?.resources?.getString(
                R.string.list_name_age_txt1, mutualLikeListArray[position].getNAME(),
                mutualLikeListArray[position].getAGE().toString()
            )?.let { ConstantsNew.fromAppHtml(it) }
        }

        val profileFor = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMMEMTYPE", "",
            "null cannot be cast to non-null type kotlin.String") as String
        val mySex = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMGENDER", "",
            "null cannot be cast to non-null type kotlin.String") as String
        // The height and resident-status codes are turned into display text by LocalData.getValue,
        // using the named arrays.
        var HEIGHT= LocalData.getValue(activity, 1,"HEIGHT_array", mutualLikeListArray[position].getHEIGHT().toString())
        var RES_STS= LocalData.getValue(activity, 1,"RESIDENTSTATUSFILENAME_array", mutualLikeListArray[position].getRESIDENTSTATUS().toString())
        // Sect "9" means a sect outside the predefined list
        sect = if(!mutualLikeListArray[position].getSECT().toString().equals("9")){
            LocalData.getValue(activity, 1,"SectArray", mutualLikeListArray[position].getSECT().toString())
        }else{
            activity?.resources?.getString(R.string.other_sect).toString()
        }
        // With an empty city, the info line uses list_city_country_txt with only sect and height;
        // otherwise home_info_containiner_txt also includes the city.
        if(mutualLikeListArray[position].getCITY().equals("")){
            mutualList.binding.otherInfoContainer.text = activity?.resources?.getString(
                R.string.list_city_country_txt, sect,HEIGHT)
        }
        else{
            mutualList.binding.otherInfoContainer.text = activity?.resources?.getString(
                R.string.home_info_containiner_txt, sect,HEIGHT,mutualLikeListArray[position].getCITY())
        }
        if(!mutualLikeListArray[position].getCOUNTRY().equals("")){
            // Status "0", or a status whose lookup gave empty text, shows the country alone; any
            // other status shows the country followed by the status text.
            if(mutualLikeListArray[position].getRESIDENTSTATUS().toString().equals("0") || RES_STS.equals("")) {
                mutualList.binding.residenceCont.text = mutualLikeListArray[position].getCOUNTRY()
            }
            else{
                mutualList.binding.residenceCont.text = activity?.resources?.getString(
                    R.string.list_city_country_txt,
                    mutualLikeListArray[position].getCOUNTRY(),RES_STS)
            }
        }
        else{
            // Cleared explicitly because a recycled row may still show an earlier profile's
            // residence.
            mutualList.binding.residenceCont.text=""
        }

        // Entry type "P" gets the paid background and crown; setImageResource(0) in the other
        // branch removes a crown left behind by a recycled row.
        if (mutualLikeListArray[position].getENTRYTYPE().equals("P")) {
            mutualList.binding.profileInfoCont.setBackgroundResource(R.drawable.bg_list_place_holder_paid)
            mutualList.binding.crownEnable.setImageResource(R.drawable.ic_crown)
        } else {
            mutualList.binding.profileInfoCont.setBackgroundResource(R.drawable.ic_bg_interest_cont)
            mutualList.binding.crownEnable.setImageResource(0)
        }

        // Blocked profiles lose their click handling
        mutualList.itemView.setOnClickListener{ View ->
            run{
                // On a blocked row, the first click removes the listener without reaching
                // mListener, and the row stays unclickable until it is bound again.
                if(mutualLikeListArray!![position].getBLOCKED() == 1){
                    mutualList.itemView.setOnClickListener(null)
                }
                else{
                    val mListener = this.mListener
                    if (mListener != null) {
                        mListener.onClick(View, position)
                    }
                }
            }
        }

        // Blocked profiles are dimmed, with a blurred photo and blurred details
        if(mutualLikeListArray[position].getBLOCKED() == 1){
            // Blocked rows are faded to 20% opacity; the block label and nameblockcon replace the
            // normal name line.
            mutualList.binding.profileInfoCont.alpha=0.2f
            // The photo is loaded through Glide with a blur transformation of radius 25.
            Glide.with(MmatchApplication.getContext()).load(mutualLikeListArray[position].getPHOTOPATH()).transform(BlurTransformation(25)).into(mutualList.binding.profileImage)
            mutualList.binding.blockTxt.visibility=View.VISIBLE
            mutualList.binding.nameContainer.visibility=View.INVISIBLE
            mutualList.binding.nameblockcon.visibility=View.VISIBLE
            if(mutualLikeListArray[position].getNAME().length>10) {
                val name = mutualLikeListArray[position].getNAME().substring(0,10)
                mutualList.binding.nameblockcon.text = activity?.resources?.getString(
                    R.string.list_name_age_txt1, name,
                    mutualLikeListArray[position].getAGE().toString()
                )?.let { ConstantsNew.fromAppHtml(it) }
            }
            else{
                mutualList.binding.nameblockcon.text = activity?.resources?.getString(
                    R.string.list_name_age_txt1, mutualLikeListArray[position].getNAME(),
                    mutualLikeListArray[position].getAGE().toString()
                )?.let { ConstantsNew.fromAppHtml(it) }
            }
            // BlurMaskFilter is not drawn on hardware-accelerated canvases, so these text views
            // switch to software layers before the filter is set.
            mutualList.binding.otherInfoContainer.setLayerType(TextView.LAYER_TYPE_SOFTWARE, null);
            mutualList.binding.residenceCont.setLayerType(TextView.LAYER_TYPE_SOFTWARE, null);
            // The blur radius is a quarter of the text size, e.g. 48px text gives a 12px blur.
            val filter = BlurMaskFilter(mutualList.binding.otherInfoContainer.getTextSize() / 4, BlurMaskFilter.Blur.NORMAL);
            mutualList.binding.otherInfoContainer.getPaint().setMaskFilter(filter);
            val filter1 = BlurMaskFilter(mutualList.binding.residenceCont.getTextSize() / 4, BlurMaskFilter.Blur.NORMAL);
            mutualList.binding.residenceCont.getPaint().setMaskFilter(filter1);
        }
        else{
            // Rows are reused, so the blocked styling is undone here; clearing the mask filters on
            // each Paint makes the text sharp again.
            mutualList.binding.profileInfoCont.alpha=1f
            mutualList.binding.blockTxt.visibility=View.GONE
            mutualList.binding.nameContainer.visibility=View.VISIBLE
            mutualList.binding.nameblockcon.visibility=View.GONE
            mutualList.binding.otherInfoContainer.getPaint().setMaskFilter(null)
            mutualList.binding.residenceCont.getPaint().setMaskFilter(null)
        }

    }
    /**
     * Replaces any earlier listener; because handlers read the field at click time, rows bound
     * before this call also use the new listener.
     */
    fun setOnItemClickListener(listener: InterestOnItemClickListener) {
        mListener = listener
    }
    interface InterestOnItemClickListener {
        /**
         * Receives the clicked row view and the adapter position captured when that row was bound.
         */
        fun onClick(v: View, data: Int)
    }
}
