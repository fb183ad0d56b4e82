/*
 * Shows a list of membership benefits, one row per entry in the details object's content list,
 * each row with an icon and a title. The adapter creates a holder per row from the inflated item
 * layout; binding then reads the row's image key and text from the details object and picks the
 * icon by row position from a fixed table of three drawables.
 */
package com.melbera.view.upgrade;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.R;
import com.melbera.databinding.MembershipBenefitllBinding;
import com.melbera.model.api.entity.MEMDETAILS;

import org.jetbrains.annotations.NotNull;

public final class MembershipBenefitAdapter extends RecyclerView.Adapter<MembershipBenefitAdapter.ViewHolder> {
    @NotNull
    private Integer[] benefitImgs;
    @NotNull
    private MEMDETAILS benefitList;

    public MembershipBenefitAdapter(@NotNull MEMDETAILS benefitList) {
        Intrinsics.checkNotNullParameter(benefitList, "benefitList");
        this.benefitList = benefitList;
        this.benefitImgs = new Integer[]{Integer.valueOf(R.drawable.auto_recyc_one), Integer.valueOf(R.drawable.auto_recyc_two), Integer.valueOf(R.drawable.auto_recyc_three)};
    }

    @Override
    public int getItemCount() {
        // The count comes from the content list alone, so the images list must hold at least as
        // many entries for binding to succeed.
        return this.benefitList.getCONTENT().size();
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int i) {
        ImageView imageView;
        Integer num;
        Intrinsics.checkNotNullParameter(holder, "holder");
        String str = this.benefitList.getIMAGES().get(i);
        // Switch on the image key; rows with an unknown key are left unbound
        int hashCode = str.hashCode();
        // The hash comparisons followed by equals match exactly the keys "filters", "matches" and
        // "viewedprofile"; each branch picks the same icon, so the key only decides whether the
        // row is bound at all.
        if (hashCode != -854547461) {
            if (hashCode != 840862003) {
                if (hashCode == 1696844581 && str.equals("viewedprofile")) {
                    imageView = holder.getBenefitImgs();
                    num = this.benefitImgs[i];
                } else {
                    return;
                }
            } else if (str.equals("matches")) {
                imageView = holder.getBenefitImgs();
                num = this.benefitImgs[i];
            } else {
                return;
            }
        } else if (str.equals("filters")) {
            imageView = holder.getBenefitImgs();
            num = this.benefitImgs[i];
        } else {
            return;
        }
        // For example, position 1 with key "matches" shows the second drawable and the content
        // entry at index 1 as its title.
        imageView.setImageResource(num.intValue());
        holder.getBenefitTitle().setText(this.benefitList.getCONTENT().get(i));
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated without attaching to the parent, since the RecyclerView adds the row view
        // itself.
        MembershipBenefitllBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.membership_benefitll, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "itemBinding");
        return new ViewHolder(inflate);
    }

    /**
     * Looks up the icon and title views once per holder, so binding does not search the layout
     * again.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final ImageView benefitImgs;
        @NotNull
        private final TextView benefitTitle;

        public ViewHolder(@NotNull MembershipBenefitllBinding itemBinding) {
            super(itemBinding.getRoot());
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            ImageView imageView = itemBinding.memberBenefitImgs;
            Intrinsics.checkNotNullExpressionValue(imageView, "itemBinding.memberBenefitImgs");
            this.benefitImgs = imageView;
            TextView textView = itemBinding.memberBenefitTitle;
            Intrinsics.checkNotNullExpressionValue(textView, "itemBinding.memberBenefitTitle");
            this.benefitTitle = textView;
        }

        @NotNull
        public final ImageView getBenefitImgs() {
            return this.benefitImgs;
        }

        @NotNull
        public final TextView getBenefitTitle() {
            return this.benefitTitle;
        }
    }
}
