package com.melbera.view.editprofile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.databinding.FragmentCommonEditPrefBinding
import com.melbera.model.api.entity.LocalData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.CheckableRow

/**
 * Checkbox list of one partner-preference type with a search box (CommonFilterAdapter). Done saves
 * the checked keys, ordered by key, as "PP_" + type and returns to EditPreferencesActivity.
 */
class CommonEditPrefFragment : Fragment() {

    lateinit var commonEditPrefFragmentBinding: FragmentCommonEditPrefBinding
    private lateinit var commonFilterAdapter: CommonFilterAdapter

    /** every row of the type, checked or not (the adapter may show a filtered part) */
    private val allRows = ArrayList<CheckableRow>()
    private var type = ""

    companion object {
        fun newInstance(type: String, arrayName: String): CommonEditPrefFragment {
            val fragment = CommonEditPrefFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("arrayName", arrayName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        commonEditPrefFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_common_edit_pref, container, false)
        type = arguments?.getString("type") ?: ""
        val arrayName = arguments?.getString("arrayName") ?: ""
        // The cast means this fragment only works inside EditPreferencesActivity.
        val prefActivity = activity as EditPreferencesActivity
        commonEditPrefFragmentBinding.prefTitle.text = prefActivity.filterLabel(type)

        // Each row starts checked when its key is among the saved comma-separated keys.
        val checked = EditPreferencesActivity.savedChoice(type).split(",").toSet()
        for ((key, value) in LocalData.getDynamicArray(requireContext().applicationContext, 1, arrayName, false)) {
            allRows.add(CheckableRow(key, "$value", checked.contains(key)))
        }
        // The adapter gets its own list so search filtering can change it while allRows keeps
        // every row. Both lists hold the same row objects, so a tick made in a filtered view is
        // seen by saveChoice.
        commonFilterAdapter = CommonFilterAdapter(this, ArrayList(allRows), type)
        commonFilterAdapter.setOnItemClickListener(object : CommonFilterAdapter.RecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A tap can arrive for a row that is no longer bound to a position.
                if (position == RecyclerView.NO_POSITION) return
                val row = commonFilterAdapter.getItem(position)
                // Only flips the row in memory; nothing is saved until Done.
                row.isChecked = !row.isChecked
                commonFilterAdapter.notifyItemChanged(position)
            }
        })
        commonEditPrefFragmentBinding.rvFilterList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        commonEditPrefFragmentBinding.rvFilterList.adapter = commonFilterAdapter

        commonEditPrefFragmentBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Null text is filtered as an empty string.
                commonFilterAdapter.filter.filter(s?.toString() ?: "")
            }
        })

        commonEditPrefFragmentBinding.btnDone.setOnClickListener { saveChoice() }
        return commonEditPrefFragmentBinding.root
    }

    /**
     * Keeps the checked keys (in key order) and hands them to the screen
     */
    private fun saveChoice() {
        // allRows is read, not the adapter, so checked rows hidden by the search are still saved.
        val chosen = allRows.filter { it.isChecked }.sortedWith(ApplyFilterComparator<CheckableRow>())
        val keys = chosen.joinToString(",") { it.key.toString() }
        // Saved before the screen is told, so anything it redraws from savedChoice shows the new
        // choice.
        SharedDataFile.sharedDataContext().savePref("PP_$type", keys)
        (activity as? EditPreferencesActivity)?.onFilterSaved(type, keys)
    }
}
