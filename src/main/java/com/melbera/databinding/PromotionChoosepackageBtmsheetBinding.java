/*
 * Data binding of res/layout/promotion_choosepackage_btmsheet.xml, written by hand in the form the data-binding compiler gives
 * (the generator is not available here).
 */
package com.melbera.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melbera.R;
import com.melbera.viewmodel.upgrade.PromotionChoosepackageBtmsheetViewmodel;

public class PromotionChoosepackageBtmsheetBinding extends ViewDataBinding {
    public final ImageView promotionContentImg;
    public final TextView promotionTitle;
    public final TextView promotionContent;
    public final TextView pkgOne;
    public final TextView pkgTwo;
    public final TextView pkgThree;

    public PromotionChoosepackageBtmsheetBinding(View root) {
        super(root);
        this.promotionContentImg = root.findViewById(R.id.promotionContentImg);
        this.promotionTitle = root.findViewById(R.id.promotionTitle);
        this.promotionContent = root.findViewById(R.id.promotionContent);
        this.pkgOne = root.findViewById(R.id.pkg_one);
        this.pkgTwo = root.findViewById(R.id.pkg_two);
        this.pkgThree = root.findViewById(R.id.pkg_three);
    }

    private PromotionChoosepackageBtmsheetViewmodel mViewmodel;

    public PromotionChoosepackageBtmsheetViewmodel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Sets the variable; the views the layout bound to PromotionChoosepackageBtmsheetViewmodel.choosepackageClickAction(View) send their clicks to it.
     */
    public void setViewmodel(PromotionChoosepackageBtmsheetViewmodel viewmodel) {
        // Calling this again replaces the listeners. With null, clicks on the package views do
        // nothing.
        this.mViewmodel = viewmodel;
        // All three package views share one handler, which gets the clicked View to tell them
        // apart.
        bindClick(R.id.pkg_one, viewmodel == null ? null : v -> viewmodel.choosepackageClickAction(v));
        bindClick(R.id.pkg_two, viewmodel == null ? null : v -> viewmodel.choosepackageClickAction(v));
        bindClick(R.id.pkg_three, viewmodel == null ? null : v -> viewmodel.choosepackageClickAction(v));
    }

    /**
     * Looks the id up again under the root rather than using the fields. An id the layout lacks is
     * skipped rather than failing.
     */
    private void bindClick(int id, View.OnClickListener listener) {
        View view = getRoot().findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
