/*
 * Shows the feedback screen, whose layout has an options list and a fragment container, only one
 * of which is visible at a time. The view model reports clicks through update. For the app-review
 * and language options, update hides the list and pushes a FeedbackFragment onto the back stack,
 * tagged with a from_flag argument. The back key, the toolbar item and onBackPressed each make the
 * list visible again and play a slide-out animation.
 */
package com.melbera.view.feedback;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melbera.R;
import com.melbera.databinding.ActivityFeedbackNewBinding;
import com.melbera.model.api.ConstantsNew;
import com.melbera.util.AnalyticsManager;
import com.melbera.util.BaseActivity;
import com.melbera.util.ExceptionTrack;
import com.melbera.viewmodel.feedback.FeedbackViewModelNew;

import java.util.Observable;
import java.util.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedbackActivityNew extends BaseActivity implements Observer {
   private ActivityFeedbackNewBinding mBinding;
   @NotNull
   private FeedbackViewModelNew feedbackViewModelNew = new FeedbackViewModelNew();
   private final ExceptionTrack exceptiontrack = ExceptionTrack.getInstance();

   @Override
   public void onCreate(@Nullable Bundle bundle) {
      super.onCreate(bundle);
      this.mBinding = DataBindingUtil.setContentView(this, R.layout.activity_feedback_new);
      this.mBinding.setViewModel(this.feedbackViewModelNew);
      // Without this registration, update never runs and option clicks do nothing.
      this.feedbackViewModelNew.addObserver(this);
      this.overridePendingTransition(R.anim.left_right, R.anim.right_left);
      Toolbar toolbar = this.mBinding.toolbar.toolbar;
      // The title is cleared because the text is shown in the toolbar's own title view instead.
      toolbar.setTitle("");
      this.mBinding.toolbar.toolbarTitle.setText(this.getResources().getString(R.string.feedback));
      this.setSupportActionBar(toolbar);
      androidx.appcompat.app.ActionBar supportActionBar = this.getSupportActionBar();
      if (supportActionBar != null) {
         supportActionBar.setDisplayHomeAsUpEnabled(true);
      }

      supportActionBar = this.getSupportActionBar();
      if (supportActionBar != null) {
         supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left);
      }

   }

   @Override
   public boolean onOptionsItemSelected(@NotNull MenuItem item) {
      ConstantsNew.Companion.hideSoftKeyboard(this);
      super.onBackPressed();
      // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the container hides and the options list
      // returns.
      this.mBinding.fragmentContainer.setVisibility(4);
      this.mBinding.layoutFeedBack.setVisibility(0);
      this.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
      return true;
   }

   @Override
   public void onResume() {
      super.onResume();
      AnalyticsManager.sendScreenView(this, "feedback");
   }

   @Override
   public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
      // 4 is the back key
      if (keyCode == 4) {
         // The keyboard is hidden here, while onBackPressed itself does not hide it.
         ConstantsNew.Companion.hideSoftKeyboard(this);
         this.mBinding.fragmentContainer.setVisibility(4);
         this.mBinding.layoutFeedBack.setVisibility(0);
         this.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
      }

      // Returning super lets the framework's own back handling run afterwards as well.
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public void update(@Nullable Observable observable, @Nullable Object arg) {
      try {
         // Notifications whose argument is not a View are ignored.
         if (arg instanceof View) {
            FragmentTransaction transaction;
            Fragment fragment;
            Bundle bundle;
            FragmentManager fragmentManager;
            // The two cases differ only in from_flag, "1" for app review and "2" for language.
            switch (((View)arg).getId()) {
               case R.id.tv_App_Review:
                  this.mBinding.fragmentContainer.setVisibility(0);
                  // 8 is View.GONE, so the list takes no space while the fragment is shown.
                  this.mBinding.layoutFeedBack.setVisibility(8);
                  bundle = new Bundle();
                  bundle.putString("from_flag", "1");
                  fragment = new FeedbackFragment();
                  fragment.setArguments(bundle);
                  fragmentManager = this.getSupportFragmentManager();
                  transaction = fragmentManager.beginTransaction();
                  break;
               case R.id.tv_Language:
                  this.mBinding.fragmentContainer.setVisibility(0);
                  this.mBinding.layoutFeedBack.setVisibility(8);
                  bundle = new Bundle();
                  bundle.putString("from_flag", "2");
                  fragment = new FeedbackFragment();
                  fragment.setArguments(bundle);
                  fragmentManager = this.getSupportFragmentManager();
                  transaction = fragmentManager.beginTransaction();
                  break;
               default:
                  // Other view ids return before visibility is touched or a transaction is built.
                  return;
            }

            transaction.replace(R.id.fragment_container, fragment, (String)null);
            // The back-stack entry lets back pop the fragment instead of closing the activity.
            transaction.addToBackStack("feedBack");
            transaction.commit();
         }
      } catch (Exception e) {
         this.exceptiontrack.TrackLog(e);
      }

   }

   @Override
   public void onBackPressed() {
      // This pops the feedBack entry if one exists, otherwise it finishes the activity. Either way
      // the list is shown again after it.
      super.onBackPressed();
      this.mBinding.fragmentContainer.setVisibility(4);
      this.mBinding.layoutFeedBack.setVisibility(0);
      this.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
   }
}
