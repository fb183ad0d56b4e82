package com.melbera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;

/**
 * Binding of res/layout/membership_benefitll.xml: the views the code uses.
 */
public class MembershipBenefitllBinding extends ViewDataBinding {
    public final ImageView memberBenefitImgs;
    public final TextView memberBenefitTitle;

    /**
     * The layout has no variables, so this binding only caches the two views. Either is null if
     * its id is missing.
     */
    public MembershipBenefitllBinding(View root) {
        super(root);
        memberBenefitImgs = root.findViewById(R.id.memberBenefitImgs);
        memberBenefitTitle = root.findViewById(R.id.memberBenefitTitle);
    }
}
