package com.melbera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;

/**
 * Binding of res/layout/activity_premium_account.xml: the views the code uses.
 */
public class ActivityPremiumAccountBinding extends ViewDataBinding {
    public final FrameLayout fragmentContainer;

    public ActivityPremiumAccountBinding(View root) {
        super(root);
        fragmentContainer = root.findViewById(R.id.fragment_container);
    }
}
