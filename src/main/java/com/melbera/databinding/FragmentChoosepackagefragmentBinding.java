package com.melbera.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.melbera.R;
import com.melbera.viewmodel.upgrade.ChoosepackageViewmodel;

/**
 * Binding of res/layout/fragment_choosepackagefragment.xml: the views the code uses, and the variables it sets.
 */
public class FragmentChoosepackagefragmentBinding extends ViewDataBinding {
    public final LinearLayout packageCont;
    public final LinearLayout llClose;
    public final ViewPager menuSwipeViewpager;
    public final LinearLayout dotscontainer;
    public final TextView pkgOne;
    public final TextView pkgTwo;
    public final TextView pkgThree;
    public final LinearLayout showProgress;

    /**
     * Each lookup runs once, here, and a missing id leaves its field null. setViewModel then
     * dereferences pkgOne, pkgTwo and pkgThree.
     */
    public FragmentChoosepackagefragmentBinding(View root) {
        super(root);
        packageCont = root.findViewById(R.id.packageCont);
        llClose = root.findViewById(R.id.llClose);
        menuSwipeViewpager = root.findViewById(R.id.menuSwipeViewpager);
        dotscontainer = root.findViewById(R.id.dotscontainer);
        pkgOne = root.findViewById(R.id.pkg_one);
        pkgTwo = root.findViewById(R.id.pkg_two);
        pkgThree = root.findViewById(R.id.pkg_three);
        showProgress = root.findViewById(R.id.showProgress);
    }

    private ChoosepackageViewmodel viewmodel;

    /**
     * All three package views share one action, which gets the clicked view as its only clue to
     * which one was tapped. Null removes their listeners. The check avoids the
     * NullPointerException a method reference on null throws when it is created.
     */
    public void setViewmodel(ChoosepackageViewmodel viewmodel) {
        this.viewmodel = viewmodel;
        // the layout bound these views' clicks to the view model's action
        pkgOne.setOnClickListener(viewmodel == null ? null : viewmodel::choosepackageClickAction);
        pkgTwo.setOnClickListener(viewmodel == null ? null : viewmodel::choosepackageClickAction);
        pkgThree.setOnClickListener(viewmodel == null ? null : viewmodel::choosepackageClickAction);
    }

    public ChoosepackageViewmodel getViewmodel() {
        return viewmodel;
    }
}
