package com.melbera.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.widget.LoginButton;
import com.melbera.R;
import com.melbera.viewmodel.login.LoginViewModel;

/** Binding of res/layout/activity_login.xml. */
public class ActivityLoginBinding extends ViewDataBinding {
    public final View languageView;
    public final RecyclerView languageListView;
    public final TextView tvLanguageContinue;
    public final View loginView;
    public final TextView textViewFaceBook;
    public final TextView textViewEmail;
    public final LoginButton btnFBLogin;
    public final TextView termsCondition;

    private LoginViewModel mViewmodel;

    /**
     * Unlike the bindClick-based bindings, the setter below uses these fields directly. The four
     * clickable views must therefore be present, or setViewmodel throws NullPointerException.
     */
    public ActivityLoginBinding(View root) {
        super(root);
        languageView = root.findViewById(R.id.languageView);
        languageListView = root.findViewById(R.id.languageListView);
        tvLanguageContinue = root.findViewById(R.id.tv_Language_Continue);
        loginView = root.findViewById(R.id.loginView);
        textViewFaceBook = root.findViewById(R.id.textView_FaceBook);
        textViewEmail = root.findViewById(R.id.textView_Email);
        btnFBLogin = root.findViewById(R.id.btnFBLogin);
        termsCondition = root.findViewById(R.id.terms_condition);
    }

    /** The layout sends the clicks of its buttons to the view model's loginClickAction. */
    public void setViewmodel(LoginViewModel viewmodel) {
        mViewmodel = viewmodel;
        // One listener is shared by all four views, so loginClickAction must branch on the view it
        // receives. Null removes the listeners. btnFBLogin gets none from here.
        View.OnClickListener click = viewmodel == null ? null : viewmodel::loginClickAction;
        tvLanguageContinue.setOnClickListener(click);
        textViewFaceBook.setOnClickListener(click);
        textViewEmail.setOnClickListener(click);
        termsCondition.setOnClickListener(click);
    }

    /**
     * Null until setViewmodel is called.
     */
    public LoginViewModel getViewmodel() {
        return mViewmodel;
    }
}
