package com.melbera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.upgrade.PaymentSuccessViewmodel;

/**
 * Binding of res/layout/fragment_paymentsuccess.xml: the views the code uses, and the variables it sets.
 */
public class FragmentPaymentsuccessBinding extends ViewDataBinding {
    public final ImageView memimg;
    public final TextView btnReturnHome;

    public FragmentPaymentsuccessBinding(View root) {
        super(root);
        memimg = root.findViewById(R.id.memimg);
        btnReturnHome = root.findViewById(R.id.btnReturnHome);
    }

    private PaymentSuccessViewmodel viewmodel;

    /**
     * btnReturnHome is the only wired view, and memimg gets no listener. Null removes the
     * listener. The check avoids the NullPointerException the method reference throws on a null
     * receiver.
     */
    public void setViewmodel(PaymentSuccessViewmodel viewmodel) {
        this.viewmodel = viewmodel;
        // the layout bound these views' clicks to the view model's action
        btnReturnHome.setOnClickListener(viewmodel == null ? null : viewmodel::paymentSuccessClickAction);
    }

    public PaymentSuccessViewmodel getViewmodel() {
        return viewmodel;
    }
}
