package com.melbera.model.api.entity

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication

/**
 * The option lists (heights, marital status, sects, languages, ...) that the initial fetch
 * (/mminitialfetch.php) sends: each is kept in the preferences under its array name (the
 * ConstantsNew.DYN_ARRAY_* names, e.g. "HEIGHT_array") as a JSON map of code to display text, in
 * the server's order. Profiles carry the codes; getValue turns a code into its text.
 */
object LocalData {

    /** The languages the app offers before the first fetch, by the codes languageSelection knows. */
    private val defaultLanguages = linkedMapOf(
        "1" to "English", "2" to "Bengali", "3" to "Dutch", "4" to "French", "5" to "German",
        "6" to "Hindi", "7" to "Indonesian", "8" to "Malay", "9" to "Russian", "10" to "Spanish",
        "11" to "Turkish"
    )

    private fun contextOf(context: Context?): Context = context ?: MmatchApplication.getContext()

    /** Stores every list of a fetch reply and marks the lists as saved (DYNAMICSAVED 1). */
    @JvmStatic
    fun saveDynamicValues(context: Context?, parser: DynamicValuesParser) {
        val ctx = contextOf(context)
        val gson = Gson()
        // When DYNAMICVALUES is null, no list is stored, but DYNAMICSAVED is still set to 1 below.
        parser.DYNAMICVALUES?.forEach { (name, values) ->
            StoreSharedPrefData.INSTANCE.savePrefValue(name, gson.toJson(values), ctx)
        }
        StoreSharedPrefData.INSTANCE.savePrefValue("DYNAMICSAVED", 1, ctx)
    }

    /**
     * The list arrayName as code -> text. type 1 reads the stored lists. With inOrder true the
     * server's order is kept, otherwise the entries are sorted by their text. A list never
     * fetched is empty, except LANGUAGELIST, which falls back to the built-in languages.
     */
    @JvmStatic
    fun getDynamicArray(context: Context?, type: Int, arrayName: String, inOrder: Boolean): Map<String, String> {
        val stored = StoreSharedPrefData.INSTANCE.getPref(arrayName, "", contextOf(context)).toString()
        var values: Map<String, String> = LinkedHashMap()
        if (stored.isNotEmpty()) {
            try {
                // A stored value that does not parse is treated like a list that was never
                // fetched.
                values = Gson().fromJson(stored, object : TypeToken<LinkedHashMap<String, String>>() {}.type)
            } catch (e: Exception) {
                values = LinkedHashMap()
            }
        }
        // The fallback also applies when a stored LANGUAGELIST is an empty map.
        if (values.isEmpty() && arrayName == "LANGUAGELIST") {
            values = defaultLanguages
        }
        // Sorting is stable and case-sensitive: {"2":"B","1":"A"} gives {"1":"A","2":"B"}, and
        // "Zulu" comes before "apple".
        return if (inOrder) values else values.entries.sortedBy { it.value }.associateTo(LinkedHashMap()) { it.key to it.value }
    }

    /**
     * The text of code key (a String or a number) in the list arrayName, or "" when the list or
     * the code is unknown.
     */
    @JvmStatic
    fun getValue(context: Context?, type: Int, arrayName: String, key: Any?): String {
        if (key == null) {
            return ""
        }
        // The list is read and parsed again on every call. A number key must print as its code: 5
        // gives "5", but 5.0 gives "5.0" and finds nothing.
        return getDynamicArray(context, type, arrayName, true)[key.toString()] ?: ""
    }
}
