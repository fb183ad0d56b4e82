/*
 * Data binding of res/layout/fragment_common_edit_pref.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.melbera.R;

public class FragmentCommonEditPrefBinding extends ViewDataBinding {
    public final TextView prefTitle;
    public final LinearLayout layoutMaritalStatus;
    public final EditText etSearch;
    public final RecyclerView rvFilterList;
    public final TextView btnDone;

    /**
     * Each lookup runs once, and a missing id leaves that field null. This binding sets no
     * variables and wires no listeners, so btnDone and etSearch get nothing from it.
     */
    public FragmentCommonEditPrefBinding(View root) {
        super(root);
        this.prefTitle = root.findViewById(R.id.prefTitle);
        this.layoutMaritalStatus = root.findViewById(R.id.layoutMaritalStatus);
        this.etSearch = root.findViewById(R.id.etSearch);
        this.rvFilterList = root.findViewById(R.id.rvFilterList);
        this.btnDone = root.findViewById(R.id.btnDone);
    }
}
