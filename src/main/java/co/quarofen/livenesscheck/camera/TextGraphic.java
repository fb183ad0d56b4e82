/*
 * Draws the prompt text in white at 12 sp, centered horizontally in the space above the circle the
 * other layers draw, using the same centre and radius. The text field is public and mutable, so
 * each draw shows whatever was last assigned.
 */
package co.quarofen.livenesscheck.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextGraphic extends GraphicOverlay.Graphic {

    public final boolean centered;
    @NotNull
    public String text;
    public final Paint textPaint;

    public TextGraphic(@Nullable GraphicOverlay graphicOverlay, boolean centered, @NotNull String str) {
        super(graphicOverlay);
        this.centered = centered;
        this.text = str;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-1);
        Context context = this.context;
        Resources resources = context.getResources();
        paint.setTextSize(resources.getDisplayMetrics().scaledDensity * 12.0f);
        this.textPaint = paint;
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        canvas.getWidth();
        float divisor = (float) 2;
        float height = ((float) canvas.getHeight()) / 3.0f;
        if (this.centered) {
            height = ((float) canvas.getHeight()) / divisor;
        }
        float width = ((float) canvas.getWidth()) / 2.5f;
        // A band from halfway down the gap above the circle to the circle's top, with the baseline
        // at its middle, three quarters of the way down. For example, at 1080x1920 not centered,
        // the circle top is 640-432 = 208 and the baseline y is 156.
        RectF rectF = new RectF(
                0.0f,
                (height - width) / divisor,
                (float) canvas.getWidth(),
                height - width);
        Paint paint = this.textPaint;
        String str = this.text;
        int length = str.length();
        Rect rect = new Rect();
        float canvasWidth = (float) canvas.getWidth();
        paint.getTextBounds(str, 0, length, rect);
        // Subtracting rect.left removes the glyphs' left bearing, so the ink rather than the
        // advance box is centered.
        canvas.drawText(str,
                ((canvasWidth / 2.0f) - ((float) rect.width() / 2.0f)) - (float) rect.left,
                (((rectF.bottom - rectF.top) / divisor) + rectF.top),
                paint);
    }
}
