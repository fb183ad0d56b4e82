package com.melbera.view.usableprofilereg

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.ArrayClass
import com.melbera.view.login.LoginActivity

/**
 * Single-choice list of key/value rows: the languages of the login and settings screens, and the
 * options of a profile-completion page. The chosen row is ticked; a tap tells the host:
 * "Language" -> LoginActivity.ChangeLanguage(key), a set LanguageClick listener -> onClick(key),
 * UsableProfileRegActivity -> onOptionSelected(key).
 */
class RegAdapter(private val mActivity: Activity, private val list: ArrayList<ArrayClass>, private val from: String) :
        RecyclerView.Adapter<RegAdapter.ViewHolder>() {

    /**
     * Key of the ticked row, "" when none
     */
    var selectedKey: String = ""

    private var listener: LanguageClick? = null

    init {
        // the language lists open on the language chosen before
        if (from == "Language" || from == "Language_Setting") {
            // getPref gives "" when no language was stored, so no row is ticked until one is
            // chosen.
            selectedKey = SharedDataFile.sharedDataContext().getPref("Language_selected_Position", "").toString()
        }
    }

    interface LanguageClick {
        fun onClick(keyValue: String)
    }

    fun setOnItemClickListener(languageClick: LanguageClick) {
        this.listener = languageClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reg_adapter_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val selected = item.key == selectedKey
        holder.regItemText.text = item.value
        holder.regItemText.setTextColor(ContextCompat.getColor(mActivity, if (selected) R.color.colorAccent else R.color.tab_unsel))
        holder.regItemTick.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // Reads the position at tap time, because the bound position goes stale when rows
            // move; NO_POSITION means the row is being removed or laid out, so the tap is dropped.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val key = list[pos].key
            selectedKey = key
            // Rebinds every row so the tick leaves the row chosen before.
            notifyDataSetChanged()
            // A set listener takes the tap before either host. With "Language_Setting" and no
            // listener, a tap only moves the tick.
            when {
                listener != null -> listener?.onClick(key)
                mActivity is LoginActivity && from == "Language" -> mActivity.ChangeLanguage(key)
                mActivity is UsableProfileRegActivity -> mActivity.onOptionSelected(key)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val regItemText: TextView = itemView.findViewById(R.id.regItemText)
        val regItemTick: ImageView = itemView.findViewById(R.id.regItemTick)
    }
}
