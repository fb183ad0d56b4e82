package com.melbera.view.editprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.util.EditProfileFieldValue

/**
 * Basic-detail rows of the edit profile screen (label and current value). The row position is the
 * field code of ConstantsNew ("0" height ... "15" time to get married), so a tap opens that field's
 * page through EditProfileActivity.fieldSelection.
 */
class EditProfileFieldAdapter(
    private val mActivity: EditProfileActivity,
    private val fieldList: ArrayList<EditProfileFieldValue>
) : RecyclerView.Adapter<EditProfileFieldAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.edit_profile_field_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = fieldList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val field = fieldList[position]
        holder.epFieldLabel.text = field.fieldName
        // an unset field shows the "not specified" hint
        holder.epFieldValue.text = if (field.fieldValue == "") mActivity.getString(R.string.edit_not_specified) else field.fieldValue
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than at bind time, so a row that has moved
            // still opens its own field. NO_POSITION means the row is gone, and the tap is
            // dropped.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                // The position is sent as the field code, so fieldList must stay in field-code
                // order: index 3 opens field "3".
                mActivity.fieldSelection(pos.toString())
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val epFieldLabel: TextView = itemView.findViewById(R.id.epFieldLabel)
        val epFieldValue: TextView = itemView.findViewById(R.id.epFieldValue)
    }
}
