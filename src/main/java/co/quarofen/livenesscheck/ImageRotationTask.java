/*
 * Runs one face-alignment check on the camera frame held in SelfieActivity.currentImage. It
 * converts the frame's three YUV planes into ARGB pixels in activity.pixelBuffer, builds a bitmap,
 * rotates and mirrors it, and runs Android's FaceDetector on it. For exactly one face, it compares
 * estimated eye positions with three bounds taken from the overlay's selfie graphic. It writes the
 * result into activity.flags[activity.counter] and posts the hint text, capture-button state and
 * circle-graphic changes to the UI thread. At the end it closes the frame, clears currentImage and
 * resets isPosting.
 */
package co.quarofen.livenesscheck;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.media.Image;

import co.quarofen.livenesscheck.camera.CircleGraphic;

import java.nio.ByteBuffer;

import com.melbera.R;

public class ImageRotationTask implements Runnable {
    /**
     * Rotation in degrees; only 90 and 270 change the matrix, and any other value leaves the frame
     * unrotated.
     */
    public final int rotation;
    public final SelfieActivity activity;

    public ImageRotationTask(SelfieActivity activity, final int rotation) {
        this.activity = activity;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        // Wraps counter into the flags array's range; for example, with 5 flags a counter of 7
        // writes to slot 2.
        activity.counter = activity.counter % activity.flags.length;
        // Sized once from the first frame's width times height, then reused for every later frame.
        if (activity.pixelBuffer == null) {
            activity.pixelBuffer = new int[activity.currentImage.getWidth()
                    * activity.currentImage.getHeight()];
        }
        // Planes: 0 -> Y, 1 -> U, 2 -> V
        Image.Plane[] planes = activity.currentImage.getPlanes();
        byte[][] buffers = activity.frameBuffers;
        for (int i = 0; i < planes.length; i++) {
            ByteBuffer buffer = planes[i].getBuffer();
            if (buffers[i] == null) {
                // allocated once and reused for later frames
                buffers[i] = new byte[buffer.capacity()];
            }
            // get(byte[]) fills the whole array, so it throws if the plane has fewer remaining
            // bytes than the array holds.
            buffer.get(buffers[i]);
        }

        // frameCounter holds the Y plane's row stride, which can exceed the width when rows are
        // padded.
        activity.frameCounter = planes[0].getRowStride();
        // The U plane's strides are used for V as well, so both chroma planes must share one
        // layout.
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();

        byte[] yuv = activity.frameBuffers[0], u = activity.frameBuffers[1], v = activity.frameBuffers[2];
        int index = 0;
        int width1 = activity.currentImage.getWidth();
        int height1 = activity.currentImage.getHeight();
        for (int j = 0; j < height1; j++) {
            int rowOffset = activity.frameCounter * j;
            // Chroma is subsampled 2x2: pixel (i, j) reads chroma row j/2 and column i/2, so pixel
            // (5, 3) uses row 1 and column 2 times the pixel stride.
            int uvRowOffsetWithoutShift = (j >> 1) * uvRowStride;
            for (int i = 0; i < width1; i++) {
                int uvOffset = uvRowOffsetWithoutShift + (i >> 1) * uvPixelStride;
                int pixel = index++;
                int y = (yuv[rowOffset + i] & 0xff);
                int cb = (u[uvOffset] & 0xff);
                int cr = (v[uvOffset] & 0xff);
                // Luma below 16 is raised to 16, so y - 16 is never negative.
                y = y < 16 ? 16 : y;
                // fixed-point YUV to RGB conversion, coefficients scaled by 1024
                int r = 1192 * (y - 16) + 1634 * (cr - 128);
                // Example: y = 235 with cb = cr = 128 gives r = g = b = 1192 * 219 = 261048. The
                // packing below keeps bits 10-17 of each value (r << 6, g >> 2, b >> 10), giving
                // 254 in every channel.
                int g = 1192 * (y - 16) - 833 * (cr - 128) - 400 * (cb - 128);
                int b = 1192 * (y - 16) + 2066 * (cb - 128);
                // 262143 is 256 * 1024 - 1, the largest value that still yields 255 after dropping
                // the 10 scale bits; each channel is clamped to 0..262143.
                r = r > 262143 ? 262143 : r < 0 ? 0 : r;
                g = g > 262143 ? 262143 : g < 0 ? 0 : g;
                b = b > 262143 ? 262143 : b < 0 ? 0 : b;

                // ARGB pixel
                activity.pixelBuffer[pixel] = 0xff000000 | r << 6 & 0xff0000 | g >> 2 & 0x00ff00 | b >> 10 & 0x0000ff;
            }
        }

        /*********************** FLIPPING TO ADJUST LEFT RIGHT MIRROR ISSUE **********************************  */
        Matrix matrix = new Matrix();
        // Rotation goes into the matrix first and the horizontal mirror about the frame centre
        // second.
        if (rotation == 270) {
            matrix.postRotate(-90);
        } else if (rotation == 90) {
            matrix.postRotate(90);
        }
        matrix.postScale(-1, 1, activity.currentImage.getWidth() / 2f, activity.currentImage.getHeight() / 2f);
        // FaceDetector accepts only RGB_565 bitmaps, so setPixels drops the alpha and low colour
        // bits of the ARGB pixels.
        Bitmap bitmap = Bitmap.createBitmap(activity.currentImage.getWidth(), activity.currentImage.getHeight(),
                Bitmap.Config.RGB_565);
        bitmap.setPixels(activity.pixelBuffer, 0, activity.currentImage.getWidth(), 0, 0, activity.currentImage.getWidth(),
                activity.currentImage.getHeight());
        // With a non-identity matrix this returns a new bitmap; for 90 or 270 degrees its width
        // and height are swapped, and FaceDetector is sized from it.
        Bitmap flipBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        bitmap.recycle();

        // Asks for at most two faces; a second hit is used only to reject frames that hold more
        // than one face.
        FaceDetector detector1 = new FaceDetector(flipBitmap.getWidth(), flipBitmap.getHeight(), 2);
        FaceDetector.Face faces1[] = new FaceDetector.Face[2];
        detector1.findFaces(flipBitmap, faces1);

        FaceDetector.Face face = faces1[0];
        FaceDetector.Face numberOfFaces = faces1[1];

        // Proceeds only when exactly one face was found, since a filled slot 1 means a second
        // face.
        if (face != null && numberOfFaces == null) {
            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);
            float distanceBetweenEyes = face.eyesDistance();
            // Midpoint x and eye distance are multiplied by previousYaw, and midpoint y by
            // previousRoll, before being compared with the overlay's bounds.
            midPoint.x *= activity.previousYaw;
            midPoint.y *= activity.previousRoll;
            distanceBetweenEyes *= activity.previousYaw;
            // The three bounds are read from the selfie graphic on first use, then kept on the
            // activity for later frames.
            if (activity.faceOuterBounds == null) {
                activity.faceOuterBounds = activity.graphicOverlay.getSelfieGraphic().radius100Bounds;
            }
            if (activity.faceTargetBounds == null) {
                activity.faceTargetBounds = activity.graphicOverlay.getSelfieGraphic().radius75Bounds;
            }
            if (activity.faceTooCloseBounds == null)
                activity.faceTooCloseBounds = activity.graphicOverlay.getSelfieGraphic().radius50Bounds;
            // Eyes are estimated at half the eye distance left and right of the midpoint, on the
            // midpoint's row.
            PointF eye1 = new PointF(midPoint.x - distanceBetweenEyes / 2, midPoint.y);
            PointF eye2 = new PointF(midPoint.x + distanceBetweenEyes / 2, midPoint.y);
            // Both eyes share the midpoint's y, so the inner test accepts only y from the outer
            // top down to its vertical middle; for example, top 100 and height 400 accept 100 to
            // 300.
            if (activity.faceOuterBounds.contains(midPoint.x, midPoint.y)) {
                // face center point is in outer circle . now if eyes also fit in defined space then we perform capture action
                if (eye1.y < activity.faceOuterBounds.top ||
                        eye1.y > activity.faceOuterBounds.top + (activity.faceOuterBounds.height() / 2) ||
                        eye2.y < activity.faceOuterBounds.top ||
                        eye2.y > activity.faceOuterBounds.top + (activity.faceOuterBounds.height() / 2)
                ) {
                    activity.flags[activity.counter] = false;
                    // Every failure path writes false for this slot and disables the capture
                    // button inside runOnUiThread, because views may only be touched on the UI
                    // thread.
                    Runnable checkEyes = () -> {
                        activity.captureFab.setEnabled(false);
                        activity.graphicOverlay.removeCircleGraphics();
                        activity.graphicOverlay.updateFaceText(activity.getString(R.string.invoid_eyes_not_upper_circle));
                    };
                    activity.runOnUiThread(checkEyes);
                } else {
                    // eyes are in the upper half of the outer region; now check distance and alignment
                    if (activity.faceTooCloseBounds.contains(eye1.x, eye1.y) && activity.faceTooCloseBounds.contains(eye2.x, eye2.y)) {
                        // come more close for perfect image
                        activity.flags[activity.counter] = false;
                        // The too-close bounds are tested before the target bounds, so eyes inside
                        // both get the come-closer hint.
                        Runnable comeMoreCloser = () -> {
                            activity.graphicOverlay.removeCircleGraphics();
                            activity.graphicOverlay.updateFaceText(activity.getString(R.string.invoid_come_closer));
                            activity.captureFab.setEnabled(false);
                        };
                        activity.runOnUiThread(comeMoreCloser);
                    } else if (activity.faceTargetBounds.contains(eye1.x, eye1.y) && activity.faceTargetBounds.contains(eye2.x, eye2.y)) {
                        // Center match
                        activity.flags[activity.counter] = true;
                        // This is the only path that sets the flag true and enables capture; the
                        // circle graphic is added only if none is present.
                        Runnable setCircleGraphicWhenAllCorrect = () -> {
                            activity.captureFab.setEnabled(true);
                            if (!activity.graphicOverlay.hasCircleGraphic()){
                                activity.graphicOverlay.addGraphic(new CircleGraphic(
                                        activity.graphicOverlay,
                                        activity.graphicOverlay.getSelfieGraphic().centered
                                ));
                            }

                            activity.graphicOverlay.updateFaceText(activity.getString(R.string.invoid_perfect));
                        };
                        activity.runOnUiThread(setCircleGraphicWhenAllCorrect);
                    } else if (!activity.faceTargetBounds.contains(eye1.x, eye1.y) && !activity.faceTargetBounds.contains(eye2.x, eye2.y)) {
                        // neither eye inside the target bounds: move away
                        activity.flags[activity.counter] = false;
                        // Reached when both eyes fall outside the target bounds; exactly one eye
                        // inside falls through to the align hint below.
                        Runnable moveAway = () -> {
                            activity.captureFab.setEnabled(false);
                            activity.graphicOverlay.removeCircleGraphics();
                            activity.graphicOverlay.updateFaceText(activity.getString(R.string.invoid_move_away));
                        };
                        activity.runOnUiThread(moveAway);
                    } else {
                        activity.flags[activity.counter] = false;
                        Runnable alignYourFaceInCircle = () -> {
                            activity.captureFab.setEnabled(false);
                            activity.graphicOverlay.removeCircleGraphics();
                            activity.graphicOverlay.updateFaceText(activity.getString(R.string.invoid_align_face_in_circle));
                        };
                        activity.runOnUiThread(alignYourFaceInCircle);
                    }
                }
            } else {
                // faceCenter is not in outer circle. Face not in selfie area.
                activity.flags[activity.counter] = false;
                Runnable faceNotInCircle = () -> {
                    activity.captureFab.setEnabled(false);
                    activity.graphicOverlay.removeCircleGraphics();
                    activity.graphicOverlay.updateFaceText(activity.getString(R.string.invoid_face_not_in_circle));
                };
                activity.runOnUiThread(faceNotInCircle);
            }
        } else {
            // No face, or more than one face, found.
            activity.flags[activity.counter] = false;
            Runnable alignToFindFace = () -> {
                activity.graphicOverlay.removeCircleGraphics();
                activity.graphicOverlay.updateFaceText(activity.getString(R.string.invoid_align_face_in_circle));
                activity.flags[activity.counter] = false;
                activity.captureFab.setEnabled(false);
            };
            activity.runOnUiThread(alignToFindFace);
        }

        // The frame is released and isPosting cleared only after the result is decided, so
        // isPosting stays set through conversion and detection.
        flipBitmap.recycle();
        // recycle the bitmap when done with it
        activity.currentImage.close();
        activity.currentImage = null;
        activity.isPosting = false;
    }
}
