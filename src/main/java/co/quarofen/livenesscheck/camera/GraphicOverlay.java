/*
 * A View that keeps an ordered list of Graphic layers and paints them all in insertion order on
 * each onDraw, so later layers cover earlier ones. Adding, removing, text updates and drawing all
 * synchronize on one lock, and the calls that change state invalidate the view to schedule a
 * redraw. The Graphic subclasses in this package supply the scrim, the circle ring and the prompt
 * text, and callers find them again by type.
 */
package co.quarofen.livenesscheck.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.melbera.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GraphicOverlay extends View {
    /**
     * Shared with the draw pass, and guarded by lock in each method here that adds or removes
     * entries.
     */
    public final List<Graphic> graphics;
    public final Object lock;
    public int previewHeight;
    public int previewWidth;

    public GraphicOverlay(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object obj = new Object();
        this.lock = obj;
        this.graphics = new ArrayList();
    }

    /**
     * Updates each TextGraphic layer to the new text. It returns at the first one already showing
     * that text without invalidating, so repeating a prompt causes no redraw and any later
     * TextGraphic keeps its text.
     */
    public final void updateFaceText(@NotNull String text) {
        synchronized (this.lock) {
            for (Graphic graphic : this.graphics) {
                if (graphic instanceof TextGraphic) {
                    Context context = getContext();
                    int invoid_align_face_in_circle = R.string.invoid_align_face_in_circle;
                    if (text.equals(context.getString(invoid_align_face_in_circle)) &&
                            ((TextGraphic) graphic).text.equals(getContext().getString(invoid_align_face_in_circle))) {
                        return;
                    }
                    if (((TextGraphic) graphic).text.equals(text)) {
                        return;
                    }
                    ((TextGraphic) graphic).text = text;
                }
            }
        }
        invalidate();
    }

    /**
     * Base class for layers. It keeps the overlay's context so subclasses can read resources, and
     * draw receives the overlay's canvas on every pass.
     */
    public abstract static class Graphic {
        public final Context context;

        public Graphic(GraphicOverlay overlay) {
            context = overlay.getContext();
        }

        public abstract void draw(@NotNull Canvas canvas);
    }

    public void removeCircleGraphics() {
        synchronized (this.lock) {
            // Removal goes through the iterator, so the list can shrink mid-loop without a
            // ConcurrentModificationException. Every CircleGraphic, subclasses included, is
            // dropped.
            Iterator<Graphic> it = this.graphics.iterator();
            while (it.hasNext()) {
                Graphic next = it.next();
                if (next instanceof CircleGraphic) {
                    it.remove();
                }
            }
            invalidate();
        }
    }

    public final void addGraphic(@NotNull Graphic graphic) {
        synchronized (this.lock) {
            this.graphics.add(graphic);
            invalidate();
        }
    }

    /**
     * Stops at the first CircleGraphic; an empty list gives false.
     */
    public final boolean hasCircleGraphic() {
        boolean found;
        synchronized (this.lock) {
            Iterator<Graphic> it = this.graphics.iterator();
            found = false;
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next() instanceof CircleGraphic) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Returns the first TextGraphic in list order, or null when there is none.
     */
    @Nullable
    public final TextGraphic getFaceTextGraphic() {
        for (Graphic obj : this.graphics) {
            if (obj instanceof TextGraphic) {
                return (TextGraphic) obj;
            }
        }
        return null;
    }

    @Nullable
    public final ScrimGraphic getSelfieGraphic() {
        for (Graphic obj : this.graphics) {
            if (obj instanceof ScrimGraphic) {
                return (ScrimGraphic) obj;
            }
        }
        return null;
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);

        if (this.previewWidth > 0 && this.previewHeight > 0) {
            getWidth();
            getHeight();
        }
        // Holding the lock stops add and remove from changing the list while it is iterated.
        synchronized (this.lock) {
            for (Graphic graphic : this.graphics) {
                graphic.draw(canvas);
            }
        }
    }

    public final void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public final void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }
}
