/*
 * Shows a list of languages read from local data, lets the user pick one, and asks the settings
 * view model to send that choice to the server. onCreateView builds the binding, registers the
 * fragment as an observer of the view model, fills the adapter and sizes the main layout from the
 * screen width. A row click reaches onClick, which checks the network and the stored choice, puts
 * up the progress layout and starts the request. update then restores the list and, when the
 * response codes report success, saves the key that onClick left in selectedLanguage.
 */
package com.melbera.view.settings

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melbera.R
import com.melbera.databinding.FragmentLanguageBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.entity.LocalData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.ArrayClass
import com.melbera.util.Config
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.view.usableprofilereg.RegAdapter
import com.melbera.viewmodel.settings.SettingsViewModelNew
import java.util.Observable
import java.util.Observer

class LanguageFragment : Fragment(), Observer, RegAdapter.LanguageClick {

    private lateinit var languageViewModel: SettingsViewModelNew
    private lateinit var languageBinding: FragmentLanguageBinding
    private lateinit var regAdapter: RegAdapter

    /**
     * Holds the key of the last clicked row from onClick until update persists it; it is set
     * before the server has confirmed anything.
     */
    private var selectedLanguage = ""
    private var exceptionTrack: ExceptionTrack
    /**
     * Preference key for the confirmed language key; onClick reads it with "en" as the default
     * when nothing has been saved yet.
     */
    private val KEY_LANGUAGESELECTION_POSITION = "Language_selected_Position"


    init {
        exceptionTrack = ExceptionTrack.getInstance()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        languageBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_language, container, false
        )
        // The !! and cast make this fail if the fragment is not hosted by a SettingsActivity.
        languageViewModel = SettingsViewModelNew((activity as SettingsActivity?)!!)
        languageBinding.viewmodel = languageViewModel
        languageViewModel.addObserver(this)

        val top = ArrayList<ArrayClass>()

        // Each key/value pair becomes one ArrayClass row; the string template turns a null value
        // into the text "null".
        for ((key, value) in LocalData.getDynamicArray(activity?.applicationContext,1,"LANGUAGELIST",true)) {
            top.add(ArrayClass(key, "$value"))
        }

        regAdapter = RegAdapter(activity as SettingsActivity, top, "Language_Setting")
        languageBinding.languageListView.layoutManager = LinearLayoutManager(activity, 1, false)
        languageBinding.languageListView.adapter = regAdapter
        // The fragment implements RegAdapter.LanguageClick, so row clicks arrive in onClick with
        // the row's key.
        regAdapter.setOnItemClickListener(this)

        val displayMetrics = DisplayMetrics()

        activity?.windowManager
            ?.defaultDisplay
            ?.getMetrics(displayMetrics)
        // Main layout height is derived from the screen width
        val height = displayMetrics.widthPixels.toDouble()
        // Example: a widthPixels of 1080 gives 1458.0, which toInt truncates to 1458 px.
        val newHeight = height * 1.35
        val value = newHeight.toInt()
        languageBinding.layoutMain.layoutParams.height = value
        languageBinding.layoutMain.requestLayout()

        return languageBinding.root
    }

    override fun update(o: Observable?, data: Any?) {
        try {
            if (data is View) {

            } else if (data is CommonResult) {
                // The list is restored for any result of this request type, success or failure, so
                // the screen never stays on the progress layout.
                if (data.reqType == RequestTypeNew.LANGUAGE_SETTINGS) {
                    languageBinding.languageProgressLayout.visibility = View.GONE
                    languageBinding.languageSettingView.visibility = View.VISIBLE
                }
                if (data.responseType == 1) {
                    when (data.reqType) {
                        RequestTypeNew.LANGUAGE_SETTINGS -> {
                            // A null response leaves parser null, and the success check below is
                            // then false.
                            val parser: BasicCommonParserNew? = data.response?.let {
                                RetroConnectNew.getInstance()
                                    .dataConvertor(data.response, BasicCommonParserNew::class.java)
                            }
                            // The chosen language is stored only after the server accepts it, so a
                            // failed request leaves the old value.
                            if (parser?.RESPONSECODE == 1 && parser.ERRCODE == 0) {
                                SharedDataFile.sharedDataContext()
                                    .savePref(
                                        KEY_LANGUAGESELECTION_POSITION,
                                        selectedLanguage
                                    )


                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Parsing or view errors are logged and not rethrown, so the observer callback never
            // throws.
            exceptionTrack.TrackLog(e)
        }

    }

    override fun onClick(keyValue: String) {
        if (Config.getInstance().isNetworkAvailable) {
            val getPresentLanguage =
                SharedDataFile.sharedDataContext().getPref(
                    KEY_LANGUAGESELECTION_POSITION,
                    "en"
                )
            // This is stored before the comparison so that update can save it once the server
            // confirms.
            selectedLanguage = keyValue
            // Re-selecting the stored language only shows a toast and sends no request.
            if (keyValue == getPresentLanguage) {
                val alreadyLang = resources.getString(R.string.language_reselected)
                ConstantsNew.showToastMessage(alreadyLang, activity)
            } else {
                if(activity!=null) {
                    ConstantsNew.languageSelection(activity!!, selectedLanguage)
                }
                // The list stays hidden behind the progress layout until update sees a
                // LANGUAGE_SETTINGS result.
                languageBinding.languageProgressLayout.visibility = View.VISIBLE
                languageBinding.languageSettingView.visibility = View.GONE
                languageViewModel.languageSettings(keyValue)

            }
        } else {
            // With no network nothing is sent and selectedLanguage keeps its earlier value.
            val noNetwork = resources.getString(R.string.network_error)
            ConstantsNew.showToastMessage(noNetwork, activity)
        }

    }

}
