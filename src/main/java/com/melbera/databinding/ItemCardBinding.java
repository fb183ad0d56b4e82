/*
 * Binding of res/layout/item_card.xml (written by hand in place of the data-binding generator).
 */
package com.melbera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melbera.R;

/**
 * Caches the card's views once per inflated root. The fields are final, so binding a new root
 * needs a new instance.
 */
public class ItemCardBinding extends ViewDataBinding {
    public final androidx.viewpager.widget.ViewPager viewPager;
    /**
     * Typed as plain View, so any widget under this id is accepted.
     */
    public final android.view.View bg;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutIntestedClick;
    public final android.widget.ImageView imageviewLikeSkip;
    public final android.widget.LinearLayout llDots;
    public final android.widget.LinearLayout dailyActionChatLay;
    public final android.widget.ImageView dailyActionSkip;
    public final android.widget.ImageView dailyActionChat;
    public final android.widget.ImageView dailyActionInterest;
    public final android.widget.LinearLayout chatCountLayout;
    public final android.widget.TextView chatCount;
    public final android.widget.TextView chather;
    /**
     * Typed as plain View, like bg, so the layout may use any widget here.
     */
    public final android.view.View space;
    public final android.widget.ImageView slideLeft;
    public final android.widget.ImageView slideRight;
    public final android.widget.ImageView demoSwipe;
    public final android.widget.LinearLayout bottomSheet;
    public final android.widget.TextView textViewName;
    public final android.widget.ImageView imageViewOnlineStatus;
    /**
     * Typed as ImageView, so text_view_premium_icon must be an ImageView in the layout, whatever
     * its name says.
     */
    public final android.widget.ImageView textViewPremiumIcon;
    public final android.widget.ImageView profileVerified;
    public final android.widget.TextView profileVerifiedTxt;
    public final android.widget.TextView textViewProfileDetails;
    public final android.widget.TextView textViewQualification;
    public final android.widget.TextView textViewMarriageInfo;
    public final android.widget.TextView textViewMarriageDetails;
    public final android.widget.TextView textViewRelocate;
    public final android.widget.TextView textViewDrinkingHabits;
    public final android.widget.TextView textViewAboutMeDesc;

    /**
     * A missing id leaves its field null and does not fail. A view whose class does not fit the
     * field's type throws ClassCastException here.
     */
    public ItemCardBinding(View root) {
        super(root);
        this.viewPager = root.findViewById(R.id.view_pager);
        this.bg = root.findViewById(R.id.bg);
        this.layoutIntestedClick = root.findViewById(R.id.layout_intested_click);
        this.imageviewLikeSkip = root.findViewById(R.id.imageview_like_skip);
        this.llDots = root.findViewById(R.id.ll_dots);
        this.dailyActionChatLay = root.findViewById(R.id.daily_action_chat_lay);
        this.dailyActionSkip = root.findViewById(R.id.daily_action_skip);
        this.dailyActionChat = root.findViewById(R.id.daily_action_chat);
        this.dailyActionInterest = root.findViewById(R.id.daily_action_interest);
        this.chatCountLayout = root.findViewById(R.id.chat_count_layout);
        this.chatCount = root.findViewById(R.id.chat_count);
        this.chather = root.findViewById(R.id.chather);
        this.space = root.findViewById(R.id.space);
        this.slideLeft = root.findViewById(R.id.slide_left);
        this.slideRight = root.findViewById(R.id.slide_right);
        this.demoSwipe = root.findViewById(R.id.demo_swipe);
        this.bottomSheet = root.findViewById(R.id.bottom_sheet);
        this.textViewName = root.findViewById(R.id.text_view_name);
        this.imageViewOnlineStatus = root.findViewById(R.id.image_view_online_status);
        // The cast to ImageView happens here.
        this.textViewPremiumIcon = root.findViewById(R.id.text_view_premium_icon);
        this.profileVerified = root.findViewById(R.id.profile_verified);
        this.profileVerifiedTxt = root.findViewById(R.id.profile_verified_txt);
        this.textViewProfileDetails = root.findViewById(R.id.text_view_profile_details);
        this.textViewQualification = root.findViewById(R.id.text_view_qualification);
        this.textViewMarriageInfo = root.findViewById(R.id.text_view_marriage_info);
        this.textViewMarriageDetails = root.findViewById(R.id.text_view_marriage_details);
        this.textViewRelocate = root.findViewById(R.id.text_view_relocate);
        this.textViewDrinkingHabits = root.findViewById(R.id.text_view_drinking_habits);
        this.textViewAboutMeDesc = root.findViewById(R.id.text_view_about_me_desc);
    }
}
