/*
 * Data binding of res/layout/activity_usable_profile_reg.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.melbera.R;
import com.melbera.viewmodel.usableprofilereg.UsableProfileRegViewModel;

/**
 * One layout holds the registration steps: city field, option list, phone, OTP, about-me and
 * completion groups.
 */
public class ActivityUsableProfileRegBinding extends ViewDataBinding {
    public final TextView regStepNote;
    public final TextView regFieldTitle;
    public final TextView errorNote;
    public final EditText cityEt;
    public final RecyclerView regOptionList;
    public final LinearLayout phoneLayout;
    public final EditText phCountryCodeEt;
    public final EditText phNumberEt;
    public final LinearLayout otpLayout;
    public final EditText phOtpEt;
    public final AppCompatTextView regGetOTP;
    public final LinearLayout aboutMeLayout;
    public final EditText aboutMeEt;
    public final TextView aboutMeCount;
    public final LinearLayout completeLayout;
    public final TextView regSubmitBtn;
    public final TextView regSkipBtn;

    public ActivityUsableProfileRegBinding(View root) {
        super(root);
        this.regStepNote = root.findViewById(R.id.regStepNote);
        this.regFieldTitle = root.findViewById(R.id.regFieldTitle);
        this.errorNote = root.findViewById(R.id.errorNote);
        this.cityEt = root.findViewById(R.id.cityEt);
        this.regOptionList = root.findViewById(R.id.regOptionList);
        this.phoneLayout = root.findViewById(R.id.phoneLayout);
        this.phCountryCodeEt = root.findViewById(R.id.phCountryCodeEt);
        this.phNumberEt = root.findViewById(R.id.phNumberEt);
        this.otpLayout = root.findViewById(R.id.otpLayout);
        this.phOtpEt = root.findViewById(R.id.phOtpEt);
        this.regGetOTP = root.findViewById(R.id.regGetOTP);
        this.aboutMeLayout = root.findViewById(R.id.aboutMeLayout);
        this.aboutMeEt = root.findViewById(R.id.aboutMeEt);
        this.aboutMeCount = root.findViewById(R.id.aboutMeCount);
        this.completeLayout = root.findViewById(R.id.completeLayout);
        this.regSubmitBtn = root.findViewById(R.id.regSubmitBtn);
        this.regSkipBtn = root.findViewById(R.id.regSkipBtn);
    }

    private UsableProfileRegViewModel mViewmodel;

    public UsableProfileRegViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Sets the variable; the views the layout bound to UsableProfileRegViewModel.usableRegAction(View) send their clicks to it.
     */
    public void setViewmodel(UsableProfileRegViewModel viewmodel) {
        // regResendOTP, regBackBtn and completeBtn have no field here. Because of that, clicks are
        // bound by id through bindClick rather than through the fields.
        this.mViewmodel = viewmodel;
        // All six ids go to usableRegAction with the clicked view. A null view model clears every
        // listener.
        bindClick(R.id.regSubmitBtn, viewmodel == null ? null : v -> viewmodel.usableRegAction(v));
        bindClick(R.id.regSkipBtn, viewmodel == null ? null : v -> viewmodel.usableRegAction(v));
        bindClick(R.id.regGetOTP, viewmodel == null ? null : v -> viewmodel.usableRegAction(v));
        bindClick(R.id.regResendOTP, viewmodel == null ? null : v -> viewmodel.usableRegAction(v));
        bindClick(R.id.regBackBtn, viewmodel == null ? null : v -> viewmodel.usableRegAction(v));
        bindClick(R.id.completeBtn, viewmodel == null ? null : v -> viewmodel.usableRegAction(v));
    }

    /**
     * Looks each id up under the root. An id absent from the inflated layout is skipped instead of
     * throwing.
     */
    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
