package com.melbera.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;

/**
 * Binding of res/layout/fragment_notification.xml: the views the code uses.
 */
public class FragmentNotificationBinding extends ViewDataBinding {


    /**
     * No view is looked up. The binding passes on only its root.
     */
    public FragmentNotificationBinding(View root) {
        super(root);

    }
}
