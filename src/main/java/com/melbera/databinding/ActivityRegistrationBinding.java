/*
 * Data binding of res/layout/activity_registration.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.melbera.R;
import com.melbera.viewmodel.registration.RegisterViewModel;

/**
 * Holds the registration form's views and the view model that receives their clicks. Fields stay
 * null for ids the layout does not contain.
 */
public class ActivityRegistrationBinding extends ViewDataBinding {
    public final ScrollView scrollMainLay;
    public final LinearLayout regLayout;
    public final TextView regTitle;
    public final TextView regTitleNote;
    public final LinearLayout basicRegBorderLay1;
    public final TextView regField1Hint;
    public final EditText regField1Et;
    public final TextInputLayout layoutPass1TextInput;
    public final EditText regField1PwdEt;
    public final LinearLayout basicRegBorderLay2;
    public final TextView regField2Hint;
    public final TextInputLayout layoutPass2TextInput;
    public final EditText regField2PwdEt;
    public final LinearLayout basicRegBorderLay3;
    public final TextView regField3Hint;
    public final EditText regField3Et;
    public final LinearLayout pwdResetLay;
    public final TextView dobRegFieldHint;
    public final TextView dobRegFieldTv;
    public final LinearLayout genderRegBorderLayout;
    public final TextView genderRegFieldHint;
    public final TextView regFieldGenderMale;
    public final TextView regFieldGenderFemale;
    public final TextView maiilLinkSent;
    public final TextView errorNote;
    public final TextView forgotPwdNote;
    public final TextView resetPwd;
    public final TextView regEmailSubmit;

    /**
     * Field types must match the layout's view classes, or findViewById's cast throws
     * ClassCastException. layoutPass1TextInput and layoutPass2TextInput must be TextInputLayout.
     */
    public ActivityRegistrationBinding(View root) {
        super(root);
        this.scrollMainLay = root.findViewById(R.id.scrollMainLay);
        this.regLayout = root.findViewById(R.id.regLayout);
        this.regTitle = root.findViewById(R.id.regTitle);
        this.regTitleNote = root.findViewById(R.id.regTitleNote);
        this.basicRegBorderLay1 = root.findViewById(R.id.basicRegBorderLay1);
        this.regField1Hint = root.findViewById(R.id.regField1Hint);
        this.regField1Et = root.findViewById(R.id.regField1Et);
        this.layoutPass1TextInput = root.findViewById(R.id.layoutPass1TextInput);
        this.regField1PwdEt = root.findViewById(R.id.regField1PwdEt);
        this.basicRegBorderLay2 = root.findViewById(R.id.basicRegBorderLay2);
        this.regField2Hint = root.findViewById(R.id.regField2Hint);
        this.layoutPass2TextInput = root.findViewById(R.id.layoutPass2TextInput);
        this.regField2PwdEt = root.findViewById(R.id.regField2PwdEt);
        this.basicRegBorderLay3 = root.findViewById(R.id.basicRegBorderLay3);
        this.regField3Hint = root.findViewById(R.id.regField3Hint);
        this.regField3Et = root.findViewById(R.id.regField3Et);
        this.pwdResetLay = root.findViewById(R.id.pwdResetLay);
        this.dobRegFieldHint = root.findViewById(R.id.dobRegFieldHint);
        this.dobRegFieldTv = root.findViewById(R.id.dobRegFieldTv);
        this.genderRegBorderLayout = root.findViewById(R.id.genderRegBorderLayout);
        this.genderRegFieldHint = root.findViewById(R.id.genderRegFieldHint);
        this.regFieldGenderMale = root.findViewById(R.id.regFieldGenderMale);
        this.regFieldGenderFemale = root.findViewById(R.id.regFieldGenderFemale);
        this.maiilLinkSent = root.findViewById(R.id.maiilLinkSent);
        this.errorNote = root.findViewById(R.id.errorNote);
        this.forgotPwdNote = root.findViewById(R.id.forgotPwdNote);
        this.resetPwd = root.findViewById(R.id.resetPwd);
        this.regEmailSubmit = root.findViewById(R.id.regEmailSubmit);
    }

    private RegisterViewModel mViewmodel;

    /**
     * Null until setViewmodel is called, and null again after setViewmodel(null).
     */
    public RegisterViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Sets the variable; the views the layout bound to RegisterViewModel.registerAction(View) send their clicks to it.
     */
    public void setViewmodel(RegisterViewModel viewmodel) {
        // Every call replaces all nine listeners, and passing null clears them. The lambdas
        // capture the parameter, so they never see a later change to the field except through
        // another setter call.
        this.mViewmodel = viewmodel;
        bindClick(R.id.regEmailSubmit, viewmodel == null ? null : v -> viewmodel.registerAction(v));
        // The text fields also send their clicks to registerAction, which therefore receives
        // input-field taps as well as button taps and must branch on the view.
        bindClick(R.id.regField1Et, viewmodel == null ? null : v -> viewmodel.registerAction(v));
        bindClick(R.id.regField1PwdEt, viewmodel == null ? null : v -> viewmodel.registerAction(v));
        bindClick(R.id.regField2PwdEt, viewmodel == null ? null : v -> viewmodel.registerAction(v));
        bindClick(R.id.regField3Et, viewmodel == null ? null : v -> viewmodel.registerAction(v));
        // The date-of-birth and gender views are plain text views acting as buttons; their only
        // behaviour is this click.
        bindClick(R.id.dobRegFieldTv, viewmodel == null ? null : v -> viewmodel.registerAction(v));
        bindClick(R.id.regFieldGenderMale, viewmodel == null ? null : v -> viewmodel.registerAction(v));
        bindClick(R.id.regFieldGenderFemale, viewmodel == null ? null : v -> viewmodel.registerAction(v));
        bindClick(R.id.resetPwd, viewmodel == null ? null : v -> viewmodel.registerAction(v));
    }

    /**
     * Looks each id up under the root on every call, so an id absent from the layout is skipped
     * instead of throwing.
     */
    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
