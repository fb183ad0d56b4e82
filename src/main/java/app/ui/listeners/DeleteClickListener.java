/*
 * Bundles ten references for DeleteFragment so that one View.OnClickListener class serves five
 * click handlers. Each constructor stores the same fields but takes them in a different order and
 * fixes variant at a value from 0 to 4. onClick then calls the matching selectStar method, One
 * through Five, handing the fields back in that constructor's order plus the clicked view. Every
 * field is final and only these constructors set variant, so the dispatch target is fixed at
 * creation.
 */
package app.ui.listeners;

import app.common.ConfigHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.melbera.view.settings.DeleteFragment;

public final class DeleteClickListener implements View.OnClickListener {
    /**
     * Equals the number of ImageView arguments placed before the button minus two, and selects the
     * selectStar method numbered variant plus one.
     */
    public final int variant;
    /**
     * The icon fields name argument slots, not particular images: each constructor fills them in
     * the order its ImageView parameters appear, skipping over the button, fragment and context.
     */
    public final AppCompatButton confirmButton;
    public final Context context;
    public final ImageView firstIcon;
    public final ImageView fourthIcon;
    public final ImageView fifthIcon;
    public final ImageView sixthIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final DeleteFragment fragment;
    public final ConfigHolder target;
    /**
     * Variant 2 takes four icons before the button. The overloads share the same parameter types
     * and differ only in where the AppCompatButton sits, so that position alone picks the
     * constructor; here the button is the sixth argument.
     */
    public DeleteClickListener(ConfigHolder target, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon, AppCompatButton confirmButton, DeleteFragment fragment, Context context, ImageView fifthIcon, ImageView sixthIcon) {
        this.variant = 2;
        this.target = target;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.confirmButton = confirmButton;
        this.fragment = fragment;
        this.context = context;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
    }

    /**
     * Variant 0 takes the button fourth, after two icons, and the remaining four icons follow the
     * context.
     */
    public DeleteClickListener(ConfigHolder target, ImageView firstIcon, ImageView secondIcon, AppCompatButton confirmButton, DeleteFragment fragment, Context context, ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon, ImageView sixthIcon) {
        this.variant = 0;
        this.target = target;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.confirmButton = confirmButton;
        this.fragment = fragment;
        this.context = context;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
    }

    /**
     * Variant 1 takes three icons, then the button as the fifth argument.
     */
    public DeleteClickListener(ConfigHolder target, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, AppCompatButton confirmButton, DeleteFragment fragment, Context context, ImageView fourthIcon, ImageView fifthIcon, ImageView sixthIcon) {
        this.variant = 1;
        this.target = target;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.confirmButton = confirmButton;
        this.fragment = fragment;
        this.context = context;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
    }

    /**
     * Variant 3 takes five icons first, with sixthIcon alone after the context.
     */
    public DeleteClickListener(ConfigHolder target, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon, AppCompatButton confirmButton, DeleteFragment fragment, Context context, ImageView sixthIcon) {
        this.variant = 3;
        this.target = target;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.confirmButton = confirmButton;
        this.fragment = fragment;
        this.context = context;
        this.sixthIcon = sixthIcon;
    }

    /**
     * Variant 4 takes all six icons first, then the button, fragment and context.
     */
    public DeleteClickListener(ConfigHolder target, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon, ImageView sixthIcon, AppCompatButton confirmButton, DeleteFragment fragment, Context context) {
        this.variant = 4;
        this.target = target;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.confirmButton = confirmButton;
        this.fragment = fragment;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case passes the fields in exactly its constructor's parameter order, so reordering
        // a constructor means reordering its call here too.
        switch (this.variant) {
            case 0:
                DeleteFragment.selectStarOne(this.target, this.firstIcon, this.secondIcon, this.confirmButton, this.fragment, this.context, this.thirdIcon, this.fourthIcon, this.fifthIcon, this.sixthIcon, view);
                return;
            case 1:
                DeleteFragment.selectStarTwo(this.target, this.firstIcon, this.secondIcon, this.thirdIcon, this.confirmButton, this.fragment, this.context, this.fourthIcon, this.fifthIcon, this.sixthIcon, view);
                return;
            case 2:
                DeleteFragment.selectStarThree(this.target, this.firstIcon, this.secondIcon, this.thirdIcon, this.fourthIcon, this.confirmButton, this.fragment, this.context, this.fifthIcon, this.sixthIcon, view);
                return;
            case 3:
                DeleteFragment.selectStarFour(this.target, this.firstIcon, this.secondIcon, this.thirdIcon, this.fourthIcon, this.fifthIcon, this.confirmButton, this.fragment, this.context, this.sixthIcon, view);
                return;
            // Reached only for variant 4, since the other constructors set only values 0 to 3.
            default:
                DeleteFragment.selectStarFive(this.target, this.firstIcon, this.secondIcon, this.thirdIcon, this.fourthIcon, this.fifthIcon, this.sixthIcon, this.confirmButton, this.fragment, this.context, view);
                return;
        }
    }
}
