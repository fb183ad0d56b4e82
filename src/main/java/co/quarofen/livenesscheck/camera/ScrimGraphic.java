/*
 * Darkens the whole canvas with the scrim color, then clears a circle through it at the centre and
 * radius the ring and text layers use: the width divided by 2.5, at a third of the height or at
 * half when centered. Each draw also refreshes five square boxes around that centre, sized from
 * the radius, in public fields.
 */
package co.quarofen.livenesscheck.camera;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.melbera.R;

public final class ScrimGraphic extends GraphicOverlay.Graphic {
    public final Paint clearPaint;
    /**
     * The constructor overwrites this default. True puts the circle centre at half the canvas
     * height, false at a third.
     */
    public boolean centered = true;
    /**
     * Squares whose half-side is the named percentage of the circle radius; for example,
     * radius50Bounds spans half the radius on each side of the centre.
     */
    public final RectF radius100Bounds;
    public final RectF radius20Bounds;
    public final RectF radius35Bounds;
    public final RectF radius50Bounds;
    public final RectF radius75Bounds;
    public final Paint scrimPaint;

    public ScrimGraphic(GraphicOverlay graphicOverlay, boolean centered) {
        super(graphicOverlay);
        this.centered = centered;
        scrimPaint = new Paint();
        scrimPaint.setColor(ContextCompat.getColor(context, R.color.invoid_overlay_scrim_background));
        radius100Bounds = new RectF();
        radius35Bounds = new RectF();
        radius20Bounds = new RectF();
        radius75Bounds = new RectF();
        radius50Bounds = new RectF();
        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAntiAlias(true);
        // Clears the scrim inside the circle so the camera preview shows through.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-1);
        paint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 12.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        // The scrim must be painted before the clearing circle, because if it were drawn after, it
        // would cover the hole.
        canvas.drawRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), scrimPaint);
        float centerX = (float) canvas.getWidth() / 2.0f;
        float height = ((float) canvas.getHeight()) / 3.0f;
        if (centered) {
            height = ((float) canvas.getHeight()) / 2.0f;
        }
        float radius = (((float) canvas.getWidth()) / 2.5f);
        float dividend = 2.0f;
        float halfTop = (height - radius) / dividend;
        new RectF(0.0f, halfTop, (float) canvas.getWidth(), height - radius);
        // On a 1000x1500 canvas that is not centered, the centre is 500,500 and the radius 400, so
        // radius100Bounds spans 100..900 each way and radius50Bounds spans 300..700.
        radius100Bounds.left = centerX - radius;
        radius35Bounds.left = centerX - (0.35f * radius);
        radius75Bounds.left = centerX - (0.75f * radius);
        radius20Bounds.left = centerX - (0.2f * radius);
        radius50Bounds.left = centerX - (0.5f * radius);
        radius100Bounds.top = height - radius;
        radius35Bounds.top = height - (0.35f * radius);
        radius75Bounds.top = height - (0.75f * radius);
        radius20Bounds.top = height - (0.2f * radius);
        radius50Bounds.top = height - (0.5f * radius);
        radius100Bounds.right = centerX + radius;
        radius35Bounds.right = centerX + (0.35f * radius);
        radius75Bounds.right = centerX + (0.75f * radius);
        radius20Bounds.right = centerX + (0.2f * radius);
        radius50Bounds.right = centerX + (0.5f * radius);
        radius100Bounds.bottom = height + radius;
        radius35Bounds.bottom = height + (radius * 0.35f);
        radius75Bounds.bottom = height + (0.75f * radius);
        radius20Bounds.bottom = height + (0.2f * radius);
        radius50Bounds.bottom = height + (0.5f * radius);
        // CLEAR ignores the paint color and sets every pixel the circle covers to transparent.
        canvas.drawCircle(centerX, height, radius, clearPaint);
    }
}
