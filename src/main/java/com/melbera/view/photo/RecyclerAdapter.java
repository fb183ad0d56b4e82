/*
 * Binds a list of photo strings into slots shared by PhotoActivity and EditProfileActivity, and
 * handles taps on those slots. Each entry is either one of two empty-slot sentinels, a remote URL
 * or a local path, and onBindViewHolder chooses the image, delete icon, approval badges and
 * background from that, reading approval status from the host activity's static photo metadata.
 * ViewHolder.onClick opens the add-photo dialog on empty slots. For a delete it checks the host's
 * rules, calls the host's delete API, writes a sentinel into the host's static list, sets the
 * global upload allowance to six minus the filled slots and redraws every row.
 */
package com.melbera.view.photo;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.R;
import com.melbera.model.api.entity.EditProfileParser;
import com.melbera.model.photo.EnlargePhotoParserNew;
import com.melbera.util.Constants;
import com.melbera.view.editprofile.EditProfileActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;


import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
   /**
    * Layout choice, badge lookup, dialogs and the delete rules all branch on whether this is a
    * PhotoActivity or an EditProfileActivity, and each path reads that host's static state.
    */
   @NotNull
   private Activity mContext;
   // Photo paths or URLs; "2131231122" marks the empty main photo slot, "2131231119" any other empty slot.
   @NotNull
   private ArrayList<String> photoListr;

   /**
    * Keeps the list reference it is given, so entries changed through that reference appear once
    * notifyDataSetChanged runs.
    */
   public RecyclerAdapter(@NotNull Activity mContext, @NotNull ArrayList<String> photoListr) {
      super();
      this.mContext = mContext;
      this.photoListr = photoListr;
   }

   /**
    * Marks the slot at position empty in EditProfileActivity's shared list, using the main-slot
    * sentinel for position 0 and the other sentinel for any other position. It then recounts the
    * filled entries in this adapter's list and resets the global allowance. Example: four filled
    * entries left gives DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6 - 4 = 2.
    */
   public final void deletePhotoSucessAction(int position) {
      ArrayList<String> photoListep = EditProfileActivity.Companion.getPhotoListep();
      if (position == 0) {
         photoListep.set(position, "2131231122");
      } else {
         photoListep.set(position, "2131231119");
      }

      int size = this.photoListr.size();
      int photoCount = 0;
      // An entry counts as filled when it matches neither sentinel, so URLs and local paths both
      // count.
      for (int i = 0; i < size; i++) {
         if (!Objects.equals(this.photoListr.get(i), "2131231119") && !Objects.equals(this.photoListr.get(i), "2131231122")) {
            photoCount++;
         }
      }

      Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6 - photoCount;
      // Redraws every row, because clearing a slot changes its image, its delete icon and, at
      // position 0, its background.
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.photoListr.size();
   }

   @NotNull
   public final Activity getMContext() {
      return this.mContext;
   }

   @NotNull
   public final ArrayList<String> getPhotoListr() {
      return this.photoListr;
   }

   @Override
   public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
      holder.getImageView().setImageResource(R.drawable.no_photo);
      // Empty main slot: main-photo placeholder, no delete icon and no badges (8 is View.GONE, 0
      // is View.VISIBLE).
      if (Objects.equals(this.photoListr.get(position), "2131231122")) {
         holder.getImageView().setImageResource(R.drawable.no_photo_pp);
         holder.getIvDeletePhoto().setVisibility(8);
         holder.getPhotoUnderValidLayout().setVisibility(8);
         holder.getPhotoUnderValidLayout2().setVisibility(8);
      } else if (Objects.equals(this.photoListr.get(position), "2131231119")) {
         holder.getImageView().setImageResource(R.drawable.no_photo);
         holder.getIvDeletePhoto().setVisibility(8);
         holder.getPhotoUnderValidLayout().setVisibility(8);
         holder.getPhotoUnderValidLayout2().setVisibility(8);
      } else {
         // A valid URL is treated as an uploaded photo, and its approval badge is looked up by URL
         // in the host's metadata list.
         if (URLUtil.isValidUrl(this.photoListr.get(position))) {
            Activity context = this.mContext;
            Objects.requireNonNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            // Crops the image to fill the slot, then rounds its corners with a 10-pixel radius.
            Glide.with(context).load(this.photoListr.get(position))
                  .transform(new CenterCrop(), new RoundedCorners(10)).into(holder.getImageView());
            Activity activity = this.mContext;
            if (activity instanceof PhotoActivity) {
               // Every metadata entry whose PHOTOURL equals this entry is applied in order, so
               // with duplicate URLs the last match decides. Status 1 hides both badges, 0 shows
               // the second badge, and any other value hides both.
               int size = PhotoActivity.Companion.getPhotoWithData().size();
               for (int i = 0; i < size; i++) {
                  if (Objects.equals(((EnlargePhotoParserNew.PhotoInfo) PhotoActivity.Companion.getPhotoWithData().get(i)).getPHOTOURL(), this.photoListr.get(position))) {
                     if (((EnlargePhotoParserNew.PhotoInfo) PhotoActivity.Companion.getPhotoWithData().get(i)).getPHOTOSTATUS() == 1) {
                        holder.getPhotoUnderValidLayout().setVisibility(8);
                        holder.getPhotoUnderValidLayout2().setVisibility(8);
                     } else if (((EnlargePhotoParserNew.PhotoInfo) PhotoActivity.Companion.getPhotoWithData().get(i)).getPHOTOSTATUS() == 0) {
                        holder.getPhotoUnderValidLayout2().setVisibility(0);
                        holder.getPhotoUnderValidLayout().setVisibility(8);
                     } else {
                        holder.getPhotoUnderValidLayout().setVisibility(8);
                        holder.getPhotoUnderValidLayout2().setVisibility(8);
                     }
                  }
               }
            } else if (activity instanceof EditProfileActivity) {
               // Here status is compared as a string. For "0" the metadata index picks the badge:
               // index 0 shows the first badge and any other index the second. For example, a
               // pending photo that is metadata entry 2 shows photoUnderValidLayout2. The index i
               // counts metadata entries, not adapter positions.
               int size = EditProfileActivity.Companion.getPhotoWithDataEp().size();
               for (int i = 0; i < size; i++) {
                  if (Objects.equals(((EditProfileParser.PhotoInfo) EditProfileActivity.Companion.getPhotoWithDataEp().get(i)).getPHOTOURL(), this.photoListr.get(position))) {
                     if (Objects.equals(((EditProfileParser.PhotoInfo) EditProfileActivity.Companion.getPhotoWithDataEp().get(i)).getPHOTOSTATUS(), "1")) {
                        holder.getPhotoUnderValidLayout().setVisibility(8);
                        holder.getPhotoUnderValidLayout2().setVisibility(8);
                     } else if (Objects.equals(((EditProfileParser.PhotoInfo) EditProfileActivity.Companion.getPhotoWithDataEp().get(i)).getPHOTOSTATUS(), "0")) {
                        if (i != 0) {
                           holder.getPhotoUnderValidLayout2().setVisibility(0);
                           holder.getPhotoUnderValidLayout().setVisibility(8);
                        } else {
                           holder.getPhotoUnderValidLayout().setVisibility(0);
                           holder.getPhotoUnderValidLayout2().setVisibility(8);
                        }
                     } else {
                        holder.getPhotoUnderValidLayout().setVisibility(8);
                        holder.getPhotoUnderValidLayout2().setVisibility(8);
                     }
                  }
               }
            }
         } else {
            Activity context = this.mContext;
            Objects.requireNonNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            // Camera files and gallery content uris already carry their scheme; a bare path gets one.
            String localPath = this.photoListr.get(position);
            Glide.with(context).load(Uri.parse(localPath).getScheme() == null ? "file://" + localPath : localPath)
                  .transform(new CenterCrop(), new RoundedCorners(10)).into(holder.getImageView());
            // Local paths have no metadata lookup, so both badges are hidden.
            holder.getPhotoUnderValidLayout().setVisibility(8);
            holder.getPhotoUnderValidLayout2().setVisibility(8);
         }

         // Every non-sentinel entry, remote or local, gets the delete icon.
         holder.getIvDeletePhoto().setVisibility(0);
      }

      // Only EditProfileActivity highlights slot 0, and only when that slot holds a photo rather
      // than the main-slot sentinel; all other cases get the regular background.
      if (position == 0 && !Objects.equals(this.photoListr.get(0), "2131231122") && this.mContext instanceof EditProfileActivity) {
         holder.getPhotoMainLay().setBackgroundResource(R.drawable.curved_rec_main_photo_section);
      } else {
         holder.getPhotoMainLay().setBackgroundResource(R.drawable.curved_rec_other_photo_section);
      }

   }

   @Override
   @NotNull
   public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
            .inflate(this.mContext instanceof PhotoActivity ? R.layout.row_item_dd : R.layout.row_item_dd_editprofile, parent, false);
      return new ViewHolder(view);
   }

   public final void setMContext(@NotNull Activity mContext) {
      this.mContext = mContext;
   }

   public final void setPhotoListr(@NotNull ArrayList<String> photoListr) {
      this.photoListr = photoListr;
   }

   /**
    * This is an inner class, so onClick reaches the adapter's list and host through
    * RecyclerAdapter.this.
    */
   public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @NotNull
      private ImageView imageView;
      @NotNull
      private ImageView ivDeletePhoto;
      @NotNull
      private LinearLayout photoMainLay;
      @NotNull
      private RelativeLayout photoUnderValidLayout;
      @NotNull
      private RelativeLayout photoUnderValidLayout2;

      /**
       * The casts expect both layouts chosen in onCreateViewHolder to contain these ids with these
       * view types. The image and the delete icon share this holder as click listener, and onClick
       * tells them apart by id.
       */
      public ViewHolder(@NotNull View itemView) {
         super(itemView);
         View view = itemView.findViewById(R.id.imageView);
         this.imageView = (ImageView) view;
         view = itemView.findViewById(R.id.deletePhoto);
         this.ivDeletePhoto = (ImageView) view;
         view = itemView.findViewById(R.id.photoMainLay);
         this.photoMainLay = (LinearLayout) view;
         view = itemView.findViewById(R.id.photoUnderValidLayout);
         this.photoUnderValidLayout = (RelativeLayout) view;
         view = itemView.findViewById(R.id.photoUnderValidLayout2);
         this.photoUnderValidLayout2 = (RelativeLayout) view;
         this.imageView.setOnClickListener(this);
         this.ivDeletePhoto.setOnClickListener(this);
      }

      @NotNull
      public final ImageView getImageView() {
         return this.imageView;
      }

      @NotNull
      public final ImageView getIvDeletePhoto() {
         return this.ivDeletePhoto;
      }

      @NotNull
      public final LinearLayout getPhotoMainLay() {
         return this.photoMainLay;
      }

      @NotNull
      public final RelativeLayout getPhotoUnderValidLayout() {
         return this.photoUnderValidLayout;
      }

      @NotNull
      public final RelativeLayout getPhotoUnderValidLayout2() {
         return this.photoUnderValidLayout2;
      }

      @Override
      public void onClick(@NotNull View view) {
         if (view.getId() == R.id.imageView) {
            // Tapping a filled slot does nothing, and only empty slots open the add-photo dialog.
            // PhotoActivity first stores the tapped position in its static state;
            // EditProfileActivity does not.
            if (Objects.equals(RecyclerAdapter.this.getPhotoListr().get(this.getAdapterPosition()), "2131231119") || Objects.equals(RecyclerAdapter.this.getPhotoListr().get(this.getAdapterPosition()), "2131231122")) {
               if (RecyclerAdapter.this.getMContext() instanceof PhotoActivity) {
                  PhotoActivity.Companion.setHolderPosition(this.getAdapterPosition());
                  ((PhotoActivity) RecyclerAdapter.this.getMContext()).openDialog("addPhotoOption");
               } else if (RecyclerAdapter.this.getMContext() instanceof EditProfileActivity) {
                  ((EditProfileActivity) RecyclerAdapter.this.getMContext()).openDialog("addPhotoOption");
               }
            }
         } else if (view.getId() == R.id.deletePhoto) {
            // photoCount counts filled entries and urlCount only the valid URLs among them. For
            // example, two uploaded photos plus one local path give 3 and 2.
            int photoCount = 0;
            int urlCount = 0;
            int size = RecyclerAdapter.this.getPhotoListr().size();
            for (int i = 0; i < size; i++) {
               if (!Objects.equals(RecyclerAdapter.this.getPhotoListr().get(i), "2131231119") && !Objects.equals(RecyclerAdapter.this.getPhotoListr().get(i), "2131231122")) {
                  photoCount++;
               }

               if (URLUtil.isValidUrl(RecyclerAdapter.this.getPhotoListr().get(i))) {
                  urlCount++;
               }
            }

            // Approval state of the uploaded photos and of the one being deleted
            boolean selectedApproved;
            int approvedCount;
            int pendingCount;
            // Only EditProfileActivity tallies approval. For each URL entry, every matching
            // metadata record adds to approvedCount when its status is "1" and to pendingCount
            // otherwise, and selectedApproved takes the status of the tapped entry's match. Other
            // hosts keep zero counts and false.
            if (RecyclerAdapter.this.getMContext() instanceof EditProfileActivity) {
               int listSize = RecyclerAdapter.this.getPhotoListr().size();
               selectedApproved = false;
               approvedCount = 0;
               pendingCount = 0;
               for (int i = 0; i < listSize; i++) {
                  if (URLUtil.isValidUrl(RecyclerAdapter.this.getPhotoListr().get(i))) {
                     int dataSize = EditProfileActivity.Companion.getPhotoWithDataEp().size();
                     for (int j = 0; j < dataSize; j++) {
                        if (Objects.equals(RecyclerAdapter.this.getPhotoListr().get(i), ((EditProfileParser.PhotoInfo) EditProfileActivity.Companion.getPhotoWithDataEp().get(j)).getPHOTOURL())) {
                           if (Objects.equals(((EditProfileParser.PhotoInfo) EditProfileActivity.Companion.getPhotoWithDataEp().get(j)).getPHOTOSTATUS(), "1")) {
                              approvedCount++;
                           } else {
                              pendingCount++;
                           }

                           if (Objects.equals(RecyclerAdapter.this.getPhotoListr().get(this.getAdapterPosition()), ((EditProfileParser.PhotoInfo) EditProfileActivity.Companion.getPhotoWithDataEp().get(j)).getPHOTOURL())) {
                              selectedApproved = Objects.equals(((EditProfileParser.PhotoInfo) EditProfileActivity.Companion.getPhotoWithDataEp().get(j)).getPHOTOSTATUS(), "1");
                           }
                        }
                     }
                  }
               }
            } else {
               selectedApproved = false;
               approvedCount = 0;
               pendingCount = 0;
            }

            // The host's API photo count picks the path. When it is 0, the slot is cleared locally
            // with no delete request and no minimum-photo check. Otherwise the host's rules are
            // checked before its delete API is called.
            if ((RecyclerAdapter.this.getMContext() instanceof PhotoActivity ? PhotoActivity.Companion.getEnlargePhotoApiPhotoCount() : EditProfileActivity.photoApiPhotoCount) == 0) {
               if (RecyclerAdapter.this.getMContext() instanceof PhotoActivity) {
                  // PhotoActivity writes the other-slot sentinel here even at position 0, while
                  // EditProfileActivity uses the main-slot sentinel for position 0.
                  ArrayList<String> photoList = PhotoActivity.Companion.getPhotoList();
                  photoList.set(this.getAdapterPosition(), "2131231119");
               } else if (RecyclerAdapter.this.getMContext() instanceof EditProfileActivity) {
                  if (this.getAdapterPosition() == 0) {
                     EditProfileActivity.Companion.getPhotoListep().set(this.getAdapterPosition(), "2131231122");
                  } else {
                     ArrayList<String> photoList = EditProfileActivity.Companion.getPhotoListep();
                     photoList.set(this.getAdapterPosition(), "2131231119");
                  }
               }

               int listSize = RecyclerAdapter.this.getPhotoListr().size();
               int remainingCount = 0;
               for (int i = 0; i < listSize; i++) {
                  if (!Objects.equals(RecyclerAdapter.this.getPhotoListr().get(i), "2131231119") && !Objects.equals(RecyclerAdapter.this.getPhotoListr().get(i), "2131231122")) {
                     remainingCount++;
                  }
               }

               // Remaining upload allowance out of six slots, e.g. 2 remaining
               // gives 4.
               Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6 - remainingCount;
               // PhotoActivity updates its submit button from the number of filled slots left.
               if (RecyclerAdapter.this.getMContext() instanceof PhotoActivity) {
                  ((PhotoActivity) RecyclerAdapter.this.getMContext()).setSubmitButtonColor(remainingCount);
               }
            } else {
               int remainingCount = 0;
               if (RecyclerAdapter.this.getMContext() instanceof PhotoActivity) {
                  if (PhotoActivity.Companion.getEnlargePhotoApiPhotoCount() == 0) {
                     return;
                  }

                  // PhotoActivity refuses to delete the last filled entry. With one photo at
                  // position 0 the toast shows noProfilePictureErrorNote, and at any other
                  // position it shows profile_atleast_oneimage (0 is Toast.LENGTH_SHORT).
                  if (photoCount == 1) {
                     if (this.getAdapterPosition() == 0) {
                        Toast.makeText(RecyclerAdapter.this.getMContext(), RecyclerAdapter.this.getMContext().getString(R.string.noProfilePictureErrorNote), 0).show();
                     } else {
                        Toast.makeText(RecyclerAdapter.this.getMContext(), RecyclerAdapter.this.getMContext().getString(R.string.profile_atleast_oneimage), 0).show();
                     }

                     return;
                  }

                  ((PhotoActivity) RecyclerAdapter.this.getMContext()).callPhotoDeleteAPI(PhotoActivity.Companion.getPhotoList().get(this.getAdapterPosition()));
                  // The slot is emptied right after the delete request is issued, without waiting
                  // for its result; slot 0 gets the main-slot sentinel.
                  if (this.getAdapterPosition() == 0) {
                     PhotoActivity.Companion.getPhotoList().set(this.getAdapterPosition(), "2131231122");
                  } else {
                     PhotoActivity.Companion.getPhotoList().set(this.getAdapterPosition(), "2131231119");
                  }

                  int listSize = RecyclerAdapter.this.getPhotoListr().size();
                  for (int i = 0; i < listSize; i++) {
                     if (!Objects.equals(RecyclerAdapter.this.getPhotoListr().get(i), "2131231119") && !Objects.equals(RecyclerAdapter.this.getPhotoListr().get(i), "2131231122")) {
                        remainingCount++;
                     }
                  }
               } else {
                  // Only EditProfileActivity continues past this check.
                  if (!(RecyclerAdapter.this.getMContext() instanceof EditProfileActivity) || EditProfileActivity.photoApiPhotoCount == 0) {
                     return;
                  }

                  // Three refusals guard uploaded photos. With urlCount 3 and the tapped photo the
                  // only approved one, deletePhotoErrorMsg1 is shown. The same case with urlCount
                  // 1 shows deletePhotoErrorMsg2. A sole uploaded photo that is the only pending
                  // one shows deletePhotoErrorMsg3. Local paths skip all three because the URL
                  // test fails.
                  if (URLUtil.isValidUrl(RecyclerAdapter.this.getPhotoListr().get(this.getAdapterPosition())) && selectedApproved && approvedCount == 1 && urlCount > 1) {
                     Toast.makeText(RecyclerAdapter.this.getMContext(), RecyclerAdapter.this.getMContext().getString(R.string.deletePhotoErrorMsg1), 0).show();
                     return;
                  }

                  if (URLUtil.isValidUrl(RecyclerAdapter.this.getPhotoListr().get(this.getAdapterPosition())) && selectedApproved && approvedCount == 1 && urlCount == 1) {
                     Toast.makeText(RecyclerAdapter.this.getMContext(), RecyclerAdapter.this.getMContext().getString(R.string.deletePhotoErrorMsg2), 0).show();
                     return;
                  }

                  if (URLUtil.isValidUrl(RecyclerAdapter.this.getPhotoListr().get(this.getAdapterPosition())) && !selectedApproved && pendingCount == 1 && urlCount == 1) {
                     Toast.makeText(RecyclerAdapter.this.getMContext(), RecyclerAdapter.this.getMContext().getString(R.string.deletePhotoErrorMsg3), 0).show();
                     return;
                  }

                  ((EditProfileActivity) RecyclerAdapter.this.getMContext()).callPhotoDeleteAPI(EditProfileActivity.Companion.getPhotoListep().get(this.getAdapterPosition()), this.getAdapterPosition());
                  // Unlike PhotoActivity, the position is also passed to the delete API. The slot
                  // is then emptied right away, with the main-slot sentinel at slot 0.
                  if (this.getAdapterPosition() == 0) {
                     EditProfileActivity.Companion.getPhotoListep().set(this.getAdapterPosition(), "2131231122");
                  } else {
                     EditProfileActivity.Companion.getPhotoListep().set(this.getAdapterPosition(), "2131231119");
                  }

                  int listSize = RecyclerAdapter.this.getPhotoListr().size();
                  for (int i = 0; i < listSize; i++) {
                     if (!Objects.equals(RecyclerAdapter.this.getPhotoListr().get(i), "2131231119") && !Objects.equals(RecyclerAdapter.this.getPhotoListr().get(i), "2131231122")) {
                        remainingCount++;
                     }
                  }
               }

               // For example, three filled entries left gives 6 - 3 = 3 further uploads.
               Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6 - remainingCount;
            }

            // Only deletes that passed every check reach this point; a refused delete returns
            // earlier, so nothing is redrawn.
            RecyclerAdapter.this.notifyDataSetChanged();
         }

      }

      public final void setImageView(@NotNull ImageView imageView) {
         this.imageView = imageView;
      }

      public final void setIvDeletePhoto(@NotNull ImageView ivDeletePhoto) {
         this.ivDeletePhoto = ivDeletePhoto;
      }

      public final void setPhotoMainLay(@NotNull LinearLayout photoMainLay) {
         this.photoMainLay = photoMainLay;
      }

      public final void setPhotoUnderValidLayout(@NotNull RelativeLayout photoUnderValidLayout) {
         this.photoUnderValidLayout = photoUnderValidLayout;
      }

      public final void setPhotoUnderValidLayout2(@NotNull RelativeLayout photoUnderValidLayout2) {
         this.photoUnderValidLayout2 = photoUnderValidLayout2;
      }
   }
}
