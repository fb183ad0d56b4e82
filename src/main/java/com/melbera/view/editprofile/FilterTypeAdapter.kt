package com.melbera.view.editprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.util.ArrayClass
import com.melbera.view.home.HomeInfoClickListener

/**
 * Filter types of the partner preferences screen: title and the current choice. A tap opens the
 * type's list (HomeInfoClickListener, kind 3, calls onFilterTypeClick).
 */
class FilterTypeAdapter(
    val activity: EditPreferencesActivity,
    private val types: ArrayList<ArrayClass>
) : RecyclerView.Adapter<FilterTypeAdapter.ViewHolder>() {

    companion object {
        @JvmStatic
        fun onFilterTypeClick(adapter: FilterTypeAdapter, holder: ViewHolder, position: Int, view: View) {
            val pos = holder.adapterPosition
            // Uses the holder's current position, falling back to the position captured at bind
            // time when the holder has none. openFilter receives the key of that entry.
            adapter.activity.openFilter(adapter.types[if (pos == RecyclerView.NO_POSITION) position else pos].key)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_type_item, parent, false))
    }

    override fun getItemCount(): Int = types.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = types[position]
        holder.filterTypeTitle.text = type.value
        // The summary is fetched from the activity on every bind, so notifying this row after a
        // choice refreshes its text.
        holder.filterTypeValue.text = activity.choiceSummary(type.key)
        holder.itemView.setOnClickListener(HomeInfoClickListener(this, holder, position))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val filterTypeTitle: TextView = itemView.findViewById(R.id.filterTypeTitle)
        val filterTypeValue: TextView = itemView.findViewById(R.id.filterTypeValue)
    }
}
