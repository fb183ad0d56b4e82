/*
 * Draws a stroked ring centered horizontally, at a third of the canvas height or at half when
 * centered is set, with a radius of the canvas width divided by 2.5. Each frame it records the
 * ring's bounding box in circleBounds.
 */
package co.quarofen.livenesscheck.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import co.quarofen.livenesscheck.Dimens;

public class CircleGraphic extends GraphicOverlay.Graphic {

    public int strokeColor;
    public final RectF circleBounds;
    public final Paint paint;
    public boolean centered;

    public CircleGraphic(GraphicOverlay graphicOverlay, boolean centered) {
        super(graphicOverlay);
        this.strokeColor = Color.parseColor("#008577");
        this.circleBounds = new RectF();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        this.paint = paint;
        float strokeWidth = context.getResources().getDimension(Dimens.invoid_face_detected_stroke_width);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        this.centered = centered;
    }

    @Override
    public void draw(Canvas canvas) {
        float width = (float) (canvas.getWidth() / 2);
        float height = canvas.getHeight() / 3.0f;

        if (centered) {
            height = (float) (canvas.getHeight() / 2);
        }

        // On a 1080x1920 canvas that is not centered, the centre is 540,640 and the radius 432, so
        // the bounds span 108..972 by 208..1072.
        float radius = ((float) canvas.getWidth()) / 2.5f;
        RectF rectF = this.circleBounds;
        rectF.left = width - radius;
        rectF.top = height - radius;
        rectF.right = width + radius;
        rectF.bottom = height + radius;
        canvas.drawCircle(width, height, radius, this.paint);
    }
}
