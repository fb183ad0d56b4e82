/*
 * Shows CheckableRow items as a checkable RecyclerView list and narrows them with a prefix search.
 * dumvalues keeps the list given at construction; the Filter searches it, then publishResults
 * swaps checkableList for the matches, sets hideAlpha, toggles tvNoResult inside the fragment's
 * layoutMaritalStatus and redraws. onCreateViewHolder stores the parent context that
 * onBindViewHolder needs for fonts, so a holder must be created before any bind. Row clicks go to
 * the listener registered through setOnItemClickListener, with positions that index the current
 * filtered checkableList.
 */
package com.melbera.view.editprofile

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.melbera.R
import com.melbera.model.api.ConstantsNew
import com.melbera.util.CheckableRow
import androidx.core.widget.CompoundButtonCompat

class CommonFilterAdapter (
    private val mCtx: CommonEditPrefFragment,
    var checkableList: ArrayList<CheckableRow>,
    private val from: String
) : RecyclerView.Adapter<CommonFilterAdapter.ViewHolder>(), Filterable {

    var context: Context? = null

    /**
     * The full list searched by every filter pass; publishResults replaces checkableList but
     * leaves this reference unchanged, so later queries still search all rows.
     */
    var dumvalues: List<CheckableRow>? = null

    init {
        dumvalues = checkableList
    }

    /**
     * True after any publish whose constraint is not the empty string, so a query of spaces sets
     * it even though trimming makes it match every row.
     */
    var hideAlpha: Boolean = false


    /**
     * ColorStateList uses the first state set that matches; the empty set matches any state, so it
     * must come last to act as the unchecked fallback.
     */
    private fun setCheckBoxColor(checkBox: CheckBox, checked: Int, unchecked: Int) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked), intArrayOf()
        )
        val colors = intArrayOf(
            checked, unchecked
        )
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList(states, colors))
    }

    override fun getFilter(): Filter {
        return object : Filter() {

            public override fun performFiltering(constraint: CharSequence): FilterResults {
                val results = FilterResults() // Holds the results of a filtering operation in values
                val FilteredArrayNames = ArrayList<CheckableRow>()

                // trim leading and trailing whitespace/control characters
                var s = 0
                // Characters with code 0x20 or lower are trimmed from both ends, e.g. "  ma "
                // gives s=2 and e=3, so trimmedCs is "ma"; an empty or all-blank query yields an
                // empty string.
                var e = constraint.length - 1
                var started = false
                while (s <= e) {
                    val left = constraint[if (!started) s else e].code <= 0x20
                    if (!started) {
                        if (!left) started = true else s++
                    } else {
                        if (!left) break else e--
                    }
                }
                val trimmedCs = constraint.subSequence(s, e + 1).toString()

                // by now we have our trimmed char sequence and its length.
                val n: Int = trimmedCs.length

                // a row matches when one of its words, or the whole value, starts with the query
                for (tmp in dumvalues!!) {

                    // Splits on whitespace runs, hyphens and slashes, so "Never-Married" gives the
                    // words "Never" and "Married" and the query "mar" matches the second.
                    val sp = Regex("\\s+|-|/")
                    val valueWords = tmp.value.split(sp).toTypedArray()

                    // If the query fits in a word, the word's prefix is compared; if it is longer
                    // than the word but not the whole value, the value's prefix is compared, so
                    // "never m" (n=7) matches "Never Married" via "Never M". With n=0 every row
                    // matches, and break adds each row at most once.
                    for (s in valueWords) {
                        if (n <= s.length) {
                            if (s.substring(0, n).equals(trimmedCs, ignoreCase = true)) {
                                FilteredArrayNames.add(tmp)
                                break
                            }
                        } else if (n > tmp.value.length) {
                        } else {
                            if (tmp.value.substring(0, n).equals(trimmedCs, ignoreCase = true)) {
                                FilteredArrayNames.add(tmp)
                                break
                            }
                        }
                    }
                }
                // everything else ignored; return the filtered list

                results.values = FilteredArrayNames  // Contains the filtered values
                return results
            }

            public override fun publishResults(
                constraint: CharSequence,
                results: FilterResults
            ) {

                try {
                    // An unchecked cast; if it fails, the catch below logs the error and
                    // checkableList keeps its old contents.
                    checkableList = results.values as ArrayList<CheckableRow>

                    hideAlpha = constraint != ""

                    if (mCtx != null && checkableList != null) {
                        // The message is hidden first and shown again only for an empty result, so
                        // it always reflects the latest publish.
                        mCtx.commonEditPrefFragmentBinding.layoutMaritalStatus.findViewById<TextView>(R.id.tvNoResult).visibility =
                            View.GONE
                        if (checkableList.size == 0)
                            mCtx.commonEditPrefFragmentBinding.layoutMaritalStatus.findViewById<TextView>(
                                R.id.tvNoResult
                            ).visibility = View.VISIBLE
                    }

                    // The whole backing list was swapped, so a full refresh is needed rather than
                    // item-level notifications.
                    notifyDataSetChanged()

                } catch (e: Exception) {
                    ConstantsNew.exceptiontrack.TrackLog(e)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Positions refer to the filtered checkableList, matching the positions passed to the click
     * listener.
     */
    fun getItem(pos: Int): CheckableRow {
        return checkableList[pos]
    }

    override fun getItemCount(): Int {
        return checkableList.size
    }

    /**
     * Overwritten on every bind, so it holds only the adapter position of the most recently bound
     * holder.
     */
    var index: Int = 0
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        index = holder.adapterPosition

        // Checked tint is colorAccent for the MARITALSTATUS and PPCOUNTRY sources and paid_sep for
        // any other; unchecked is always grey.
        setCheckBoxColor(
            holder.cbChecked,
            ResourcesCompat.getColor(
                mCtx.resources,
                if (from == "MARITALSTATUS" || from == "PPCOUNTRY")
                    R.color.colorAccent
                else
                    R.color.paid_sep, null
            ),
            ResourcesCompat.getColor(mCtx.resources, R.color.grey, null)
        )

        // Both branches set size and typeface because holders are recycled; without the else, a
        // reused holder would keep the larger bold style of a catch-all row.
        if (checkableList[position].value == "Any Profession" || checkableList[position].value == "Any Country"
        ) {
            holder.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            holder.tvStatus.setTypeface(
                ResourcesCompat.getFont(context!!, R.font.lato_regular), Typeface.BOLD
            )

        } else {
            holder.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            holder.tvStatus.setTypeface(
                ResourcesCompat.getFont(context!!, R.font.lato_regular), Typeface.NORMAL
            )
        }

        holder.tvStatus.text = checkableList[position].value
        holder.cbChecked.isChecked = checkableList[position].isChecked
        // Text colour follows the checked state each bind: int_sec when checked, tab_unsel
        // otherwise.
        holder.tvStatus.setTextColor(
            ResourcesCompat.getColor(
                mCtx.resources,
                if (checkableList[position].isChecked)
                    R.color.int_sec
                else
                    R.color.tab_unsel,
                null
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.common_filter_list_item, parent, false)

        val vh: ViewHolder = ViewHolder(v)
        // onBindViewHolder dereferences this context with !! for getFont.
        context = parent.context

        v.setOnClickListener {
            // The position is read when the click happens, so it follows later moves; with no
            // listener set the click is ignored.
            listener?.onItemClick(v, vh.adapterPosition)
        }
        return vh
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        var tvStatus: TextView
        var cbChecked: MaterialCheckBox
        var tvSection: TextView

        constructor(itemView: View) : super(itemView) {
            tvStatus = itemView.findViewById<View>(R.id.tvStatus) as TextView
            cbChecked = itemView.findViewById<View>(R.id.cbChecked) as MaterialCheckBox
            tvSection = itemView.findViewById<View>(R.id.tvSection) as TextView
        }
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    fun setOnItemClickListener(listener: RecyclerViewItemClickListener) {
        this.listener = listener
    }

    interface RecyclerViewItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    private var listener: RecyclerViewItemClickListener? = null
}
