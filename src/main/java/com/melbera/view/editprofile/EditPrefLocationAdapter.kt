package com.melbera.view.editprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.util.ArrayClass

/**
 * Country list of the partner preferences location; the chosen country is ticked and a tap
 * (onLocationItemClick) hands it to the screen.
 */
class EditPrefLocationAdapter(
    val activity: EditPreferencesActivity,
    private val countries: ArrayList<ArrayClass>,
    private var selectedKey: String
) : RecyclerView.Adapter<EditPrefLocationAdapter.ViewHolder>() {

    companion object {
        @JvmStatic
        fun onLocationItemClick(adapter: EditPrefLocationAdapter, country: ArrayClass, view: View) {
            adapter.setSelected(country.key)
            adapter.activity.onLocationSelected(country)
        }
    }

    fun setSelected(key: String) {
        selectedKey = key
        // Rebinds everything because the positions of the old and new ticked rows are not tracked.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.reg_adapter_item, parent, false))
    }

    override fun getItemCount(): Int = countries.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val country = countries[position]
        holder.regItemText.text = country.value
        // INVISIBLE rather than GONE keeps the row layout the same whether ticked or not.
        holder.regItemTick.visibility = if (country.key == selectedKey) View.VISIBLE else View.INVISIBLE
        // Set on every bind so a recycled holder always hands over its current country.
        holder.itemView.setOnClickListener { onLocationItemClick(this, country, it) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val regItemText: TextView = itemView.findViewById(R.id.regItemText)
        val regItemTick: ImageView = itemView.findViewById(R.id.regItemTick)
    }
}
