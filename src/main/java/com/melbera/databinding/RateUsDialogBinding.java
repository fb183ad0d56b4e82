package com.melbera.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/** Binding of res/layout/rate_us_dialog.xml. */
public class RateUsDialogBinding extends ViewDataBinding {
    public final ConstraintLayout constraintLayoutRateDialog;
    public final TextView textViewExperienceUsingAPP;
    public final TextView textViewRateUs;
    public final ImageView imageViewEmoji;
    public final ImageView imageViewStarOne;
    public final ImageView imageViewStarTwo;
    public final ImageView imageViewStarThree;
    public final ImageView imageViewStarFour;
    public final ImageView imageViewStarFive;
    public final TextView textViewFiveStar;
    /**
     * Must be an AppCompatButton in the layout, or the constructor throws ClassCastException.
     */
    public final AppCompatButton btnSubmitRating;
    public final ConstraintLayout constraintLayoutThreeStarRating;
    public final EditText etfeedback;
    /**
     * Must be an AppCompatButton in the layout. FeedbackTextWatcher restyles this button as the
     * trimmed feedback crosses 20 characters.
     */
    public final AppCompatButton btnYesThreeStar;
    public final ConstraintLayout contraintLayoutFiveStar;
    /**
     * Typed as Button, so any Button subclass under btn_Yes is accepted.
     */
    public final Button btnYes;
    public final TextView textViewNotNow;

    /**
     * The ids keep the layout's mixed case (imageView_Star_one next to imageView_Star_Two), and
     * the R names must match it exactly.
     */
    public RateUsDialogBinding(View root) {
        super(root);
        constraintLayoutRateDialog = root.findViewById(R.id.constraintLayoutRateDialog);
        textViewExperienceUsingAPP = root.findViewById(R.id.textView_ExperienceUsingAPP);
        textViewRateUs = root.findViewById(R.id.textView_RateUs);
        imageViewEmoji = root.findViewById(R.id.imageView_Emoji);
        imageViewStarOne = root.findViewById(R.id.imageView_Star_one);
        imageViewStarTwo = root.findViewById(R.id.imageView_Star_Two);
        imageViewStarThree = root.findViewById(R.id.imageView_Star_Three);
        imageViewStarFour = root.findViewById(R.id.imageView_Star_Four);
        imageViewStarFive = root.findViewById(R.id.imageView_Star_Five);
        textViewFiveStar = root.findViewById(R.id.textView_FiveStar);
        btnSubmitRating = root.findViewById(R.id.btn_Submit_Rating);
        constraintLayoutThreeStarRating = root.findViewById(R.id.constraintLayout_ThreeStarRating);
        etfeedback = root.findViewById(R.id.etfeedback);
        btnYesThreeStar = root.findViewById(R.id.btn_Yes_Three_Star);
        contraintLayoutFiveStar = root.findViewById(R.id.contraintLayoutFiveStar);
        btnYes = root.findViewById(R.id.btn_Yes);
        textViewNotNow = root.findViewById(R.id.textView_NotNow);
    }
}
