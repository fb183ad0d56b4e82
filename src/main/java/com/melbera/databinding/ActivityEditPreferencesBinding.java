/*
 * Data binding of res/layout/activity_edit_preferences.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.melbera.R;

/**
 * Views only, with no variables. Age and height each use two separate seek bars, and nothing in
 * this class keeps a from value at or below its to value.
 */
public class ActivityEditPreferencesBinding extends ViewDataBinding {
    public final ToolbarLayoutBinding toolbar;
    public final LinearLayout filterMainLayout;
    public final TextView ageRangeText;
    public final SeekBar ageFromSeek;
    public final SeekBar ageToSeek;
    public final TextView heightRangeText;
    public final SeekBar heightFromSeek;
    public final SeekBar heightToSeek;
    public final LinearLayout prefLocationRow;
    public final TextView prefLocationValue;
    public final RecyclerView prefLocationList;
    public final RecyclerView filterTypeRecycler;
    public final TextView btnResetFilter;
    public final TextView btnApplyFilter;
    public final FrameLayout prefFragmentContainer;

    /**
     * Each field's type must match the view class in the layout, or findViewById's cast throws
     * ClassCastException. An id missing from the layout leaves its field null. The toolbar include
     * is wrapped in its own binding.
     */
    public ActivityEditPreferencesBinding(View root) {
        super(root);
        this.toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        this.filterMainLayout = root.findViewById(R.id.filterMainLayout);
        this.ageRangeText = root.findViewById(R.id.ageRangeText);
        this.ageFromSeek = root.findViewById(R.id.ageFromSeek);
        this.ageToSeek = root.findViewById(R.id.ageToSeek);
        this.heightRangeText = root.findViewById(R.id.heightRangeText);
        this.heightFromSeek = root.findViewById(R.id.heightFromSeek);
        this.heightToSeek = root.findViewById(R.id.heightToSeek);
        this.prefLocationRow = root.findViewById(R.id.prefLocationRow);
        this.prefLocationValue = root.findViewById(R.id.prefLocationValue);
        this.prefLocationList = root.findViewById(R.id.prefLocationList);
        this.filterTypeRecycler = root.findViewById(R.id.filterTypeRecycler);
        this.btnResetFilter = root.findViewById(R.id.btnResetFilter);
        this.btnApplyFilter = root.findViewById(R.id.btnApplyFilter);
        this.prefFragmentContainer = root.findViewById(R.id.prefFragmentContainer);
    }
}
