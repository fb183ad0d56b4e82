/*
 * Lets a member turn off membership auto renewal. It shows membership details loaded through
 * CancelMembershipViewmodel, confirms the choice in a popup, collects one feedback reason from
 * three radio buttons and submits it. The activity observes the viewmodel as a java.util.Observer:
 * update receives either a clicked View, which opens home or the popup, or a CommonResult, which
 * switches between the main view, the submit panel (rlAutoSubmit) and the renewal-off panel
 * (rlAutorenewal). The radio handlers write feedbackValue and submit reads it; viewMatches and
 * ishowing change what back navigation does. onCreate must set binding and viewmodel first, since
 * the getters return those fields as they are.
 */
package com.melbera.view.upgrade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melbera.R;
import com.melbera.databinding.ActivityRecurringBinding;
import com.melbera.model.api.CommonResult;
import com.melbera.model.api.ConstantsNew;
import com.melbera.model.api.RetroConnectNew;
import com.melbera.model.api.entity.CancelMembershipParser;
import com.melbera.model.api.entity.MEMDETAILS;
import com.melbera.util.BaseActivity;
import com.melbera.util.ExceptionTrack;
import com.melbera.util.RequestTypeNew;
import com.melbera.view.home.HomeScreenNew;
import com.melbera.viewmodel.upgrade.CancelMembershipViewmodel;

import java.util.Observable;
import java.util.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

public final class RecurringActivity extends BaseActivity implements LifecycleObserver, Observer {
   public ActivityRecurringBinding binding;
   private Dialog dialog;
   /**
    * Shared tracker that logs any exception caught while update handles a viewmodel notification.
    */
   private final ExceptionTrack exceptionTrack = ExceptionTrack.getInstance();
   @NotNull
   private String feedbackValue = "";
   @Nullable
   private String from;
   /**
    * Set to true when showPopup shows the dialog. Back and up navigation dismiss the dialog only
    * when this is set, so they never touch dialog before it has been built.
    */
   private boolean ishowing;
   public LinearLayoutManager layoutManager;
   @NotNull
   private String renewalValue = "";
   @NotNull
   private String expDate = "";
   private Toolbar toolbar;
   public CancelMembershipViewmodel viewmodel;
   /**
    * Becomes true once a cancel request or auto renewal result switches to the renewal-off panel.
    * After that, back and up navigation also start HomeScreenNew.
    */
   private boolean viewMatches;

   /**
    * Attaches one listener to each of the three reason buttons inside rlAutoSubmit. Each handler
    * unchecks the other two itself, which keeps exactly one reason selected.
    */
   public final void radioButtonValidation() {
      ((RadioButton)this.getBinding().rlAutoSubmit.findViewById(R.id.rb_found))
         .setOnCheckedChangeListener((button, isChecked) -> onFoundChecked(this, button, isChecked));
      ((RadioButton)this.getBinding().rlAutoSubmit.findViewById(R.id.rb_taking))
         .setOnCheckedChangeListener((button, isChecked) -> onTakingChecked(this, button, isChecked));
      ((RadioButton)this.getBinding().rlAutoSubmit.findViewById(R.id.rb_pay_need))
         .setOnCheckedChangeListener((button, isChecked) -> onPayNeedChecked(this, button, isChecked));
   }

   /**
    * Records reason "1", highlights its own label in int_sec, greys the other two in
    * sub_text_color, and turns the submit button green with white text to show it is ready.
    */
   private static final void onFoundChecked(RecurringActivity activity, CompoundButton button, boolean isChecked) {
      // Only react to the user's own taps, not to programmatic check changes
      if (button != null && button.isPressed()) {
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_taking)).setChecked(false);
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_pay_need)).setChecked(false);
         // onSubmitClick reads this value and passes it to autoRenewalApi.
         activity.feedbackValue = "1";
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_found))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.int_sec));
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_taking))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.sub_text_color));
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_pay_need))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.sub_text_color));
         ((AppCompatButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.btnSubmit))
            .setBackgroundResource(R.drawable.curved_rectangle_green_btn);
         ((AppCompatButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.btnSubmit))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white));
      }
   }

   /**
    * Same pattern as onFoundChecked, but for reason "3": only the rb_pay_need label gets the
    * highlight colour.
    */
   private static final void onPayNeedChecked(RecurringActivity activity, CompoundButton button, boolean isChecked) {
      // Only react to the user's own taps, not to programmatic check changes
      if (button != null && button.isPressed()) {
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_taking)).setChecked(false);
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_found)).setChecked(false);
         activity.feedbackValue = "3";
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_found))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.sub_text_color));
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_taking))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.sub_text_color));
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_pay_need))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.int_sec));
         ((AppCompatButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.btnSubmit))
            .setBackgroundResource(R.drawable.curved_rectangle_green_btn);
         ((AppCompatButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.btnSubmit))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white));
      }
   }

   /**
    * Same pattern for reason "2", highlighting rb_taking. Because the isPressed check ignores the
    * setChecked(false) calls made by the other handlers, those calls do not start this handler in
    * turn.
    */
   private static final void onTakingChecked(RecurringActivity activity, CompoundButton button, boolean isChecked) {
      // Only react to the user's own taps, not to programmatic check changes
      if (button != null && button.isPressed()) {
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_found)).setChecked(false);
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_pay_need)).setChecked(false);
         activity.feedbackValue = "2";
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_found))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.sub_text_color));
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_taking))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.int_sec));
         ((RadioButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.rb_pay_need))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.sub_text_color));
         ((AppCompatButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.btnSubmit))
            .setBackgroundResource(R.drawable.curved_rectangle_green_btn);
         ((AppCompatButton)activity.getBinding().rlAutoSubmit.findViewById(R.id.btnSubmit))
            .setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white));
      }
   }

   /**
    * Builds a new Dialog on every call and replaces the previous reference, so later dismiss calls
    * reach only the newest popup.
    */
   private final void showPopup() {
      this.dialog = new Dialog(this);
      // Feature 1 is Window.FEATURE_NO_TITLE. Android requires it to be requested before
      // setContentView, so this call must come first.
      this.dialog.requestWindowFeature(1);
      Window window = this.dialog.getWindow();
      if (window != null) {
         // A transparent window background lets the layout's own shape show without the default
         // dialog frame.
         window.setBackgroundDrawableResource(android.R.color.transparent);
      }

      this.dialog.setContentView(R.layout.autorenew_popup_layout);
      Button noButton = (Button)this.dialog.findViewById(R.id.btn_no);
      TextView confirmText = (TextView)this.dialog.findViewById(R.id.txt_renewal_membership_confirm);
      ConstraintLayout dialogLayout = (ConstraintLayout)this.dialog.findViewById(R.id.dialog_layout);
      int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
      // The popup takes 90% of the screen width
      dialogLayout.getLayoutParams().width = (int)((double)screenWidth * 0.9);
      this.ishowing = true;
      this.dialog.show();
      noButton.setOnClickListener(view -> onPopupNoClick(this, view));
      confirmText.setOnClickListener(view -> onPopupConfirmClick(this, view));
   }

   /**
    * Starts the home screen without finishing this activity and without dismissing the popup.
    */
   private static final void onPopupNoClick(RecurringActivity activity, View view) {
      activity.startActivity(new Intent(activity, HomeScreenNew.class));
   }

   /**
    * Confirming hides the membership details and opens the reason panel. The View constants used
    * here are 8 for GONE and 0 for VISIBLE.
    */
   private static final void onPopupConfirmClick(RecurringActivity activity, View view) {
      activity.getBinding().mainView.setVisibility(8);
      activity.dialog.dismiss();
      activity.getBinding().rlAutoSubmit.setVisibility(0);
   }

   @NotNull
   public final ActivityRecurringBinding getBinding() {
      return this.binding;
   }

   @Nullable
   public final String getFrom() {
      return this.from;
   }

   @NotNull
   public final LinearLayoutManager getLayoutManager() {
      return this.layoutManager;
   }

   public final boolean getViewMatches() {
      return this.viewMatches;
   }

   @NotNull
   public final CancelMembershipViewmodel getViewmodel() {
      return this.viewmodel;
   }

   /**
    * The default back handling runs first and finishes the activity. Then the popup is dismissed
    * if it was shown, and home is started when auto renewal was turned off.
    */
   @Override
   public void onBackPressed() {
      super.onBackPressed();
      this.overridePendingTransition(R.anim.left_right, R.anim.right_left);
      if (this.ishowing) {
         this.dialog.dismiss();
      }

      if (this.viewMatches) {
         this.startActivity(new Intent(this, HomeScreenNew.class));
      }
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflates the layout and installs it as the content view. Every getBinding call below
      // depends on this assignment.
      ViewDataBinding viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_recurring);
      this.setBinding((ActivityRecurringBinding)viewBinding);
      Toolbar toolbar = this.getBinding().toolbar.toolbar;
      this.toolbar = toolbar;
      toolbar.setTitle("");
      // Both extras pass through String.valueOf, so a missing one is stored as "null" rather than
      // left empty.
      this.renewalValue = String.valueOf(this.getIntent().getStringExtra("RENEWAL_VALUE"));
      this.expDate = String.valueOf(this.getIntent().getStringExtra("EXPIRY_DATE"));
      this.overridePendingTransition(R.anim.left_right, R.anim.right_left);
      this.setSupportActionBar(this.toolbar);
      androidx.appcompat.app.ActionBar supportActionBar = this.getSupportActionBar();
      if (supportActionBar != null) {
         supportActionBar.setDisplayHomeAsUpEnabled(true);
      }

      supportActionBar = this.getSupportActionBar();
      if (supportActionBar != null) {
         supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left);
      }

      // Order matters here: the viewmodel must exist before it is bound, registered as an
      // Observable source for update, and added to the lifecycle as a LifecycleObserver.
      this.setViewmodel(new CancelMembershipViewmodel(this));
      this.getBinding().setViewModel(this.getViewmodel());
      this.getViewmodel().addObserver(this);
      this.getLifecycle().addObserver(this.getViewmodel());
      this.getBinding().toolbar.toolbarTitle.setText(this.getResources().getString(R.string.turn_off_auto_renewal));
      // Orientation 1 is vertical and false means the list is not reversed.
      this.setLayoutManager(new LinearLayoutManager(this, 1, false));
      this.getBinding().membershipBenefitRecycler.setLayoutManager(this.getLayoutManager());
      this.getBinding().membershipBenefitRecycler.setHasFixedSize(true);
      // The reason listeners are attached before any submit can happen, so feedbackValue is set
      // only by user taps.
      this.radioButtonValidation();
      ((AppCompatButton)this.getBinding().rlAutoSubmit.findViewById(R.id.btnSubmit))
         .setOnClickListener(view -> onSubmitClick(this, view));
      ((ImageView)this.getBinding().rlAutoSubmit.findViewById(R.id.img_back))
         .setOnClickListener(view -> onSubmitBackClick(this, view));
      ((AppCompatButton)this.getBinding().rlAutorenewal.findViewById(R.id.btnview_matches))
         .setOnClickListener(view -> onViewMatchesClick(this, view));
      ((TextView)this.getBinding().rlAutoSubmit.findViewById(R.id.tv_discontinuation))
         .setText(this.getResources().getString(R.string.auto_renewal_discontinuation, this.expDate));
   }

   /**
    * Any menu item, including the toolbar up arrow, runs the same steps as back, using the slide
    * animations. Returning true consumes the event.
    */
   @Override
   public boolean onOptionsItemSelected(@NotNull MenuItem item) {
      super.onBackPressed();
      this.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
      if (this.ishowing) {
         this.dialog.dismiss();
      }

      if (this.viewMatches) {
         this.startActivity(new Intent(this, HomeScreenNew.class));
      }

      return true;
   }

   public final void setBinding(@NotNull ActivityRecurringBinding binding) {
      this.binding = binding;
   }

   public final void setFrom(@Nullable String from) {
      this.from = from;
   }

   public final void setLayoutManager(@NotNull LinearLayoutManager layoutManager) {
      this.layoutManager = layoutManager;
   }

   public final void setViewMatches(boolean viewMatches) {
      this.viewMatches = viewMatches;
   }

   public final void setViewmodel(@NotNull CancelMembershipViewmodel viewmodel) {
      this.viewmodel = viewmodel;
   }

   /**
    * Two kinds of notification arrive here: a View for a click, or a CommonResult for a finished
    * request. An exception in either path is logged and does not crash the screen.
    */
   @Override
   public void update(@Nullable Observable observable, @Nullable Object data) {
      try {
         // Both the continue and view-matches buttons lead to HomeScreenNew, while the cancel text
         // opens the confirmation popup.
         if (data instanceof View) {
            int viewId = ((View)data).getId();
            if (viewId == R.id.btn_continue_membsership) {
               this.startActivity(new Intent(this, HomeScreenNew.class));
            } else if (viewId == R.id.btn_view_matches) {
               this.startActivity(new Intent(this, HomeScreenNew.class));
            } else if (viewId == R.id.txt_cancelmembership) {
               this.showPopup();
            }
         } else if (data instanceof CommonResult) {
            CommonResult result = (CommonResult)data;
            // Only results with response type 1 are handled. Any other type returns without
            // changing the UI, so the progress indicator stays visible.
            if (result.getResponseType() != 1) {
               return;
            }

            // Details response: the body is parsed only when a Response exists. Success requires
            // RESPONSECODE 1 together with ERRCODE 0.
            if (result.getReqType() == RequestTypeNew.Companion.getCANCEL_MEMBERSHIP_DET()) {
               Response response = result.getResponse();
               CancelMembershipParser parser;
               if (response != null) {
                  parser = (CancelMembershipParser)RetroConnectNew.Companion.getInstance().dataConvertor(response, CancelMembershipParser.class);
               } else {
                  parser = null;
               }

               // On success the progress is hidden, the benefit list gets an adapter when
               // MEMDETAILS is present, and the three cancel controls appear. A null response or
               // any other code hides the main view and shows noRecords instead.
               if (parser != null && parser.getRESPONSECODE() == 1 && parser.getERRCODE() == 0) {
                  this.getBinding().cancelRequestProgress.setVisibility(8);
                  MEMDETAILS memdetails = parser.getMEMDETAILS();
                  if (memdetails != null) {
                     this.getBinding().membershipBenefitRecycler.setAdapter(new MembershipBenefitAdapter(memdetails));
                  }

                  this.getBinding().btnContinueMembsership.setVisibility(0);
                  this.getBinding().txtCancelmembership.setVisibility(0);
                  this.getBinding().cancelMembershipCont.setVisibility(0);
               } else {
                  this.getBinding().mainView.setVisibility(8);
                  this.getBinding().noRecords.setVisibility(0);
               }
            } else if (result.getReqType() == RequestTypeNew.Companion.getCANCEL_MEMBERSHIP_REQ()) {
               Response response = result.getResponse();
               CancelMembershipParser parser;
               if (response != null) {
                  parser = (CancelMembershipParser)RetroConnectNew.Companion.getInstance().dataConvertor(response, CancelMembershipParser.class);
               } else {
                  parser = null;
               }

               // Same success test as the details response: RESPONSECODE 1 and ERRCODE 0.
               if (parser != null && parser.getRESPONSECODE() == 1 && parser.getERRCODE() == 0) {
                  this.getBinding().cancelRequestProgress.setVisibility(8);
                  this.getBinding().rlAutoSubmit.setVisibility(8);
                  this.getBinding().rlAutorenewal.setVisibility(0);
                  // Once this is set, back and up navigation lead to HomeScreenNew.
                  this.viewMatches = true;
               }
            } else if (result.getReqType() == RequestTypeNew.Companion.getAUTO_RENEWAL()) {
               this.getBinding().cancelRequestProgress.setVisibility(8);
               this.getBinding().rlAutoSubmit.setVisibility(8);
               this.getBinding().rlAutorenewal.setVisibility(0);
               this.viewMatches = true;
               this.getBinding().membershipRenewalOff.setText(this.getResources().getString(R.string.you_have_turned_off, this.expDate));
            }
         }
      } catch (Exception e) {
         this.exceptionTrack.TrackLog(e);
      }
   }

   /**
    * Shows the report_error toast while no reason has been chosen. Otherwise it calls
    * autoRenewalApi with "0" and the stored reason; the view is not used.
    */
   private static final void onSubmitClick(RecurringActivity activity, View view) {
      // A feedback reason has to be picked before auto renewal can be turned off
      if (activity.feedbackValue.length() == 0) {
         String message = activity.getString(R.string.report_error);
         ConstantsNew.Companion.showToastMessage(message, activity);
      } else {
         activity.getViewmodel().autoRenewalApi("0", activity.feedbackValue);
      }
   }

   /**
    * Reverses onPopupConfirmClick: the reason panel is hidden and the details come back. The
    * chosen reason is kept for the next submit.
    */
   private static final void onSubmitBackClick(RecurringActivity activity, View view) {
      activity.getBinding().rlAutoSubmit.setVisibility(8);
      activity.getBinding().mainView.setVisibility(0);
   }

   /**
    * Button on the renewal-off panel. It opens the home screen without finishing this activity.
    */
   private static final void onViewMatchesClick(RecurringActivity activity, View view) {
      activity.startActivity(new Intent(activity, HomeScreenNew.class));
   }
}
