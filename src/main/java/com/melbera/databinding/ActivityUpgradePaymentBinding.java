package com.melbera.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.upgrade.UpgradepaymentViewmodel;

/**
 * Binding of res/layout/activity_upgrade_payment.xml: the views the code uses, and the variables it sets.
 */
public class ActivityUpgradePaymentBinding extends ViewDataBinding {
    /**
     * Several field names differ from their ids, for example btnPay for btn_pay and
     * llPaymentsuccessFrame for ll_paymentsuccess_frame.
     */
    public final ToolbarLayoutBinding toolbar;
    public final ScrollView llScrollUpgrade;
    public final LinearLayout selectedPackLay;
    public final TextView packName;
    public final TextView pakName;
    public final TextView pakAmt;
    public final LinearLayout pakTotalLl;
    public final TextView pakTotal;
    public final TextView totalPrice;
    public final TextView totalPriceWithTex;
    public final LinearLayout payOptionLay;
    public final TextView creditDebitCardBtn;
    public final TextView payPal;
    public final LinearLayout paymentContent;
    public final LinearLayout llCardback;
    public final TextView tvCardNum;
    public final EditText creditDebitNumber;
    public final TextView tvCardHolderName;
    public final EditText creditDebitName;
    public final TextView tvValidThru;
    public final EditText validThru;
    public final TextView tvCrdDbtCvv;
    public final EditText crdDbtCvv;
    public final TextView errTxt;
    public final TextView btnPay;
    public final TextView paymentTermsTxt;
    public final View vwEnd;
    public final FrameLayout llPaymentsuccessFrame;

    public ActivityUpgradePaymentBinding(View root) {
        super(root);
        // The toolbar is an included layout with its own binding around the view under
        // R.id.toolbar.
        toolbar = new ToolbarLayoutBinding(root.findViewById(R.id.toolbar));
        llScrollUpgrade = root.findViewById(R.id.llScrollUpgrade);
        selectedPackLay = root.findViewById(R.id.selectedPackLay);
        packName = root.findViewById(R.id.packName);
        pakName = root.findViewById(R.id.pakName);
        pakAmt = root.findViewById(R.id.pakAmt);
        pakTotalLl = root.findViewById(R.id.pakTotalLl);
        pakTotal = root.findViewById(R.id.pakTotal);
        totalPrice = root.findViewById(R.id.totalPrice);
        totalPriceWithTex = root.findViewById(R.id.totalPriceWithTex);
        payOptionLay = root.findViewById(R.id.payOptionLay);
        creditDebitCardBtn = root.findViewById(R.id.creditDebitCardBtn);
        payPal = root.findViewById(R.id.payPal);
        paymentContent = root.findViewById(R.id.paymentContent);
        llCardback = root.findViewById(R.id.llCardback);
        tvCardNum = root.findViewById(R.id.tvCardNum);
        creditDebitNumber = root.findViewById(R.id.creditDebitNumber);
        tvCardHolderName = root.findViewById(R.id.tvCardHolderName);
        creditDebitName = root.findViewById(R.id.creditDebitName);
        tvValidThru = root.findViewById(R.id.tvValidThru);
        validThru = root.findViewById(R.id.validThru);
        tvCrdDbtCvv = root.findViewById(R.id.tvCrdDbtCvv);
        crdDbtCvv = root.findViewById(R.id.crdDbtCvv);
        errTxt = root.findViewById(R.id.errTxt);
        btnPay = root.findViewById(R.id.btn_pay);
        paymentTermsTxt = root.findViewById(R.id.payment_terms_txt);
        vwEnd = root.findViewById(R.id.vwEnd);
        llPaymentsuccessFrame = root.findViewById(R.id.ll_paymentsuccess_frame);
    }

    private UpgradepaymentViewmodel viewmodel;

    /**
     * Every listener calls the same upgradepaymentClickAction and passes the clicked view, so that
     * method must tell the four views apart. A null view model clears all four listeners.
     */
    public void setViewmodel(UpgradepaymentViewmodel viewmodel) {
        this.viewmodel = viewmodel;
        // the layout bound these views' clicks to the view model's action
        creditDebitCardBtn.setOnClickListener(viewmodel == null ? null : viewmodel::upgradepaymentClickAction);
        payPal.setOnClickListener(viewmodel == null ? null : viewmodel::upgradepaymentClickAction);
        btnPay.setOnClickListener(viewmodel == null ? null : viewmodel::upgradepaymentClickAction);
        paymentTermsTxt.setOnClickListener(viewmodel == null ? null : viewmodel::upgradepaymentClickAction);
    }

    public UpgradepaymentViewmodel getViewmodel() {
        return viewmodel;
    }
}
