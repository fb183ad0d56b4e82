package com.melbera.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/** Binding of res/layout/upgrade_version_layout.xml. */
public class UpgradeVersionLayoutBinding extends ViewDataBinding {
    public final TextView popupTitle;
    public final Button updateNow;
    public final ImageView popupclose;

    /**
     * Caches the popup's three views. Each is null if its id is missing from the layout.
     */
    public UpgradeVersionLayoutBinding(View root) {
        super(root);
        popupTitle = root.findViewById(R.id.popupTitle);
        updateNow = root.findViewById(R.id.updateNow);
        popupclose = root.findViewById(R.id.popupclose);
    }
}
