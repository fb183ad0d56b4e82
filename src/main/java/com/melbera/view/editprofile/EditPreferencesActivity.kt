package com.melbera.view.editprofile

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.databinding.ActivityEditPreferencesBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.entity.LocalData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.AnalyticsManager
import com.melbera.util.ArrayClass
import com.melbera.util.BaseActivity
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.rangebar.SeekBarState
import retrofit2.Response

/**
 * Partner preferences (the matches filter), opened from the menu. The screen lists the filter
 * types (FilterTypeAdapter); a type opens its checkbox list (CommonEditPrefFragment), the location
 * row opens the country list (EditPrefLocationAdapter), and the age and height ranges are set with
 * two bars each. Choices are kept in the preferences file ("PP_" + type) and in ConstantsNew's pp
 * values; Apply sends them to the server, which keeps them for the matches it sends.
 */
class EditPreferencesActivity : BaseActivity(), NetRequestListenerNew {

    lateinit var mBinding: ActivityEditPreferencesBinding
    private lateinit var filterTypeAdapter: FilterTypeAdapter
    private val fromAge = SeekBarState()
    private val toAge = SeekBarState()
    private val fromHeight = SeekBarState()
    private val toHeight = SeekBarState()

    /** the codes of the height list, in its order (shortest first) */
    private var heights = listOf<String>()

    companion object {
        // The top age is shown as "70+" (see setState).
        const val MIN_AGE = 18
        const val MAX_AGE = 70

        /**
         * The filter types: preference key (the name CommonFilterAdapter is told) and the dynamic
         * array of its values
         */
        val FILTER_ARRAYS = linkedMapOf(
            "MARITALSTATUS" to "MARITALSTATUS_array",
            "PPCOUNTRY" to "CountryArray",
            "EATINGHABITS" to "EatingHabitsArray",
            "DRINKINGHABITS" to "DrinkHabitsArray",
            "SMOKINGHABITS" to "SmokeHabitsArray",
            "SECT" to "SectArray",
            "EDUCATION" to "EDUCATION_array",
            "OCCUPATION" to "OCCUPATION_array",
            "ETHNICITY" to "ETHNICITY_array",
            "PRACTICEOFRELIGION" to "PRACTICEOFRELIGION_array",
            "PRAYERFREQUENCY" to "PRAYERFREQUENCY_array",
            "RESIDENCYSTATUS" to "ResidencyStatusArray",
            "WILLINGTOMOVEABROAD" to "WILLINGTOMOVEABROAD_array",
            "WANTTOGETMARRIED" to "WANTTOGETMARRIED_array"
        )

        /**
         * The location row (kind 0) opens the country list
         */
        @JvmStatic
        fun onEditLocationClick(activity: EditPreferencesActivity, view: View) {
            activity.toggleLocationList()
        }

        /**
         * Apply and reset (any other kind)
         */
        @JvmStatic
        fun onOptionClick(activity: EditPreferencesActivity, view: View) {
            // Apply and Reset share kind 1, so they are told apart here by view id; other ids are
            // ignored.
            when (view.id) {
                R.id.btnApplyFilter -> activity.applyPreferences()
                R.id.btnResetFilter -> activity.resetPreferences()
            }
        }

        /**
         * The saved choice of a filter type, comma-separated keys ("" = any)
         */
        fun savedChoice(type: String): String {
            return SharedDataFile.sharedDataContext().getPref("PP_$type", "").toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_preferences)
        mBinding.toolbar.toolbar.title = ""
        mBinding.toolbar.toolbarTitle.text = getString(R.string.edit_preferences)
        setSupportActionBar(mBinding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left)

        val types = ArrayList<ArrayClass>()
        // FILTER_ARRAYS is a linked map, so the rows appear in its declared order.
        for (type in FILTER_ARRAYS.keys) {
            types.add(ArrayClass(type, filterLabel(type)))
        }
        filterTypeAdapter = FilterTypeAdapter(this, types)
        mBinding.filterTypeRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.filterTypeRecycler.adapter = filterTypeAdapter

        val countries = ArrayList<ArrayClass>()
        for ((key, value) in LocalData.getDynamicArray(applicationContext, 1, "CountryArray", false)) {
            countries.add(ArrayClass(key, "$value"))
        }
        mBinding.prefLocationList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A saved key missing from the country list ticks nothing and shows "Any".
        mBinding.prefLocationList.adapter = EditPrefLocationAdapter(this, countries, savedChoice("LOCATION"))
        showLocation(countries.firstOrNull { it.key == savedChoice("LOCATION") }?.value)

        // Kind 0 goes to onEditLocationClick, and kind 1 to onOptionClick.
        mBinding.prefLocationRow.setOnClickListener(EditPreferencesClickListener(this, 0))
        mBinding.btnApplyFilter.setOnClickListener(EditPreferencesClickListener(this, 1))
        mBinding.btnResetFilter.setOnClickListener(EditPreferencesClickListener(this, 1))

        setupAgeBars()
    }

    /**
     * Age range: two bars over MIN_AGE..MAX_AGE; height range: two bars over the height list (an
     * end never saved is the list's end). Their states (SeekBarState) give the shown texts.
     */
    private fun setupAgeBars() {
        // toString then toIntOrNull accepts the age whether it was stored as a number or as text,
        // and falls back to the range end otherwise.
        val savedFrom = SharedDataFile.sharedDataContext().getPref("PP_FROMAGE", MIN_AGE).toString().toIntOrNull() ?: MIN_AGE
        val savedTo = SharedDataFile.sharedDataContext().getPref("PP_TOAGE", MAX_AGE).toString().toIntOrNull() ?: MAX_AGE
        // Bars count from 0, so progress = age - MIN_AGE. For example, age 25 is progress 7 and
        // the max is 52.
        mBinding.ageFromSeek.max = MAX_AGE - MIN_AGE
        mBinding.ageToSeek.max = MAX_AGE - MIN_AGE
        mBinding.ageFromSeek.progress = savedFrom - MIN_AGE
        mBinding.ageToSeek.progress = savedTo - MIN_AGE
        heights = LocalData.getDynamicArray(applicationContext, 1, "HEIGHT_array", true).keys.toList()
        mBinding.heightFromSeek.max = heights.size - 1
        mBinding.heightToSeek.max = heights.size - 1
        // indexOf gives -1 for a height never saved; the from bar then starts at the first height
        // and the to bar at the last.
        mBinding.heightFromSeek.progress = heights.indexOf(savedChoice("FROMHEIGHT")).coerceAtLeast(0)
        mBinding.heightToSeek.progress = heights.indexOf(savedChoice("TOHEIGHT")).let { if (it < 0) heights.size - 1 else it }
        // Each bar mapped to its partner; the keys also list the four bars that get the listener.
        val otherEnd = mapOf(mBinding.ageFromSeek to mBinding.ageToSeek, mBinding.ageToSeek to mBinding.ageFromSeek,
            mBinding.heightFromSeek to mBinding.heightToSeek, mBinding.heightToSeek to mBinding.heightFromSeek)
        val listener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // the two thumbs of a range never cross
                val other = otherEnd.getValue(seekBar)
                val isFrom = seekBar == mBinding.ageFromSeek || seekBar == mBinding.heightFromSeek
                // A from bar may not pass its to bar, and the reverse. Setting progress calls this
                // listener again with the clamped value, which then passes the check, so there is
                // no loop.
                if (if (isFrom) progress > other.progress else progress < other.progress) {
                    seekBar.progress = other.progress
                }
                updateAgeText()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }
        // Attached only after all start values are set. Otherwise setting the from bar while the
        // to bar was still at 0 would have pulled it down to 0.
        otherEnd.keys.forEach { it.setOnSeekBarChangeListener(listener) }
        updateAgeText()
    }

    private fun updateAgeText() {
        setState(fromAge, mBinding.ageFromSeek.progress)
        setState(toAge, mBinding.ageToSeek.progress)
        mBinding.ageRangeText.text = getString(R.string.age_range, fromAge.indicatorText, toAge.indicatorText)
        setHeightState(fromHeight, mBinding.heightFromSeek.progress)
        setHeightState(toHeight, mBinding.heightToSeek.progress)
        mBinding.heightRangeText.text = getString(R.string.height_range, fromHeight.indicatorText, toHeight.indicatorText)
    }

    private fun setHeightState(state: SeekBarState, progress: Int) {
        state.value = progress.toFloat()
        state.isMin = progress == 0
        state.isMax = progress == heights.size - 1
        // getOrNull avoids an exception when the height list is empty.
        state.indicatorText = LocalData.getValue(applicationContext, 1, "HEIGHT_array", heights.getOrNull(progress))
    }

    private fun setState(state: SeekBarState, progress: Int) {
        state.value = (MIN_AGE + progress).toFloat()
        state.isMin = progress == 0
        state.isMax = progress == MAX_AGE - MIN_AGE
        // For example, progress 52 is shown as "70+" and progress 7 as "25".
        state.indicatorText = if (state.isMax) "$MAX_AGE+" else (MIN_AGE + progress).toString()
    }

    /**
     * Title of a filter type
     */
    fun filterLabel(type: String): String {
        // Any type not listed, here WANTTOGETMARRIED, gets the last title.
        val res = when (type) {
            "MARITALSTATUS" -> R.string.marital_status
            "PPCOUNTRY" -> R.string.country_from
            "EATINGHABITS" -> R.string.eats_halal
            "DRINKINGHABITS" -> R.string.drinks_alcohol
            "SMOKINGHABITS" -> R.string.smokes
            "SECT" -> R.string.sect
            "EDUCATION" -> R.string.education
            "OCCUPATION" -> R.string.profession
            "ETHNICITY" -> R.string.ethnicity
            "PRACTICEOFRELIGION" -> R.string.religious_practice
            "PRAYERFREQUENCY" -> R.string.prayer_frequency
            "RESIDENCYSTATUS" -> R.string.resident_status
            "WILLINGTOMOVEABROAD" -> R.string.willing_to_move_aboard
            else -> R.string.preferred_time_to_get_married
        }
        return getString(res)
    }

    /**
     * Text of the saved choice of a type: the chosen values, or "Any"
     */
    fun choiceSummary(type: String): String {
        // Empty pieces are dropped, so an empty saved value reads as "Any". Keys with no value in
        // the array are skipped below.
        val keys = savedChoice(type).split(",").filter { it != "" }
        if (keys.isEmpty()) return getString(R.string.any)
        val values = LocalData.getDynamicArray(applicationContext, 1, FILTER_ARRAYS[type] ?: "", false)
        return keys.mapNotNull { values[it]?.toString() }.joinToString(", ")
    }

    /**
     * A filter type row was tapped: its checkbox list replaces the main list
     */
    fun openFilter(type: String) {
        ConstantsNew.ppField = type
        mBinding.filterMainLayout.visibility = View.GONE
        mBinding.prefFragmentContainer.visibility = View.VISIBLE
        // Added to the back stack so closeFilter's popBackStack removes it. The main list is
        // hidden while the checkbox list shows.
        supportFragmentManager.beginTransaction()
            .replace(R.id.prefFragmentContainer, CommonEditPrefFragment.newInstance(type, FILTER_ARRAYS[type] ?: ""))
            .addToBackStack("editPref")
            .commit()
    }

    /**
     * The checkbox list was closed with its choice saved
     */
    fun onFilterSaved(type: String, keys: String) {
        ConstantsNew.ppCheckedField = type
        ConstantsNew.ppCheckedValue = keys
        closeFilter()
        filterTypeAdapter.notifyDataSetChanged()
    }

    private fun closeFilter() {
        supportFragmentManager.popBackStack()
        mBinding.prefFragmentContainer.visibility = View.GONE
        mBinding.filterMainLayout.visibility = View.VISIBLE
    }

    fun toggleLocationList() {
        mBinding.prefLocationList.visibility =
            if (mBinding.prefLocationList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * A country of the location list was tapped
     */
    fun onLocationSelected(country: ArrayClass) {
        // Saved at once, without waiting for Apply.
        SharedDataFile.sharedDataContext().savePref("PP_LOCATION", country.key)
        ConstantsNew.ppSelectedLocation = country.key
        ConstantsNew.ppCountry = country.value
        showLocation(country.value)
        mBinding.prefLocationList.visibility = View.GONE
    }

    private fun showLocation(name: String?) {
        mBinding.prefLocationValue.text = name ?: getString(R.string.any)
    }

    /**
     * Keeps the age and height ranges and sends every choice to the server
     */
    fun applyPreferences() {
        val from = MIN_AGE + mBinding.ageFromSeek.progress
        val to = MIN_AGE + mBinding.ageToSeek.progress
        // Ages are saved as numbers; setupAgeBars reads them back through toString.
        SharedDataFile.sharedDataContext().savePref("PP_FROMAGE", from)
        SharedDataFile.sharedDataContext().savePref("PP_TOAGE", to)
        ConstantsNew.ppSelectedFromAge = from.toString()
        ConstantsNew.ppSelectedToAge = to.toString()
        // An empty height list sends "" for both ends.
        ConstantsNew.ppSelectedFromHeight = heights.getOrNull(mBinding.heightFromSeek.progress) ?: ""
        ConstantsNew.ppSelectedToHeight = heights.getOrNull(mBinding.heightToSeek.progress) ?: ""
        SharedDataFile.sharedDataContext().savePref("PP_FROMHEIGHT", ConstantsNew.ppSelectedFromHeight)
        SharedDataFile.sharedDataContext().savePref("PP_TOHEIGHT", ConstantsNew.ppSelectedToHeight)
        AnalyticsManager.sendEvent(this, "Filter", "editpreferences", "Apply")
        // the server keeps the choices for the matches it sends; the screen closes on its answer
        val params = UrlParserNew.getAPIParam(RequestTypeNew.EDIT_PARTNER_PREFERENCES, arrayOf(from.toString(), to.toString(),
            ConstantsNew.ppSelectedFromHeight, ConstantsNew.ppSelectedToHeight, savedChoice("LOCATION")))
        // Each type's saved keys go under the type's name, with "" meaning any.
        for (type in FILTER_ARRAYS.keys) params[type] = savedChoice(type)
        // If there is no Retrofit instance, nothing is sent and the screen stays open.
        RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
            ?.savePartnerPreferences(MmatchApplication.getMatriID(), params)
            ?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.EDIT_PARTNER_PREFERENCES) }
    }

    /**
     * The screen closes only once the server has answered.
     */
    override fun onReceiveResult(requestType: Int, response: Response<*>, apiurl: String) = finish()

    /**
     * The screen stays open so Apply can be tried again.
     */
    override fun onReceiveError(requestType: Int, Error: String, apiurl: String) {
        Toast.makeText(applicationContext, getString(R.string.try_again), Toast.LENGTH_SHORT).show()
    }

    /**
     * Clears every choice back to "any"
     */
    fun resetPreferences() {
        // Types and location are cleared in storage at once. The age and height bars only move
        // here, and their values are saved on Apply.
        for (type in FILTER_ARRAYS.keys) {
            SharedDataFile.sharedDataContext().savePref("PP_$type", "")
        }
        SharedDataFile.sharedDataContext().savePref("PP_LOCATION", "")
        ConstantsNew.ppSelectedLocation = ""
        ConstantsNew.ppCountry = ""
        ConstantsNew.ppCheckedValue = ""
        // From is set before to; with from at 0 and to at the max, neither bar is clamped by the
        // listener.
        mBinding.ageFromSeek.progress = 0
        mBinding.ageToSeek.progress = MAX_AGE - MIN_AGE
        mBinding.heightFromSeek.progress = 0
        mBinding.heightToSeek.progress = heights.size - 1
        showLocation(null)
        (mBinding.prefLocationList.adapter as? EditPrefLocationAdapter)?.setSelected("")
        filterTypeAdapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar arrow behaves like Back.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Closes the checkbox list without saving, so unsaved ticks are lost.
        if (mBinding.prefFragmentContainer.visibility == View.VISIBLE) {
            closeFilter()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(this, "editpreferences")
    }
}
