package com.melbera.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.upgrade.PaymentFailureViewmodel;

/**
 * Binding of res/layout/fragment_paymentfailure.xml: the views the code uses, and the variables it sets.
 */
public class FragmentPaymentfailureBinding extends ViewDataBinding {
    public final TextView btnTryAgain;

    public FragmentPaymentfailureBinding(View root) {
        super(root);
        btnTryAgain = root.findViewById(R.id.btnTryAgain);
    }

    private PaymentFailureViewmodel viewmodel;

    /**
     * btnTryAgain is the only wired view. Null removes its listener. The check avoids the
     * NullPointerException that the method reference throws on a null receiver.
     */
    public void setViewmodel(PaymentFailureViewmodel viewmodel) {
        this.viewmodel = viewmodel;
        // the layout bound these views' clicks to the view model's action
        btnTryAgain.setOnClickListener(viewmodel == null ? null : viewmodel::paymentFailureClickAction);
    }

    public PaymentFailureViewmodel getViewmodel() {
        return viewmodel;
    }
}
