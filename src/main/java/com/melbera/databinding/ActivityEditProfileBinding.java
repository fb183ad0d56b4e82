/*
 * Data binding of res/layout/activity_edit_profile.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.melbera.R;
import com.melbera.viewmodel.editprofile.EditProfileViewModel;

/**
 * Holds the views of the edit-profile layout and the view model that receives their clicks. Fields
 * stay null for ids the layout does not contain.
 */
public class ActivityEditProfileBinding extends ViewDataBinding {
    public final TextView epToolbarTitle;
    public final LinearLayout errLayout;
    public final ScrollView scrollView;
    public final LinearLayout mainInnerLayout;
    public final LinearLayout badgeLayout;
    public final TextView selfieStatusTitle;
    public final ImageView infoIcon;
    public final ImageView maleSelfieCartoon1;
    public final ImageView maleSelfieCartoon2;
    public final ImageView verifiedBadge;
    public final TextView verified;
    public final TextView verifiedBadgeNote;
    public final TextView reward1Title;
    public final TextView reward2Title;
    public final TextView reward3Title;
    public final TextView takeselfieNote;
    public final TextView takeSelfiebtn1;
    public final TextView takeSelfiebtn2;
    public final LinearLayout infoLayout;
    public final TextView editProfileTitleNote;
    public final RecyclerView photoDragDropRecyclerView;
    public final TextView epNameTitle;
    public final EditText etNameEt;
    public final TextView epEmailTitle;
    public final EditText etEmailEt;
    public final TextView epPhoneNoTitle;
    public final TextView etPhoneNoEt;
    public final LinearLayout epAboutMe;
    public final TextView epAboutMeTitle;
    public final TextView epAboutMeTitleNote;
    public final TextView etAboutMe;
    public final TextView letterCount;
    public final TextView epBasicDetails;
    public final TextView epBasicDetailsNote;
    public final RecyclerView basicDetailRecycler;

    /**
     * Types must match the layout's view classes. etPhoneNoEt and etAboutMe are declared as
     * TextView, which an EditText also satisfies, since EditText extends TextView.
     */
    public ActivityEditProfileBinding(View root) {
        super(root);
        this.epToolbarTitle = root.findViewById(R.id.epToolbarTitle);
        this.errLayout = root.findViewById(R.id.errLayout);
        this.scrollView = root.findViewById(R.id.scrollView);
        this.mainInnerLayout = root.findViewById(R.id.mainInnerLayout);
        this.badgeLayout = root.findViewById(R.id.badgeLayout);
        this.selfieStatusTitle = root.findViewById(R.id.selfieStatusTitle);
        this.infoIcon = root.findViewById(R.id.infoIcon);
        this.maleSelfieCartoon1 = root.findViewById(R.id.maleSelfieCartoon1);
        this.maleSelfieCartoon2 = root.findViewById(R.id.maleSelfieCartoon2);
        this.verifiedBadge = root.findViewById(R.id.verifiedBadge);
        this.verified = root.findViewById(R.id.verified);
        this.verifiedBadgeNote = root.findViewById(R.id.verifiedBadgeNote);
        this.reward1Title = root.findViewById(R.id.reward1Title);
        this.reward2Title = root.findViewById(R.id.reward2Title);
        this.reward3Title = root.findViewById(R.id.reward3Title);
        this.takeselfieNote = root.findViewById(R.id.takeselfieNote);
        this.takeSelfiebtn1 = root.findViewById(R.id.takeSelfiebtn1);
        this.takeSelfiebtn2 = root.findViewById(R.id.takeSelfiebtn2);
        this.infoLayout = root.findViewById(R.id.infoLayout);
        this.editProfileTitleNote = root.findViewById(R.id.editProfileTitleNote);
        this.photoDragDropRecyclerView = root.findViewById(R.id.photoDragDropRecyclerView);
        this.epNameTitle = root.findViewById(R.id.epNameTitle);
        this.etNameEt = root.findViewById(R.id.etNameEt);
        this.epEmailTitle = root.findViewById(R.id.epEmailTitle);
        this.etEmailEt = root.findViewById(R.id.etEmailEt);
        this.epPhoneNoTitle = root.findViewById(R.id.epPhoneNoTitle);
        this.etPhoneNoEt = root.findViewById(R.id.etPhoneNoEt);
        this.epAboutMe = root.findViewById(R.id.epAboutMe);
        this.epAboutMeTitle = root.findViewById(R.id.epAboutMeTitle);
        this.epAboutMeTitleNote = root.findViewById(R.id.epAboutMeTitleNote);
        this.etAboutMe = root.findViewById(R.id.etAboutMe);
        this.letterCount = root.findViewById(R.id.letterCount);
        this.epBasicDetails = root.findViewById(R.id.epBasicDetails);
        this.epBasicDetailsNote = root.findViewById(R.id.epBasicDetailsNote);
        this.basicDetailRecycler = root.findViewById(R.id.basicDetailRecycler);
    }

    private EditProfileViewModel mViewmodel;

    /**
     * Null until setViewmodel is called, and null again after setViewmodel(null).
     */
    public EditProfileViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Sets the variable; the views the layout bound to EditProfileViewModel.editProfileAction(View) send their clicks to it.
     */
    public void setViewmodel(EditProfileViewModel viewmodel) {
        // Every call replaces all ten listeners. Passing null removes them, because
        // setOnClickListener(null) clears the listener. The lambdas capture the parameter, not the
        // field, so listeners always follow the last setter call.
        this.mViewmodel = viewmodel;
        bindClick(R.id.takeSelfiebtn1, viewmodel == null ? null : v -> viewmodel.editProfileAction(v));
        bindClick(R.id.takeSelfiebtn2, viewmodel == null ? null : v -> viewmodel.editProfileAction(v));
        bindClick(R.id.epNameTitle, viewmodel == null ? null : v -> viewmodel.editProfileAction(v));
        bindClick(R.id.epEmailTitle, viewmodel == null ? null : v -> viewmodel.editProfileAction(v));
        // editProfileBackBtn has no field here. bindClick looks it up from the root on each call
        // and silently skips it if the layout lacks the id.
        bindClick(R.id.editProfileBackBtn, viewmodel == null ? null : v -> viewmodel.editProfileAction(v));
        bindClick(R.id.epAboutMe, viewmodel == null ? null : v -> viewmodel.editProfileAction(v));
        bindClick(R.id.epAboutMeTitle, viewmodel == null ? null : v -> viewmodel.editProfileAction(v));
        // Clicks on the about-me text go to the same action as its row and title, so
        // editProfileAction must tell them apart by the view passed in.
        bindClick(R.id.etAboutMe, viewmodel == null ? null : v -> viewmodel.editProfileAction(v));
        bindClick(R.id.epPhoneNoTitle, viewmodel == null ? null : v -> viewmodel.editProfileAction(v));
        bindClick(R.id.etPhoneNoEt, viewmodel == null ? null : v -> viewmodel.editProfileAction(v));
    }

    /**
     * Looks the id up under getRoot() on every call, so it works for views without a field. An
     * absent id is ignored rather than throwing.
     */
    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
