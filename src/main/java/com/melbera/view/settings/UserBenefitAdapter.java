/*
 * Lists the features of a package from SingleLoginParserNew.PackageFeatures, reading its TITLE,
 * CONTENT and IMAGES lists as parallel arrays. Row i shows TITLE[i] as title, CONTENT[i] as body,
 * and the drawable picked by the key IMAGES[i]. The row count is the size of TITLE, so CONTENT and
 * IMAGES, when present, must be at least that long or binding a row throws
 * IndexOutOfBoundsException. Each BenefitView looks up its three child views once, when created.
 */
package com.melbera.view.settings;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.R;
import com.melbera.model.api.entity.SingleLoginParserNew;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserBenefitAdapter extends RecyclerView.Adapter<UserBenefitAdapter.BenefitView> {
    @Nullable
    private SingleLoginParserNew.PackageFeatures packageResponse;

    @Nullable
    private Context context;

    public UserBenefitAdapter(@Nullable Context context, @Nullable SingleLoginParserNew.PackageFeatures packageResponse) {
        this.context = context;
        this.packageResponse = packageResponse;
    }

    @Override
    public int getItemCount() {
        SingleLoginParserNew.PackageFeatures features = this.packageResponse;
        ArrayList<String> titles = features != null ? features.getTITLE() : null;
        // If packageResponse or its TITLE list is null, checkNotNull throws NullPointerException
        // instead of reporting zero rows.
        Intrinsics.checkNotNull(titles);
        return titles.size();
    }

    @NotNull
    @Override
    public UserBenefitAdapter.BenefitView onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_benefit_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new UserBenefitAdapter.BenefitView(view);
    }

    @Override
    public void onBindViewHolder(@NotNull UserBenefitAdapter.BenefitView holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TextView textView = holder.getTvBenefitTitle();
        Object text = null;
        SingleLoginParserNew.PackageFeatures features = this.packageResponse;
        if (features != null) {
            ArrayList titles = features.getTITLE();
            if (titles != null) {
                text = titles.get(position);
            }
        }
        // String.valueOf on a null Object gives the text "null". A missing packageResponse, a
        // missing list or a null entry therefore shows the word null; with a null TITLE entry at
        // position 2, row 2's title reads null.
        textView.setText(String.valueOf(text));
        textView = holder.getTvBenefitContent();
        text = null;
        features = this.packageResponse;
        if (features != null) {
            ArrayList contents = features.getCONTENT();
            if (contents != null) {
                text = contents.get(position);
            }
        }

        textView.setText(String.valueOf(text));
        features = this.packageResponse;
        ArrayList<String> images = features != null ? features.getIMAGES() : null;
        // A null IMAGES list gives a null key and skips the switch. A non-null list shorter than
        // TITLE throws here.
        String image = images != null ? images.get(position) : null;
        if(image != null){
            // Keys are matched exactly and case-sensitively. An unknown key leaves the ImageView
            // unchanged, so a recycled holder keeps the drawable set for an earlier row.
            switch (image) {
                case "filters":  holder.getImgBenefit().setImageResource(R.drawable.benefit_seven);
                    break;
                case "swipes":holder.getImgBenefit().setImageResource(R.drawable.benefit_three);
                    break;
                case "viewed":     holder.getImgBenefit().setImageResource(R.drawable.benefit_two);
                    break;
                case "skipped":       holder.getImgBenefit().setImageResource(R.drawable.benefit_four);
                    break;
                case "superchat":holder.getImgBenefit().setImageResource(R.drawable.benefit_five);
                    break;
                case "premium": holder.getImgBenefit().setImageResource(R.drawable.benefit_six);
                    break;
                case "liked":      holder.getImgBenefit().setImageResource(R.drawable.benefit_one);
                    break;
            }
        }

    }

    /**
     * Caches the title, content and image views of one row so onBindViewHolder does not search the
     * view tree on each bind.
     */
    public static final class BenefitView extends RecyclerView.ViewHolder {
        @NotNull
        private final TextView tvBenefitTitle;
        @NotNull
        private final ImageView imgBenefit;
        @NotNull
        private final TextView tvBenefitContent;

        public BenefitView(@NotNull View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // checkNotNullExpressionValue throws if user_benefit_list_item lacks any of these ids,
            // so the failure happens at holder creation rather than at bind time.
            View child = view.findViewById(R.id.tv_benefit_title);
            Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.tv_benefit_title)");
            this.tvBenefitTitle = (TextView)child;
            child = view.findViewById(R.id.img_benefit);
            Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.img_benefit)");
            this.imgBenefit = (ImageView)child;
            child = view.findViewById(R.id.tv_content);
            Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.tv_content)");
            this.tvBenefitContent = (TextView)child;
        }

        @NotNull
        public final TextView getTvBenefitTitle() {
            return this.tvBenefitTitle;
        }

        @NotNull
        public final ImageView getImgBenefit() {
            return this.imgBenefit;
        }

        @NotNull
        public final TextView getTvBenefitContent() {
            return this.tvBenefitContent;
        }
    }
}
