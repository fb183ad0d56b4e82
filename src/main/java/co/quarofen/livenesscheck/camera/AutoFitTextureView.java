/*
 * A TextureView that, once given an aspect ratio, measures itself to the largest size of that
 * ratio that fits inside the width and height its parent offers. setAspectRatio stores the ratio
 * and requests a new layout, and onMeasure applies it.
 */
package co.quarofen.livenesscheck.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutoFitTextureView extends TextureView {

    public int ratioHeight;
    public int ratioWidth;

    public AutoFitTextureView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public final void setAspectRatio(int width, int height) {
        // Zero is allowed and means no ratio, so onMeasure keeps the offered size as it is.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.ratioWidth = width;
        this.ratioHeight = height;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int ratioWidth = this.ratioWidth;
        if (ratioWidth != 0) {
            int ratioHeight = this.ratioHeight;
            if (ratioHeight != 0) {
                // This is the width needed at full height. For example, 1080x1920 offered with
                // ratio 3:4 gives 1440, which is too wide, so the height becomes 4*1080/3 = 1440
                // and the result is 1080x1440; 1080x1200 gives 900 and a result of 900x1200.
                // Integer division truncates.
                int scaledWidth = (heightSize * ratioWidth) / ratioHeight;
                if (size < scaledWidth) {
                    setMeasuredDimension(size, (ratioHeight * size) / ratioWidth);
                    return;
                } else {
                    setMeasuredDimension(scaledWidth, heightSize);
                    return;
                }
            }
        }
        setMeasuredDimension(size, heightSize);
    }
}
