/*
 * Produces an image view that always measures as a square. It measures as AppCompatImageView
 * normally does, then replaces the height with the measured width, whatever height spec the parent
 * passed.
 */
package com.melbera.view.photo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.NotNull;

public final class SquareImageViewNew extends AppCompatImageView {
   public SquareImageViewNew(@NotNull Context context) {
      super(context);
   }

   public SquareImageViewNew(@NotNull Context context, @NotNull AttributeSet attrs) {
      super(context, attrs);
   }

   public SquareImageViewNew(@NotNull Context context, @NotNull AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   // Height follows the measured width to keep the view square
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // getMeasuredWidth is only valid after super.onMeasure has run, so this call must come
      // second.
      this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredWidth());
   }
}
